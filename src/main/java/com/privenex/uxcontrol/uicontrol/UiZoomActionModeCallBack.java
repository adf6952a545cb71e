/*
 * An action-mode callback that shows a zoom menu with fit-to-page and fit-to-width items for a
 * document viewer. Each prepare fetches the zoom bar from the viewer's surface view. An item click
 * sets the view mode through the core interface, then pushes the resulting zoom ratio to that bar.
 * finish ends the mode, hides the bar and clears the shown flag.
 */
package com.privenex.uxcontrol.uicontrol;

import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UserClasses;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;

public class UiZoomActionModeCallBack implements ActionMode.Callback {


	private ActionMode m_oMode = null;
	private Menu		m_oMenu;
	private UiZoomBar	m_oZoomBar;
	/**
	 * Set in onCreateActionMode and cleared only by finish; onDestroyActionMode leaves it
	 * unchanged.
	 */
	private boolean m_bActionmodeShow = false;

	private UxDocViewerBase mContext;
	private CoCoreFunctionInterface mCoreInterface;

	public UiZoomActionModeCallBack(UxDocViewerBase context){
		mContext = context;
		mCoreInterface = CoCoreFunctionInterface.getInstance();
	}

	@Override
	public boolean onCreateActionMode(ActionMode a_oMode, Menu menu) {
		m_oMode = a_oMode;
		m_oMode.getMenuInflater().inflate(R.menu.menu_zoom_actionmode, menu);
		m_oMenu = menu;
		// onLocale needs both the mode and the menu, so it can only run after they are stored
		// here.
		onLocale();

		m_bActionmodeShow = true;
		return true;
	}

	public ActionMode getMode() {
		return m_oMode;
	}

	public Menu getMenu() {
		return m_oMenu;
	}

	@Override
	public void onDestroyActionMode(ActionMode a_oMode) {
		// m_oZoomBar 숨김 처리는 Handler 로 미루어 액션모드 종료 이후에 실행되도록 한다.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The runnable reads m_oZoomBar when it runs, not when it is posted.
				if (m_oZoomBar != null && m_oZoomBar.isZoomBarVisible())
					m_oZoomBar.show(false);
			}
		});

		// Clearing the mode here keeps finish from calling finish on a mode that has already
		// ended.
		m_oMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode a_oMode, Menu menu) {
		// Fetched again on every prepare. Item clicks use it with no null check, so the mode needs
		// a prepare that found a bar.
		m_oZoomBar = mContext.getSurfaceView().getZoomBar();

		if ( null == m_oZoomBar ) {
			return false;
		}

		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode a_oMode, MenuItem menu) {
		int nZoomLevel;

		switch (menu.getItemId()) {
			case R.id.zoom_fit_to_page :	//	1. Fit to Page
				mCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);

				// The ratio is read after the mode change so the bar shows the zoom that the new
				// fit mode produced.
				nZoomLevel = mCoreInterface.getCurrentZoomRatio();
				m_oZoomBar.setZoomRatio( nZoomLevel, true );

				break;
			case R.id.zoom_fit_to_width :	//	2. Fit to Width
				mCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);

				nZoomLevel = mCoreInterface.getCurrentZoomRatio();
				m_oZoomBar.setZoomRatio( nZoomLevel, true );
				break;
			default :
				// Unknown items return false so other handlers can process them.
				return false;
		}

		return true;
	}

	public void finish(){
		if ( null != m_oMode ) {
			m_oMode.finish();
			m_oMode = null;
		}

		if (m_oZoomBar != null && m_oZoomBar.isZoomBarVisible()){
			m_oZoomBar.show(false);
		}

		m_bActionmodeShow = false;
	}

	public boolean isShow(){
		return m_bActionmodeShow;
	}

	public void onLocale() {
		int DocType = mContext.getDocType();

		String zoomMode = mContext.getResources().getString(R.string.string_common_zoom_mode);
		m_oMode.setTitle(zoomMode);

		// Both items first get the generic titles; document types 1 and 19 then replace the
		// fit-to-page title with the slide string, and 5 and 20 with the sheet string; all other
		// types keep the generic titles.
		m_oMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_word_subtoolbar_zoom_fit_to_page);
		m_oMenu.findItem(R.id.zoom_fit_to_width).setTitle(R.string.string_word_subtoolbar_zoom_fit_to_width);
		switch (DocType) {
			case 1:
			case 19:
			{
				m_oMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_slide_subtoolbar_zoom_fit_to_page);
			}
			break;
			case 5:
			case 20:
			{
				m_oMenu.findItem(R.id.zoom_fit_to_page).setTitle(R.string.string_sheet_subtoolbar_zoom_fit_to_page);
			}
			break;
		}
	}

}
