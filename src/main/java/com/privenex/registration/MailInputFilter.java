/*
 * Builds two Android input filters for an e-mail field: one removes every character that is not an
 * ASCII letter, digit, '.', '@', '-' or '_', and the other caps the field at 128 characters.
 * Callers attach the array from getFilters() to a text field. Both filters share one toast to
 * report the change they made.
 */
package com.privenex.registration;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;

public class MailInputFilter {
    
    private InputFilter[] filters = new InputFilter[2];
    private Context context;

    private Toast m_ToastMsg = null;
    private int m_MaxLength = 128;

    public MailInputFilter(Context context)
    {
        this.context = context;

        filters[0] = new InputFilter() {
            @Override  
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String strPattern = new String();
                
                // An empty source range is a deletion, so it is accepted unchanged by returning
                // null.
                if( (end-start) > 0 ) {
                    for (int nIdx = start; nIdx < end; nIdx++)
                    {
                        // valid character
                        if ( isValidChar(source.charAt(nIdx)) )
                            strPattern = strPattern + source.charAt(nIdx);
                    }
                    
                    // The toast fires only when something was removed, e.g. typing "a b" keeps
                    // "ab" and returns it in place of the typed text.
                    if ( strPattern.equals(source.subSequence(start, end).toString()) == false )
                    {
                        onToastMessage(R.string.string_accountlist_account_error_invalidaddress);
                        return strPattern;
                    }
                }
                return null;
            }
        };

        filters[1] = new InputFilter() {
            @Override  
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left once the replaced range is discounted, e.g. a 126-character field
                // replacing nothing gives 2, so a 5-character paste keeps only its first 2
                // characters.
                int nRest = m_MaxLength - (dest.length() - (dend - dstart));
                
                if ((end - start) > nRest)
                {
                    onToastMessage(R.string.string_user_registration_error_regist_email_over);
                    return  source.subSequence(start, start + nRest); 
                }
                return null; 
            }
        };
        
    }

    public InputFilter[] getFilters() {
        return filters;
    }
    
    /**
     * One Toast is reused, so repeated errors swap its text instead of queuing new toasts.
     */
    private void onToastMessage(int id)
    {
        if(m_ToastMsg  == null)
            m_ToastMsg = Toast.makeText(context, id,  Toast.LENGTH_SHORT);
        else
            m_ToastMsg.setText(id);

        m_ToastMsg.show();
    }

    private boolean isValidChar(char ch)
    {
        return ( (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || 
              ch == '.' || ch == '@' || ch == '-' || ch == '_' );             
    }
    
}
