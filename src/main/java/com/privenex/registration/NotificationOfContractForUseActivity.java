/*
 * Shows an agreement screen whose body text has clickable links, with agree and disagree buttons.
 * Either button stores the choice in the "user_registration" preferences and closes the activity.
 * Agreeing also initializes the UserPatternConfig settings and records the current time. A
 * configuration change rebuilds the layout, and it calls onLocale first when the locale differs
 * from the one recorded.
 */
package com.privenex.registration;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NotificationOfContractForUseActivity extends Activity {

    private Locale      m_oLocaleType          = null;
    private TextView    m_oBody                = null;
    private Button      m_oDisAgree            = null;
    private Button      m_oAgree               = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate(savedInstanceState);
        
        m_oLocaleType = getResources().getConfiguration().locale;

        initialize();
    }
    
    public void initialize(){

        setContentView(R.layout.frame_activity_notification);        

        m_oBody = (TextView)findViewById(R.id.frame_activity_notification_body);
        // Without LinkMovementMethod, links in the body text would show but not respond to taps.
        m_oBody.setMovementMethod(LinkMovementMethod.getInstance());
        m_oDisAgree = (Button)findViewById(R.id.frame_activity_notification_disagree);
        m_oDisAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonClick(false);
                finish();
            }
        });
        m_oAgree = (Button)findViewById(R.id.frame_activity_notification_agree);
        m_oAgree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setButtonClick(true);
                finish();
            }
         });

    }
    
    /**
     * Re-running initialize inflates the layout again and rebinds both button listeners to the new
     * views.
     */
    public void onConfigurationChanged(Configuration _newConfig) {
            
        super.onConfigurationChanged(_newConfig);

        // When no locale was recorded yet, the new one is only stored and onLocale is not called.
        if(m_oLocaleType == null)
        {
            m_oLocaleType = _newConfig.locale;
        }
        else if(m_oLocaleType.equals(_newConfig.locale) == false)
        {
            m_oLocaleType = _newConfig.locale;
            onLocale();
        }
        initialize();
    }
    
    public void onLocale()
    {

    }  
    
    private void setButtonClick(boolean a_bAgree)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getSharedPreferences(
                "user_registration"
                , 0);
        SharedPreferences.Editor edit = pref.edit();
        if(a_bAgree == true)
        {
            UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
            oPatternConfig.initializeSettings(this); 
            
            Calendar cCurTime = new GregorianCalendar();
            // The time is stored as milliseconds since the epoch in string form, e.g.
            // "1700000000000", so readers must parse it with getString.
            String strCurTime = String.valueOf(cCurTime.getTimeInMillis());
            edit.putString("NotificationCurTime", strCurTime);
            
        }
        // The choice is saved as the string "true" or "false", not as a boolean preference.
        edit.putString("Notification", Boolean.toString(a_bAgree));
        // commit writes synchronously, so the choice is on disk before finish runs.
        edit.commit();
    }    
}
