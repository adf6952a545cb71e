/*
 * Runs the PDF viewer screen. onCreate registers the PDF callback, installs the PDF gesture
 * detector and surface listeners, and defers opening the document until the surface reports it is
 * ready. Menu items toggle annotation visibility and reflow, open the zoom bar, the table of
 * contents, find mode and the multiwindow controls. Annotation text arrives through the callback
 * and shows in a tagged dialog fragment, which is dismissed on scroll or when annotations are
 * turned off. Copied or cut text is routed by the pending more-menu choice to sharing, web search,
 * the wiki dictionary or the clipboard helper.
 */
package com.privenex.viewer;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.objects.Annotation;
import com.privenex.util.UtilShareAPI;
import com.privenex.uxcontrol.uicontrol.UiAnnotationDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiTableOfContentsDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uicontrol.common.UiZoomBar;

public class UxPdfViewerActivity extends UxViewerActivity {

	/**
	 * These values are compared against mMoreMenu in OnEditCopyCut. NO_MORE is the state in which
	 * copied text goes to the clipboard.
	 */
	private final static int NO_MORE 				= 0;
	private final static int MORE_SHARE 			= 1;
	private final static int MORE_GOOGLE_SEARCH 	= 2;
	private final static int MORE_WIKI_SEARCH 		= 3;
	private final static int MORE_DIC_SEARCH 		= 4;

	private final String LOG_CAT = "UiPDFViewerActivity";
	private UxPdfViewerActivity m_oViewer = null;
	ICoPdfViewerCB 				m_oPdfViewerCB = null;
	private UiZoomBar 			m_oZoomBar;
	/**
	 * Flipped by the annotation menu item and read by the scroll listener to decide whether a
	 * dialog may need dismissing.
	 */
	private boolean 			mAnnotationVisible = false;
	/**
	 * Mirrors the engine's reflow mode only for choosing the menu icon, because the engine toggle
	 * takes no on/off value.
	 */
	private boolean 			mReflow = false;
	private Activity 			m_oContext;
	IMultiWindow 				mMultiWindow;
	private GuideRelayoutWindow mGuideDialog = null;
	View 						mActionContainer = null;
	private CoCoreFunctionInterface    mCoreInterface;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Set ahead of super.onCreate, so the view mode is in place during base setup.
	    setViewMode(5);
		super.onCreate(savedInstanceState);

		m_oContext = this;
		m_oViewer = this;

