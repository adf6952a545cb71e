/*
 * Shows the table styles as a grid of images and applies the tapped one to the document through
 * the core interface. onCreateView inflates the layout and finds the grid. onCreate must run after
 * it, because it attaches the click listener and the image adapter to that grid and checks the
 * cell for the style the core reports. A click turns the grid position back into a style through a
 * fixed array, so the array order, the image array order and the style ordinals have to line up.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.TableStyle;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * <pre>
 * Table 스타일 변경창
 * 
 * </pre>
 */
public class UiPanelStyleTablePropertyEditPage extends UiPropertyEditPage implements OnItemClickListener {

    /**
     * Grid position to style: position 0 gives Style_1 and position 5 gives Style_6.
     */
    private final TableStyle[] TableStyleConverterArray = {
            TableStyle.Style_1,
            TableStyle.Style_2,
            TableStyle.Style_3,
            TableStyle.Style_4,
            TableStyle.Style_5,
            TableStyle.Style_6
    };
    
    private GridView m_oGridStyle = null;
        
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_word_property_style_table, container, false);
        
        m_oGridStyle = (GridView)oView.findViewById(R.id.style_grid );
        return oView;    
    }
    
    @Override
    public void onCreate() {        
        m_oGridStyle.setOnItemClickListener(this);
        m_oGridStyle.setAdapter(new TableStyleAdaptor(getActivity()));
        // Checks the cell at the current style's ordinal minus one, the inverse of the array
        // lookup used on click; a style with ordinal 1 checks position 0.
        m_oGridStyle.setItemChecked(getCoreInterface().getTableStyle().ordinal()-1, true); 
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
    {
        getCoreInterface().setTableStyle(TableStyleConverterArray[position]);
    }
    

    private class TableStyleAdaptor extends RadioGridImageArrayAdaptor{

        public TableStyleAdaptor(Activity a_oActivity) {
            super(a_oActivity, R.array.style_table, 2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // Reuses the recycled cell when the grid passes one, and inflates a new checkable item
            // only when it does not.
            CheckableLinearLayout view = (CheckableLinearLayout)convertView;
            if (view == null)
            {
                view = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
            }
            
            ImageView oView = (ImageView)view.findViewById(R.id.image);
            oView.setImageDrawable(m_arrResID[position]);
            oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
            
            return view;
        }
    }
}
