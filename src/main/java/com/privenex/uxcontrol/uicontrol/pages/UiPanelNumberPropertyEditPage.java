/*
 * Shows the sheet's number formats as a checkable list and applies the one the user picks. The
 * rows come from a resource array of id and label pairs, and each row's view id drives the click
 * switch. General and Text are applied at once through the core interface. The other formats open
 * an options dialog, and that row is marked once its dismiss listener fires. onCreateView must run
 * before onCreate, and one shared listener blocks taps while any dialog is showing.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyCurrencyDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyDateDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyFractionDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyNumberDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyPercentageDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyScientificDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNumberPropertyTimeDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelNumberPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener {

    /**
     * Pixel values used to size the list in onCreate. LayoutParams reads them as raw pixels.
     */
    private static final int MARGIN = 2;
    private static final int ROW_HEIGHT = 41;
    private static final int DIVIDER_HEIGHT = 1;

    /**
     * List position of the format marked as applied. It stays -1 when the core reports
     * CELL_FORMAT_COMBINED, until a format is applied.
     */
    private int mCurrentFormat = -1;
    /**
     * Parallel to mFormats, indexed by list position. Both arrays are filled by the
     * NumberFormatAdapter constructor, so they are null until onCreate sets the adapter.
     */
    private int[] mFormatIds;
    private String[] mFormats;
    private ListView mListView;
    
    /**
     * One instance is handed to every dialog this page opens, so its flag reflects whichever
     * dialog is on screen.
     */
    private SubFragmentStateChangeListener mFragmentStageListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The inflated layout must contain a ListView with id list, which onCreate uses.
        View view = inflater.inflate(R.layout.frame_page_word_property_font_type,
                container, false);
        mListView = (ListView) view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onCreate() {
        // Building the adapter fills mFormatIds and mFormats, so it must come before the height
        // calculation below, which reads mFormatIds.length.
        mListView.setAdapter(new NumberFormatAdapter());
        mListView.setOnItemClickListener(this);

        // Fits every row without scrolling. For example, 8 formats give 8*41 + 7*1 = 335, and
        // adding 2*MARGIN makes the list 339 pixels tall.
        final int ITEM_HEIGHT = (mFormatIds.length * ROW_HEIGHT) + ((mFormatIds.length - 1) * DIVIDER_HEIGHT);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ITEM_HEIGHT + (MARGIN * 2));
        mListView.setLayoutParams(params);

        // Set Current Number Format
        UserClasses.CELL_FORMAT current = getCoreInterface().getCellFormat();
        // The enum ordinal is used directly as a list position. This relies on the resource array
        // listing the formats in the same order as CELL_FORMAT.
        if (current != UserClasses.CELL_FORMAT.CELL_FORMAT_COMBINED) {
            setCurrentFormat(current.ordinal());
        }
        mFragmentStageListener = new SubFragmentStateChangeListener();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a format dialog is showing, so a second dialog cannot be stacked
        // on the first.
        if (mFragmentStageListener.isFragmentShow()) {
            return;
        } else if (mCurrentFormat >= 0) {
            // Keep the applied format marked until the tapped format is actually applied.
            mListView.setItemChecked(mCurrentFormat, true);
        } else {
            // With nothing applied yet, the check the ListView put on the tapped row is removed.
            // The row is only checked once a format is actually applied.
            mListView.setItemChecked(position, false);
        }
        
        // Remembers the tapped position. setCurrentFormat marks it when this listener's onDismiss
        // is called.
        FormatChangeListener listener = new FormatChangeListener(position);
        // The view id was set in getView from mFormatIds, so this switch matches on the resource
        // array's id entries. Any id not listed here does nothing.
        switch (view.getId()) {
            case R.id.general:
                // General needs no options, so it is applied and marked at once, with no dialog.
                getCoreInterface().setFormatGeneralInfo();
                setCurrentFormat(position);
                break;

            case R.id.number:
                UiNumberPropertyNumberDialogFragment numberFragment = new UiNumberPropertyNumberDialogFragment();
                numberFragment.setOnOkListener(listener);
                numberFragment.setFragmentStateChangeListener(mFragmentStageListener);
                numberFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.currency:
                UiNumberPropertyCurrencyDialogFragment currencyFragment = new UiNumberPropertyCurrencyDialogFragment();
                currencyFragment.setOnOkListener(listener);
                currencyFragment.setFragmentStateChangeListener(mFragmentStageListener);
                currencyFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.date:
                UiNumberPropertyDateDialogFragment dateFragment = new UiNumberPropertyDateDialogFragment();
                dateFragment.setOnOkListener(listener);
                dateFragment.setFragmentStateChangeListener(mFragmentStageListener);
                dateFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.time:
                UiNumberPropertyTimeDialogFragment timeFragment = new UiNumberPropertyTimeDialogFragment();
                timeFragment.setOnOkListener(listener);
                timeFragment.setFragmentStateChangeListener(mFragmentStageListener);
                timeFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.percentage:
                UiNumberPropertyPercentageDialogFragment percentageFragment = new UiNumberPropertyPercentageDialogFragment();
                percentageFragment.setOnOkListener(listener);
                percentageFragment.setFragmentStateChangeListener(mFragmentStageListener);
                percentageFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.fraction:
                UiNumberPropertyFractionDialogFragment fractionFragment = new UiNumberPropertyFractionDialogFragment();
                fractionFragment.setOnOkListener(listener);
                fractionFragment.setFragmentStateChangeListener(mFragmentStageListener);
                fractionFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.scientific:
                UiNumberPropertyScientificDialogFragment scientificFragment = new UiNumberPropertyScientificDialogFragment();
                scientificFragment.setOnOkListener(listener);
                scientificFragment.setFragmentStateChangeListener(mFragmentStageListener);
                scientificFragment.show(getActivity().getFragmentManager(),null);
                break;

            case R.id.text:
                // Text is applied and marked at once, like General.
                getCoreInterface().setFormatTextInfo();
                setCurrentFormat(position);
                break;
        }
    }

    /**
     * Both onCreate and the dismiss callbacks go through here, so mCurrentFormat and the checked
     * row stay in step.
     */
    private void setCurrentFormat(int index) {
        mCurrentFormat = index;
        mListView.setItemChecked(mCurrentFormat, true);
    }

    /**
     * Dismiss callback bound to one list position. It is given to a dialog as its OK listener.
     */
    private final class FormatChangeListener implements DialogInterface.OnDismissListener {
        
        private final int mPosition;

        private FormatChangeListener(int position) {
            mPosition = position;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            setCurrentFormat(mPosition);
        }
    }
    
    /**
     * Also loads the format ids and labels that the whole page reads.
     */
    private class NumberFormatAdapter extends BaseAdapter {

        public NumberFormatAdapter() {
            // sheet_numbers holds pairs: the even index is a view id resource and the odd index is
            // the label. For example, 16 entries give 8 rows.
            TypedArray formatTypedArray = getActivity().getResources().obtainTypedArray(R.array.sheet_numbers);

            // Integer division drops a trailing unpaired entry.
            int size = formatTypedArray.length() / 2;
            mFormats = new String[size];
            mFormatIds = new int[size];

            for (int i = 0; i < size; i++) {
                mFormatIds[i] = formatTypedArray.getResourceId(i * 2, 0);
                mFormats[i] = formatTypedArray.getString(i * 2 + 1);
            }
            // The TypedArray is returned to the pool once both arrays are filled, and it must not
            // be read after this.
            formatTypedArray.recycle();

            if (mFormats.length != mFormatIds.length) {
                throw new Resources.NotFoundException();
            }
        }

        @Override
        public int getCount() {
            return mFormatIds.length;
        }

        @Override
        public Integer getItem(int position) {
            // Returns the row's view id resource, not its label.
            return mFormatIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view may have shown another position, so its background, id, label and
            // indicator are all set again below.
            if ( view == null ) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_number_format_item, parent, false);
            }
            // The first and last rows get end-cap backgrounds. With a single row, only the top
            // background is used.
            if(position == 0) {
                view.setBackgroundResource(R.drawable.panel_list_top_selector);
            } else if(position == mFormatIds.length - 1) {
                view.setBackgroundResource(R.drawable.panel_list_bottom_selector);
            } else {
                view.setBackgroundResource(R.drawable.panel_list_middle_selector);
            }

            int id = mFormatIds[position];
            // This id is what onItemClick switches on.
            view.setId(id);
            TextView name = (TextView) view.findViewById(android.R.id.text1);
            name.setText(mFormats[position]);
            // General and Text open no dialog, so their more indicator is hidden.
            if (id == R.id.general || id == R.id.text) {
                view.findViewById(R.id.more).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.more).setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
    
    /**
     * Flag set when a dialog is shown and cleared when it is dismissed. onItemClick reads it to
     * block taps.
     */
    public final class SubFragmentStateChangeListener implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        
        private boolean mFragmentShowing = false;

        @Override
        public void onDismiss(DialogInterface dialog) {
            mFragmentShowing = false;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            mFragmentShowing = true;
        }
        
        public boolean isFragmentShow() {
            return mFragmentShowing;
        }
    }
}
