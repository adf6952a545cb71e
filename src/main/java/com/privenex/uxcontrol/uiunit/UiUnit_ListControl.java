/*
 * Shows a list of Item rows in a ListView and turns item taps, long clicks and gesture events from
 * the adapter into onCommand calls. The Item list passed in is held by reference and also handed
 * to the ArrayAdapter, so setData, showFooter and the footer checks all work on the same list the
 * adapter draws from. An optional footer Item is appended to the end of that list while visible. A
 * tap on the last position then raises eUC_FooterItemSelect instead of the item command. In the
 * click paths, selecting an enabled row is followed by eUC_DialogPositiveDismiss.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UiUnit_ListControl extends UiUnitView{

	/**
	 * Built only by createAdapter, so it stays null when the unit is created without an item list.
	 */
	private Adapter m_oAdapter;
	/**
	 * Same list object the adapter renders; the footer Item is added to and removed from it
	 * directly, so its last index is the footer while m_bFooterVisible is true.
	 */
	private List<Item> m_oItemList; 
	/**
	 * The container id is reused as the row layout resource for Adapter, both at construction and
	 * in setData.
	 */
	private int m_nItemLayoutId;
	
	private Item m_oFooterItem;
	/**
	 * True only when the unit was built with a nonzero container id, which is also the only case
	 * where m_oFooterItem exists.
	 */
	private boolean m_bFooterEnabled = false;
	private boolean m_bFooterVisible = false;
	
	/**
	 * Together with m_bIsRenameProcess, gates the item dispatch inside the ListView's
	 * performItemClick override.
	 */
	protected boolean m_bIsKeyEventAccepted = false;
	public boolean m_bIsRenameProcess = false;
	private int m_nMinimumWidth;

	public UiUnit_ListControl(Activity oActivity, int nContainerId) {
		super(oActivity, nContainerId);
		this.m_nItemLayoutId = nContainerId;
	}
	
	public UiUnit_ListControl(Activity oActivity, int nContainerId, List<Item> oItemList) {
		this(oActivity,nContainerId);
		
		// setFooterItemName runs before m_bFooterEnabled is set, so it returns at once; the
		// footer's text comes from the Item constructor instead.
		if( nContainerId != 0 ) {
			
			String strFooter = m_oActivity.getResources().getString(R.string.string_common_listcontrol_footer);
			m_oFooterItem = new Item(strFooter);
			setFooterItemName(strFooter);
			m_bFooterEnabled = true;
			m_bFooterVisible = false;
		}
		// With a null list no adapter is created, so the caller must install one, for example
		// through setCustomAdapter.
		createAdapter( nContainerId , oItemList);
		
	}
	
	/**
	 * Returns the width actually applied: with no view it is 0; otherwise it is raised to the
	 * content width, e.g. a request of 100 with a content width of 140 applies and returns 140.
	 */
	public int setMinimumWidth(int nWidth){
		
		if( this.getNativeView() == null ){
			nWidth = 0;
		}else{
			int nWrapWith = getMeasuredWidth();
			if(nWidth < nWrapWith) nWidth = nWrapWith;
			setWidth(nWidth);
		}
		
		return nWidth;
	}
	
	public void setWidth(int width){
		
		if( this.getNativeView() == null ) return;
		
		// Replaces the view's layout params with a fixed width and wrap-content height.
		LinearLayout.LayoutParams oLayoutParam = new LinearLayout.LayoutParams(
				width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.getNativeView().setLayoutParams(oLayoutParam);
	}
	
	public void setKeyboardEventAccepted(boolean bAccept) {
		m_bIsKeyEventAccepted = bAccept;
	}
	
	public List<Item> getItemList( ) {
		return m_oItemList;
	}
	
	private int getMeasuredWidth(){
		// Both specs are 0, i.e. MeasureSpec.UNSPECIFIED, so the measured width is the list's
		// unconstrained natural width.
		getNativeView().measure(0,0);
		return getNativeView().getMeasuredWidth();
	}
	
	@Override
	protected void createNativeView(int nContainerId) {
		
		ListView oNewItemContainerList = new ListView(m_oActivity){
						
			@Override
			public boolean performItemClick(View view, int position, long id) {
				// Runs only when no OnItemClickListener is registered, so it does not send a
				// second command for a tap that the listener from constructEvent would also
				// handle.
				if( m_bIsKeyEventAccepted && !m_bIsRenameProcess && getOnItemClickListener() == null ){
					
					// With no Item list (custom adapter), every position is dispatched without an
					// enable check.
					if ( m_oItemList == null ) {
						onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_ItemSelect, position);
						onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_DialogPositiveDismiss );
					}
					else if( m_oItemList.get(position).m_bIsEnable == true ) {
						
						// The footer is the last entry while visible, e.g. three items plus footer
						// give size 4, so position 3 selects the footer.
						if(m_bFooterEnabled && m_bFooterVisible && position == m_oItemList.size() - 1) {
							onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_FooterItemSelect);	
						}
						else {
							onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_ItemSelect, position);
						}
						onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_DialogPositiveDismiss );
					}
				}
				// Always defers to ListView so normal click handling still runs after any command.
				return super.performItemClick(view, position, id);
			}
		};
		
		// A zero cache colour hint and a transparent selector let each row's own background and
		// selected state show, with no default list highlight.
		oNewItemContainerList.setCacheColorHint(0);
		oNewItemContainerList.setDrawingCacheEnabled(false);
		oNewItemContainerList.setSelector(android.R.color.transparent);
		setNativeView(oNewItemContainerList);
	}
	
	
	private void createAdapter( int nContainerId, List<Item> oItemList  ){
		if (oItemList == null)
		{
			return;
		}
		
		m_oItemList = oItemList;
		
		m_oAdapter = new Adapter( m_oActivity, nContainerId, m_oItemList );
	
		
		// The ListView draws straight from m_oItemList through this adapter.
		getNativeView().setAdapter(m_oAdapter);
	}
	
	@Override
	public ListView getNativeView(){
		return (ListView)super.getNativeView();
	}
	
	/**
	 * Unchecked cast; valid only while the installed adapter is an ArrayAdapter, not after
	 * setCustomAdapter.
	 */
	public ArrayAdapter<Item> getAdapter(){
		
		return (ArrayAdapter<Item>) getNativeView().getAdapter();
	}
	
	@Override
	protected void constructEvent() {
		
		// Installs one listener per mapped event; events other than the two handled cases are
		// ignored here.
		Iterator<EUnitEvent> iterator = m_oEventMap.keySet().iterator();
		while ( iterator.hasNext() ) {
			// Final so the anonymous listeners can capture the command mapped to this event.
			final EUnitCommand eUnitCommand;
			EUnitEvent eUnitEvent = iterator.next();
			eUnitCommand = m_oEventMap.get(eUnitEvent);
			
			switch (eUnitEvent) {
			case eUE_ItemSelected:
				
				getNativeView().setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> oAdapter, View oView,
							int nPosition, long lId) {

						if ( m_oItemList == null ) {
							onCommand(UiUnit_ListControl.this, eUnitCommand, nPosition);
							onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_DialogPositiveDismiss );
						}
						else if( m_oItemList.get(nPosition).m_bIsEnable == true ) {
							
							if(m_bFooterEnabled && m_bFooterVisible && nPosition == m_oItemList.size() - 1) {
								onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_FooterItemSelect);	
							}
							else {
								onCommand(UiUnit_ListControl.this, eUnitCommand, nPosition);
							}
							onCommand(UiUnit_ListControl.this, EUnitCommand.eUC_DialogPositiveDismiss );
						}
					}

				});
				break;
			
			case eUE_ItemLongClicked:				
				getNativeView().setOnItemLongClickListener( new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> oAdapter, View oView,
							int nPosition, long lId) {			

						// Returning true consumes the long press, so no item click follows it.
						onCommand(UiUnit_ListControl.this, eUnitCommand, nPosition);
						return true;	
					}
					
				});
				break;
			}
		}
	}
	/**
	 * Looks the event up in the gesture map; an unmapped event sends nothing.
	 */
	public void handleEventFromAdapter(EUnitEvent eUnitEvent, int nPosition) {
		final EUnitCommand eUnitCommand = m_oGestureEventMap.get(eUnitEvent);
		
		if( eUnitCommand != null )
		{
			switch( eUnitEvent )
			{
			case eUE_LongClick:
			case eUE_DoubleClick:
				onCommand(this, eUnitCommand, nPosition);
				break;
				
			case eUE_ItemSelected:
				if ( m_oItemList == null ) {
					onCommand(this, eUnitCommand, nPosition);
					onCommand(this, EUnitCommand.eUC_DialogPositiveDismiss );

				}
				else if( m_oItemList.get(nPosition).m_bIsEnable == true ) {
					
					// In this path, a footer selection sends no dismiss command, unlike a regular
					// item.
					if(m_bFooterEnabled && m_bFooterVisible && nPosition == m_oItemList.size() - 1) {
						onCommand(this, EUnitCommand.eUC_FooterItemSelect);	
					}
					else {
						onCommand(this, eUnitCommand, nPosition);
						onCommand(this, EUnitCommand.eUC_DialogPositiveDismiss );
					}
				}
				break;
			}
		}
		
	}
	
	public void setData( List<Item> oItemList ){
		// Takes the footer out of the old list first so that list is left without it; the new list
		// starts without a footer until showFooter(true).
		if( m_bFooterVisible ) {
			m_oItemList.remove( m_oFooterItem );
			m_bFooterVisible = false;
		}
		//remove all
		getNativeView().setAdapter(null);
		createAdapter(m_nItemLayoutId, oItemList);
	}
	
	protected void showFooter( boolean bShow ){
	
		// Ignored without a footer or without an Item list.
		if( m_bFooterEnabled == false || m_oItemList == null )
			return;
		
		m_bFooterVisible = bShow;
		
		// Each call with true appends the footer again, and false removes only its first
		// occurrence.
		if( m_bFooterVisible ){
			m_oItemList.add( m_oFooterItem );
		}
		else {
			m_oItemList.remove( m_oFooterItem );
		}
			
		// The adapter holds the same list, so a refresh is enough to show the change.
		getAdapter().notifyDataSetChanged();
	}
	
	protected void setFooterItemName( String name ){
		if( m_bFooterEnabled == false )
			return;
		
		m_oFooterItem.m_strName = name;
		// Only a visible footer needs a redraw; a hidden one picks the name up when next added.
		if( m_bFooterVisible	)
			getAdapter().notifyDataSetChanged();
	}
	
	public void setDivider( int resId ) {
		Drawable oDrawable = m_oActivity.getResources().getDrawable(resId);
		getNativeView().setDivider( oDrawable );
	}
	
	public void setDividerHeight( int nHeight ){
		getNativeView().setDividerHeight(nHeight);
	}
	
	/**
	 * Row data read by Adapter; -1 in the colour and selector fields means keep the row layout's
	 * own value.
	 */
	public static class Item {
		
		public String m_strName;
		public String m_strComment;
		public int	m_nImageResourceId; 
		public boolean m_bIsEnable = true;
		private boolean m_bSelected = false;
		public int m_nCheckedResourceId = 0;
		/**
		 * Filled by Adapter.getView with the layout's default text colour when a new row view is
		 * inflated for this item.
		 */
		public int m_nOriginColor = -1;
		public int m_nDisableResourceId;
		public int m_nTextColor = -1;
		public boolean m_bIsChecked = false;
		public int m_nBackgroundSelector = -1;
		public Drawable m_oOriginDrawable = null;
		public Item( String strName, String strComment, int nImageResourceId) {
			
			m_strName = strName;
			m_strComment = strComment;
			m_nImageResourceId = nImageResourceId;			
		}
		
		public Item( String strName, String strComment) {
			this( strName, strComment, 0);
		}
		
		public Item( String strName, int nImageResourceId ) {
			this( strName, null, nImageResourceId);
		}
		
		public Item( String strName ) {
			this( strName, null, 0);
		}
		
		public void setEnable( boolean bEnable ){
			m_bIsEnable = bEnable;
		}
		
		public void setSelected( boolean bEnable ){
			m_bSelected = bEnable;
		}
		
		public void setCheckedResource( int nCheckedResourceId ){
			m_nCheckedResourceId = nCheckedResourceId;
		}
		
		public void setChecked( boolean bChecked ){
			m_bIsChecked = bChecked;
		}
		
		public void setSelector( int nSelector ){
			m_nBackgroundSelector = nSelector;
		}
		
		public void setName( String strName ){
			m_strName = strName; 
		}
		
		/**
		 * The name array sets the item count; comment and image arrays are read at the same
		 * indexes, and a zero id skips that array.
		 */
		public static Item[] createFromArrays( Activity oActivity, int nNameStringArray, int nCommentStringArray, int nImageArray  ) {

			String[] aszName = null , aszComment = null;
			TypedArray oImageArray = null;
			
			if( nNameStringArray != 0 )
				aszName = oActivity.getResources().getStringArray(nNameStringArray);
			
			if( nCommentStringArray != 0 )
				aszComment = oActivity.getResources().getStringArray(nCommentStringArray);
			
			if( nImageArray != 0 )
				oImageArray = oActivity.getResources().obtainTypedArray(nImageArray);
			
			ArrayList<Item> arrItemArray = new ArrayList<Item>(aszName.length);
			for( int i =0; i < aszName.length; i++ ) {
				
				String szComment = null;
				if( aszComment != null )
					szComment = aszComment[i];
				int nResourceId =0;
				if( oImageArray != null )
					nResourceId = oImageArray.getResourceId(i, 0);
				arrItemArray.add(new Item(aszName[i],szComment, nResourceId));
			}
			// TypedArray must be recycled after use; the plain string arrays need no release.
			if( oImageArray != null )
				oImageArray.recycle();
			return arrItemArray.toArray(new Item[arrItemArray.size()]);
			
		}
	}
	
	public static class Adapter extends ArrayAdapter<Item>{

		int	m_nItemViewResourceId;
		ColorStateList m_oOriginTextColors;
		/**
		 * Recorded from the last newly inflated row and used to restore the layout background on
		 * recycled rows that had a selector applied.
		 */
		Drawable.ConstantState m_oOriginBackground;
		public Adapter( Context oContext, int nItemViewResourceId, List<Item> arrItemArray){
			super( oContext, nItemViewResourceId, arrItemArray );
			m_nItemViewResourceId = nItemViewResourceId;
		}
		
		@Override
		public View getDropDownView(int nPosition, View oConvertView,	ViewGroup oParent) {
			Item oItem = getItem(nPosition);
			
			// Layout is picked only when inflating, from whether this item has an image; a
			// recycled view keeps the layout chosen for an earlier item.
			if( oConvertView == null ){
				int nResourceid = R.layout.frame_spinner_common_item_name;
				if( oItem.m_nImageResourceId != 0 ){
					nResourceid = R.layout.frame_spinner_common_item_image;
				}
				
				LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				// Inflated without a parent, so layout params are set by hand to fill the
				// drop-down cell.
				oConvertView = oInflater.inflate(nResourceid, null);
				LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				oConvertView.setLayoutParams(oLayoutParams);
			}
			
			
			TextView oItemNameView = (TextView)oConvertView.findViewById(R.id.name );
			ImageView oItemImageView = (ImageView)oConvertView.findViewById(R.id.image);
			oConvertView.setEnabled( oItem.m_bIsEnable );
			if( oItemNameView != null ) {
				oItemNameView.setText(oItem.m_strName);
				oItemNameView.setEnabled( oItem.m_bIsEnable );
				if( oItem.m_nTextColor != -1 )
					oItemNameView.setTextColor(oItem.m_nTextColor);//텍스트 색상
			}
			if( oItemImageView != null ){
				oItemImageView.setImageResource(oItem.m_nImageResourceId);
				oItemImageView.setEnabled(oItem.m_bIsEnable);
			}
			return oConvertView;
		}

		@Override
		public View getView(int nPosition, View oConvertView, ViewGroup oParent) {
			
			Item oItem = getItem(nPosition);
			// Colours and background are captured only on fresh inflation, before any per-item
			// override, so they reflect the layout's defaults.
			if( oConvertView == null ){
				
				LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				oConvertView = oInflater.inflate(m_nItemViewResourceId, oParent, false);
	
				TextView oNameView = (TextView)oConvertView.findViewById(R.id.name);
				if( oNameView != null ) {
					oItem.m_nOriginColor = oNameView.getTextColors().getDefaultColor(); //write back to origin
					m_oOriginTextColors = oNameView.getTextColors();
				}
				oItem.m_oOriginDrawable = oConvertView.getBackground();
				m_oOriginBackground = oItem.m_oOriginDrawable == null ? null : oItem.m_oOriginDrawable.getConstantState();
			}
			
			TextView oItemNameView = (TextView)oConvertView.findViewById(R.id.name );
			TextView oItemCommentView = (TextView)oConvertView.findViewById(R.id.comment);
			ImageView oItemImageView = (ImageView)oConvertView.findViewById(R.id.image);
			oConvertView.setEnabled( oItem.m_bIsEnable );
			if( oItemNameView != null ) {	
				
				oItemNameView.setText(oItem.m_strName);
				oItemNameView.setEnabled( oItem.m_bIsEnable );
				// Without an item colour the layout's original colours are reapplied, so a
				// recycled row does not keep a previous item's colour.
				if( oItem.m_nTextColor != -1 )
					oItemNameView.setTextColor(oItem.m_nTextColor);//텍스트 색상
				else if( m_oOriginTextColors != null )
					oItemNameView.setTextColor(m_oOriginTextColors);
			}
			if( oItemCommentView != null ) {
				// A null comment hides the comment view instead of leaving an empty line.
				if( oItem.m_strComment == null ) {
					oItemCommentView.setVisibility(View.GONE);
				}
				else{
					oItemCommentView.setVisibility(View.VISIBLE);
				}
				oItemCommentView.setText(oItem.m_strComment);
				oItemCommentView.setEnabled( oItem.m_bIsEnable);
			}
			if( oItemImageView != null ){
				oItemImageView.setImageResource(oItem.m_nImageResourceId);
				oItemImageView.setEnabled(oItem.m_bIsEnable);
			}
			// Stores the row position as an Integer tag on the view.
			oConvertView.setTag(Integer.valueOf( nPosition ));
			
			// An item selector wins; otherwise the original background is restored when it is
			// missing or its ConstantState differs from the recorded one.
			if( oItem.m_nBackgroundSelector != -1 ) {
				oConvertView.setBackgroundResource(oItem.m_nBackgroundSelector);
			} else if( oConvertView.getBackground() == null || oConvertView.getBackground().getConstantState() != m_oOriginBackground ) {
				oConvertView.setBackgroundDrawable( m_oOriginBackground == null ? null : m_oOriginBackground.newDrawable() );
			}

			// Applies the Item's private selected flag on every bind so recycled views do not keep
			// an old state.
			if( oItem.m_bSelected ) {
				oConvertView.setSelected(true);
			} else {
				oConvertView.setSelected(false);
			}

			return oConvertView;
		}
	}
	
	/**
	 *  Extended Functions
	 */
	
	public void setCustomAdapter(UiCustomAdapter<?> oCustomAdapter) {
		
		// Clears the current adapter before installing the custom one.
		getNativeView().setAdapter(null);	
		getNativeView().setAdapter(oCustomAdapter);
	}
	
	public UiCustomAdapter<?> getCustomAdapter() {
		// Unchecked cast; valid only after setCustomAdapter has installed a UiCustomAdapter.
		return (UiCustomAdapter<?>) this.getNativeView().getAdapter();
	}
}
