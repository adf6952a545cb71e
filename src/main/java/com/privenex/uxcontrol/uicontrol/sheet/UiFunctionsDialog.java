/*
 * Shows a floating picker of spreadsheet functions next to the sheet's function input. A category
 * list on the left swaps in one tab page at a time, and each page has a search field and a list of
 * functions whose names start with the typed text. Names and formats come from paired string-array
 * resources, loaded once per category; the Recent category reads a database cursor first and uses
 * its array only when the cursor has no rows. Calls must go constructor, then createView, then
 * show. Tapping a function records it, posts an insert message to the activity handler and hides
 * the dialog, and while the dialog is shown, surface changes re-apply its size.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

/**
 * The class is its own item-click, show, dismiss and surface-change listener, so one instance
 * holds all dialog state; onCommand does nothing.
 */
public class UiFunctionsDialog implements UiUnitView.OnCommandListener, UDM.USER_DEFINE_MESSAGE, AdapterView.OnItemClickListener, DialogInterface.OnShowListener, UxSurfaceView.OnSurfaceChangedListener, DialogInterface.OnDismissListener
{
	/**
	 * Category indexes into the per-category arrays. The left list passes a tapped row's position
	 * straight to onTabChanged, so row n opens category n.
	 */
	private static final int eAll 				= 0;
	private static final int eRecent			= 1;
	private static final int eFinancial			= 2;
	private static final int eMath 				= 3;
	private static final int eDateTime 			= 4;
	private static final int eStatistical 		= 5;
	private static final int eLookup 			= 6;
	private static final int eDatabase 			= 7;
	private static final int eText 				= 8;
	private static final int eLogical 			= 9;
	private static final int eInfo 				= 10;

	/**
	 * Sizes every per-category array, so valid category indexes run from 0 to 10.
	 */
	private static final int eMaximumCategoryCount = 11;

	private View m_oView = null;

	private UxDocViewerBase m_oActivity;

	/**
	 * Index of the tab being shown. The search watcher reads it, so typing filters whichever tab
	 * is current.
	 */
	private int m_nCurrentCategory = 0;

	/**
	 * Name and format arrays per category, filled lazily by initFunctionList and kept across tab
	 * changes.
	 */
	private FunctionList[] m_oOriginFunctionList	= null;

	/**
	 * Adapter over m_oItems for the current tab; createTabContent replaces it on every call.
	 */
	private FunctionListAdapter m_oAdapter;
	/**
	 * Per-category view slots. Only the slot of the latest inflated page is attached; earlier
	 * slots still point at pages removed from the container.
	 */
	private EditText[] m_oEditText;
	private ListView[] m_oListView;
	private TabHost m_oTabHost;

	private ListView m_oFunctionCategoryList;
	private CategoryListAdaptor m_oCategoryListAdater;

	/**
	 * Items for the current tab. The same list object backs m_oAdapter, so makeItemList changes it
	 * in place and the adapter shows the change after notifyDataSetChanged.
	 */
	private ArrayList<FunctionListItem> m_oItems;

	private StyleableDialog m_oDialog;

	private static final int RECENT_FUNCTION_DB_VERSION = 1;
	private RecentFunctionDbHelper m_oDbHelper = null;

	/**
	 * Static, so it is shared by all instances; it holds the length of the last search text before
	 * truncation.
	 */
	private static int m_nCurrentTextSize = 0;

	/**
	 * Screen position of the dialog's top-left corner, read once in the constructor.
	 */
	private int m_nX = 0;
	private int m_nY = 0;

	/**
	 * Requires the activity to be a UxSheetEditorActivity, or the cast below fails. The edit
	 * text's rectangle is read only here, so later moves of that field are not followed.
	 */
	public UiFunctionsDialog(UxDocViewerBase a_oActivity)
	{
		super();

		m_oActivity = a_oActivity;
		// Always true at this point, because the field starts null.
		if ( m_oDbHelper == null ) {
			m_oDbHelper = new RecentFunctionDbHelper( m_oActivity , null , RECENT_FUNCTION_DB_VERSION  );
		}

		// The dialog is placed just below the function edit text
		Rect oRect = new Rect();
		( (UxSheetEditorActivity)m_oActivity ).getFunctionEditText().getGlobalVisibleRect( oRect );
		m_nX = oRect.left;
		m_nY = oRect.bottom;
	}

