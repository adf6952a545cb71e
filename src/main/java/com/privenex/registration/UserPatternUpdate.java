/*
 * Uploads one usage-statistics record to a fixed HTTPS endpoint when constructed. mResult becomes
 * 1 if the server's first reply line is "True", or 17 on any exception. The record joins the
 * device model, an app version of 1, the default locale, the current GMT time and the string from
 * UserPatternConfig.getStringPreference into a single "info" form field. The constructor calls
 * doInBackground directly rather than execute, so the request runs synchronously on the
 * constructing thread.
 */
package com.privenex.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserPatternUpdate {

    private static final String USER_INFO_URL = "https://usermgr1.office-stats.example/api/AddUserStat.aspx";
    private String mUrl = null;
    /**
     * mResult stays 0 when the server replies with anything other than "True".
     */
    public int mResult = 0;
    private Context m_Context = null;
	
    public UserPatternUpdate(Context context) {
    	// Turns on StrictMode's default detection policies, which report violations in the log.
    	StrictMode.enableDefaults();    
    	m_Context = context;
        PatternUpdateWorker worker = new PatternUpdateWorker(UserPatternUpdate.USER_INFO_URL);
        // Being a direct call, this returns only after the request finishes or fails.
        worker.doInBackground();
    	
    }
	
    class PatternUpdateWorker extends AsyncTask<Void,Void,Void> {
    	public PatternUpdateWorker(String url) {
    		// The URL goes through the outer mUrl field, which the request reads back.
    		mUrl = url;
    	}

    	@Override
        protected Void doInBackground(Void... unsed) {
    		HttpClient client = null;
    		
    		try { 
    			// Yields the default locale string, such as "en_US".
    			String locale = Locale.getDefault().toString();
				Date cTime = Calendar.getInstance().getTime();
				// "HH" is a 24-hour field, in GMT, so 14:05:09 prints its
				// time part as "140509".
				SimpleDateFormat Current_Time = new SimpleDateFormat("yyyyMMddHHmmss");
				// Using GMT makes the timestamp independent of the device's time zone.
				TimeZone tz = TimeZone.getTimeZone("GMT+0:00");
				Current_Time.setTimeZone(tz);
				String StrTime = Current_Time.format(cTime);
    			String model = Build.MODEL;
    			
    			String info = model + "/model;";
    			// For model "m" and locale "en_US", info so far reads
    			// "m/model;1/app_version;en_US/locale;". The timestamp and the pattern string are
    			// appended next.
    			info = info + "1" + "/app_version;";
    			info = info + locale + "/locale;";
    			info = info + StrTime + "/date_update;";
    			UserPatternConfig upconfig = UserPatternConfig.getInstance();
    			String patternfield = upconfig.getStringPreference(m_Context);
    			info = info + patternfield;
    		
    			client = new DefaultHttpClient();    
    			// Turns off Expect: 100-continue and sets 5-second connect and read timeouts.
    			client.getParams().setParameter("http.protocol.expect-continue", false);
    			client.getParams().setParameter("http.connection.timeout", new Integer(5000)); 
    			client.getParams().setParameter("http.socket.timeout", new Integer(5000));
    			    			
   				HttpPost httppost = new HttpPost(mUrl);
   				    				
   				List<NameValuePair> params = new ArrayList<NameValuePair>();  
   	            params.add(new BasicNameValuePair ("info", info));

   				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

				httppost.setEntity(ent);

   				
   				HttpResponse response = client.execute(httppost);
   			  
   				BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
   								
   				String szBody;
   				// Closing in finally releases the stream even if reading throws.
   				try {
   					szBody = in.readLine();
   				} finally {
   					in.close();
   				}
   				// A null first line makes compareTo throw, so an empty reply ends as 17.
   				if(szBody.compareTo("True") == 0)
   				{
	   				mResult = 1;
   				}
   				
    		} catch (Exception e) {
    			mResult = 17;
    		} finally {
    			// Shutting down the connection manager releases the client's connections on every
    			// path.
    			if (client != null) {
    				client.getConnectionManager().shutdown();
    			}
    		}
    		return null;
    	}
    }	
}
