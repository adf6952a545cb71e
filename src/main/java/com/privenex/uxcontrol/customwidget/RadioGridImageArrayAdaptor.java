/*
 * Supplies a grid view with images read from a typed array resource and gives each cell a left,
 * center or right button background according to its column. The drawables and their resource ids
 * are read once in the constructor and kept in parallel arrays indexed by position, which lets
 * getItemPosition map a resource id back to a cell.
 */
package com.privenex.uxcontrol.customwidget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class RadioGridImageArrayAdaptor extends BaseAdapter {
    
	protected int       m_nItemCountInRow   = 0;
	protected Activity  m_oActivity         = null;
	protected Drawable[] m_arrResID;
	private int[] m_arrImageResId;
	
    public RadioGridImageArrayAdaptor(Activity a_oActivity, int a_nArrayId, int a_nItemCountInRow){
        
        m_oActivity = a_oActivity;
        TypedArray arrImageId = m_oActivity.getResources().obtainTypedArray(a_nArrayId);
        m_arrResID = new Drawable[arrImageId.length()];
        m_arrImageResId = new int[arrImageId.length()];
        
        // Both arrays share indexes, and an entry with no resource id stores 0.
        for(int i=0; i < arrImageId.length(); i++){
            m_arrResID[i] = arrImageId.getDrawable(i);                                  //Drawable
            m_arrImageResId[i] = arrImageId.getResourceId(i, 0);
        }
        
        // The typed array is recycled only after every drawable and id has been copied out.
        arrImageId.recycle();   //  arrImageId free.
        m_nItemCountInRow = a_nItemCountInRow;      
    }
    
    public int getCount() {
        return m_arrResID.length;
    }

    public Object getItem(int position) {
        return m_arrResID[position];
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(null == view){
            LayoutInflater oInflater = LayoutInflater.from(m_oActivity);            
            view = oInflater.inflate( R.layout.custom_widget_gridview_image_item, parent, false);
        }
        
        ImageView oView = (ImageView)view.findViewById(R.id.image);
        oView.setImageDrawable( m_arrResID[position] );                
                
        // The cell's column picks its background: with 3 per row, position 6 is left, 7 is center
        // and 8 is right; with 1 per row every cell is left.
        if(position % m_nItemCountInRow == 0){
            oView.setBackgroundResource(R.drawable.select_btn01_left_radiogrid);
        }else if(position % m_nItemCountInRow == m_nItemCountInRow - 1){
            oView.setBackgroundResource(R.drawable.select_btn01_right_radiogrid);
        }else{
            oView.setBackgroundResource(R.drawable.select_btn01_center_radiogrid);
        }
        
        return view;
    }  
    
    /**
     * Linear search for the first position holding the given resource id, returning -1 when none
     * matches.
     */
    public int getItemPosition(int nID){
        for(int i=0; i < m_arrImageResId.length; i++){
            if(m_arrImageResId[i] == nID)
                return i;
        }
        return -1;
    } 
}
