/*
 * Lets the user choose a shape style from an image grid and applies it directly to the selected
 * shape. Grid position p stands for ShapeStyle value p + 1, so the first value in the enum has no
 * cell. onCreate checks the cell for the shape's current style, and onItemClick sets the style for
 * the tapped cell. StyleGridAdapter builds the cells from the images in a resource array.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.objects.Shape;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * 
 * The panel for changing the shape style of shape object
 * 
 */
public class UiPanelStyleShapePropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener {

    /**
     * The selected shape, fetched in onCreate. onItemClick changes the style on this object.
     */
    private Shape   m_oShape;
    GridView        m_oGridStyle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_word_property_style_shape, container, false);

        m_oGridStyle         = (GridView)oView.findViewById(R.id.style_grid);
        return oView;

    }

    @Override
    public void onCreate() {
        m_oShape = getCoreInterface().getSelectedShape();
        m_oGridStyle.setOnItemClickListener(this);
        m_oGridStyle.setAdapter( new StyleGridAdapter(R.array.style_shape) );
        
        int nStyleNum = m_oShape.getStyle().ordinal();
        
        // grid items start at the second style value
        if ( nStyleNum > 0 ){
            // A style ordinal of 3 checks grid cell 2. Ordinal 0 has no cell, so nothing is
            // checked.
            nStyleNum -= 1;
            m_oGridStyle.setItemChecked(nStyleNum, true);
        }
        
        m_bInitialized = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reverses onCreate's offset, so tapping cell 2 applies ShapeStyle.values()[3].
        m_oShape.setStyle(CoCoreFunctionInterface.ShapeStyle.values()[position+1]);
    }
    
    private class StyleGridAdapter extends BaseAdapter{
        
        int[] m_nResourceIds;
        
        public StyleGridAdapter(int shapeStyleResourceId){
            // Resource ids default to android.R.color.transparent for entries that are not
            // resources. recycle releases the typed array once the ids are copied.
            TypedArray typedArray = getActivity().getResources().obtainTypedArray(shapeStyleResourceId);
            m_nResourceIds = new int[typedArray.length()];
            for (int index = 0; index < typedArray.length(); index++) {
                m_nResourceIds[index] = typedArray.getResourceId(index, android.R.color.transparent);
            }
            typedArray.recycle();
        }

        @Override
        public int getCount() {
            return m_nResourceIds.length;
        }

        @Override
        public Integer getItem(int position) {
            return m_nResourceIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given one and otherwise inflates a checkable image item,
            // then shows this position's image.
            CheckableLinearLayout layout = (CheckableLinearLayout) convertView;
            if (layout == null) {
                layout = (CheckableLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
            }

            ImageView oImageView = (ImageView)layout.findViewById(R.id.image);
            if (oImageView != null) {
                oImageView.setImageResource(m_nResourceIds[position]);
            }
            oImageView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);

            return layout;
        }
        
    }

}
