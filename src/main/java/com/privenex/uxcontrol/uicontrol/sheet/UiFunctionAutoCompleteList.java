/*
 * Shows a popup in the sheet's holder layout that lists spreadsheet functions whose names start
 * with the typed pattern, and writes the chosen one into the inline cell editor. Names and formats
 * come from two resource arrays read in parallel by index. makeFileList filters them into
 * m_oItems, the same list the adapter shows, and then refreshes the adapter. createView builds and
 * places the popup, and updateListData later moves and refilters it; both place it right of the
 * given rect when it fits inside the surface, otherwise to its left.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.sheet.UxSheetEditorActivity;

import java.util.ArrayList;

public class UiFunctionAutoCompleteList implements AdapterView.OnItemClickListener  {
	
	
	private View m_oView;

	private String[] m_arrFuncName;
	private String[] m_arrFuncFormat;
	private ArrayList<FunctionListItem> m_oItems;
	private ListView m_oListView;
	private FunctionListAdapter m_oAdapter;
	
	private UxSheetEditorActivity m_oActivity;
	
	RelativeLayout m_oRelativeLayout;
	
	public UiFunctionAutoCompleteList( UxSheetEditorActivity a_oActivity ) {
		m_oActivity = a_oActivity;
		
		Resources oResource = m_oActivity.getResources();
		// Parallel arrays: the format at each index belongs to the name at that index, so the
		// format array must be at least as long.
		m_arrFuncName = oResource.getStringArray(R.array.function_all);
		m_arrFuncFormat = oResource.getStringArray(R.array.function_all_format);
		
		m_oItems = new ArrayList<FunctionListItem>();
	}
	
	public void createView( Rect a_oRect, String a_strPattern ){
		
		m_oRelativeLayout = (RelativeLayout)m_oActivity.findViewById(R.id.holder_layout_word_document_view);
		
		m_oView = ((LayoutInflater) m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_function_auto_complete, null);
		
		m_oActivity.getSurfaceView().getBottom();
		
		FrameLayout oHolder = (FrameLayout) m_oView.findViewById(R.id.holder_function_auto_list);
		m_oListView = new ListView( m_oActivity );
		m_oListView.setBackgroundColor( Color.TRANSPARENT );
		
		// A new list is made before the adapter is built; later makeFileList calls clear this same
		// list, so the adapter keeps seeing it.
		m_oItems = new ArrayList<FunctionListItem>();
		makeFileList(a_strPattern);
		
		m_oAdapter = new FunctionListAdapter(m_oActivity, R.layout.sheet_auto_complete_func_listitem, m_oItems);
		m_oListView.setAdapter(m_oAdapter); 
		
		Drawable oDrawable = m_oActivity.getResources().getDrawable(R.drawable.popup_list_line);
		
	    m_oListView.setDivider(oDrawable);
		
		m_oListView.setOnItemClickListener(this);
		oHolder.addView(m_oListView, 0, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		
		final int nTopMargin = 31;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(m_oActivity.getResources().getDimension(R.dimen.popup_function_list_width)), LayoutParams.WRAP_CONTENT);

		params.topMargin = nTopMargin;
		
		// Example: with rect.right 500, width 300 and surface right 900, 800 < 900 puts the popup
		// at 500; with rect.right 700 it goes to rect.left - 300 instead.
		if( a_oRect.right + params.width  < m_oActivity.getSurfaceView().getRight()  )	params.leftMargin = a_oRect.right;
		else 	params.leftMargin = a_oRect.left-params.width;
		
		m_oRelativeLayout.addView(m_oView, params);	 
			
	}

	public boolean makeFileList( String a_strPattern ) {
		
		if( m_oItems != null )
			m_oItems.clear();
		
		for( int i = 0;i < m_arrFuncName.length; i++ ) {
			// Case-insensitive prefix match: indexOf must be 0, so "su" matches SUM and SUMIF but
			// not DSUM, and an empty pattern matches every name.
			if( m_arrFuncName[i].toLowerCase().indexOf(a_strPattern.toLowerCase()) == 0 ) {
				m_oItems.add( new FunctionListItem(m_arrFuncName[i], m_arrFuncFormat[i]) );
			}
		}
		
		// Refreshes only when a list view with an adapter exists, so createView can call this
		// before its adapter is set.
		if( m_oListView != null && m_oListView.getAdapter() != null )
			((BaseAdapter)m_oListView.getAdapter()).notifyDataSetChanged();
		
		return true;
	}
	
	/**
	 * Needs createView first, since it sets layout params on m_oView.
	 */
	public void updateListData( Rect a_oRect, String a_strPattern ) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(m_oActivity.getResources().getDimension(R.dimen.popup_function_list_width)), LayoutParams.WRAP_CONTENT);
		
		if( a_oRect.right + params.width  < m_oActivity.getSurfaceView().getRight()  )	params.leftMargin = a_oRect.right;
		else 	params.leftMargin = a_oRect.left-params.width;
		params.topMargin = 31;
		
		m_oView.setLayoutParams(params);
		
		makeFileList(a_strPattern);

	}
	
	class FunctionListItem 
	{
		private String m_strFunctionName;
		private String m_strFunctionFormat;
		
		public FunctionListItem( String a_strFunctionName, String a_strFunctionFormat )
		{
			m_strFunctionName = a_strFunctionName;
			m_strFunctionFormat = a_strFunctionFormat;
		}
		
		public String getFunctionName()
		{
			return m_strFunctionName;
		}
		
		public String getFunctionFormat()
		{
			return m_strFunctionFormat;
		}
	}
	
	/**
	 * 리스트뷰 아답터 클래스
	 * 
	 */
	class FunctionListAdapter extends BaseAdapter {

		Context m_oContext;
		ArrayList<FunctionListItem> m_arrItems;
		LayoutInflater inflater;
		TextView m_oFunction;
		
		int m_nItemLayoutId;	

		public FunctionListAdapter(Context a_oContext, int a_nItemLayoutId,  ArrayList<FunctionListItem> a_arrItems) {			
			m_oContext = a_oContext;	
			m_arrItems = a_arrItems;
			inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_nItemLayoutId = a_nItemLayoutId;
		}

		@Override
		public int getCount() {		
			return m_arrItems.size();
		}

		@Override
		public Object getItem(int position) {		
			return m_arrItems.get(position);
		}

		@Override
		public long getItemId(int position) {		
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if( convertView == null )
				convertView = inflater.inflate( m_nItemLayoutId, parent, false);
			
			FunctionListItem oItem = (FunctionListItem)this.getItem( pos );
			// Rows show "=" followed by the format string, while a click inserts the name instead.
			m_oFunction = (TextView)convertView.findViewById(R.id.textview_function);			
			
			m_oFunction.setText("="+oItem.getFunctionFormat());

			return convertView;
		}	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		

		EditText oInlineEdit = m_oActivity.getSheetinlineEdit();
		
		// Acts only when the inline editor exists and has focus; e.g. picking SUM replaces the
		// editor text with "=SUM(", puts the caret after the parenthesis and hides the popup.
		if( oInlineEdit != null ) {
			if( oInlineEdit == null || oInlineEdit.isFocused() == true ) {
				// The position indexes m_oItems directly, because the adapter shows that same list
				// in order.
				String strFunction = "="+m_oItems.get(position).getFunctionName()+"(";
				
				m_oActivity.setLastSelectedFunction(strFunction);
				
				oInlineEdit.setText( strFunction );
				
				oInlineEdit.setSelection(strFunction.length());
				oInlineEdit.requestFocus();
				
				show( false );
			}
		}
	}
	
	/**
	 * 팝업을 보여준다.
	 * @param a_bShow - true : 보여준다, false : 감춘다
	 */
	public void show( boolean a_bShow ){

		if(m_oView != null)
		{
			// INVISIBLE keeps the popup's layout space, and isVisible reports true only for
			// VISIBLE.
			int nVisibility = a_bShow ? View.VISIBLE : View.INVISIBLE;
			m_oView.setVisibility(nVisibility);
		}
	}
	
	public boolean isVisible() {
		return (m_oView != null && m_oView.getVisibility() == View.VISIBLE);
	}
}
