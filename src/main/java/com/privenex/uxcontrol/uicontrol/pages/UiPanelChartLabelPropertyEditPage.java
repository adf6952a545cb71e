/*
 * Edits a chart's title, axis titles and legend position, reading and writing a SlideChartProperty
 * for slides and a ChartProperty for other document types. onCreate reads the current property and
 * checks the legend radio through a reverse lookup in LEGEND_MAP. It then labels the three
 * buttons, substituting default strings when a label is empty, and sets the toggles. Tapping a
 * label button opens a text dialog whose OK handler updates that button and calls setLabel. For
 * slides, a label counts as shown only when its string is non-empty, so turning a toggle off
 * stores an empty string. Other document types keep separate show flags instead.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface.ChartAxis;
import com.privenex.common.CoCoreFunctionInterface.ChartLegend;
import com.privenex.common.CoCoreFunctionInterface.ChartProperty;
import com.privenex.common.CoCoreFunctionInterface.SlideChartProperty;
import com.privenex.common.UDM.DocumentType;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

/**
 * Chart Label
 * 1. Label
 * 2. Axises
 *
 */
public class UiPanelChartLabelPropertyEditPage extends UiPropertyEditPage
	implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UiSlideButton.OnValueChangedListener
{
	/**
	 * Each toggle is opened when its label is hidden. In onValueChanged, bLeft set to true enables
	 * the matching button, so the left side means the label is shown.
	 */
	UiSlideButton m_oTitleBtnOnOff = null;
	UiSlideButton m_oXaxisBtnOnOff = null;
	UiSlideButton m_oYaxisBtnOnOff = null;
	
	private Button m_oTitleMoreButton;
	private Button m_oXAxisMoreButton;
	private Button m_oYAxisMoreButton;
	private RadioGroup m_oLegends;
	
	/**
	 * These are indices into ChartProperty.bAxesInfo.
	 */
	static final int X_AXIS = 0;
	static final int Y_AXIS = 1;
	
	/**
	 * Maps radio button ids to legend positions. onCheckedChanged reads it forward with get(id),
	 * and onCreate reads it in reverse with keyAt(indexOfValue).
	 */
	private static final SparseArray<ChartLegend> LEGEND_MAP = new SparseArray<ChartLegend>();
	