		m_oClipBoard = new EvClipboardHelper(this, m_nDocType);
		m_oPdfViewerCB = new ICoPdfViewerCB(m_oSurfaceView, this);
		// The PDF callback fills the last listener slot. setEvListener repeats this exact
		// registration.
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, m_oPdfViewerCB);

		m_oSurfaceView.setViewerObjHandler(m_oObjectHandler);
		// The detector gets the object handler so it can check text mark points and record touch
		// positions.
		m_oGestureDetector = new UxPdfViewerGestureDetector(this, m_oSurfaceView, m_oObjectHandler);

		((UxPdfViewerGestureDetector)m_oGestureDetector).setOnScrollListener(new UxPdfViewerGestureDetector.OnScrollListener() {
			@Override
			public void onScroll() {
				// Dragging the page closes an open annotation popup, but only while annotations
				// are switched on.
				if(mAnnotationVisible)
					hideAnnotation();
			}
		});

		m_oSurfaceView.setOnTouchListener(m_oGestureDetector);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		m_oSurfaceView.setOnCreateContextMenuListener(this);
		
		// Opening is deferred until the surface signals it is ready, so the document is never
		// opened against an unprepared view.
		m_oSurfaceView.setOpenDocumentListener(new UxSurfaceView.OpenDocumentListener() {
			
			@Override
			public void onReadyToOpenDocument() {
				openDocument();
			}
		});
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		m_oViewer.setSelectionMode(true);
		mCoreInterface = getCoreInterface();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	public void sendUiRunnable(Runnable a_oRunnable) {
		runOnUiThread(a_oRunnable);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pdf_viewer_activity, menu);
		
		m_oMenu = menu;
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Hides the soft keyboard before every menu action, including ones passed on to the base
		// class.
		Utils.hideIme(this, m_oSurfaceView.getWindowToken());
		
		switch (item.getItemId()) {
		
		case android.R.id.home:
			onBackPressed();
			break;
		
		case R.id.find:
			startActionMode(new UiFindActionModeCallback( this) );
			break;
			
		case R.id.start_mw_launcher_split:
			// start multiwindow launcher
			ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
			MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
			break;
			
		case R.id.start_mw_launcher:
			// finish multiwindow
			if (mMultiWindow != null && !mMultiWindow.isMaximized())
				mMultiWindow.finish();
			break;

		case R.id.table_of_contents:
			UiTableOfContentsDialogFragment dlgToc = new UiTableOfContentsDialogFragment();
			dlgToc.show(getFragmentManager(), null);
			break;

		case R.id.annotation:
			// The flag is flipped first, then pushed to the engine and used for the icon. Turning
			// annotations off also dismisses any open annotation dialog.
			mAnnotationVisible = !mAnnotationVisible;
			m_oCoreInterface.setAnnotationVisible(mAnnotationVisible);
			item.setIcon(mAnnotationVisible? R.drawable.actionbar_ico_annotation_selected : R.drawable.actionbar_ico_annotation_selector);
			if(mAnnotationVisible == false)
				hideAnnotation();
			break;

		case R.id.reflow:
			mReflow = !mReflow;
			// Because this engine call takes no value, mReflow must stay in step with the engine;
			// onUpdateReflowButton clears it when the view status leaves reflow.
			m_oCoreInterface.setReflowTextMode();
			item.setIcon(mReflow? R.drawable.actionbar_ico_reflow_selected : R.drawable.actionbar_ico_reflow_normal);
			break;

		case R.id.zoom:
			// Created once and reused, but given this activity as context and shown again on every
			// selection.
			if ( m_oZoomBar == null ){
				m_oZoomBar = getSurfaceView().createZoomBar();
			}
			m_oZoomBar.setPdfContext(this);
			m_oZoomBar.showZoomBar(true);
			break;
				
		default:
			// Unhandled ids go to the base class, yet this method still returns true for every
			// item.
			super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * View status 1 or 4 clears the reflow flag before the icon is refreshed. This uses m_oMenu,
	 * so it depends on onCreateOptionsMenu having already run.
	 */
	public void onUpdateReflowButton(){
		// view status 1 and 4 turn the reflow mode off
		if(m_oCoreInterface.getViewStatus() == 1 ||
				m_oCoreInterface.getViewStatus() == 4)
		{
			mReflow = false;
		}
		
		m_oMenu.findItem(R.id.reflow).setIcon(mReflow? R.drawable.actionbar_ico_reflow_selected : R.drawable.actionbar_ico_reflow_normal);
	}

	private void hideAnnotation() {
		// Finds the dialog by its tag, so nothing happens when no annotation dialog is showing.
		UiAnnotationDialogFragment dlg = (UiAnnotationDialogFragment) getFragmentManager().findFragmentByTag(UiAnnotationDialogFragment.TAG);
		if(dlg != null)
			dlg.dismiss();
	}
	
	
	public void showAnnotation(final Annotation annotation) {
		UiAnnotationDialogFragment dlgAnnotView = (UiAnnotationDialogFragment) getFragmentManager().findFragmentByTag(UiAnnotationDialogFragment.TAG);
		// A new dialog is positioned at the first two values of the annotation's view rectangle.
		// An existing dialog keeps its position and only gets the new text.
		if(dlgAnnotView == null)
		{
			int[] pointarray = annotation.getPDFAnnotRectForView();
			dlgAnnotView = UiAnnotationDialogFragment.newInstance(pointarray[0], pointarray[1], annotation.getText());
			dlgAnnotView.show(getFragmentManager(), UiAnnotationDialogFragment.TAG);
		}
		else
		{
			dlgAnnotView.setText(annotation.getText());
		}
		// Moves to the annotation whether the dialog was just created or reused.
		annotation.goTo();
		
		// The close listener is replaced on each call, so closing clears only the most recently
		// shown annotation.
		dlgAnnotView.setOnAnnotationCloseListener(new UiAnnotationDialogFragment.OnAnnotationCloseListener() {
			@Override
			public void onAnnotationClosed() {
				annotation.clear();
			}
		});
	}

	@Override
	public void onLayoutChanged(Rect rect) {
	}
	
	@Override
	public void onStart() {
		// The setting defaults to 0 when absent, and the broadcast is sent only in that case. Any
		// failure to send is swallowed so startup continues.
		int power_mode = Settings.System.getInt(getContentResolver(), "maximum_power_saving", 0);
		if (power_mode == 0) {
			try {
				Log.i("PolarisOffice", "sendBroadcast com.sec.android.intent.action.SURFSETPROP (true)");
				Intent oIntent = new Intent("com.sec.android.intent.action.SURFSETPROP");
				oIntent.putExtra("enable", true);
				sendBroadcast(oIntent);
			} catch (Exception e) {
			}
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Mirrors onStart with enable set to false. A failure is logged rather than thrown, so
		// super.onStop still runs.
		int power_mode = Settings.System.getInt(getContentResolver(), "maximum_power_saving", 0);
		if (power_mode == 0) {
			try {
				Log.i("PolarisOffice", "sendBroadcast com.sec.android.intent.action.SURFSETPROP (false)");
				Intent oIntent = new Intent("com.sec.android.intent.action.SURFSETPROP");
				oIntent.putExtra("enable", false);
				sendBroadcast(oIntent);
			} catch (Exception e) {
				Log.i("PolarisOffice", "setPowerSaveFPS (false) exception");
			}
		}
		super.onStop();
	}
	
	public void onClickHyperlink(String path) {
		Intent i = new Intent();
		i.setData(Uri.parse(path));
		if( path.startsWith("http://") || path.startsWith("https://") ){
			i.setAction(Intent.ACTION_VIEW);
		}else if( path.startsWith("mailto:") ){
			i.setAction(Intent.ACTION_SENDTO);
		}else{
			return;
		}
		try {
			// When no app can handle the intent, the exception is caught and the tap has no
			// visible effect.
			startActivity(i);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	@Override
	public void setEvListener() {
		m_oCoreInterface.setListener(m_oViewerCB, null, null, null, null, m_oPdfViewerCB);
	}
	
	@Override
	public void onLocale() {
		// The locale change reaches the zoom action mode only when the bar exists and is currently
		// visible.
		if ( m_oZoomBar != null ){
			if ( m_oZoomBar.isZoomBarVisible() ){
				m_oZoomBar.getZoomActionModeCallback().onLocale();
			}
		}
		super.onLocale();
	}

	public void setClipBoardData(String source) {
		m_oClipBoard.setText(source);
	}
	
	/*************************************************************************************************************************
	 * OnEditCopyCut
	 *************************************************************************************************************************
	 * @brief move or copy event
	 * @param : int caller, int args, String cut_xmlText, String cut_plainText
	 * @return : void
	 */
	public void OnEditCopyCut(int caller, int args, String cut_xmlText, String cut_plainText) {
		// Plain text wins over XML. For example, XML "<p>a</p>" with plain "a" gives "a"; a null
		// plain text falls back to the XML, or to "" when both are null.
		String TempText = "";
		
		if(cut_xmlText != null){
			TempText = cut_xmlText;
		}
		
		if(cut_plainText != null){
			TempText = cut_plainText;
		} else {
			// Filling in the plain text means the clipboard helper never receives a null plain
			// text.
			cut_plainText = TempText;
		}
		
		// Each more-menu case resets mMoreMenu to NO_MORE before acting, so only the next copy is
		// redirected and later copies go to the clipboard.
		switch (mMoreMenu) {
		case MORE_SHARE:
			mMoreMenu = NO_MORE;
			UtilShareAPI.SendText(m_oViewer, TempText);
			break;
		case MORE_GOOGLE_SEARCH:
			mMoreMenu = NO_MORE;
			// Empty text starts no web search, but the pending choice is still consumed.
			if ( TempText.length() > 0 ){
				Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY,TempText );
				startActivity(intent);
			}
			break;
		case MORE_WIKI_SEARCH:
			mMoreMenu = NO_MORE;
			if (TempText != null)
			{
				UiWikiDictionary oWikiDic = m_oViewer.getWikiDictionary();
				// The dictionary is placed at the last touch position, shifted down by a fixed 63.
				oWikiDic.operateDictionary(TempText,
						null,
						m_oViewer.getObjectHandler().getTouchPosition().x,
						m_oViewer.getObjectHandler().getTouchPosition().y + 63);
			}
			break;
		default:
			m_oClipBoard.OnEditCopyCut(caller, args, cut_xmlText, cut_plainText);	
			break;
		}
	}
}
