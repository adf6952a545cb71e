/*
 * Runs the document viewer screen on top of the shared viewer base class. onCreate connects the
 * native core interface, a callback object, the object handler and a gesture detector to the
 * surface view, and the document opens only once the surface view signals that it is ready. Engine
 * and load events arrive as messages on the handler built in createHandler; it shows or hides one
 * progress dialog that is created on first use, and it shows toasts or an error dialog. The
 * options menu is not prepared until the base class's load flag is set. Back navigation does
 * nothing until onLoadComplete marks the activity initialized, and leaving closes the engine
 * first.
 */
package com.privenex.viewer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.EvViewerObjectProc;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.E;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.viewer.control.ViewerToastPopup;

public class UxViewerActivity extends UxDocViewerBase
								implements E.EV_VIEW_MODE, E.EV_EDIT_OBJECT_TYPE, UDM.USER_DEFINE_MESSAGE
{
	protected int mMoreMenu;		
	private final String LOG_CAT = "UiDocViewerBase";
	/**
	 * Used as the Context, and as the package and class source, when the multi-window launcher is
	 * started.
	 */
	private Activity m_oContext; // Intent 처리를 위한...
	private UxViewerActivity m_oViewer = null;
	
	/**
	 * Callback object registered with the core interface in onCreate and again in setEvListener;
	 * it is built from the surface view, the object handler and this activity.
	 */
	ICoDocViewerCB m_oViewerCB = null;
	/**
	 * Replaced by a new dialog each time the print item is chosen; onLocale refreshes whichever
	 * one was created last.
	 */
	UiPrintRangeDialog oPrintRangeDialog;	
	
	/**
	 * Created from the surface view on the first zoom menu choice and reused after that.
	 */
	private UiZoomBar m_oZoomBar;	
	
	/**
	 * Stays null until the options menu is first created; onLoadComplete enables its default group
	 * only when it exists.
	 */
	protected Menu m_oMenu = null;

	/**
	 * Set only by onLoadComplete; until then onBackPressed ignores back presses, including the
	 * action bar up arrow.
	 */
	private boolean m_bInitialized = false;

	/**
	 * Built on the first text-selection context menu and reused after that; while it is showing, a
	 * back press hides it instead of leaving.
	 */
	protected ViewerToastPopup m_oObjectToastPopup = null;
	
	/**
	 * Null-checked before use; when present and not maximized, the start_mw_launcher item finishes
	 * it.
	 */
	IMultiWindow mMultiWindow;
	
	private GuideRelayoutWindow mGuideDialog = null;
	
	View mActionContainer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The view mode is set before super.onCreate runs, so it is already in place during the
		// base class's setup.
		setViewMode(0);
		
		super.onCreate(savedInstanceState);
		
		m_oContext = this;
		m_oViewer = this;

		m_oCoreInterface.setEditorType(0);
		
		// The callback must exist before setListener is called below; the surface view is given
		// the same object handler, so both share one handler.
		m_oViewerCB = new ICoDocViewerCB(m_oSurfaceView, m_oObjectHandler, this);
		m_oSurfaceView.setViewerObjHandler(m_oObjectHandler);
		
		// The same detector acts as both the touch listener and the gesture handler of the surface
		// view.
		m_oGestureDetector = new UxViewerGestureDetector(m_oViewer, m_oSurfaceView);
		m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
				
		// Only the first of the six listener slots is filled here.
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, null);
		
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		
		// Opening is deferred to the surface view's ready signal instead of happening directly in
		// onCreate.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {

            @Override
            public void onReadyToOpenDocument() {
            	openDocument();
            }
        });
		
		// The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it
		// through onBackPressed.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	
	
	@Override
	protected void createHandler()
	{
		// The Handler is bound to the looper of the thread that calls createHandler. Every message
		// first makes sure the progress dialog exists, so the cases that only hide it also work on
		// first use.
		m_oHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				final Bundle oBundle = msg.getData();
				String szTitle = getResources().getString(R.string.string_progress_app_name_version);
				String szContent;
				String szMsg = null;
				
				// 진행률표시 dialog 가 없는 경우 dialog 를 생성하고 초기화한다.
				if(m_oProgressDialog == null)	{
					m_oProgressDialog = new UiProgressDialog(UxViewerActivity.this);					
					m_oProgressDialog.createView(szTitle, false);
				}
				
				switch(msg.what)
				{
					// Reload progress appears only while g_bProgressFlag is set. Load progress
					// (MSG_LOADINGPROGRESS_WAIT) always appears.
					case MSG_SEARCH_LOADINGPROGRESS_WAIT :	// reload progress
						if (g_bProgressFlag == true)
						{
							szContent = getResources().getString(R.string.string_progress_pleasewait);
							m_oProgressDialog.setProgressText(szTitle, szContent);
							m_oProgressDialog.setCancelable(false);
							m_oProgressDialog.show(true);
						}
						break;
					case MSG_LOADINGPROGRESS_WAIT:	// load progress
						szContent = getResources().getString(R.string.string_progress_pleasewait);
						m_oProgressDialog.setProgressText(szTitle, szContent);
						m_oProgressDialog.setCancelable(false);
						m_oProgressDialog.show(true);
						break;
					case MSG_SEARCH_MOVE:	// close progress
						// Each closing case hides the dialog only if it is showing, then clears
						// g_bProgressFlag, so later reload-progress messages stay hidden until the
						// flag is set again.
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						break;
					case MSG_SEARCH_FAIL :	// search failed
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						szMsg = getResources().getString(R.string.string_common_search_fail);
						showToast(szMsg, Toast.LENGTH_SHORT);
						break;
					case MSG_SEARCH_END:	// search reached the end
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						szMsg = getResources().getString(R.string.string_common_search_end);
						showToast(szMsg, Toast.LENGTH_SHORT);
						break;
					case MSG_SEARCH_NO:	// search text not found
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						szMsg = getResources().getString(R.string.string_common_search_no);
						showToast(szMsg, Toast.LENGTH_SHORT);
						break;
					case MSG_LOADINGPROGRESS_END:
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						break;
					case MSG_REPLACEALL_DONE:	// replace finished
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						// The count is read from the message data under Count, and a message sent
						// without data reads as 0. A count of 0 gives the no-replacement text,
						// exactly 100 gives the replace-again text, and any other value is
						// formatted into the replaced-count string; for example, 7 yields that
						// string with 7.
						if(oBundle != null){
							int nCount = oBundle.getInt("Count" , 0);
							if(nCount == 0){
								szMsg = getResources().getString(R.string.string_search_no_replaced);
							}else if(nCount == 100){
								szMsg = getResources().getString(R.string.string_text_editor_replace_all_again);
							}else{
								szMsg = getString(R.string.string_search_replaced, nCount);
							}
							showToast(szMsg, Toast.LENGTH_SHORT);
						}
						break;
					case MSG_LOADINGPROGRESS_ERROR:	// error message
						if(m_oProgressDialog.isShow()){
							m_oProgressDialog.show(false);
						}
						g_bProgressFlag = false;
						if(oBundle != null){
							// ErrorCode holds a string resource id. When it is missing (-1), the
							// error title string is also used as the body. The command listener
							// closes the engine and finishes the activity, so acknowledging the
							// error leaves the viewer.
							int nStrID = oBundle.getInt("ErrorCode", -1);
							if(nStrID == -1)	nStrID = R.string.string_errmsg_title_error;
							m_oMsgDialog = new UiMessageDialog(UxViewerActivity.this,
									getResources().getString(R.string.string_errmsg_title_error), 
									getResources().getString(nStrID), UiEnum.EUnitStyle.eUS_Dialog1Button);
							m_oMsgDialog.createView();
							m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_None, 0);
							m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
								
								@Override
								public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
									m_oCoreInterface.closeEngine();
									finish();
								}
							});
							m_oMsgDialog.show(true);
						}
						break;
					case MSG_SYNC_ZOOM_MODE:	// apply view mode change
						// The view mode is re-applied only when the zoom mode is fit-to-whole-page
						// or fit-to-width; any other zoom mode is left as it is.
						if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE)
						{
							m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE);
						}
						else if(m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH)
						{
							m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
						}
						break;
					// These two messages need no UI work here, but they still pass through the
					// dialog creation above.
					case MSG_WHOLEPAGE_LOADED:
					case MSG_INITIALIZE:
						break;
					default:
						// Any other positive what value is passed to the int overload of
						// showToast; zero and negative values are ignored.
						if(msg.what > 0){
							showToast(msg.what, Toast.LENGTH_SHORT);
						}
						break;
				}
			}
		};
	}
	
	@Override
	/**
	 *    @brief        Configuration이 변경 되었을 때 Polaris Office에 맞춰서 변경도한다.
	 *    @param        newConfig : 시스템 configuration 객체.
	 *    @return       void
	 */
	public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        
        // Rebuilds the options menu so its items match the new configuration.
        invalidateOptionsMenu();
        
    }

    @Override
    public void onLocale() {
        
        this.invalidateOptionsMenu();
        
        // The zoom bar's action mode is refreshed only while the bar is visible, and the last
        // print dialog only if one was created; the base class then handles the rest.
        if(m_oZoomBar != null && m_oZoomBar.isZoomBarVisible()){
        	m_oZoomBar.getZoomActionModeCallback().onLocale();
		}
        
        if(oPrintRangeDialog != null){
        	oPrintRangeDialog.onLocale(null);
        }
        
        super.onLocale();
}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.mainmenu_viewer, menu);

		m_oMenu = menu;
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Returning false keeps the menu from showing until the base class marks the document as
		// loaded.
		if(m_bLoadComplete == false)
			return false;
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The soft keyboard is hidden before any menu item is handled.
		Utils.hideIme(this, m_oSurfaceView.getWindowToken());
		switch (item.getItemId()) 
		{
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.start_mw_launcher_split:
			{
				// The multi-window launcher is given this activity's own package and class name.
				ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
				MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);

				break;
			}
			case R.id.start_mw_launcher:
			{
				if (mMultiWindow != null && !mMultiWindow.isMaximized()) {
					mMultiWindow.finish();
				}
				break;
			}
			case R.id.menu_home_mainmenu_help:
			case R.id.menu_localfilelist_mainmenu_help:
			{
				Intent oHelpIntent = new Intent(this, FmHelpActivity.class);
				startActivity(oHelpIntent);
				break;
			}
			case R.id.mainmenu_viewer_mainmenu_find :
			{
				startActionMode(new UiFindActionModeCallback(this));
				break;
			}
			case R.id.mainmenu_viewer_mainmenu_zoom:
			{
				// The zoom bar is created on first use and shown again on later choices.
				if(m_oZoomBar == null){
					m_oZoomBar = getSurfaceView().createZoomBar();
				}
				
				m_oZoomBar.showZoomBar(true);
				break;
			}
			case R.id.print:
					oPrintRangeDialog = new UiPrintRangeDialog(this, getString(R.string.string_viewer_print_print_range), UiEnum.EUnitStyle.eUS_Dialog2Button);				
					oPrintRangeDialog.createView();
					oPrintRangeDialog.show(true);	
				break;
			default:
				super.onOptionsItemSelected(item);
				break;
		}
		// Every item is reported as handled, including items passed to the base class.
		return true;
	}

	@Override
	public void onBackPressed() 
	{
		if(m_bInitialized == true) 
		{
			// A visible toast popup absorbs the back press; only a later press leaves the screen.
			if(m_oObjectToastPopup != null && m_oObjectToastPopup.isShow()) {
				m_oObjectToastPopup.hideAllWindow();
			} else {

	        	m_oCoreInterface.closeEngine();	// 문서보기 화면 닫기전 engine 닫기 
				
				// A downloaded web file is deleted from m_strOpenPath after the engine has closed.
				// Otherwise, if a thumbnail save is pending, the flag is cleared and this press
				// returns without calling the base class.
				if(m_bWebfile == true)
				{
					m_bWebfile = false;
					FmFileUtil.deleteFile(m_strOpenPath);
				}
				else if(m_bThumbnailSave == true)
				{
					m_bThumbnailSave = false;
					return;
				}	
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onLoadComplete() 
	{
		if( m_oMenu != null ) {
			m_oMenu.setGroupEnabled(R.id.mainmenu_common_group_default, true); 
		}
		
		// Rebuilds the menu now that loading has finished and applies the custom action bar.
		invalidateOptionsMenu();
		setCustomActionBar();
				        
		// From this point on, onBackPressed acts on back presses.
		m_bInitialized = true;
		
		m_oProgressDialog.show(false);
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) 
	{

	}
	
	@Override
	public void setEvListener() {	
		// Repeats the registration made in onCreate, with the same callback and the other five
		// slots null.
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, null);					
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Any context menu request from the surface view opens the toast popup instead; nothing is
		// added to the ContextMenu.
		openObjectToastMenu();
	}
	
	public void openObjectToastMenu()
	{
		// only a text selection gets the toast menu
		if (m_oObjectHandler.getObjectBaseType() == 3)
		{
			// The popup is built once, then recreated with the current view mode and the
			// text-block type each time it is opened.
			if (m_oObjectToastPopup == null)	m_oObjectToastPopup = new ViewerToastPopup(this, m_oObjectHandler);
			m_oObjectToastPopup.create(getViewMode(), ViewerToastPopup.SelectType.TEXT_BLOCK.ordinal());
			m_oObjectToastPopup.show(true);
		}
	}
	public EvViewerObjectProc getObjectHandler()
	{
		return m_oObjectHandler;
	}
	
	   public void setMoreMenu(int nMore){
		   mMoreMenu = nMore;
	   }



	public void onLayoutChanged(Rect rect) {

	}

}
