/*
 * Edits a Word document's page layout in a full-screen activity with a live preview: margin preset
 * or custom margins, paper size, orientation and column count. The layout is read once from the
 * core-function singleton into m_oPageLayout, and each option click updates both that object and
 * the preview. Custom margins go through a dialog fragment that reports back via onCommand, which
 * either stores the four values or restores the previous margin selection on cancel. The screen
 * runs inside an action mode; when the mode is closed the edited layout is written back to the
 * core under a progress dialog and the activity finishes.
 */
package com.privenex.word;

import android.app.Activity;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.WordMarginType;
import com.privenex.common.CoCoreFunctionInterface.WordPageLayout;
import com.privenex.common.CoCoreFunctionInterface.WordPageOrientation;
import com.privenex.common.CoCoreFunctionInterface.WordPaperType;
import com.privenex.uxcontrol.uicontrol.UiCustomMarginDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.word.UiWordPageLayoutPreView;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Listens both to its own option buttons, through onClick, and to the custom-margin dialog,
 * through onCommand.
 */
public class UiWordPageLayoutActivity extends Activity implements UiUnitView.OnCommandListener, View.OnClickListener
{
    private Button m_oMarginStd;
    private Button m_oMarginNarrow;
    private Button m_oMarginBolder;
    private Button m_oMarginCustom;
    private Button m_oSizeLetter;
    private Button m_oSizeA3;
    private Button m_oSizeA4;
    private Button m_oSizeA5;
    private Button m_oOrientationVertical;
    private Button m_oOrientationHorizontal;
    private Button m_oColumnSingle;
    private Button m_oColumnDouble;
    private Button m_oColumnTriple;

    /**
     * Every setter call on the preview is paired with the matching change to m_oPageLayout, and
     * its current margins seed the custom-margin dialog.
     */
    private UiWordPageLayoutPreView m_oPreView = null;

    private RadioGroup m_rgMargin = null;
    private RadioGroup m_rgSize = null;
    private RadioGroup m_rgOrientation = null;
    private RadioGroup m_rgColumn = null;

    private ActionMode m_oActionMode = null;

    private CoCoreFunctionInterface m_oCoreInterface = null;

    /**
     * Layout object returned by the core; clicks and onCommand edit it in place, and the same
     * object is handed to setWordPageLayoutProperties when the action mode is destroyed.
     */
    private WordPageLayout m_oPageLayout = null;

    int m_nMarginLeft = 0;
    int m_nMarginTop = 0;
    int m_nMarginRight = 0;
    int m_nMarginBottom = 0;
    int m_nPaper = 0;
    boolean m_bVertical = true;
    int m_nColumn = 1;

