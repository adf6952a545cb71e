package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.util.Locale;

public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener {

	private Activity m_oContext;
	IMultiWindow mMultiWindow;
	public EditCtrl m_EditText;
	private Menu m_oMenu;

	private int m_nOrientation = Configuration.ORIENTATION_PORTRAIT;
	private boolean m_bProcessingError = false; // 저장 수행중 에러 발생해는지 체크하는 플래그(에러 발생 시 액션바 활성화를 위해 사용)
	private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	private boolean m_bNeedMTPUpdate = false;
	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private Locale m_oLocaleType = null;
	private EvTextEditorPrintManager m_oPrintManager = null;
	private boolean m_bSavingOnClose = false;
	private boolean m_bMultiExit = false;

	/**
	 * OnBackPressed
	 */
	@Override
	public void onBackPressed() {
		// Back closes an open clipboard panel first. With unsaved changes it asks to save instead
		// of leaving. Only otherwise does the activity finish.
		if (m_EditText.getClipboardHelper() != null && m_EditText.getClipboardHelper().isClipBoardShowing()) {
			m_EditText.getClipboardHelper().hideClipBoard();
		} else if (m_EditText != null && m_EditText.isChanged()) {
			onSaveAsConfirm();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * OnConfigurationChanged
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Every orientation other than landscape, including undefined or square, is stored as
		// portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_nOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			m_nOrientation = Configuration.ORIENTATION_PORTRAIT;
		}

		// language setting changed
		if (m_oLocaleType == null)
			m_oLocaleType = newConfig.locale;
		else if (!m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}

		// Rebuilds the menu on every configuration change, so the save item's placement is decided
		// again for the new orientation.
		invalidateOptionsMenu();

		if (m_oFindReplaceCB != null && m_oFindReplaceCB.ishow()) {
			m_oFindReplaceCB.onConfigurationChange();
		}
	}

	public int getOrientation() {
		return m_nOrientation;
	}

	/**
	 * OnCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Clearing first keeps repeated calls from adding the same items twice.
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.mainmenu_texteditor, menu);

		menu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		menu.findItem(R.id.mainmenu_texteditor_tts).setVisible(true);
		m_oMenu = menu;

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Refreshes item states on the cached menu right away, before asking the framework to rebuild
	 * it. Before the menu is first created, only the framework request runs.
	 */
	@Override
	public void invalidateOptionsMenu() {
		if (m_oMenu != null)
			onPrepareOptionsMenu(m_oMenu);

		super.invalidateOptionsMenu();
	}

	/**
	 * OnPrepareOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Show save button in action bar, or move it to overflow in tablet portrait
		if (getResources().getConfiguration().smallestScreenWidthDp == 600 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The save item goes to the overflow only when the smallest width is exactly 600dp and
			// the screen is in portrait. Every other case keeps it in the action bar.
			m_oMenu.findItem(R.id.mainmenu_texteditor_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			m_oMenu.findItem(R.id.mainmenu_texteditor_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// After an error during save, undo and redo stay disabled until the flag is cleared. The
		// save item still follows only isChanged().
		boolean bProcessingAvailable = m_bProcessingError ? false : true;

		// 그룹별로 메뉴 활성화
		menu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		menu.findItem(R.id.mainmenu_texteditor_undo).setEnabled(bProcessingAvailable && m_EditText.hasMoreUndo());
		menu.findItem(R.id.mainmenu_texteditor_redo).setEnabled(bProcessingAvailable && m_EditText.hasMoreRedo());
		menu.findItem(R.id.mainmenu_texteditor_save).setEnabled(m_EditText.isChanged());
		menu.findItem(R.id.mainmenu_texteditor_saveas).setEnabled(true);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden for every item, including unhandled ones. The method returns true
		// for all of them.
		m_EditText.hideSoftKeyboard();
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.start_mw_launcher_split:
			ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
			MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
			break;
		case R.id.start_mw_launcher: {
			// Only a window that is not maximized is closed through the save prompt. A maximized
			// window ignores this item.
			if (mMultiWindow != null && mMultiWindow.isMaximized() != true) {
				m_bMultiExit = true;
				m_bSavingOnClose = true;
				onSaveAsConfirm();
			}
		}
			break;
		
		case R.id.mainmenu_texteditor_save:
			// A new or web file must go through Save As, and only if it was modified. Otherwise a
			// toast is shown and nothing is saved.
			if (m_bNewFile || m_bWebFile) {
				// new file -> do SaveAs
				if (m_EditText.isChanged()) {
					m_bNeedMTPUpdate = true;
					showSaveAsDialog();
				} else {
					Toast.makeText(this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
				}
			} else {
				m_bNeedMTPUpdate = false;
				new SaveProgress(false).start();
			}
			break;

		case R.id.mainmenu_texteditor_undo:
			new UndoRedoProgress(true).start();
			break;

		case R.id.mainmenu_texteditor_redo:
			new UndoRedoProgress(false).start();
			break;

		case R.id.mainmenu_texteditor_find:
			m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this);
			startActionMode(m_oFindReplaceCB);
			break;

		case R.id.mainmenu_texteditor_perferences:
			Fragment textPreferenceFragment = getFragmentManager().findFragmentByTag("TexteditorPreference");
			// Repeated taps find the tagged fragment already shown and do not open a second
			// dialog.
			if (textPreferenceFragment == null) {
				UiTextEditorPreferenceFragment oPageDialog = new UiTextEditorPreferenceFragment();
				oPageDialog.show(getFragmentManager(), "TexteditorPreference");
			}
			break;

		case R.id.mainmenu_texteditor_saveas:
			m_bNeedMTPUpdate = true;
			showSaveAsDialog();
			break;

		case R.id.mainmenu_texteditor_tts:
			onTTS();
			break;

		case R.id.mainmenu_texteditor_print:
			m_oPrintManager.print();
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Update Undo / Redo / Save Option Menu
	 */
	public void updateUndoRedoOptionMenu() {
		if (m_oMenu != null) {
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if (oItem != null)
				oItem.setEnabled(m_EditText.hasMoreUndo());

			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if (oItem != null)
				oItem.setEnabled(m_EditText.hasMoreRedo());

			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_save);
			if (oItem != null) {
				oItem.setEnabled(m_EditText.isChanged());
			}
		}
	}

}
