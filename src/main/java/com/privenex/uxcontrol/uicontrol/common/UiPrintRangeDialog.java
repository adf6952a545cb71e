/*
 * Fills the print range dialog from the core's page count, keeps both page pickers enabled only
 * while the "pages" option is checked, and on OK turns the checked option into a start and end
 * page for the activity's print helper. onCreateContent must run first: it finds the radio group
 * and pickers, which onCheckedChanged and enablePickers use without null checks. onLocale
 * reapplies the title and option texts whenever the content view exists.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

/**
 * Print range choice (R.layout.frame_dialog_print_range): all pages, the current page, or the
 * pages from/to picked in two number pickers. OK hands the range to the activity's print helper
 * (RequestMultiPrint); pages are numbered like the core's current page index, from 1 to the page
 * count.
 */
public class UiPrintRangeDialog extends UiMessageDialog implements RadioGroup.OnCheckedChangeListener
{
	private final Activity m_oActivity;
	private final CoCoreFunctionInterface m_oCoreInterface;
	
	private RadioGroup m_oRangeGroup = null;
	private UiHorizontalNumberPicker m_oStartPicker = null;
	private UiHorizontalNumberPicker m_oEndPicker = null;
	
	public UiPrintRangeDialog(Activity a_oActivity, CharSequence a_szTitle, EUnitStyle a_eStyle)
	{
		super(a_oActivity, a_szTitle, null, a_eStyle);
		m_oActivity = a_oActivity;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_nContentLayoutId = R.layout.frame_dialog_print_range;
	}
	
	@Override
	protected void onCreateContent(View a_oContentView)
	{
		// The page count is raised to at least 1 so the pickers never get a maximum below their
		// minimum of 1; a count of 0 gives a 1..1 range.
		int nPageCount = Math.max(1, m_oCoreInterface.getPageCount());
		
		m_oRangeGroup = (RadioGroup)a_oContentView.findViewById(R.id.radio_group_1);
		m_oStartPicker = (UiHorizontalNumberPicker)a_oContentView.findViewById(R.id.np_left);
		m_oEndPicker = (UiHorizontalNumberPicker)a_oContentView.findViewById(R.id.np_right);
		
		setupPicker(m_oStartPicker, nPageCount, 1);
		setupPicker(m_oEndPicker, nPageCount, nPageCount);
		
		setTexts(a_oContentView);
		
		// The listener is set before the check so the picker state follows the option; pickers are
		// also disabled directly because RadioGroup.check does not call the listener when that
		// button is already checked.
		m_oRangeGroup.setOnCheckedChangeListener(this);
		m_oRangeGroup.check(R.id.doc_all_textview);
		enablePickers(false);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup a_oGroup, int a_nCheckedId)
	{
		enablePickers(a_nCheckedId == R.id.pages);
	}
	
	@Override
	protected boolean onPositive()
	{
		int nPageCount = Math.max(1, m_oCoreInterface.getPageCount());
		int nStart = 1;
		int nEnd = nPageCount;
		
		// Before the content exists there is no group, and the range falls back to all pages, 1 to
		// the page count.
		int nChecked = m_oRangeGroup != null ? m_oRangeGroup.getCheckedRadioButtonId() : R.id.doc_all_textview;
		if( nChecked == R.id.current_page_textview )
		{
			// The current page index is kept within 1..page count; with 10 pages an index of 0
			// gives page 1 and an index of 12 gives page 10.
			nStart = nEnd = Math.min(Math.max(1, m_oCoreInterface.getCurrentPageIndex()), nPageCount);
		}
		else if( nChecked == R.id.pages )
		{
			// Picker values are floats held within 1..page count by setupPicker, so the cast gives
			// a whole page number.
			nStart = (int)m_oStartPicker.getValue();
			nEnd = (int)m_oEndPicker.getValue();
			// A reversed range prints the same pages as the ordered one.
			if( nStart > nEnd )
			{
				int nTemp = nStart;
				nStart = nEnd;
				nEnd = nTemp;
			}
		}
		
		// Only a UxDocViewerBase has a print helper; with any other activity OK prints nothing.
		if( m_oActivity instanceof UxDocViewerBase )
			((UxDocViewerBase)m_oActivity).getPrintHelper().RequestMultiPrint(nStart, nEnd);
		return true;
	}
	
	/**
	 * Reloads title, option texts and buttons in the current locale. a_eStyle null keeps the
	 * dialog's style.
	 */
	@Override
	public void onLocale(EUnitStyle a_eStyle)
	{
		setTitle(m_oActivity.getText(R.string.string_viewer_print_print_range));
		if( m_oContentView != null )
			setTexts(m_oContentView);
		super.onLocale(a_eStyle);
	}
	
	private void setTexts(View a_oContentView)
	{
		((RadioButton)a_oContentView.findViewById(R.id.doc_all_textview)).setText(R.string.string_dialog_column_btn_allpages);
		((RadioButton)a_oContentView.findViewById(R.id.current_page_textview)).setText(R.string.string_viewer_print_current_page);
		((RadioButton)a_oContentView.findViewById(R.id.pages)).setText(R.string.string_viewer_print_pages);
	}
	
	private void setupPicker(UiHorizontalNumberPicker a_oPicker, int a_nPageCount, int a_nValue)
	{
		a_oPicker.setMinValue(1);
		a_oPicker.setMaxValue(a_nPageCount);
		a_oPicker.setStep(1);
		a_oPicker.UpdateValues();
		a_oPicker.setValue(a_nValue);
		// The pickers hold floats, so the formatter shows whole numbers, e.g. 3.0 as "3".
		a_oPicker.setFormatter(new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float a_fValue)
			{
				return Integer.toString((int)a_fValue);
			}
		});
	}
	
	private void enablePickers(boolean a_bEnable)
	{
		m_oStartPicker.setEnabled(a_bEnable);
		m_oEndPicker.setEnabled(a_bEnable);
	}
}