    /**
     * Last margin type the user committed, kept apart from the radio group so that cancelling the
     * custom-margin dialog can re-check the earlier choice; with Narrow committed, a cancelled
     * dialog re-checks the Narrow button.
     */
    WordMarginType m_oCurrentMaginType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_page_layout);

        m_oCoreInterface = CoCoreFunctionInterface.getInstance();

        // initControls must run first because loadInitValues uses the preview and radio groups it
        // looks up.
        initControls();
        loadInitValues();
        
        // Nothing is written to the document before this mode closes; until then the edits live
        // only in m_oPageLayout.
        startActionMode( new PageLayoutActionmode() );

        // The runnable runs later on the UI thread, after onCreate returns, and sets the button
        // state a second time after the immediate call in loadInitValues.
        m_oPreView.post(new Runnable() {
			
			@Override
			public void run() {
				m_oPreView.updatePreview();
				InitButtonState();
			}
		});
    }

    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // The running mode is stored here and cleared again when it finishes.
        m_oActionMode = mode;
    }

    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        m_oActionMode = null;
        // However the action mode ends, this screen closes with it.
        this.finish();
    }

    /**
     * All option buttons share this activity as click listener, so onClick tells them apart by
     * view id; the ids looked up here must match the cases there.
     */
    protected void initControls()
    {
        // Margin Radio Button
        m_oMarginStd = (Button)findViewById(R.id.btn_margin_standard);
        m_oMarginStd.setOnClickListener(this);
        m_oMarginNarrow = (Button)findViewById(R.id.btn_margin_narrow);
        m_oMarginNarrow.setOnClickListener(this);
        m_oMarginBolder = (Button)findViewById(R.id.btn_margin_bolder);
        m_oMarginBolder.setOnClickListener(this);
        m_oMarginCustom = (Button)findViewById(R.id.btn_margin_custom);
        m_oMarginCustom.setOnClickListener(this);

        // Size Radio Button
        m_oSizeLetter = (Button)findViewById(R.id.btn_size_letter);
        m_oSizeLetter.setOnClickListener(this);
        m_oSizeA3 = (Button)findViewById(R.id.btn_size_a3);
        m_oSizeA3.setOnClickListener(this);
        m_oSizeA4 = (Button)findViewById(R.id.btn_size_a4);
        m_oSizeA4.setOnClickListener(this);
        m_oSizeA5 = (Button)findViewById(R.id.btn_size_a5);
        m_oSizeA5.setOnClickListener(this);

        // Orientation Radio Button
        m_oOrientationVertical = (Button)findViewById(R.id.btn_orientation_vertical);
        m_oOrientationVertical.setOnClickListener(this);
        m_oOrientationHorizontal = (Button)findViewById(R.id.btn_orientation_horizontal);
        m_oOrientationHorizontal.setOnClickListener(this);

        // Column Radio Button
        m_oColumnSingle = (Button)findViewById(R.id.btn_column_single);
        m_oColumnSingle.setOnClickListener(this);
        m_oColumnDouble = (Button)findViewById(R.id.btn_column_double);
        m_oColumnDouble.setOnClickListener(this);
        m_oColumnTriple = (Button)findViewById(R.id.btn_column_triple);
        m_oColumnTriple.setOnClickListener(this);

        m_rgMargin = (RadioGroup)findViewById(R.id.btn_margin_group);
        m_rgSize = (RadioGroup)findViewById(R.id.btn_size_group);
        m_rgOrientation = (RadioGroup)findViewById(R.id.btn_orientation_group);
        m_rgColumn = (RadioGroup)findViewById(R.id.btn_column_group);

        // Preview
        m_oPreView = (UiWordPageLayoutPreView)findViewById(R.id.preview);
    }

    private void loadInitValues()
    {
        m_oPageLayout = m_oCoreInterface.getWordPageLayoutProperties();

        // The preset margin type is applied first, and only for User are the four stored margins
        // then pushed on top of it.
        m_oPreView.setMargin(m_oPageLayout.eMarginType);
        m_oCurrentMaginType = m_oPageLayout.eMarginType;
        if (m_oPageLayout.eMarginType == WordMarginType.User)
        	m_oPreView.setMargin(m_oPageLayout.nMarginLeft, m_oPageLayout.nMarginTop, m_oPageLayout.nMarginRight, m_oPageLayout.nMarginBottom);
        m_oPreView.setPaper(m_oPageLayout.ePaperType);
        m_oPreView.setPageOrientation(m_oPageLayout.eOrientation);
        m_oPreView.setColumn(m_oPageLayout.nColumns);

        InitButtonState();
    }

    private void InitButtonState()
    {
    	// A margin or paper type outside the listed values leaves its group unchecked by this
    	// call, and any orientation other than Landscape shows as portrait.
    	if (m_oPageLayout.eMarginType == WordMarginType.Basic)
    		m_rgMargin.check(R.id.btn_margin_standard);
    	if (m_oPageLayout.eMarginType == WordMarginType.Narrow)
    		m_rgMargin.check(R.id.btn_margin_narrow);
    	if (m_oPageLayout.eMarginType == WordMarginType.Wide)
    		m_rgMargin.check(R.id.btn_margin_bolder);
    	if (m_oPageLayout.eMarginType == WordMarginType.User)
    		m_rgMargin.check(R.id.btn_margin_custom);
    	if (m_oPageLayout.ePaperType == WordPaperType.Letter)
    		m_rgSize.check(R.id.btn_size_letter);
    	if (m_oPageLayout.ePaperType == WordPaperType.A3)
    		m_rgSize.check(R.id.btn_size_a3);
    	if (m_oPageLayout.ePaperType == WordPaperType.A4)
    		m_rgSize.check(R.id.btn_size_a4);
    	if (m_oPageLayout.ePaperType == WordPaperType.A5)
    		m_rgSize.check(R.id.btn_size_a5);
    	if (m_oPageLayout.eOrientation == WordPageOrientation.Landscape)
    		m_rgOrientation.check(R.id.btn_orientation_horizontal);
    	else
    		m_rgOrientation.check(R.id.btn_orientation_vertical);

    	// Only 1 to 3 columns have a button; a layout with 4 columns leaves the column group as it
    	// was.
    	switch (m_oPageLayout.nColumns)
    	{
    	case 1:
    		m_rgColumn.check(R.id.btn_column_single);	break;
    	case 2:
    		m_rgColumn.check(R.id.btn_column_double);	break;
    	case 3:
    		m_rgColumn.check(R.id.btn_column_triple);	break;
    	}

    }

    @Override
    public void onCommand(UiUnitView a_oView,UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
    	// 사용자가 직접 Margin을 지정하였을 경우
    	if (a_eCommand == UiEnum.EUnitCommand.eUC_Custom_Margin)
    	{
    		// The arguments must be four Integers in left, top, right, bottom order, or the casts
    		// throw; they replace the stored margins and set the type to User.
    		m_oPageLayout.eMarginType = WordMarginType.User;
    		m_oPageLayout.nMarginLeft = (Integer) a_aoArgs[0];
    		m_oPageLayout.nMarginTop = (Integer) a_aoArgs[1];
    		m_oPageLayout.nMarginRight = (Integer) a_aoArgs[2];
    		m_oPageLayout.nMarginBottom = (Integer) a_aoArgs[3];

    		m_oPreView.setMargin(m_oPageLayout.nMarginLeft, m_oPageLayout.nMarginTop, m_oPageLayout.nMarginRight, m_oPageLayout.nMarginBottom);
    		m_oCurrentMaginType = WordMarginType.User;

    	} else if(a_eCommand == UiEnum.EUnitCommand.eUC_Custom_Margin_Cancel) {

    		// Cancelling changes no layout value; it only re-checks the button of the last
    		// committed margin type.
    		if (m_oCurrentMaginType == WordMarginType.Basic)
        		m_rgMargin.check(R.id.btn_margin_standard);
        	if (m_oCurrentMaginType == WordMarginType.Narrow)
        		m_rgMargin.check(R.id.btn_margin_narrow);
        	if (m_oCurrentMaginType == WordMarginType.Wide)
        		m_rgMargin.check(R.id.btn_margin_bolder);
        	if (m_oCurrentMaginType == WordMarginType.User)
        		m_rgMargin.check(R.id.btn_margin_custom);
        }
    }

    /**
     * Most recent custom-margin dialog, kept so a second one is not opened while it is still
     * showing.
     */
    UiCustomMarginDialogFragment fragment = null;

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
        	case R.id.btn_margin_standard:
        		m_oPreView.setMargin(WordMarginType.Basic);
        		m_oPageLayout.eMarginType = WordMarginType.Basic;
        		m_oCurrentMaginType = m_oPageLayout.eMarginType;
        		break;
        	case R.id.btn_margin_narrow:
        		m_oPreView.setMargin(WordMarginType.Narrow);
        		m_oPageLayout.eMarginType = WordMarginType.Narrow;
        		m_oCurrentMaginType = m_oPageLayout.eMarginType;
        		break;
        	case R.id.btn_margin_bolder:
        		m_oPreView.setMargin(WordMarginType.Wide);
        		m_oPageLayout.eMarginType = WordMarginType.Wide;
        		m_oCurrentMaginType = m_oPageLayout.eMarginType;
        		break;
        	case R.id.btn_margin_custom:
        		// While the earlier dialog still reports isClickedToShow, a repeated tap returns
        		// without creating another dialog.
        		if(fragment != null && fragment.isClickedToShow())
        			return;
        		// The dialog starts from the margins currently in the preview, and the margin type
        		// is left unchanged here until onCommand reports the result.
        		fragment = UiCustomMarginDialogFragment.newInstance(m_oPreView.getMarginLeft(), m_oPreView.getMarginTop(), m_oPreView.getMarginRight(), m_oPreView.getMarginBottom());
        		fragment.setListener(this);
        		fragment.show(getFragmentManager(),"Custom Margin");
        		break;

        	case R.id.btn_size_letter:
        		// Paper, orientation and column clicks take effect at once in both the preview and
        		// the layout object, with no cancel path.
        		m_oPreView.setPaper(WordPaperType.Letter);
        		m_oPageLayout.ePaperType = WordPaperType.Letter;
        		break;
        	case R.id.btn_size_a3:
        		m_oPreView.setPaper(WordPaperType.A3);
        		m_oPageLayout.ePaperType = WordPaperType.A3;
        		break;
        	case R.id.btn_size_a4:
        		m_oPreView.setPaper(WordPaperType.A4);
        		m_oPageLayout.ePaperType = WordPaperType.A4;
        		break;
        	case R.id.btn_size_a5:
        		m_oPreView.setPaper(WordPaperType.A5);
        		m_oPageLayout.ePaperType = WordPaperType.A5;
        		break;
        	case R.id.btn_orientation_vertical:
        		m_oPreView.setPageOrientation(WordPageOrientation.Portrait);
        		m_oPageLayout.eOrientation = WordPageOrientation.Portrait;
        		break;
        	case R.id.btn_orientation_horizontal:
        		m_oPreView.setPageOrientation(WordPageOrientation.Landscape);
        		m_oPageLayout.eOrientation = WordPageOrientation.Landscape;
        		break;

        	case R.id.btn_column_single:
        		m_oPreView.setColumn(1);
        		m_oPageLayout.nColumns = 1;
        		break;
        	case R.id.btn_column_double:
        		m_oPreView.setColumn(2);
        		m_oPageLayout.nColumns = 2;
        		break;
        	case R.id.btn_column_triple:
        		m_oPreView.setColumn(3);
        		m_oPageLayout.nColumns = 3;
        		break;


        }
    }

    //===============================================================================================================================
    // Action mode; closing it applies the page layout and finishes the activity
    //===============================================================================================================================
    private class PageLayoutActionmode implements ActionMode.Callback
    {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
        {
            // Returning false when no mode is passed keeps the action mode from starting.
            if ( actionMode == null ) {
                return false;
            }
            actionMode.setTitle( R.string.activity_page_layout_page_layout );
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu)
        {
            // onCreateActionMode adds no menu items, so there is nothing to refresh here or to
            // handle on click.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem)
        {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode)
        {
            // The dialog is shown while the layout is applied and hidden right after; the core
            // call runs on this thread between the two.
            UiProgressDialog oDialog = new UiProgressDialog( UiWordPageLayoutActivity.this );
            oDialog.createView( getString( R.string.app_name ), false );
           	oDialog.setProgressText( getString( R.string.app_name ), getString( R.string.string_word_page_layout_applying ) );
           	oDialog.show(true);

			// Applies whatever m_oPageLayout holds at this point, including every option clicked
			// since the screen opened.
			m_oCoreInterface.setWordPageLayoutProperties( m_oPageLayout );

           	oDialog.show(false);
        }

    }

}
