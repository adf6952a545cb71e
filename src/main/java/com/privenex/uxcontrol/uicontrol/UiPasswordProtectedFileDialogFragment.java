/*
 * Asks for a document password and hands the typed text, or a cancellation, to a registered
 * listener. newInstance stores a retry flag in the arguments. onActivityCreated reads that flag to
 * show an error on the field, wires both buttons and keeps OK disabled until text is typed. Every
 * button click ends in dismiss, while back-key or outside-touch cancellation reports through
 * onCancel.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiPasswordProtectedFileDialogFragment extends DialogFragment
		implements View.OnClickListener {
	public static final String	TAG	= UiPasswordProtectedFileDialogFragment.class.getSimpleName();

	private EditText mEditText;
	private TextView mTextView;
	private Button mOkButton;
	private Button mCancelButton;

	private OnPasswordAskedListener mOnPasswordAskedListener;

	public interface OnPasswordAskedListener {
		public void onPasswordEntered(String password);
		public void onCanceled();
	}
	public static UiPasswordProtectedFileDialogFragment newInstance(boolean bIsRetry) {
		Bundle args = new Bundle();
		args.putBoolean("retry", bIsRetry);

		UiPasswordProtectedFileDialogFragment fragment = new UiPasswordProtectedFileDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Called only when the dialog is cancelled, not on dismiss(), so the Cancel button path
		// does not report twice. The listener must be set by then.
		mOnPasswordAskedListener.onCanceled();

		super.onCancel(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogContainer =
			inflater.inflate(R.layout.frame_fragment_filemanager_password_protected, container, false);

		mEditText = (EditText)dialogContainer.findViewById(R.id.password);
		// The layout uses the platform ids button1 and button2, which onClick tells apart.
		mOkButton = (Button)dialogContainer.findViewById(android.R.id.button1);
		mCancelButton = (Button)dialogContainer.findViewById(android.R.id.button2);
		mTextView = (TextView)dialogContainer.findViewById(R.id.readonlyTextview);

		return dialogContainer;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDialog().setTitle(R.string.string_filemanager_accountadd_password);

		TextWatcher oTextWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {
				// OK is enabled only for non-empty text, and any edit clears the retry error.
				mOkButton.setEnabled(s != null && s.length() > 0);
				mEditText.setError(null);
			}

		};

		boolean isRetry = getArguments().getBoolean("retry");

		mOkButton.setOnClickListener(this);
		// Starts disabled because the field is empty until the watcher first fires.
		mOkButton.setEnabled(false);

		mCancelButton.setOnClickListener(this);

		if (isRetry) {
			mEditText.setError("Incorrect password. Try again.");
		}

		mEditText.addTextChangedListener(oTextWatcher);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done submits only while OK is enabled; returning false leaves the editor's
				// default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_DONE && mOkButton.isEnabled())
					mOkButton.performClick();

				return false;
			}

		});
	}

	public void onClick(View v) {
		// Without a listener any click only closes the dialog.
		if (mOnPasswordAskedListener == null) {
			this.dismiss();
			return ;
		}

		int id = v.getId();
		if (id == android.R.id.button1) {
			String password = mEditText.getText().toString();
			mOnPasswordAskedListener.onPasswordEntered(password);
		}
		else if (id == android.R.id.button2) {
			mOnPasswordAskedListener.onCanceled();
		}
		this.dismiss();
	}

	public void setOnPasswordEnterListener(OnPasswordAskedListener onPasswordEnterListener) {
		mOnPasswordAskedListener = onPasswordEnterListener;
	}

	/**
	 * Reloads every visible string from resources, for callers that switch locale while the dialog
	 * is open.
	 */
	public void onLocale() {
		getDialog().setTitle(R.string.string_filemanager_accountadd_password);
		mTextView.setText(R.string.string_read_password_doc_readonly);
		mOkButton.setText(android.R.string.ok);
		mCancelButton.setText(android.R.string.cancel);
	}
}
