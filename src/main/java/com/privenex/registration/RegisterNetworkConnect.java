/*
 * Sends a device registration to a server and reports the outcome as an integer code in mResult. A
 * SyncNetworkingStep callback is told when each attempt ends. Callers set the e-mail, locale, time
 * zone, device fields and callback, then call connectNetwork, which starts a RegistrWorker thread.
 * Only the most recent worker may write mResult or fire the callback. SyncConnectNetworkCheck
 * instead opens a test connection on the calling thread and records reachability in mConnect. Only
 * the worker-handover methods are synchronized.
 */
package com.privenex.registration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RegisterNetworkConnect {

	/**
	 * The worker whose outcome counts; it is replaced or cleared only under this object's lock.
	 */
	private RegistrWorker   mWorker = null;
	private boolean 	  mConnect = false;

	 private SyncNetworkingStep mNs = null;
	 private String             mEmail = null;
	 private String mUrl         = null;
	 private String mLocale      = null;
	 private String mTimezone    = null;
	 private String mIMEI  = null;
	 private String mBrand    = null;
	 private String mDevice    = null;
	 private String mModel    = null;
	 private String mOSVer    = null;
	 /**
	  * Codes: 0 means no result yet, 1 means the server answered OK, 2 means the connectivity
	  * check failed, 3 to 15 are mapped server error replies, 16 is any other reply, and 17 is an
	  * exception during the request.
	  */
	 public int mResult = 0;
	 
    public RegisterNetworkConnect( ) {
    	initialize();
    }

    private void initialize() {
    	mWorker = null;
    	mConnect = false;
    	 mEmail = null;
    	 mUrl         = null;
    	 mLocale      = null;
    	 mTimezone    = null;
    	 mIMEI  = null;
    	 mBrand    = null;
    	 mDevice    = null;
    	 mModel    = null;
    	 mOSVer = null;
    	mResult = 0;
    }

 
    public void setEmail(String value) {
    	mEmail = value;
    }

    public void setLocale(String value) {
    	mLocale = value;
    }

    public void setTimeZone(String value) {
    	mTimezone = value;
    }

    public void setIMEI(String value) {
    	mIMEI = value;
    }

    public void setBrand(String value) {
    	mBrand = value;
    }    
    public void setDevice(String value) {
    	mDevice = value;
    }        
    public void setModel(String value) {
    	mModel = value;
    }    
    public void setOSVer(String value) {
    	mOSVer = value;
    }
    
    public int getResult() {
    	return mResult;
    }    
    public boolean getConnectNetwork(){
    	return mConnect;
    }
    
    /**
     * Dropping the current worker makes any late result from it ignored, and then the callback is
     * signalled here directly. mNs is not null-checked, so setSyncher must come first.
     */
    public void Stop(){
    	stopCurrentWorker();
    	mNs.yourTurn(true);
    }
    
   
    public void setSyncher(SyncNetworkingStep ns){
    	mNs = ns;
    }
    
    /**
     * Runs the check on the calling thread, which blocks until the connection opens or fails.
     */
    public void SyncConnectNetworkCheck(String url){
    	ConntectCheck worker = new ConntectCheck(url.toString());
    	worker.run();
    }

	/**
	 * interrupt only flags the thread, so a blocked HTTP call may still complete; its outcome is
	 * then discarded by the isCurrentWorker(this) checks in run.
	 */
	public synchronized void stopCurrentWorker(){
		if (mWorker != null){
			mWorker.interrupt();
			mWorker = null;
		}
	}

	/**
	 * Interrupting the previous worker and replacing it means only the newest request can set
	 * mResult.
	 */
	public synchronized void setCurrentWorker(RegistrWorker worker){
		if (mWorker != null){
			mWorker.interrupt();
		}
		mWorker = worker;
	}

    public synchronized boolean isCurrentWorker(){
    	if(mWorker != null) return true;
    	return false;
    	
    }
    
	/**
	 * Compares by identity, so each worker can tell whether it has been superseded.
	 */
	public synchronized boolean isCurrentWorker(RegistrWorker worker){
		if ( mWorker == worker){
			return true;
		}
		return false;
	}

	
	
	public void connectNetwork(String url)
    {
    	// The worker's constructor writes the URL into the shared mUrl field, and run reads it
    	// back from there.
    	RegistrWorker worker = new RegistrWorker(url.toString());
    	setCurrentWorker(worker);
    	worker.start();
    }
 
	class ConntectCheck{
		String testUrl = null;
		
		ConntectCheck(String url) {
			// Clearing mConnect here means a stale true cannot survive a failed check.
			mConnect = false;
			testUrl = url;

		
		}
		
		public void run() {
	   
	        URLConnection connection = null;
	        try {
				URL url = new URL(testUrl);
				connection = url.openConnection();
				// The 10-second limit covers opening the connection only.
				connection.setConnectTimeout(10*1000);				
				
				connection.connect();
				
				mConnect = true;
	
			} catch (Exception e) {
				mResult = 2;
				mConnect = false;

			} finally {
				// Only HTTP and HTTPS connections have disconnect.
				if (connection instanceof HttpURLConnection) {
					((HttpURLConnection) connection).disconnect();
				}
			}
	        
	        // The callback fires after both success and failure.
	        if (mNs != null){
				mNs.yourTurn(true);
			}

        
		}
		
	}
	

	private class RegistrWorker extends Thread {
    	public RegistrWorker(String url) {
    		mUrl = url;
    	}

    	@Override
        public void run() {
    		HttpClient client = null;
    		BufferedReader in = null;
    		
    		try { 
    			// Builds a value like "b/brand;d/device;m/model;Android/os;13/os_version" from
    			// brand "b", device "d", model "m" and OS version "13". An unset field appears as
    			// "null".
    			String info = new StringBuilder(String.valueOf(mBrand)).
    	                append("/brand;").
    	                append(mDevice).
    	                append("/device;").
    	                append(mModel).
    	                append("/model;").
    	                append("Android").
    	                append("/os;").
    	                append(mOSVer).
    	                append("/os_version").toString();    			
    			client = new DefaultHttpClient();    
    			// Turns off Expect: 100-continue and sets 5-second connect and read timeouts.
    			client.getParams().setParameter("http.protocol.expect-continue", false);
    			client.getParams().setParameter("http.connection.timeout", new Integer(5000)); 
    			client.getParams().setParameter("http.socket.timeout", new Integer(5000));
    			    			
   				HttpPost httppost = new HttpPost(mUrl);
   				    				
   				List<NameValuePair> params = new ArrayList<NameValuePair>();  
   	            params.add(new BasicNameValuePair ("username", "anonymous"));
   	            params.add(new BasicNameValuePair ("email", mEmail));
   	            params.add(new BasicNameValuePair ("locale", mLocale));
   	            params.add(new BasicNameValuePair ("timezone", mTimezone));
   	            params.add(new BasicNameValuePair ("kfield", mIMEI));
   	            params.add(new BasicNameValuePair ("info", info));

   				// The fields are sent as a UTF-8 form body.
   				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

				httppost.setEntity(ent);

   				
   				// Execute HTTP Post Request
   				HttpResponse response = client.execute(httppost);
   			  
   				in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
   				
   				// Only the first line of the reply is read. An empty body gives null, and the
   				// compareTo that follows throws, which ends in code 17.
   				String szBody = in.readLine();
   				in.close();
   				// A superseded worker leaves mResult and the callback untouched.
   				if (!isCurrentWorker(this)) return;
   				if(szBody.compareTo("OK") == 0)
   				{
	   				mResult = 1;
   				}
   				else
   				{
	   				// Each known reply maps to a fixed code, e.g. "ERROR=110" gives 5 and
	   				// "ERROR=500" gives 15.
	   				if (szBody.compareTo("ERROR=100") == 0)
	   				{
		   				mResult = 3;
	   				}
	   				else if (szBody.compareTo("ERROR=101") == 0)
	   				{
		   				mResult = 4;
	   				}
	   				else if (szBody.compareTo("ERROR=110") == 0)
	   				{
		   				mResult = 5;
	   				}
	   				else if (szBody.compareTo("ERROR=111") == 0)
	   				{
		   				mResult = 6;
	   				}
	   				else if (szBody.compareTo("ERROR=112") == 0)
	   				{
		   				mResult = 7;
	   				}
	   				else if (szBody.compareTo("ERROR=200") == 0)
	   				{
		   				mResult = 8;
	   				}
	   				else if (szBody.compareTo("ERROR=201") == 0)
	   				{
		   				mResult = 9;
	   				}
	   				else if (szBody.compareTo("ERROR=210") == 0)
	   				{
		   				mResult = 10;
	   				}
	   				else if (szBody.compareTo("ERROR=211") == 0)
	   				{
		   				mResult = 11;
	   				}
	   				else if (szBody.compareTo("ERROR=220") == 0)
	   				{
		   				mResult = 12;
	   				}
	   				else if (szBody.compareTo("ERROR=221") == 0)
	   				{
		   				mResult = 13;
	   				}
	   				else if (szBody.compareTo("ERROR=300") == 0)
	   				{
		   				mResult = 14;
	   				}
	   				else if (szBody.compareTo("ERROR=500") == 0)
	   				{
		   				mResult = 15;
	   				}
	   				else
	   				{
		   				mResult = 16;
	   				}
   				}
   				
    		} catch (Exception e) {
    			// The finally block below still releases the reader and client before this return
    			// takes effect.
    			if (!isCurrentWorker(this)) return;
    			mResult = 17;
    		} finally {
    			if (in != null) {
    				try {
    					in.close();
    				} catch (Exception e) {
    				}
    			}
    			if (client != null) {
    				// Shutting down the connection manager releases the client's connections.
    				client.getConnectionManager().shutdown();
    			}
    		}
    		
			// Runs on the worker thread after every outcome, while this is still the current worker.
			if (mNs != null && isCurrentWorker(this)){
				mNs.yourTurn(true);
			}
        }
    }

	
}
