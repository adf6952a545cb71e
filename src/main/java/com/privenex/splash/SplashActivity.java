/*
 * Shows a title-less splash screen whose background bitmap matches the current orientation, plays
 * a splash animation on the layout, and routes the user onward when that animation ends. Routing
 * reads the "user_registration" preferences. If registration has never succeeded and the user is
 * not inside a seven-day postponement window, the registration screen is started for a result.
 * Otherwise the file home screen opens directly. onActivityResult opens the file home once
 * registration returns, and onConfigurationChanged swaps the background when the orientation
 * changes.
 */
package com.privenex.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.sec.multiwindow.IMultiWindow;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.userInfo.UserInfo;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SplashActivity extends Activity implements UiUnitView.OnCommandListener 
{	
	LinearLayout			m_oMainLayout		= null;
	BitmapDrawable			m_oBackgroundDrawable = null;
	Bitmap					m_oBitmap 			= null;
	private Activity		m_oContext;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The no-title feature has to be requested before setContentView adds content, otherwise
		// the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frame_activity_splash);
		super.onCreate(savedInstanceState);
		
		m_oContext = this;
		
		m_oMainLayout = (LinearLayout)findViewById(R.id.frame_activity_splash);
        
	    // Portrait picks splash_portrait; every other orientation value, including undefined,
	    // falls through to splash_landscape.
	    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	    {
	    	m_oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_portrait);
			m_oBackgroundDrawable = new BitmapDrawable(getResources(), m_oBitmap);
			m_oMainLayout.setBackgroundDrawable(m_oBackgroundDrawable);
	    }
	    else
	    {
	    	m_oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_landscape);
			m_oBackgroundDrawable = new BitmapDrawable(getResources(), m_oBitmap);
			m_oMainLayout.setBackgroundDrawable(m_oBackgroundDrawable);
	    }
		
		// Animation 적용하는 부분
		Animation oAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
		m_oMainLayout.startAnimation(oAnimation);
		oAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation){
				
				// Registration is shown only when both checks are false. Example: a user who
				// postponed three days ago has stored time T, T plus seven days is still after
				// now, so isExpirationWeek returns true and the file home opens instead.
				if(!getStateUserRegisterAdded() && !isExpirationWeek() )
				{
					// first run 일때
					Intent oURintent = new Intent(SplashActivity.this, UserRegistrationActivity.class);
					// The splash is not finished on this path, so onActivityResult can still move
					// on to the file home.
					startActivityForResult(oURintent, REQUEST_USER_REGISTRATION);				
				}
				else
				{
					// 일반적인 실행방법 
					Intent oIntent = new Intent(SplashActivity.this, FmFileHomeActivity.class);
					startActivity(oIntent);
					// finish removes the splash from the back stack, so Back from the file home
					// does not return to it.
					finish();
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation){}
			@Override
			public void onAnimationStart(Animation animation){}
		}); 	
	}
	
	IMultiWindow mMultiWindow;
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Repeats the orientation choice from onCreate; m_oMainLayout must already have been
			// set there.
			m_oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_portrait);
			m_oBackgroundDrawable = new BitmapDrawable(getResources(), m_oBitmap);
			m_oMainLayout.setBackgroundDrawable(m_oBackgroundDrawable);
		}
		else
		{
			m_oBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_landscape);
			m_oBackgroundDrawable = new BitmapDrawable(getResources(), m_oBitmap);
			m_oMainLayout.setBackgroundDrawable(m_oBackgroundDrawable);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/************************************************************************************
	 * Activity Result callback
	 ************************************************************************************/
	
	private static final int REQUEST_USER_REGISTRATION	= 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			// Any result code, including a cancel, leads to the file home, so leaving registration
			// never blocks entry.
			case REQUEST_USER_REGISTRATION:
				{
					Intent oIntent = new Intent(this, FmFileHomeActivity.class);
					startActivity(oIntent);
					finish();
				}
				break;
		}
	}

	private boolean getStateUserRegisterAdded()
	{
		// Besides returning the stored flag, this copies it into UserInfo.hasDoneUserRegistration,
		// so other code sees the saved state once the splash has run.
		SharedPreferences pref = getSharedPreferences("user_registration",Context.MODE_PRIVATE);
		boolean bRegister = pref.getBoolean("UserRegisterSuccess",false);
		UserInfo.hasDoneUserRegistration = bRegister;
		
		return bRegister;
	}
	
	private boolean isExpirationWeek()
	{
		boolean bExpiration = false ;
		
		SharedPreferences pref = getSharedPreferences("user_registration",Context.MODE_PRIVATE);
		boolean bExpired = pref.getBoolean("UserRegisterShowAfterWeek", false);
		if(bExpired)
		{
			Calendar cCurTime = new GregorianCalendar();
			String strOldTime = pref.getString("UserRegisterCurTime", "0");	
			Calendar cOldTime = new GregorianCalendar();
			// The time is stored as epoch milliseconds in a string. A missing value defaults to 0,
			// which puts the seven-day mark far in the past, so the result is false.
			cOldTime.setTimeInMillis(Long.parseLong(strOldTime));
			cOldTime.add(Calendar.DAY_OF_MONTH, 7);
			int nResult = cOldTime.compareTo(cCurTime);
			// True only while the stored time plus seven days is still later than now. At exactly
			// equal instants compareTo returns 0 and the window counts as over.
			bExpiration = (nResult > 0) ? true : false;
		}
		
		return bExpiration;
	}

	private String getRegistration()
	{
		SharedPreferences pref = getSharedPreferences("user_registration",Context.MODE_PRIVATE);
		String strDefault = null;
		String str = pref.getString("Notification",strDefault);
		
		return str;
	}
	
	/**
	 * Same seven-day test as isExpirationWeek, but keyed on NotificationCurTime and without
	 * checking a postpone flag first.
	 */
	private boolean checkExpirationWeek()
	{
		SharedPreferences pref = getSharedPreferences("user_registration",Context.MODE_PRIVATE);
		Calendar cCurTime = new GregorianCalendar();
		String strOldTime = pref.getString("NotificationCurTime", "0");	
		Calendar cOldTime = new GregorianCalendar();
		cOldTime.setTimeInMillis(Long.parseLong(strOldTime));
		cOldTime.add(Calendar.DAY_OF_MONTH, 7);
		int nResult = cOldTime.compareTo(cCurTime);
		
		return (nResult > 0) ? true : false;
	}
	/**
	 * UI UNIT callback
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		
	}
	
	@Override
	protected void onPause()
	{
		if (m_oBackgroundDrawable != null)
		{
			// Clearing the callback drops the drawable's reference back to the layout before the
			// field is released.
			m_oBackgroundDrawable.setCallback(null);
			m_oBackgroundDrawable = null;
		}
		
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