	/**
	 * Must run before show, which uses m_oDialog. It builds the category list and the dialog, then
	 * opens the All tab.
	 */
	public void createView()
	{
		// Inflate the dialog layout
		m_oView = LayoutInflater.from(m_oActivity).inflate( R.layout.frame_dialog_sheet_functions, null);

		m_oEditText = new EditText[eMaximumCategoryCount];
		m_oListView = new ListView[eMaximumCategoryCount];

		// category list
		m_oFunctionCategoryList = (ListView)m_oView.findViewById( R.id.sheet_function_category_list );

		// Copied into an ArrayList because the category adapter is built from a list.
		String[] oFunctionCategories = m_oActivity.getResources().getStringArray( R.array.function );
		ArrayList<String> oFunctionCategorisArray = new ArrayList<String>();
		for( int i = 0 ; i < oFunctionCategories.length ; i++ ){
			oFunctionCategorisArray.add( oFunctionCategories[i] );
		}
		m_oCategoryListAdater = new CategoryListAdaptor( m_oActivity, R.layout.frame_verticaltab_panel_indicator, oFunctionCategorisArray );
		m_oFunctionCategoryList.setAdapter( m_oCategoryListAdater );
		m_oFunctionCategoryList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent , View view, int position, long id ) {
				onTabChanged( position );
			}
		} );

		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
				.setTitle(R.string.string_sheet_functioninsert)
				.setView(m_oView)
				.create();

		// These edits change the window's attribute object before the dialog is first shown. The
		// width constant is applied as pixels, and zero dim keeps the sheet behind fully visible.
		m_oDialog.getWindow().getAttributes().width = UDM.FUNCTIONS_WIDTH;
		m_oDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;
		// Adjust-resize lets the window shrink above the keyboard; always-hidden keeps the
		// keyboard closed when the dialog takes focus.
		m_oDialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

		// Show and dismiss add and remove the surface-change listener.
		m_oDialog.setOnShowListener( this );
		m_oDialog.setOnDismissListener( this );

		// Opens category 0 so the content area is filled before the first show.
		this.onTabChanged(0);
	}

	// 탭을 클릭할 때마다 생성할 필요가 없으므로 이미 생성된 목록은 다시 만들지 않는다
	public void initFunctionList(){

		if( m_oOriginFunctionList == null ) {
			m_oOriginFunctionList = new FunctionList[eMaximumCategoryCount];
		}

		if ( m_oOriginFunctionList[eAll] == null ) {
			m_oOriginFunctionList[eAll] 		= new FunctionList(m_oActivity, R.array.function_all,	R.array.function_all_format, 		0 );
		}

		if ( m_oOriginFunctionList[eRecent] == null ) {
			m_oOriginFunctionList[eRecent] 		= new FunctionList( m_oActivity, R.array.recent, R.array.recent_format, 0 );
		}

		if ( m_oOriginFunctionList[eFinancial] == null ) {
			m_oOriginFunctionList[eFinancial] 	= new FunctionList(m_oActivity, R.array.function_financial,	R.array.function_financial_format,	0 );
		}

		if ( m_oOriginFunctionList[eMath] == null ) {
			m_oOriginFunctionList[eMath] 		= new FunctionList(m_oActivity, R.array.function_math,	R.array.function_math_format,		0 );
		}

		if ( m_oOriginFunctionList[eDateTime] == null ) {
			m_oOriginFunctionList[eDateTime] 	= new FunctionList(m_oActivity, R.array.function_datetime, R.array.function_datetime_format, 0 );
		}

		if ( m_oOriginFunctionList[eStatistical] == null ) {
			m_oOriginFunctionList[eStatistical] = new FunctionList(m_oActivity, R.array.function_statistical, R.array.function_statistical_format, 0 );
		}

		if ( m_oOriginFunctionList[eLookup] == null ) {
			m_oOriginFunctionList[eLookup] 		= new FunctionList(m_oActivity, R.array.function_lookup, R.array.function_lookup_format, 0 );
		}

		if ( m_oOriginFunctionList[eDatabase] == null ) {
			m_oOriginFunctionList[eDatabase] 	= new FunctionList(m_oActivity, R.array.function_database, R.array.function_database_format, 0 );
		}

		if ( m_oOriginFunctionList[eText] == null ) {
			m_oOriginFunctionList[eText] 		= new FunctionList(m_oActivity, R.array.function_text, R.array.function_text_format, 0 );
		}

		if ( m_oOriginFunctionList[eLogical] == null ) {
			m_oOriginFunctionList[eLogical] 	= new FunctionList(m_oActivity, R.array.function_logical, R.array.function_logical_format, 0 );
		}

		if ( m_oOriginFunctionList[eInfo] == null ) {
			m_oOriginFunctionList[eInfo] 		= new FunctionList(m_oActivity, R.array.function_info, R.array.function_info_format, 0 );
		}
	}

	/**
	 * Both getters return the All category's index-aligned names and formats, or null until
	 * initFunctionList has run.
	 */
	public String[] getFunctionNameList(){
		return ( m_oOriginFunctionList != null && m_oOriginFunctionList[0] != null )? m_oOriginFunctionList[0].m_oFunctionName : null;
	}
	public String[] getFunctionFormatList(){
		return ( m_oOriginFunctionList != null && m_oOriginFunctionList[0] != null )? m_oOriginFunctionList[0].m_oFunctionComment : null;
	}

	/**
	 * Rebuilds m_oItems for one category by case-insensitive prefix match: "su" keeps SUM but
	 * drops DSUM, and empty text keeps every name. It needs m_oItems and m_oOriginFunctionList set
	 * first, which createTabContent does before its first call.
	 */
	public void makeItemList(int a_eFunctionCategory)
	{
		 if( m_oItems != null) {
			 m_oItems.clear();
		 }

		String strPattern = new String( m_oEditText[a_eFunctionCategory].getText().toString() );
		// Stores the untruncated length; for example, 31 typed characters leave the first 30 as
		// the pattern.
		m_nCurrentTextSize = strPattern.length();

		// 30자를 넘으면 마지막 글자를 잘라낸다
		if( m_nCurrentTextSize > 30 ) {
			strPattern = strPattern.substring( 0 , m_nCurrentTextSize - 1 );
		}

		boolean bUseDbDataList = false;
		// Recent prefers rows from the database, recreating the helper if it is missing.
		if ( a_eFunctionCategory == UiFunctionsDialog.eRecent ) {
			if ( m_oDbHelper == null ) {
				m_oDbHelper = new RecentFunctionDbHelper( m_oActivity , null , 1 );
			}

			Cursor cur = m_oDbHelper.getFunctionListCursor();
			// Once the cursor has any row, the array fallback is skipped even if no row matches,
			// so the placeholder row appears instead.
			if ( cur != null && cur.getCount() > 0 ) {
				bUseDbDataList = true;
				cur.moveToFirst();
				do{
					String strName = cur.getString( cur.getColumnIndex( "name" ) );
					if ( strName.toLowerCase().indexOf( strPattern.toLowerCase() ) == 0 ) {
						String strFormat = cur.getString( cur.getColumnIndex( "format" ) );
						m_oItems.add( new FunctionListItem( strName , strFormat , null ));
					}
				}while( cur.moveToNext() );
				// The cursor is closed on both branches, whether or not it had rows.
				cur.close();
			}
			else if ( cur != null ) {
				cur.close();
			}
		}

		// Names and formats are paired by index, so each category's format array needs at least as
		// many entries as its name array.
		if ( bUseDbDataList == false ){
			for(int i = 0; i<m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName.length;i++) {
				if(m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName[i].toLowerCase().indexOf( strPattern.toLowerCase() ) == 0 ) {
					m_oItems.add(new FunctionListItem(m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionName[i], m_oOriginFunctionList[a_eFunctionCategory].m_oFunctionComment[i], null));
				}
			}
		}

		// A placeholder row fills the list when nothing matches, and its flag makes onItemClick
		// ignore it.
		if( m_oItems.size() == 0) {
			FunctionListItem oEmptyItem = new FunctionListItem( "(" + m_oActivity.getString(R.string.string_sheet_contextmenu_insert_function_item_empty) + ")" , null, null);
			oEmptyItem.setEmptyItem( true );
			m_oItems.add( oEmptyItem );
		}

		// 뷰가 생성되어있을때만
 		if(m_oListView[a_eFunctionCategory] != null && m_oListView[a_eFunctionCategory].getAdapter() != null ) {
			// Reached only once a list already has an adapter. On the first call from
			// createTabContent this is skipped, and createTabContent attaches the adapter after
			// the list is built.
			m_oListView[a_eFunctionCategory].setAdapter( m_oAdapter );
			((BaseAdapter)m_oListView[a_eFunctionCategory].getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Places the window at the constructor's coordinates, measured from the top-left, before
	 * showing it. Hiding keeps the dialog and its views for the next show.
	 */
	public void show(boolean a_bShow){
		if ( a_bShow ) {
			m_oDialog.getWindow().setGravity( Gravity.TOP | Gravity.LEFT );
			m_oDialog.getWindow().getAttributes().x = m_nX;
			m_oDialog.getWindow().getAttributes().y = m_nY;
			m_oDialog.setCanceledOnTouchOutside( true );
		}
		if ( a_bShow ){
			m_oDialog.show();
		}
		else {
			m_oDialog.hide();
		}
	}

	public boolean isShow(){
		// True only while the inflated view is attached and visible.
		return ( m_oView != null && m_oView.isShown() );
	}

	public void onTabChanged( int tag )
	{
		View oTabContent = createTabContent(tag);
		if ( oTabContent != null )
		{
			FrameLayout oTabContainer = (FrameLayout)m_oView.findViewById(R.id.sheet_function_category_content);
			// Only one tab page is attached at a time; the previous page is removed.
			oTabContainer.removeAllViews();
			oTabContainer.addView(oTabContent);

			// Category mode
			m_oFunctionCategoryList.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
			// createTabContent has already set m_nCurrentCategory to tag, so this checks the new
			// tab's row.
			m_oFunctionCategoryList.setItemChecked( m_nCurrentCategory, true );

			m_nCurrentCategory = tag;

			// Clears the new tab's search field so it starts unfiltered, then hides the keyboard.
			m_oEditText[m_nCurrentCategory].setText( "" );
			Utils.hideIme( m_oActivity, m_oView.getWindowToken() );
		}
	}

	/**
	 * Inflates a fresh page on each call and replaces this category's view slots, m_oItems and
	 * m_oAdapter. The order matters: m_oItems must exist and initFunctionList must run before
	 * makeItemList, and the adapter is created afterwards around the filled list.
	 */
	public View createTabContent(int tag)
	{
		m_nCurrentCategory = tag;
		final View oView = ((LayoutInflater) m_oActivity.getApplicationContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.tabcontent_sheet_functions, null);

		m_oEditText[tag] = (EditText)oView.findViewById(R.id.edittext_for_search);

		// Reads a drawable id from the theme at this index, or 0 when it is absent; the TypedArray
		// is recycled right after the read.
		final TypedArray oTArray = m_oActivity.obtainStyledAttributes( R.styleable.buttonDrawable );
		final int nBackgroundDrawableId = oTArray.getResourceId( 6, 0 );
		oTArray.recycle();

		m_oEditText[tag].setBackgroundResource( nBackgroundDrawableId );

		// Each edit re-filters through makeItemList with m_nCurrentCategory, which equals this tab
		// while it is shown.
		m_oEditText[tag].addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if(s != null){
					makeItemList( m_nCurrentCategory );
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		m_oListView[tag] = (ListView)oView.findViewById( R.id.listview_function_list );

		m_oItems = new ArrayList<FunctionListItem>();

		initFunctionList();

		makeItemList( m_nCurrentCategory );

		m_oAdapter = new FunctionListAdapter( m_oActivity, R.layout.sheet_functions_list_item, m_oItems );
		m_oListView[tag].setAdapter( m_oAdapter );

		// Both the minimum width and the divider apply to this page's list only; the width is in
		// pixels.
		m_oListView[tag].setMinimumWidth( 210 );

		// 리스트 구분선 작업
		Drawable oDrawable = m_oActivity.getResources().getDrawable(R.drawable.popup_list_line);
		m_oListView[tag].setDivider(oDrawable);

		// Taps go to this class's onItemClick, which looks up m_oItems by position.
		m_oListView[tag].setOnItemClickListener( this );

		return oView;
	}

	/**
	 * One category's name and format arrays from resources, aligned by index.
	 */
	public static class FunctionList
	{
		String[] m_oFunctionName;
		String[] m_oFunctionComment;
		String[] m_oFunctionDetails;

		public FunctionList(Activity m_oActivity, int a_nFunctionNameSringArrayId, int a_nFunctionCommentStringArrayId, int a_nFunctionDetailsStringArrayId)
		{
			Resources oResource = m_oActivity.getResources();
			m_oFunctionName = oResource.getStringArray(a_nFunctionNameSringArrayId);
			m_oFunctionComment = oResource.getStringArray(a_nFunctionCommentStringArrayId);
			m_oFunctionDetails = null;
		}
	}

	/**
	 * One list row: name, format text, details and a show-details flag that the row's folding
	 * button toggles. The flag set by setEmptyItem marks the no-match placeholder. Rows from both
	 * the database and the arrays are built with null details.
	 */
	class FunctionListItem
	{
		private boolean m_bEmptyItem;

		private String m_strFunctionName;
		private String m_strFunctionFormat;

		private String m_strFunctionDetails;
		private boolean m_bShowDetails;

		public FunctionListItem(String a_strFunctionName, String a_strFunctionFormat, String a_strFunctionDetails)
		{
			m_strFunctionName = a_strFunctionName;
			m_strFunctionFormat = a_strFunctionFormat;
			m_bShowDetails = false;
			m_strFunctionDetails = a_strFunctionDetails;
		}

		public boolean isShowFunctionDetails()
		{
			return m_bShowDetails;
		}

		public void showFunctionDetails(boolean a_bShowDetails)
		{
			m_bShowDetails = a_bShowDetails;
		}

		public boolean isEmptyItem(){
			return m_bEmptyItem;
		}

		public void setEmptyItem(boolean a_bEmptyItem){
			m_bEmptyItem = a_bEmptyItem;
		}

		public String getFunctionName()
		{
			return m_strFunctionName;
		}

		public String getFunctionFormat()
		{
			return m_strFunctionFormat;
		}

		public String getFunctionDetails()
		{
			return m_strFunctionDetails;
		}
	}

	/**
	 * Binds FunctionListItem rows to the given layout. It wraps the caller's list directly, so
	 * changes to that list appear after notifyDataSetChanged.
	 */
	class FunctionListAdapter extends BaseAdapter
	{
		Context m_oContext;

		int m_nItemLayoutId;
		ArrayList<FunctionListItem> m_arrItems;

		LayoutInflater inflater;

		/**
		 * Overwritten on every getView, so these refer only to the row bound most recently.
		 */
		TextView m_oFunctionName;
		TextView m_oFunctionFormat;
		TextView m_oFuctionDescription;
		ImageView m_oFoldingBtn;

		public FunctionListAdapter(Context a_oContext, int a_nItemLayoutId, ArrayList<FunctionListItem> a_arrItems)
		{
			m_oContext = a_oContext;
			m_arrItems = a_arrItems;
			inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_nItemLayoutId = a_nItemLayoutId;
		}

		@Override
		public int getCount()
		{
			return m_arrItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return m_arrItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final int pos = position;
			// Rows are recycled; a view is inflated only when none is passed in.
			if (convertView == null)
			{
				convertView = inflater.inflate(m_nItemLayoutId, parent, false);
			}
			final FunctionListItem oItem = (FunctionListItem) getItem(pos);
			final boolean bShowFunctionDetails = oItem.isShowFunctionDetails();
			m_oFunctionName = (TextView) convertView.findViewById(R.id.textview_for_function_name);
			m_oFunctionFormat = (TextView) convertView.findViewById(R.id.textview_for_function_format);
			m_oFuctionDescription = (TextView) convertView.findViewById(R.id.textview_for_function_description);
			m_oFoldingBtn = (ImageView) convertView.findViewById(R.id.imagebtn_folding_description);

			// The click flips the flag as it was at bind time, then rebinds all rows.
			m_oFoldingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					oItem.showFunctionDetails(!bShowFunctionDetails);
					FunctionListAdapter.this.notifyDataSetChanged();
				}
			});
			m_oFunctionName.setText(oItem.getFunctionName());
			m_oFunctionFormat.setText(oItem.getFunctionFormat());

			m_oFuctionDescription.setVisibility( View.GONE );

			// The placeholder row loses the folding button's background.
			if ( oItem.isEmptyItem() ){
				m_oFoldingBtn.setBackgroundResource( 0 );
				m_oFuctionDescription.setVisibility( View.GONE );
			}

			return convertView;
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
	}

	/**
	 * Ignores the placeholder. For a real item it stores the item in the database so Recent can
	 * list it, sends "=NAME(" to the activity handler after 500 ms (SUM sends "=SUM("), and hides
	 * the dialog. An out-of-range position is caught and ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (m_oItems != null && position >= 0){
			try{
				if (!m_oItems.get(position).isEmptyItem()) {

					String strFuncName = m_oItems.get( position ).getFunctionName();
					String strFuncFormat = m_oItems.get( position ).getFunctionFormat();
					String strFuncDescription = m_oItems.get( position ).getFunctionDetails();
					if ( m_oDbHelper != null ) {
						m_oDbHelper.InsertFavorite( strFuncName , strFuncFormat , strFuncDescription );
					}
					// 선택한 함수를 "=이름(" 형태로 입력하도록 전달
					Utils.sendUserMessageDelayed( m_oActivity.m_oHandler, MSG_SHEET_INSERT_FUNCTION, "szName", "=" + strFuncName + "(", 500);
					show(false);
				}
			}
			catch(IndexOutOfBoundsException ex){}
		}
	}

	/**
	 * The listener stays registered from show to dismiss, so onSurfaceChanged only runs for a
	 * dialog that has been shown.
	 */
	@Override
	public void onShow( DialogInterface dialog )
	{
		// SurfaceView에 Changed Listener 등록
		m_oActivity.getSurfaceView().setOnSurfaceChangedListener( this );
	}

	@Override
	public void onDismiss( DialogInterface dialog )
	{
		// SurfaceView의 Changed Listener 삭제
		m_oActivity.getSurfaceView().removeOnSurfaceChangedListener( this );
	}

	/**
	 * Waits 200 ms on the calling thread's looper before re-applying width, height and zero dim.
	 * It then sets the content height in pixels: 200 on a 600dp landscape screen whose surface
	 * height is under 300 (for example 280), otherwise 457.
	 */
	@Override
	public void onSurfaceChanged( boolean a_bHorizontal, int a_nWidth, int a_nHeight )
	{
		// 화면 전환 후 200ms 뒤에 다이얼로그 크기를 다시 적용한다
		new Handler().postDelayed( new Runnable(){
			public void run(){
				m_oDialog.getWindow().getAttributes().width = UDM.FUNCTIONS_WIDTH;
				m_oDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
				m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;

				WindowManager.LayoutParams lpWindow = m_oDialog.getWindow().getAttributes();
				lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				lpWindow.dimAmount = 0.0f;
				// setAttributes pushes the edited parameters to the shown window; editing the
				// object alone does not re-lay it out.
				m_oDialog.getWindow().setAttributes( lpWindow );

				Configuration config = m_oActivity.getResources().getConfiguration();

				// 600dp 태블릿 Landscape 화면에서 높이가 작으면 목록 영역 높이를 줄인다
				if( config.smallestScreenWidthDp == 600 && config.orientation == Configuration.ORIENTATION_LANDSCAPE && a_nHeight < 300 ){
					FrameLayout oTabContainer = (FrameLayout)m_oView.findViewById(R.id.sheet_function_category_content);
					ViewGroup.LayoutParams oParams = oTabContainer.getLayoutParams();
					oParams.height = 200;
					oTabContainer.setLayoutParams( oParams );
				}
				else{
					FrameLayout oTabContainer = (FrameLayout)m_oView.findViewById(R.id.sheet_function_category_content);
					ViewGroup.LayoutParams oParams = oTabContainer.getLayoutParams();
					oParams.height = 457;
					oTabContainer.setLayoutParams( oParams );
				}
			}
		} , 200 );
	}

	/**
	 * Renders each category label into the layout's CheckedTextView, with a row height of 40
	 * pixels.
	 */
	class CategoryListAdaptor extends ArrayAdapter<String> {

		public CategoryListAdaptor(Context context, int textViewResourceId, ArrayList<String> m_oItems) {
			super(context, textViewResourceId, m_oItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			if (v == null)
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				v = inflater.inflate(R.layout.frame_verticaltab_panel_indicator, null);
			}

			CheckedTextView oTextView = (CheckedTextView)v.findViewById(R.id.name);
			// Passes the label itself as the font family name, in normal style.
			oTextView.setTypeface( Typeface.create( getItem( position ), Typeface.NORMAL ) );
			oTextView.setText( getItem( position ) );
			oTextView.setHeight(40);

			return v;
		}
	}
}
