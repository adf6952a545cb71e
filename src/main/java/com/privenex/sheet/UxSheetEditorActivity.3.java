package com.privenex.sheet;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;

/**
 * Declares no members, so every interface method it must supply is inherited or a default.
 */
public class UxSheetEditorActivity extends UxDocEditorBase
	implements com.privenex.evengine.E.EV_VIEW_MODE, com.privenex.evengine.E.EV_SHEET_EDITOR_STATUS, UDM.USER_DEFINE_MESSAGE, com.privenex.evengine.E.EV_GUI_EVENT, UxSurfaceView.OnSurfaceChangedListener, UiPopupMenuHelper.OnMenuItemSelectListener
{
}
