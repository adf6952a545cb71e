/*
 * Shows a floating preferences panel for the text editor where the user picks a font size, a
 * background theme and a text encoding. onCreateDialog inflates the layout and setListener wires
 * both radio groups and fills the encoding list. onActivityCreated then places the window and
 * checks the controls from the activity's stored preferences. A font size or background change is
 * pushed to the activity at once through setEditorPreference, while an encoding click only updates
 * the field. All three values are written back to the activity in onDestroyView.
 */
package com.privenex.texteditor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UDM;
import com.privenex.texteditor.control.EditCtrl.UiTextEditorTheme;
import com.ibm.icu.text.CharsetDetector;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class UiTextEditorPreferenceFragment extends DialogFragment implements OnCheckedChangeListener, OnItemClickListener {

    /**
     * Set in onCreate by casting the host activity, so the fragment must be attached to a
     * UxTextEditorActivity or the cast throws.
     */
    private UxTextEditorActivity m_oActivity = null;
    public static final String TAG = "TexteditorPreference";
    /**
     * Holds 10, 14, 18, 24 or 30 once a button sets it; stays 0 until onActivityCreated reads the
     * stored preference.
     */
    private int m_nFontSize = 0;
    private UiTextEditorTheme m_eTheme = UiTextEditorTheme.LightGray;
    /**
     * Row index in the encoding list: 0 is the auto-detect entry and n ≥ 1 is the (n-1)th
     * supported charset.
     */
    private int m_nEncoding = 0;
    private RadioGroup m_oGrpFontSize = null;
    private RadioGroup m_oGrpBackground = null;
    private ListView m_oListView;
    private EncordingListAdaptor m_oAdaptor;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        m_oActivity  = (UxTextEditorActivity)getActivity();
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        View oView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_texteditor_preference, null );
        // Must run before onActivityCreated, which checks buttons on the groups and list view that
        // this call looks up.
        setListener( oView );

        String oTitle = getString( R.string.string_mainmenu_preference );

        StyleableDialog oDialog = new StyleableDialog.Builder(getActivity(), R.style.Polaris_Panel_TextEditor)
                .setTitle( oTitle )
                .setView( oView )
                .create();

        oDialog.setCanceledOnTouchOutside(true);

        return oDialog;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);

        // Checking buttons below can fire onCheckedChanged and so setEditorPreference; the
        // editor's change flag is captured here and restored at the end, so opening the panel
        // leaves it as it was.
        boolean bChanged = m_oActivity.m_EditText.isChanged();

        // No dim behind, anchored top-right with a fixed size; with TOP gravity, y places the
        // panel 2 px below the action bar.
        getDialog().getWindow().clearFlags( LayoutParams.FLAG_DIM_BEHIND );
        getDialog().getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
        getDialog().getWindow().getAttributes().width = UDM.TEXTEDITOR_PREPERENCE_WIDTH;
        getDialog().getWindow().getAttributes().height = UDM.TEXTEDITOR_PREPERENCE_HEIGHT;
        getDialog().getWindow().getAttributes().y = m_oActivity.getActionBar().getHeight() + 2;

        m_nFontSize = m_oActivity.getPrefFontSize();
        m_nEncoding = m_oActivity.getPrefEncoding();
        m_eTheme = m_oActivity.getPrefTheme();

        // A stored size outside the five choices leaves no font size button checked.
        if( m_nFontSize == 10 )
            m_oGrpFontSize.check( R.id.btn_fontsize_10 );
        else if( m_nFontSize == 14 )
            m_oGrpFontSize.check( R.id.btn_fontsize_14 );
        else if( m_nFontSize == 18 )
            m_oGrpFontSize.check( R.id.btn_fontsize_18 );
        else if( m_nFontSize == 24 )
            m_oGrpFontSize.check( R.id.btn_fontsize_24 );
        else if( m_nFontSize == 30 )
            m_oGrpFontSize.check( R.id.btn_fontsize_30 );

        // Relies on the background group's children being in the same order as the
        // UiTextEditorTheme constants; ordinal 1 checks the second child.
        m_oGrpBackground.check( m_oGrpBackground.getChildAt(m_eTheme.ordinal()).getId() );
        // setSelection only scrolls the row into view; setItemChecked marks it as chosen.
        m_oListView.setSelection( m_nEncoding );

        m_oListView.setItemChecked( m_nEncoding, true );

        m_oActivity.m_EditText.setChanged(bChanged);
    }

    private void setListener( View a_oView ) {
        m_oGrpFontSize = (RadioGroup)a_oView.findViewById( R.id.grp_fontsize );
        m_oGrpFontSize.setOnCheckedChangeListener( this );

        m_oGrpBackground = (RadioGroup)a_oView.findViewById( R.id.grp_background );
        m_oGrpBackground.setOnCheckedChangeListener( this );

        m_oListView = (ListView)a_oView.findViewById( R.id.lv_encoding );

        // Keeps only ICU-detectable charsets that this runtime supports, then prepends the
        // auto-detect label: with 3 supported names, items has length 4 and items[1..3] hold list
        // entries 0..2.
        String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
        ArrayList<String> availableCharsetList = new ArrayList<String>();
        for (int i = 0; i < encodingItems.length; i++) {
            if (Charset.isSupported(encodingItems[i]))
                availableCharsetList.add(encodingItems[i]);
        }
        String[] items = new String[availableCharsetList.size()+1];
        items[0] = getString(R.string.string_text_editor_encoding_auto_detect);
        for (int i = 1; i < items.length; i++) {
            items[i] = availableCharsetList.get(i-1);
        }
        m_oAdaptor = new EncordingListAdaptor( getActivity(), R.layout.custom_widget_encoding_type_listitem, items );
        m_oListView.setAdapter( m_oAdaptor );
        m_oAdaptor.notifyDataSetChanged();
        m_oListView.setOnItemClickListener( this );
    }

    @Override
    public void onDestroyView() {
        // Runs whenever the view is destroyed, so values are saved whether the panel was closed by
        // an outside touch or otherwise.
        m_oActivity.setPrefEncoding( m_nEncoding );
        m_oActivity.setPrefFontSize( m_nFontSize );
        m_oActivity.setPrefTheme( m_eTheme );

        super.onDestroyView();
    }

    /**
     * Reloads the three labels and the title from current resources; getDialog() must be non-null,
     * so call it only while the panel is shown.
     */
    public void onLocale() {
        Resources oRes = getActivity().getResources();

        TextView oTv = (TextView)getDialog().findViewById(R.id.tv_font_size);
        oTv.setText( oRes.getString(R.string.string_texteditor_pref_fontsize ));
        TextView oTv1 = (TextView)getDialog().findViewById(R.id.tv_background);
        oTv1.setText(oRes.getString(R.string.string_texteditor_pref_background ));
        TextView oTv2 = (TextView)getDialog().findViewById(R.id.tv_encoding);
        oTv2.setText(oRes.getString(R.string.string_texteditor_pref_encoding ));

        getDialog().setTitle( oRes.getString(R.string.string_mainmenu_preference));
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        // The row position becomes the encoding index directly; it reaches the activity only in
        // onDestroyView.
        m_nEncoding = position;
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        // Dispatches on the group; an unknown checkedId keeps the old value but
        // setEditorPreference is still called.
        switch( group.getId() ) {
        case R.id.grp_fontsize :
            switch( checkedId ) {
            case R.id.btn_fontsize_10 : m_nFontSize = 10; break;
            case R.id.btn_fontsize_14 : m_nFontSize = 14; break;
            case R.id.btn_fontsize_18 : m_nFontSize = 18; break;
            case R.id.btn_fontsize_24 : m_nFontSize = 24; break;
            case R.id.btn_fontsize_30 : m_nFontSize = 30; break;
            }
            m_oActivity.setEditorPreference( m_nFontSize, m_eTheme, m_nEncoding );
            break;
        case R.id.grp_background :
            switch( checkedId ) {
            // Theme index follows the button order, matching the ordinal mapping used in
            // onActivityCreated.
            case R.id.btn_background_1 : m_eTheme = UiTextEditorTheme.values()[0]; break;
            case R.id.btn_background_2 : m_eTheme = UiTextEditorTheme.values()[1]; break;
            case R.id.btn_background_3 : m_eTheme = UiTextEditorTheme.values()[2]; break;
            }
            m_oActivity.setEditorPreference( m_nFontSize, m_eTheme, m_nEncoding );
            break;
        }
    }

    /**
     * Renders each charset name in a CheckedTextView and gives the first, last and other rows
     * different background selectors.
     */
    class EncordingListAdaptor extends ArrayAdapter<String>
    {
        public EncordingListAdaptor( Context context, int textViewResourceId, String[] mItems ) {
            super( context, textViewResourceId, mItems );
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            View view = convertView;
            if( view == null ) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                view = vi.inflate( R.layout.custom_widget_encoding_type_listitem, null, false );
            }

            CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.text1);
            textView.setText(getItem(position));
            // The item text is also used as the typeface family name; Android falls back to its
            // default typeface for names it does not know.
            textView.setTypeface(Typeface.create(getItem(position), Typeface.NORMAL));

            // With a single row, position 0 is both first and last and gets the top background.
            if (position == 0) {
                view.setBackgroundResource(R.drawable.panel_texteditor_list_top_selector);
            } else if (position == getCount() - 1) {
                view.setBackgroundResource(R.drawable.panel_texteditor_list_bottom_selector);
            } else {
                view.setBackgroundResource(R.drawable.panel_texteditor_list_middle_selector);
            }
            return view;
        }
    }

}
