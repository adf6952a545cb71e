/*
 * Shows a rotate dialog for the selected object that offers one-tap quarter and half turns,
 * horizontal and vertical flips, and a typed angle entered through an on-screen keypad. The
 * current angle is read from the activity's object handler when the dialog is created. The quick
 * buttons add to that stored angle, apply the result through the core at once and close the
 * dialog. A text watcher keeps the typed angle between 0 and 359 and turns OK off while the field
 * is empty, and OK sends the typed angle to the core.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UiKeyPadView;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;

public class UiRotateDialog extends StyleableDialog implements View.OnClickListener, DialogInterface.OnClickListener {

    Activity m_oActivity;
    CoCoreFunctionInterface m_oCoreInterface = null;

    private EditText m_oEdit;
    UiKeyPadView m_oKeyPad;
    RadioButton m_oRotateLeft90, m_oRotateRight90, m_oRotate180, m_oBilateral, m_oVertical;
    /**
     * Angle read at creation; the quick-rotate buttons build on this value, not on the typed text.
     */
    int m_nRotateAngle = 0;

    /**
     * Largest accepted angle; in the button handlers, values above it wrap down by 360.
     */
    private final int ROTATE_MAX_DATA = 359;

    public UiRotateDialog(Activity a_oActivity) {
        super(a_oActivity, R.style.Polaris_Panel);
        m_oActivity = a_oActivity;

        // The activity must be a UxDocEditorBase, since it is cast here and again in onCreate.
        m_oCoreInterface = ((UxDocEditorBase) m_oActivity).getCoreInterface();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setView(R.layout.dialog_rotate);
        setTitle(R.string.dialog_rotate_title);
        setButton(BUTTON_POSITIVE, m_oActivity.getText(R.string.string_common_button_ok), this, null);
        setButton(BUTTON_NEGATIVE, m_oActivity.getText(R.string.string_common_button_cancel), this, null);
        getWindow().setLayout(295, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().dimAmount = 0.6f;
        super.onCreate(savedInstanceState);

        m_oEdit = (EditText) findViewById(R.id.edittext_value);
        m_oEdit.addTextChangedListener(new RotateTextWatcher());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        m_oEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean bResult = false;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Setting TYPE_NULL before the field handles finger-up keeps the system
                    // keyboard closed; the click handler restores a number type once touch
                    // handling is done.
                    m_oEdit.setInputType(InputType.TYPE_NULL);
                    bResult = m_oEdit.onTouchEvent(event);
                } else {
                    bResult = m_oEdit.onTouchEvent(event);
                }

                return bResult;
            }
        });
        m_oEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted so it runs after touch handling; an empty field gets 0, and all text is
                // selected so the next keypad entry replaces it.
                m_oEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        m_oEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if ((m_oEdit.getText() == null) || (m_oEdit.getText().length() == 0)) {
                            m_oEdit.append("0");
                        }
                        m_oEdit.selectAll();
                    }
                });
            }
        });
        m_oEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Unlike a click, a long click only fills and selects the field, without changing
                // its input type.
                m_oEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((m_oEdit.getText() == null) || (m_oEdit.getText().length() == 0)) {
                            m_oEdit.append("0");
                        }
                        m_oEdit.selectAll();
                    }
                });
                return true;
            }
        });

        m_oKeyPad = (UiKeyPadView) findViewById(R.id.ui_keypad_view);
        m_oKeyPad.setEditText(m_oEdit);
        // No extra keypad button, since angles are whole numbers.
        m_oKeyPad.setUniversialButtonType(UiHorizontalNumberPicker.UniversialButtonType.None);
        m_nRotateAngle = ((UxDocEditorBase) m_oActivity).getObjectHandler().getRotateAngle();
        // Writing the angle fires RotateTextWatcher, which enables OK for a non-empty value.
        m_oEdit.setText(Integer.toString(m_nRotateAngle));
        m_oEdit.selectAll();

        m_oRotateLeft90 = (RadioButton) findViewById(R.id.rotate_left90);
        m_oRotateRight90 = (RadioButton) findViewById(R.id.rotate_right90);
        m_oRotate180 = (RadioButton) findViewById(R.id.rotate_180);
        m_oBilateral = (RadioButton) findViewById(R.id.bilateral);
        m_oVertical = (RadioButton) findViewById(R.id.vertical);

        m_oRotateLeft90.setOnClickListener(this);
        m_oRotateRight90.setOnClickListener(this);
        m_oRotate180.setOnClickListener(this);
        m_oBilateral.setOnClickListener(this);
        m_oVertical.setOnClickListener(this);

        // For object type 7, the flip and mirror options are hidden and the 180 button takes a
        // different background.
        if (m_oCoreInterface.getBWPInfo().nObjectType == 7) {
            m_oBilateral.setVisibility(View.GONE);
            m_oVertical.setVisibility(View.GONE);
            m_oRotate180.setBackgroundResource(R.drawable.select_btn01_right);
        }
    }

    public void onLocale() {
        setTitle(R.string.dialog_rotate_title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rotate_left90:
                // Turns wrap into the range 0 to 359: 0 minus 90 gives -90, which becomes 270.
                m_nRotateAngle -= 90;
                if (m_nRotateAngle < 0)
                    m_nRotateAngle += 360;
                m_oCoreInterface.setFrameRotate(m_nRotateAngle);
                dismiss();
                break;
            case R.id.rotate_right90:
                // Example: 300 plus 90 gives 390, which becomes 30.
                m_nRotateAngle += 90;
                if (m_nRotateAngle > ROTATE_MAX_DATA)
                    m_nRotateAngle -= 360;
                m_oCoreInterface.setFrameRotate(m_nRotateAngle);
                dismiss();
                break;
            case R.id.rotate_180:
                // Example: 270 plus 180 gives 450, which becomes 90.
                m_nRotateAngle += 180;
                if (m_nRotateAngle > ROTATE_MAX_DATA)
                    m_nRotateAngle -= 360;
                m_oCoreInterface.setFrameRotate(m_nRotateAngle);
                dismiss();
                break;
            case R.id.bilateral:
                // Flip and mirror go straight to the core and leave the stored angle unchanged.
                m_oCoreInterface.setImageFlip();
                dismiss();
                break;
            case R.id.vertical:
                m_oCoreInterface.setImageMirror();
                dismiss();
                break;
        }
    }

    private void updatePositiveButton(boolean a_bEnable) {
        setButtonEnable(BUTTON_POSITIVE, a_bEnable);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_NEGATIVE:
                dismiss();
                break;
            case BUTTON_POSITIVE: {
                // If the text can't be parsed as an integer, -1 stays and is the value sent to the
                // core.
                int nAngle = -1;
                try {
                    nAngle = Integer.parseInt(m_oEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // editText의 값이 없거나 혹은 integer형태로 변환 못할 경우
                }
                m_oCoreInterface.setFrameRotate(nAngle);
                dismiss();
            }
                break;
            default:
                break;

        }

    }

    class RotateTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text disables OK; any other text enables it before the range check.
            if (s == null || s.length() == 0) {
                updatePositiveButton(false);
                return;
            }

            updatePositiveButton(true);
            String szStr = s.toString();
            try {
                // Four or more characters are replaced: a value parsing to 0, such as 0000,
                // becomes 0, and any other number becomes 359. Text that doesn't parse, such as
                // 12a4, is already cleared when the catch below writes 0.
                if (szStr.length() > 3) // 360Degree가 넘는 경우
                {
                    int nDegree = 0;
                    s.clear();
                    Utils.popupInputLimitationToast(m_oActivity, 0, ROTATE_MAX_DATA);

                    nDegree = Integer.parseInt(szStr);
                    if (nDegree == 0)
                        s.append("0");
                    else
                        s.append(String.valueOf(ROTATE_MAX_DATA));
                } else {
                    int nDegree = Integer.parseInt(szStr);
                    // With three or fewer characters, -12 becomes 0 and 500 becomes 359, while an
                    // in-range value returns early without reselecting.
                    if (nDegree < 0) {
                        nDegree = 0;
                    } else if (nDegree > ROTATE_MAX_DATA)
                        nDegree = ROTATE_MAX_DATA;
                    else
                        return;

                    // Clearing re-enters this watcher with empty text and briefly disables OK; the
                    // append re-enters it with an in-range value, which enables OK again.
                    s.clear();
                    Utils.popupInputLimitationToast(m_oActivity, 0, ROTATE_MAX_DATA);
                    s.append(String.valueOf(nDegree));
                }
            } catch (NumberFormatException e) {
                // Unparsable text such as a lone minus sign becomes 0.
                s.clear();
                s.append("0");
            }
            // Selection is posted so it happens after the edit finishes, letting the next keypad
            // entry replace the corrected value.
            m_oEdit.post(new Runnable() {
                @Override
                public void run() {
                    m_oEdit.selectAll();
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

}