	static {
		LEGEND_MAP.append(R.id.legend_none, ChartLegend.None);
		LEGEND_MAP.append(R.id.legend_1, ChartLegend.Left);
		LEGEND_MAP.append(R.id.legend_2, ChartLegend.Right);
		LEGEND_MAP.append(R.id.legend_3, ChartLegend.Top);
		LEGEND_MAP.append(R.id.legend_4, ChartLegend.Bottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container)
	{
		View oView;

		oView = inflater.inflate(R.layout.frame_page_word_property_chart_label, container, false);
		
		
		m_oTitleBtnOnOff = (UiSlideButton) oView.findViewById(R.id.btn_panel_style_title);
		m_oXaxisBtnOnOff = (UiSlideButton) oView.findViewById(R.id.btn_x_axis_more);
		m_oYaxisBtnOnOff = (UiSlideButton) oView.findViewById(R.id.btn_y_axis_more);
		
		m_oTitleMoreButton = (Button)oView.findViewById(R.id.title_more_button);
		m_oXAxisMoreButton = (Button)oView.findViewById(R.id.x_axis_more_button);
		m_oYAxisMoreButton = (Button)oView.findViewById(R.id.y_axis_more_button);
		
		m_oLegends = (RadioGroup)oView.findViewById(R.id.legends);
		
		return oView;
	}

	@Override
	public void onCreate()
	{
		int eChartLegend;
		boolean bShowTitle = false, bXAxisTitle = false, bYAxisTitle = false;
		String szTitle, szXAxis, szYAxis;
		
		if ( getType() == DocumentType.SLIDE ) {
			SlideChartProperty oPrpt = getCoreInterface().getSlideChartProperty();
			
			// Reverse lookup: the entry whose value is the current legend supplies its radio id,
			// so ChartLegend.Top gives R.id.legend_3.
			eChartLegend = LEGEND_MAP.keyAt(LEGEND_MAP.indexOfValue(oPrpt.eLegend));
			szTitle = oPrpt.szTitle;
			szXAxis = oPrpt.szXAxis;
			szYAxis = oPrpt.szYAxis;
			
			// For slides there is no separate flag, so a label is shown exactly when its text is
			// non-empty.
			bShowTitle  = ( szTitle.length() > 0 );
			bXAxisTitle = ( szXAxis.length() > 0 );
			bYAxisTitle = ( szYAxis.length() > 0 );
		}
		else {
			ChartProperty oPrpt = getCoreInterface().getChartProperty();
			
			eChartLegend = LEGEND_MAP.keyAt(LEGEND_MAP.indexOfValue(oPrpt.eLegend));
			szTitle		= oPrpt.szTitle;
			szXAxis		= oPrpt.szXAxis;
			szYAxis		= oPrpt.szYAxis;
			bShowTitle  = oPrpt.bShowTitle;
			// bit 4 of the axis info marks a shown axis title
			bXAxisTitle = ( ( oPrpt.bAxesInfo[X_AXIS] & 4 ) != 0 ) ? true : false;
			// For example, an info value of 6 has the 4 bit set and counts as shown, while 3 does
			// not.
			bYAxisTitle = ( ( oPrpt.bAxesInfo[Y_AXIS] & 4 ) != 0 ) ? true : false;

		}
		
		// The legend is checked before the listener is attached, so loading does not write the
		// legend back.
		m_oLegends.check(eChartLegend);
		
		// Defaults replace empty labels only in the button text. The shown flags were computed
		// earlier, so a default text does not mark a label as shown.
		if(szTitle.length() == 0) {
			szTitle = getActivity().getResources().getString(R.string.string_panel_style_title);
		}
		
		if(szXAxis.length() == 0) {
			szXAxis = getActivity().getResources().getString(R.string.string_sheet_chartinsert_xaxis);
		}
		
		if(szYAxis.length() == 0) {
			szYAxis = getActivity().getResources().getString(R.string.string_sheet_chartinsert_yaxis);
		}
		
		m_oTitleMoreButton.setText(szTitle);
		m_oXAxisMoreButton.setText(szXAxis);
		m_oYAxisMoreButton.setText(szYAxis);

		m_oTitleMoreButton.setOnClickListener(this);
		m_oXAxisMoreButton.setOnClickListener(this);
		m_oYAxisMoreButton.setOnClickListener(this);
		
		m_oLegends.setOnCheckedChangeListener(this);
		
		m_oTitleBtnOnOff.setOnValueChangedListener(this);
		m_oXaxisBtnOnOff.setOnValueChangedListener(this);
		m_oYaxisBtnOnOff.setOnValueChangedListener(this);
		
		m_oTitleBtnOnOff.setOpened(!bShowTitle);
		m_oTitleMoreButton.setEnabled(bShowTitle);
		m_oXaxisBtnOnOff.setOpened(!bXAxisTitle);
		m_oXAxisMoreButton.setEnabled(bXAxisTitle);
		m_oYaxisBtnOnOff.setOpened(!bYAxisTitle);
		m_oYAxisMoreButton.setEnabled(bYAxisTitle);
	}

	@Override
	public void onClick(View a_oView)
	{
		// Only the three label buttons use this listener, so the cast holds. Their id is passed on
		// so the dialog handler can find the same button again.
		Button oBtn = (Button) a_oView;
		int nResID = a_oView.getId();
		String szLabel = oBtn.getText().toString();
		showPromptDialog(nResID, szLabel);
	}

	@Override
	public void onCheckedChanged(RadioGroup a_group, int nResID)
	{
		if ( getType() == DocumentType.SLIDE ) {
			SlideChartProperty oPrpt = getCoreInterface().getSlideChartProperty();
			// For slides the legend is written with setSlideChartProperty, and for other documents
			// with setChartlabelInfo.
			oPrpt.eLegend = LEGEND_MAP.get(nResID);
			getCoreInterface().setSlideChartProperty(oPrpt);
		}
		else {
			ChartProperty oPrpt = getCoreInterface().getChartProperty();
			oPrpt.eLegend = LEGEND_MAP.get(nResID);
			getCoreInterface().setChartlabelInfo(oPrpt);
		}
	}

	@Override
	public void onValueChanged(View view, boolean bLeft)
	{
		if ( getType() == DocumentType.SLIDE ) {
			SlideChartProperty oProp = getCoreInterface().getSlideChartProperty();
			String szLabel = "";
			int nResID = view.getId();
			switch (nResID)
			{
				case R.id.btn_panel_style_title:
					m_oTitleMoreButton.setEnabled(bLeft);
					// Turning a label on stores the button's current text. If the label was empty,
					// that text is the default string from onCreate, so the default becomes the
					// stored title.
					szLabel = bLeft ? m_oTitleMoreButton.getText().toString() : "";
					oProp.szTitle = szLabel;
					break;
				case R.id.btn_x_axis_more:
					m_oXAxisMoreButton.setEnabled(bLeft);
					szLabel = bLeft ? m_oXAxisMoreButton.getText().toString() : "";
					oProp.szXAxis = szLabel;
					break;
				case R.id.btn_y_axis_more:
					m_oYAxisMoreButton.setEnabled(bLeft);
					szLabel = bLeft ? m_oYAxisMoreButton.getText().toString() : "";
					oProp.szYAxis = szLabel;
					break;
			}
			getCoreInterface().setSlideChartProperty( oProp );
		}
		else {
			ChartProperty oProp = getCoreInterface().getChartProperty();
			int nResID = view.getId();
			switch (nResID)
			{
				case R.id.btn_panel_style_title:
					m_oTitleMoreButton.setEnabled(bLeft);
					// Only the title branch writes back here, through setChartTitleProperty. The
					// axis branches change just the fetched object through setShowAxisTitle.
					oProp.bShowTitle = bLeft ? true : false;
					getCoreInterface().setChartTitleProperty( oProp );
					break;
				case R.id.btn_x_axis_more:
					m_oXAxisMoreButton.setEnabled(bLeft);
					oProp.setShowAxisTitle(ChartAxis.X, bLeft);
					break;
				case R.id.btn_y_axis_more:
					m_oYAxisMoreButton.setEnabled(bLeft);
					oProp.setShowAxisTitle(ChartAxis.Y, bLeft);
					break;
			}
		}
	}

	/**
	 * The prompt is single-line, selects its text on focus and accepts at most 31 characters.
	 * Cancel has no listener, so nothing changes.
	 */
	public void showPromptDialog(int resId, String oldLabel) {
		EditText prompt = new EditText(this.getActivity());
		prompt.setSingleLine();
		prompt.setText(oldLabel);
		prompt.setSelectAllOnFocus(true);
		prompt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31) });

		String dlgTitle = getActivity().getResources().getString(R.string.string_pages_input_label);
		new AlertDialog.Builder(this.getActivity())
				.setTitle(dlgTitle)
				.setView(prompt)
				.setPositiveButton(android.R.string.ok, new PromptDialogListener(prompt, resId))
				.setNegativeButton(android.R.string.cancel, null).create().show();
	}

	/**
	 * Keeps the EditText and the button id until OK is pressed, so the handler knows which text to
	 * read and which label it belongs to.
	 */
	private final class PromptDialogListener implements DialogInterface.OnClickListener {
		private final EditText prompt;
		private final int id;

		private PromptDialogListener(EditText prompt, int resId) {
			this.prompt = prompt;
			this.id = resId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String value = prompt.getText().toString();
			// Finds the button again in the page's current view by the id captured when the dialog
			// was opened.
			Button button = (Button) UiPanelChartLabelPropertyEditPage.this.getView().findViewById(this.id);
			button.setText(value);
			setLabel(this.id, value);
		}
	}

	/**
	 * Maps a label button id to the matching property field. For slides an unknown id leaves the
	 * property unchanged but still writes it back, while for other documents it returns
	 * immediately.
	 */
	private void setLabel(int id, String text) {
		if ( getType() == DocumentType.SLIDE ) {
			SlideChartProperty oProp = getCoreInterface().getSlideChartProperty();
			switch (id) {
				case R.id.title_more_button:
					oProp.szTitle = text;
					break;
				case R.id.x_axis_more_button:
					oProp.szXAxis = text;
					break;
				case R.id.y_axis_more_button:
					oProp.szYAxis = text;
					break;
				default:
					break;
			}
			getCoreInterface().setSlideChartProperty( oProp );
		}
		else {
			ChartProperty oProp = getCoreInterface().getChartProperty();
			switch (id) {
				case R.id.title_more_button:
					oProp.setTitle(text);
					break;
				case R.id.x_axis_more_button:
					oProp.setAxisLabel(ChartAxis.X, text);
					break;
				case R.id.y_axis_more_button:
					oProp.setAxisLabel(ChartAxis.Y, text);
					break;
				default:
					return;
			}
		}
	}
}
