/*
 * Shows annotation text in a small untitled floating window placed next to a point in the document
 * area. The arguments bundle stores x, y and text, and setPosition and setText write their values
 * back to it. onCreate measures the screen and dialog sizes, onCreateDialog builds the window and
 * finds the text view, and onActivityCreated then applies the stored position and text.
 * setPosition and setText therefore work only once the dialog exists. Dismissal calls the close
 * listener.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiAnnotationDialogFragment extends DialogFragment {
    /** LOG CAT */
    public static final String TAG = UiAnnotationDialogFragment.class.getSimpleName();

    
    private int DOCUMENT_VIEW_WIDTH;
    private int DOCUMENT_VIEW_HEIGHT;
    private int mDialogWidth;
    private int mDialogHeight;
    private int mActionBarHeight;
    private OnAnnotationCloseListener mOnAnnotationCloseListener;
    private TextView mTextView;
    private Window mWindow;
    private View mTitleBar;
    
    public static UiAnnotationDialogFragment newInstance(int x, int y, String text) {
        Bundle args = new Bundle();
        args.putInt("x", x);
        args.putInt("y", y);
        args.putString("text", text);
        UiAnnotationDialogFragment fragment = new UiAnnotationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBarHeight = getActivity().getActionBar().getHeight();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
		DOCUMENT_VIEW_WIDTH = display.getWidth();
		// Heights exclude the action bar because the given positions are measured from the area
		// below it.
		DOCUMENT_VIEW_HEIGHT = display.getHeight() - mActionBarHeight;
		mDialogWidth = getResources().getDimensionPixelSize(R.dimen.dialog_memo_width);
		mDialogHeight = getResources().getDimensionPixelSize(R.dimen.dialog_memo_height);
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawableResource(R.drawable.memo_bg);
        // Not touch modal, so touches outside the window go to the windows behind it; the
        // background is not dimmed either.
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With RIGHT|TOP gravity, the window's x attribute is an offset from the right edge and y
        // is an offset from the top.
        mWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        
        dialog.setContentView(R.layout.frame_fragment_pdf_annotation);
        mTitleBar = dialog.findViewById(R.id.titlebar);
        mTextView = (TextView) dialog.findViewById(R.id.text);
        
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        int x = args.getInt("x", 0);
        int y = args.getInt("y", 0);
        // Values come from newInstance or from earlier setPosition and setText calls.
        String text = args.getString("text");
        setPosition(x, y);
        setText(text);
    }
    
    public void setText(String text) {
        mTextView.setText(text);
        getArguments().putString("text", text);
    }
    
    public void setPosition(int x, int y) {
        // A dialog that would overflow the document area is moved to the other side of the point.
        // With width 1280 and dialog width 400, x 1000 becomes 600, and y is handled the same way
        // against the height.
        if(x + mDialogWidth > DOCUMENT_VIEW_WIDTH) {
    		x = x - mDialogWidth;
    	}
    	if(y + mDialogHeight > DOCUMENT_VIEW_HEIGHT) {
    		y = y - mDialogHeight;
    	}
        mWindow.getAttributes().x = x;
        // Adding the action bar height converts a document-area y into a window y.
        mWindow.getAttributes().y = mActionBarHeight + y;
        // The changed attributes take effect only once they are passed to setAttributes.
        mWindow.setAttributes(mWindow.getAttributes());
        
        Bundle args = getArguments();
        // The adjusted values are stored, not the ones passed in.
        args.putInt("x", x);
        args.putInt("y", y);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
    	// The listener is told before the base class handles the dismissal.
    	if(mOnAnnotationCloseListener != null) {
    		mOnAnnotationCloseListener.onAnnotationClosed();
    	}
        super.onDismiss(dialog);
    }

    public void setOnAnnotationCloseListener(OnAnnotationCloseListener oAnnotationCloseListener) {
        this.mOnAnnotationCloseListener = oAnnotationCloseListener;
    }
    
    public interface OnAnnotationCloseListener {
        void onAnnotationClosed();
    }
}
