/*
 * Dialog fragment that asks for an id and password for a web storage service chosen by index, and
 * reports a new account to a listener. newInstance stores the index in the arguments and onCreate
 * reads it back. onCreateDialog builds the views and attaches watchers that enable OK only for a
 * non-empty email-shaped id and a non-empty password, and onActivityCreated shows the service
 * name. On OK, onClick rejects an id that FmWebStorageAccount already holds and otherwise calls
 * the listener; every click dismisses the dialog.
 */
package com.privenex.filemanager.tiffany;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class UiCloudAccountAddDialogFragment extends DialogFragment
implements   DialogInterface.OnClickListener {
	
	/**
	 * These views are assigned in onCreateDialog and stay null before it runs.
	 */
	private TextView m_oServiceNameView;
	private TextView m_oIdLabelView;
	private EditText m_oIdView;
	private EditText m_oPasswordView;

	/**
	 * Index into WebStorageAPI's WSNameList; it is also passed to isExist and to the listener.
	 */
	private int m_nServiceType;
	/**
	 * Created on the first error and reused, so a new message replaces the one on screen.
	 */
	private Toast m_oToast;
	public final static String TAG = "cloud account add";
	
	private final static String SERVICE = "service";
	
	private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile(
                    "[a-zA-Z0-9+._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9-]{0,25})+");
	
	private OnAccountAddListener m_oOnAccountAddListener;
	
	private TextWatcher m_oIdFieldValidator = new TextWatcher() {  	
    	/** {@inheritDoc} */ 
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	}
    	/** {@inheritDoc} */
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}
    	/** {@inheritDoc} */
    	@Override
    	public void afterTextChanged(Editable s) {
    		// OK is enabled only when the id is non-empty, the password is non-empty and the id
    		// matches the email pattern; an empty id also shows a toast.
    		final Button okButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
    		boolean idFieldValid;
    		
			ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
			if( m_oIdView.getText().length() == 0 ) {
				setErrormessage(R.string.string_accountlist_account_email_error_empty_urser_name);
				idFieldValid = false;
			}
			
			else {
				setErrormessage(0);
				idFieldValid = true;
			}

			okButton.setEnabled( idFieldValid && hasValidPassword()
					&& isValidEmailAddress(m_oIdView.getText()) );
			
    	}
    };
    
    
    private TextWatcher m_oPasswordFieldValidator = new TextWatcher() {
    	/** {@inheritDoc} */
    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	}
    	/** {@inheritDoc} */
    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}

    	/** {@inheritDoc} */
    	@Override
    	public void afterTextChanged(Editable s) {
    		// The password check pairs with hasValidUserName, so both watchers reach the same
    		// enable rule from either field.
    		final Button okButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);

    		boolean passwordFieldValid;
    		if(  m_oPasswordView.getText().length() == 0 ) {
    			setErrormessage(R.string.string_accountlist_account_email_error_empty_password);
    			passwordFieldValid = false;
    		}
    		
    		else {
    			setErrormessage(0);
    			passwordFieldValid = true;
    		}
    		
    		okButton.setEnabled(passwordFieldValid && hasValidUserName());
    	}
    };

    
    
    
    /**
     * The service index goes into the arguments, which the framework keeps when it recreates the
     * fragment, and onCreate reads it from there.
     */
    public static UiCloudAccountAddDialogFragment newInstance(int a_nService)
    {    	
    	UiCloudAccountAddDialogFragment frag = new UiCloudAccountAddDialogFragment();
    	
        Bundle args = new Bundle();
        args.putInt(SERVICE, a_nService);
        frag.setArguments(args);
        
        return frag;
    }

    
	/**
	 * An id of 0 shows nothing. Any other id is looked up as a string resource and shown in the
	 * shared toast.
	 */
	private void setErrormessage( int a_nErrorID )
	{
		if( a_nErrorID != 0)
		{
			if (m_oToast == null) {
				m_oToast = Toast.makeText(getActivity(), null, Toast.LENGTH_SHORT);
			}
			
			String strErrorMeeesage = getActivity().getResources().getString(a_nErrorID);
			m_oToast.setText(strErrorMeeesage);
			// Cancelling a visible toast before show lets the new text appear at once.
			if (m_oToast.getView().isShown())
			     m_oToast.cancel();
			
			m_oToast.show();
		}
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is non-null only when the fragment was made by newInstance.
		m_nServiceType = getArguments().getInt(SERVICE);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate( R.layout.frame_fragment_filemanager_cloud_account_add, null );
		
		m_oServiceNameView = ( TextView )view.findViewById(R.id.service_name);
		m_oIdLabelView = ( TextView )view.findViewById(R.id.id_label);
		m_oIdView = ( EditText )view.findViewById(R.id.id);
		m_oPasswordView = ( EditText )view.findViewById(R.id.password);
		// Focus가 처음 주어질 때 확인 버튼을 비활성화
		m_oIdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
							.setEnabled(false);
					v.setOnFocusChangeListener(null);
				}
			}
		});
		
		m_oIdView.addTextChangedListener(m_oIdFieldValidator);
		m_oPasswordView.addTextChangedListener(m_oPasswordFieldValidator);
		
		String dlgTitle = this.getResources().getString( R.string.string_filemanager_accountadd );

		// Both buttons use this fragment as listener, so all clicks go through onClick.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(dlgTitle)
		.setView( view, 20, 3, 20, 3 )
		.setPositiveButton( android.R.string.ok, this )
		.setNegativeButton( android.R.string.cancel, this )
		.create();
		
		return dialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		// m_nServiceType must be a valid index into the name list.
		m_oServiceNameView.setText(nameList.get(m_nServiceType));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The keyboard is hidden for both OK and Cancel.
		InputMethodManager oImm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		oImm.hideSoftInputFromWindow(m_oIdView.getWindowToken(), 0);

		if (which == Dialog.BUTTON_POSITIVE) {
			boolean isExist = true;
			// The id is trimmed before the duplicate check and the callback, so surrounding
			// spaces are not passed on; the password is passed as typed.
			String login_ID = m_oIdView.getText().toString().trim();
			String password = m_oPasswordView.getText().toString();
			
			// A duplicate id shows a toast and skips the callback.
			isExist = FmWebStorageAccount.isExist( getActivity(), m_nServiceType, login_ID );
			if (isExist) {
				setErrormessage(R.string.string_filemanager_contextmenu_account_exist);
			} else {
				if (null != m_oOnAccountAddListener) {
					m_oOnAccountAddListener.OnAccountAdded(m_nServiceType, login_ID, password );
				}
			}
		}
		
		// The dialog closes on every button, including after a duplicate id.
		dismiss();
	}
	
	private boolean isValidEmailAddress(CharSequence a_strUserName) {
		return EMAIL_ADDRESS_PATTERN.matcher(a_strUserName).matches();
	}

	private boolean hasValidUserName() {
		// The email pattern already rejects empty text, so the length check adds nothing to the
		// result.
		CharSequence userName = m_oIdView.getText();
		ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
		boolean bIsValidUerName = true;

		bIsValidUerName = isValidEmailAddress(userName) ;
		
		return userName.length() > 0 && bIsValidUerName;
	}
	
	private boolean hasValidPassword() {
		CharSequence password = m_oPasswordView.getText();
        return password.length() > 0;
	}
	
	public void setOnAccountAddListener( OnAccountAddListener a_oOnAccountAddListener ) {
		m_oOnAccountAddListener = a_oOnAccountAddListener;
	}
	
	/**
	 * Receives the service index, the trimmed id and the password as typed.
	 */
	interface OnAccountAddListener {
		public void OnAccountAdded( int a_nType, String a_szId, String a_szPassword );
	}
}
