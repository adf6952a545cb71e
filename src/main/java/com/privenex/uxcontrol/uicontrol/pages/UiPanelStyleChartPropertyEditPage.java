/*
 * Lets the user pick a chart style from an image grid and applies it to the selected chart.
 * SHAPE_STYLE_MAP ties each grid position to a ChartStyle. onCreate uses the map in reverse to
 * check the cell of the current style: slide documents read a style index from the core, and other
 * documents read the style from the chart property. onItemClick maps the tapped position forward
 * and writes the style through the slide call or the chart-property call, matching the document
 * type. StyleGridAdapter fills the cells from the images in a resource array.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.res.TypedArray;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelStyleChartPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener{
    private GridView m_oGridStyle;
    
    // grid position -> chart style
    private static final SparseArray<CoCoreFunctionInterface.ChartStyle> SHAPE_STYLE_MAP = new SparseArray<CoCoreFunctionInterface.ChartStyle>();
    static {
        SHAPE_STYLE_MAP.put(0, CoCoreFunctionInterface.ChartStyle.Style2);
        
        SHAPE_STYLE_MAP.put(1, CoCoreFunctionInterface.ChartStyle.Style1);
        
        SHAPE_STYLE_MAP.put(2, CoCoreFunctionInterface.ChartStyle.Style4);
        
        SHAPE_STYLE_MAP.put(3, CoCoreFunctionInterface.ChartStyle.Style3);
        
        SHAPE_STYLE_MAP.put(4, CoCoreFunctionInterface.ChartStyle.Style5);
        
        SHAPE_STYLE_MAP.put(5, CoCoreFunctionInterface.ChartStyle.Style6);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View oView = inflater.inflate(R.layout.frame_page_sheet_property_style_chart, container, false);

        m_oGridStyle         = (GridView)oView.findViewById(R.id.style_grid);
        return oView;
    }

    @Override
    public void onCreate() {
        int nStylePosition;
        if (getType() == UDM.DocumentType.SLIDE) {
            nStylePosition = getCoreInterface().getSlideChartStyle();
            // The core's value indexes ChartStyle.values(), and the key of the matching map entry
            // is the grid cell. An index that names Style4 finds map index 2 and therefore grid
            // position 2.
            if( nStylePosition >= 0 && nStylePosition < CoCoreFunctionInterface.ChartStyle.values().length )
            {
                nStylePosition = SHAPE_STYLE_MAP.keyAt(SHAPE_STYLE_MAP.indexOfValue(CoCoreFunctionInterface.ChartStyle.values()[nStylePosition]));
            }
        } else {
            CoCoreFunctionInterface.ChartProperty oProperty = getCoreInterface().getChartProperty();
            // SparseArray.indexOfValue compares by identity, which works for enum constants. It
            // gives -1 when the style has no map entry, and the range check then skips keyAt.
            nStylePosition = SHAPE_STYLE_MAP.indexOfValue(oProperty.eChartStyle);
            if( nStylePosition >= 0 && nStylePosition < CoCoreFunctionInterface.ChartStyle.values().length )
            {
                nStylePosition = SHAPE_STYLE_MAP.keyAt(nStylePosition);
            }
        }
        
        m_oGridStyle.setAdapter( new StyleGridAdapter(R.array.style_chart) );
        // Highlights the current style's cell before the click listener is attached.
        m_oGridStyle.setItemChecked(nStylePosition, true);
        m_oGridStyle.setOnItemClickListener(this);
        m_bInitialized = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (getType() == UDM.DocumentType.SLIDE) {
            getCoreInterface().setSlideChartStyle(SHAPE_STYLE_MAP.get(position));
        } else {
            // A non-slide chart is updated by reading its whole chart property, replacing only the
            // style and writing the property back.
            CoCoreFunctionInterface.ChartProperty oProperty = getCoreInterface().getChartProperty();
            oProperty.eChartStyle = SHAPE_STYLE_MAP.get(position);
            getCoreInterface().setChartStyleProperty(oProperty);
        }
    }
    
    private class StyleGridAdapter extends BaseAdapter{
        
        int[] m_nResourceIds;
        
        public StyleGridAdapter(int chartStyleResourceId){
            // Drawable ids come from the typed array, and any entry that is not a resource gets
            // android.R.color.transparent. recycle releases the array once the ids are copied.
            TypedArray typedArray = getActivity().getResources().obtainTypedArray(chartStyleResourceId);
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
            // Reuses convertView when the grid offers one and otherwise inflates a checkable image
            // item. It then sets the cell's image for this position.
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
