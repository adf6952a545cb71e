package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener
{
}
