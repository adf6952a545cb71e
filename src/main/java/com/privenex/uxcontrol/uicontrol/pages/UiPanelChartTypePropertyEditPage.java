/*
 * Shows a grid of chart-type icons and applies the picked type to the chart. Each grid position
 * indexes both INFO_TABLE, which holds the chart type, bar type and dimension for that position,
 * and the icon array R.array.chart_type, so the two must stay in the same order. onCreate finds
 * the current chart's combination in the table with ChartInfo.equals and checks that cell.
 * onItemClick reads the row at the tapped position and passes it to the core, through
 * setSlideChartType in view mode 3 and otherwise through insertChart with an updated
 * ChartProperty.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.ChartBarType;
import com.privenex.common.CoCoreFunctionInterface.ChartDimension;
import com.privenex.common.CoCoreFunctionInterface.ChartProperty;
import com.privenex.common.CoCoreFunctionInterface.ChartType;
import com.privenex.common.CoCoreFunctionInterface.SlideChartProperty;
import com.privenex.common.UDM.DocumentType;
import com.privenex.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.CheckableLinearLayout;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelChartTypePropertyEditPage extends UiPropertyEditPage
	implements AdapterView.OnItemClickListener
{
	/**
	 * The cell matching the current chart is marked with setItemChecked.
	 */
	private GridView  m_oGridStyle;

	/**
	 * Holds 18 rows, one for each grid position; for example, position 3 is a stacked 3D column
	 * and position 15 is a 3D surface.
	 */
	private static final ChartInfo[]  INFO_TABLE = 
	{
		  new ChartInfo( ChartType.Column, ChartBarType.Cluster, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Column, ChartBarType.Cluster, ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Column, ChartBarType.Stack  , ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Column, ChartBarType.Stack  , ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Line  , ChartBarType.Cluster, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Line  , ChartBarType.Cluster, ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Pie   , ChartBarType.Standard, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Pie   , ChartBarType.Standard, ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Bar   , ChartBarType.Cluster, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Bar   , ChartBarType.Cluster, ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Bar   , ChartBarType.Stack  , ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Bar   , ChartBarType.Stack  , ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Area  , ChartBarType.Stack  , ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Area  , ChartBarType.Stack  , ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Scatter, ChartBarType.Standard, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Surface, ChartBarType.Standard, ChartDimension.Dimension3D )
		, new ChartInfo( ChartType.Doughnut, ChartBarType.Standard, ChartDimension.Dimension2D )
		, new ChartInfo( ChartType.Radar , ChartBarType.Standard, ChartDimension.Dimension2D )
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView;
		
		oView = inflater.inflate(R.layout.frame_page_word_property_chart_type, container, false);
		
		m_oGridStyle = (GridView)oView.findViewById(R.id.style_grid);
		
		// The grid takes focus only when not in touch mode.
		if (!m_oGridStyle.isInTouchMode())
		{
			m_oGridStyle.setFocusable(true);
		}
		else
		{
			m_oGridStyle.setFocusable(false);
		}
		
		m_oGridStyle.setOnItemClickListener(this);
		
		TableStyleAdaptor oAdaptor = new TableStyleAdaptor(getActivity());
		m_oGridStyle.setAdapter(oAdaptor);
		
		return oView;
	}	

	@Override
	public void onCreate()
	{
		if ( getType() == DocumentType.SLIDE ) {
			SlideChartProperty oPrpt = getCoreInterface().getSlideChartProperty();
			for ( int i = 0; i < INFO_TABLE.length; i++ ) {
				// This is a linear search. If no row matches the current chart, no cell is
				// checked.
				if (INFO_TABLE[i].equals(new ChartInfo(oPrpt))) {
					m_oGridStyle.setItemChecked(i, true);
					break;
				}
			}
		}
		else {
			
		// chart property
		ChartProperty oPrpt = getCoreInterface().getChartProperty();
		// Line rows exist only with Cluster, so a Line chart with Standard is treated as Cluster
		// to find its cell. The change is made on the fetched object and is not written back here.
		if (oPrpt.eChartType == ChartType.Line && oPrpt.eBarType == ChartBarType.Standard) {
			oPrpt.eBarType = ChartBarType.Cluster;
		}
		
		for (int i = 0; i < INFO_TABLE.length; i++)
		{
			if (INFO_TABLE[i].equals(new ChartInfo(oPrpt)))
			{
				m_oGridStyle.setItemChecked(i, true);
				break;
			}
		}
			
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		// view mode 3 is the slide editor
		if(((UxDocEditorBase)getActivity()).getViewMode() == 3)
		{
			// The tapped position indexes INFO_TABLE directly, which relies on the icon order
			// matching the table.
			ChartInfo oChartInfo = INFO_TABLE[position];
			getCoreInterface().setSlideChartType(oChartInfo.mType, oChartInfo.mDimension, oChartInfo.mBarType);
		}
		else
		{
			// For non-slide documents the current property is fetched, its type, bar type and
			// dimension are overwritten, and the whole property goes to insertChart.
			ChartProperty oPrpt = getCoreInterface().getChartProperty();
			
			ChartInfo oChartInfo = INFO_TABLE[position];
			oPrpt.eChartType = oChartInfo.mType;
			oPrpt.eBarType   = oChartInfo.mBarType;
			oPrpt.eDimension = oChartInfo.mDimension;
			
			getCoreInterface().insertChart( oPrpt );
		}
	}
	
	private static class ChartInfo
	{
		/**
		 * These defaults are always replaced by the constructor.
		 */
		private ChartType    mType = ChartType.NoDefined;
		private ChartBarType mBarType = ChartBarType.Standard;
		private ChartDimension mDimension = ChartDimension.Dimension2D;
		
		public ChartInfo(ChartType type, ChartBarType bartype, ChartDimension dimension)
		{
			mType = type;
			mBarType = bartype;
			mDimension = dimension;
		}
		
		public ChartInfo( ChartProperty a_oPrpt )
		{
			this(a_oPrpt.eChartType, a_oPrpt.eBarType, a_oPrpt.eDimension );
		}
		
		public ChartInfo( SlideChartProperty a_oPrpt )
		{
			this(a_oPrpt.eChartType, a_oPrpt.eBarType, a_oPrpt.eDimension);
		}
		
		
        @Override
        public boolean equals(Object o)
        {
            if(this == o)
                return true;
            if(!(o instanceof ChartInfo))
                return false;
            ChartInfo lhs = (ChartInfo)o;
            // The chart type is compared with equals, while the bar type and dimension are
            // compared by reference.
            return mType.equals(lhs.mType)
            		&& mBarType == lhs.mBarType && 
					mDimension == lhs.mDimension;
        }		
	}
	
	private class TableStyleAdaptor extends RadioGridImageArrayAdaptor
	{
		public TableStyleAdaptor(Activity a_oActivity)
		{
			// Loads the chart_type icon array, whose positions must line up with INFO_TABLE.
			super(a_oActivity, R.array.chart_type, 3);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled convertView is reused when one is given; otherwise the item layout is
			// inflated.
			CheckableLinearLayout item = (CheckableLinearLayout) convertView;
			if (item == null)
			{
				item = (CheckableLinearLayout) LayoutInflater.from(m_oActivity).inflate(R.layout.custom_widget_gridview_image_item, parent, false);
			}
			
			ImageView oView = (ImageView) item.findViewById(R.id.image);
			// Shows the drawable that the adaptor holds for this position, on a background that
			// marks the pressed and selected states.
			oView.setImageDrawable(m_arrResID[position]);
			oView.setBackgroundResource(R.drawable.panel_icon_press_select_gridview);
			return item;
		}
	}
	
}
