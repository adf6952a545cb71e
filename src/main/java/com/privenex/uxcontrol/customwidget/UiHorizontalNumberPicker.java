/*
 * A horizontal number picker: a LinearLayout that inflates a layout holding a Gallery of values
 * between increment and decrement buttons. Values live in mNumberArray, built from min, max and
 * step by generateValues or supplied directly by setValues, and the adapter renders each one with
 * an optional Formatter and a unit label. Button clicks, long-press repeats, gallery selection and
 * keypad entry all end in changeCurrent or setValue. Those methods clamp the value, notify the
 * listener and move the gallery selection. setMinValue, setMaxValue and setStep only store their
 * arguments, so UpdateValues must follow them before the list reflects the new range.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * HorizontalNumberPicker
 */
public class UiHorizontalNumberPicker extends LinearLayout implements
        AdapterView.OnItemSelectedListener {

    /**
     * Long-press repeat: while mIncrement or mDecrement is set, each run moves one position and
     * reposts itself after mIntervalMillis. The buttons clear the flags on release, cancel, key-up
     * or focus loss, so the next run does nothing and the loop ends.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {

            int position = mNumbers.getSelectedItemPosition();

            if (mIncrement) {
                resetUnitVisibility(mNumbers, position + 1);
                changeCurrent(position + 1);
                mHandler.postDelayed(this, mIntervalMillis);
            } else if (mDecrement) {
                resetUnitVisibility(mNumbers, position - 1);
                changeCurrent(position - 1);
                mHandler.postDelayed(this, mIntervalMillis);
            }
        }
    };

    /**
     * Button whose only added job is to clear the picker's long-press flag. setNumberPicker must
     * be called before events arrive, because cancelLongpress dereferences mNumberPicker.
     */
    private static class NumberPickerButton extends ImageButton {

        private UiHorizontalNumberPicker mNumberPicker;

        public NumberPickerButton(Context context, AttributeSet attrs,
                                  int defStyle) {
            super(context, attrs, defStyle);
        }

        public NumberPickerButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public NumberPickerButton(Context context) {
            super(context);
        }

        public void setNumberPicker(UiHorizontalNumberPicker picker) {
            mNumberPicker = picker;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            cancelLongpressIfRequired(event);
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            cancelLongpressIfRequired(event);
            return super.onTrackballEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_ENTER == keyCode) {
                cancelLongpress();
            }
            return super.onKeyUp(keyCode, event);
        }

        private void cancelLongpressIfRequired(MotionEvent event) {
            if ((MotionEvent.ACTION_CANCEL == event.getAction())
                    || (MotionEvent.ACTION_UP == event.getAction())) {
                cancelLongpress();
            }
        }

        /**
         * The button's view id picks which flag to clear, so the same class serves both the
         * increment and the decrement button.
         */
        private void cancelLongpress() {
            if (R.id.increment == getId()) {
                mNumberPicker.cancelIncrement();
            } else if (R.id.decrement == getId()) {
                mNumberPicker.cancelDecrement();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
            // Clears the flag when the window loses focus, because the up event may then never
            // reach this button and the repeat would keep running.
            if (!hasWindowFocus) {
                cancelLongpress();
            }
        }
    }

    /**
     * Gallery that ignores touches while disabled and turns a tap on the selected item, or the
     * Enter key, into an edit request.
     */
    public static class NumberPickerGallery extends Gallery {

        public NumberPickerGallery(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private OnEditListener mOnEditListener;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }

            return super.onTouchEvent(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View selectedView = getSelectedView();
            if (selectedView != null) {
                int downX = (int) e.getX();
                // Only the x coordinate is tested against the selected view's left and right
                // edges. Taps outside it fall through to the normal Gallery handling.
                if (mOnEditListener != null && selectedView.getLeft() <= downX && selectedView.getRight() >= downX) {
                    mOnEditListener.onEdit();
                    return true;
                }
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean ret;
            // Enter is consumed even when no edit listener is set.
            if (KeyEvent.KEYCODE_ENTER == keyCode) {
                if (mOnEditListener != null) {
                    mOnEditListener.onEdit();
                }
                ret = true;
            } else {
                ret = super.onKeyUp(keyCode, event);
            }

            return ret;
        }

        public void setOnEditListener(OnEditListener listener) {
            mOnEditListener = listener;
        }
    }

    /**
     * View holder stored as the item view's tag; it looks up the value and unit TextViews on first
     * use and caches them.
     */
    public static class ViewWrapper {

        private View mView;
        private TextView mValueView;
        private TextView mUnitView;

        public ViewWrapper(View view) {
            mView = view;
        }

        public TextView getValueView() {
            if (mValueView == null) {
                mValueView = (TextView) mView.findViewById(R.id.text);
            }
            return mValueView;
        }

        public TextView getUnitView() {
            if (mUnitView == null) {
                mUnitView = (TextView) mView.findViewById(R.id.unit);
            }

            return mUnitView;
        }
    }

    private static interface OnEditListener {
        public void onEdit();
    }

    public static interface OnValueChangeListener {
        public void onValueChange(UiHorizontalNumberPicker picker,
                                  float oldVal, float newVal);
    }

    public static interface Formatter {
        public String format(float value);
    }

    /**
     * Reads mNumberArray live, so whoever changes that list must call notifyDataSetChanged
     * afterwards.
     */
    private class NumberGalleryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNumberArray.size();
        }

        @Override
        public Float getItem(int position) {
            return mNumberArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewWrapper viewWrapper;
            View view = convertView;
            if (view == null) {
                // The unit text is written only when a view is first inflated; recycled views are
                // reused through their tag.
                view = LayoutInflater.from(getContext()).inflate(R.layout.horizontal_number_picker_item, parent, false);
                viewWrapper = new ViewWrapper(view);
                view.setTag(viewWrapper);
                TextView textView = viewWrapper.getUnitView();
                textView.setText(mUnit);
            } else {
                viewWrapper = (ViewWrapper) view.getTag();
            }
            String text;

            if (mFormatter != null) {
                text = mFormatter
                        .format(mNumberArray.get(position));
            } else {
                // Without a formatter the default float text is shown, e.g. 2 becomes "2.0" and
                // 1.5 becomes "1.5".
                text = Float.toString(mNumberArray.get(position));
            }

            viewWrapper.getValueView().setText(text);

            return view;
        }

    }

    public enum UniversialButtonType {
        None, Point, Minus,
    }

    private Handler mHandler;
    private NumberPickerGallery mNumbers;
    private NumberGalleryAdapter mAdapter;
    private NumberPickerButton mIncrementButton;
    private NumberPickerButton mDecrementButton;

    private float mPrevious;
    private float mMinValue = 10;
    private float mMaxValue = 0;
    private float mCurrent = 0;
    /**
     * Makes the first changeCurrent seed mPrevious instead of reporting a change from the initial
     * 0.
     */
    private boolean mPreviousValueNotDefined = true;
    private OnValueChangeListener mListener;
    private ArrayList<Float> mNumberArray;
    private float mStep = 1;
    private long mIntervalMillis = 300;
    private boolean mIncrement;
    private boolean mDecrement;
    private String mUnit;
    private Formatter mFormatter;
    private int m_nTitleId;
    private UniversialButtonType m_eUniBtnType = UniversialButtonType.None;
    /**
     * Index of the current value; resetUnitVisibility uses it to find the item whose unit must be
     * hidden.
     */
    private int mCurrentPosition = 0;
    /**
     * Number of positions one button click moves.
     */
    private int mVariationValue = 1;

    private UiCustomInputKeypadDialog mKeypadDialog = null;

    public UiHorizontalNumberPicker(Context context) {
        this(context, null);
    }

    public UiHorizontalNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UiHorizontalNumberPicker(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);

        this.setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The inflated layout must provide views with ids numbers, increment and decrement of the
        // nested types, because the casts below depend on it.
        inflater.inflate(R.layout.horizontal_number_picker, this, true);
        mHandler = new Handler();

        OnClickListener onClickListener = new OnClickListener() {
            public void onClick(View v) {

                int position = mNumbers.getSelectedItemPosition();

                if (R.id.increment == v.getId()) {
                    // Increment clamps to the last index: at position 8 with a variation of 3 and
                    // 10 values, min(11, 9) gives 9. Decrement passes the raw difference;
                    // resetUnitVisibility skips negative positions and changeCurrent clamps them
                    // to 0.
                    int target = Math.min(mVariationValue + position, mNumberArray.size() - 1);
                    resetUnitVisibility(mNumbers, target);
                    changeCurrent(target);
                } else if (R.id.decrement == v.getId()) {
                    resetUnitVisibility(mNumbers, (position - mVariationValue));
                    changeCurrent(position - mVariationValue);
                }
            }
        };

        OnLongClickListener onLongClickListener = new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the button does not also fire its
                // click when released.
                if (R.id.increment == v.getId()) {
                    mIncrement = true;
                    mHandler.post(mRunnable);
                } else if (R.id.decrement == v.getId()) {
                    mDecrement = true;
                    mHandler.post(mRunnable);
                }
                return true;
            }
        };

        this.setGravity(Gravity.CENTER);
        mNumberArray = new ArrayList<Float>();
        // With the initial bounds (min 10, max 0, step 1) the size is -10 / 1 + 1 = -9, so the
        // loop never runs and the list stays empty until values are set.
        generateValues();

        mNumbers = (NumberPickerGallery) findViewById(R.id.numbers);
        mAdapter = new NumberGalleryAdapter();
        mNumbers.setAdapter(mAdapter);
        // With callbacks during fling, every item passed in a fling goes through onItemSelected
        // and changeCurrent, so the listener can fire many times in one gesture.
        mNumbers.setCallbackDuringFling(true);
        mNumbers.setOnItemSelectedListener(this);
        mNumbers.setOnEditListener(new OnEditListener() {
            public void onEdit() {
                showDirectInputDialog();
            }
        });

        mIncrementButton = (NumberPickerButton) findViewById(R.id.increment);
        mIncrementButton.setOnClickListener(onClickListener);
        mIncrementButton.setOnLongClickListener(onLongClickListener);
        mIncrementButton.setNumberPicker(this);

        mDecrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        mDecrementButton.setOnClickListener(onClickListener);
        mDecrementButton.setOnLongClickListener(onLongClickListener);
        mDecrementButton.setNumberPicker(this);
    }

    private void generateValues() {
        mNumberArray.clear();

        // Inclusive count of steps, e.g. min 0, max 2, step 0.5 gives (2 - 0) / 0.5 + 1 = 5
        // values: 0, 0.5, 1, 1.5, 2. The quotient is truncated, so a range that is not a whole number
        // of steps stops below max.
        int size = new BigDecimal(Float.toString(mMaxValue))
                .subtract(new BigDecimal(Float.toString(mMinValue)))
                .divideToIntegralValue(new BigDecimal(Float.toString(mStep))).intValue() + 1;
        for (int i = 0; i < size; i++) {

            // BigDecimal avoids float rounding errors in the generated values
            BigDecimal min = new BigDecimal(Float.toString(mMinValue));
            BigDecimal step = new BigDecimal(Float.toString(mStep));
            BigDecimal multiplier = new BigDecimal(Integer.toString(i));
            // Each value is min + i * step, converted back to float at the end.
            mNumberArray.add(step.multiply(multiplier).add(min).floatValue());
        }
    }

    /**
     * Rebuilds the list from the stored bounds and step and refreshes the gallery; it does not
     * reselect the current value.
     */
    public void UpdateValues () {
        generateValues();
        mAdapter.notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mIncrementButton.setEnabled(enabled);
        mDecrementButton.setEnabled(enabled);
        mNumbers.setEnabled(enabled);
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public float getMinValue() {
        return mMinValue;
    }

    public float getValue() {
        return mCurrent;
    }

    public float getStep() {
        return mStep;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    /**
     * Clamps to [mMinValue, mMaxValue] but does not call the listener or touch mPrevious. If the
     * clamped value is not exactly in the list, e.g. 0.7 with step 0.5, mCurrent holds it while
     * the gallery selection stays where it was.
     */
    public void setValue(float value) {
        if (value < mMinValue)
            value = mMinValue;
        else if (value > mMaxValue)
            value = mMaxValue;
        mCurrent = value;
        updateView();
    }

    public void setStep(float step) {
        mStep = step;
    }

    /**
     * Replaces the list and takes the bounds from its first and last elements, so the array is
     * expected in ascending order. An empty array makes get(0) throw IndexOutOfBoundsException.
     * The current value is not changed.
     */
    public void setValues(float[] values) {
        mNumberArray.clear();
        for (float f : values) {
            mNumberArray.add(f);
        }

        mMinValue = mNumberArray.get(0);
        mMaxValue = mNumberArray.get(mNumberArray.size() - 1);

        mAdapter.notifyDataSetChanged();
    }

    public void setValues(int[] values) {
        float[] arr = new float[values.length];
        int i = 0;
        for (int value : values) {
            arr[i++] = (float) value;
        }
        setValues(arr);
    }

    public void setUnit(String unit) {
        mUnit = unit;

        mAdapter.notifyDataSetChanged();
        // Posted so that the unit visibility is applied after the adapter refresh has laid out the
        // children again.
        mNumbers.post(new Runnable() {
            public void run() {
                resetUnitVisibility(mNumbers, mNumbers.getSelectedItemPosition());
            }
        });
    }

    public void setFormatter(Formatter formatter) {
        mFormatter = formatter;
    }

    public void setOnLongPressUpdateInterval(long intervalMillis) {
        mIntervalMillis = intervalMillis;
    }

    public void setOnValueChangedListener(
            OnValueChangeListener onValueChangedListener) {
        mListener = onValueChangedListener;
    }

    /**
     * Clamps the position to the list, e.g. with 5 values, 7 becomes 4 and -1 becomes 0. An empty
     * list leaves the position at -1 and get throws, so the list must not be empty.
     */
    protected void changeCurrent(int position) {
        if (position >= mNumberArray.size()) {
            position = mNumberArray.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        mCurrentPosition = position;
        mCurrent = mNumberArray.get(mCurrentPosition);

        if (mPreviousValueNotDefined) {
            mPrevious = mCurrent;
            mPreviousValueNotDefined = false;
        }
        // Exact float comparison: the listener fires only when the stored value really differs,
        // and mPrevious then advances to mCurrent.
        if (mPrevious != mCurrent){
            notifyChange();
        }
        mPrevious = mCurrent;
        updateView();
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.onValueChange(this, mPrevious, mCurrent);
        }
    }

    private void updateView() {
        // indexOf relies on Float.equals, so only an exact match moves the gallery.
        int index = mNumberArray.indexOf(mCurrent);
        if (index >= 0)
            mNumbers.setSelection(index);
    }

    public void cancelIncrement() {
        mIncrement = false;
    }

    public void cancelDecrement() {
        mDecrement = false;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        resetUnitVisibility(parent, position);

        changeCurrent(position);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Hides the unit on the item at mCurrentPosition and shows it on the target item. Callers run
     * this before changeCurrent, because afterwards mCurrentPosition already equals the target.
     */
    private void resetUnitVisibility(AdapterView<?> parent, int position) {

        if (mUnit != null && position >= 0
                && position < mNumberArray.size()) {
            // Gallery children exist only for visible items, so adapter positions are offset by
            // the first visible position. Items off screen give null and are skipped.
            View v = parent.getChildAt(mCurrentPosition - parent.getFirstVisiblePosition());
            if (v != null) {
                ViewWrapper vw = (ViewWrapper) v.getTag();
                vw.getUnitView().setVisibility(View.GONE);
            }

            v = parent.getChildAt(position - parent.getFirstVisiblePosition());
            if (v != null) {
                ViewWrapper vw = (ViewWrapper) v.getTag();
                vw.getUnitView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**********************************************************************
     * direct dialog
     **********************************************************************/
    public void setTitleId(int a_nTitleId) {
        m_nTitleId = a_nTitleId;
    }

    public void setUniversialButtonType(UniversialButtonType a_eType) {
        m_eUniBtnType = a_eType;
    }

    /**
     * Opens at most one keypad at a time, built with the current value, the bounds, the title and
     * the button type. Entered values go through setValue, which clamps them.
     */
    private void showDirectInputDialog() {
        UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener oListener = new UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener(){
            public void onValueChanged(float a_nValue) {
                setValue(a_nValue);
            }
        };

        if (mKeypadDialog == null || !mKeypadDialog.isShowing()) {
            mKeypadDialog = new UiCustomInputKeypadDialog(getContext(), m_nTitleId,
                    oListener, mCurrent, mMinValue, mMaxValue, m_eUniBtnType);

            mKeypadDialog.setFormatter(mFormatter);
            mKeypadDialog.show();
        }
    }

    /**
     * Sets how many positions a click on the increment or decrement button moves.
     */
    public void setVariationValue(int nValue) {
        // Long-press repetition ignores this value and always moves one position per tick.
        mVariationValue = nValue;
    }
}
