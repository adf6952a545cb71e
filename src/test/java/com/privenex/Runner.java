package com.privenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.stubs.MediaProvider;
import com.privenex.stubs.StorageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app as a device would and does the host's part, no more: it starts the launcher
 * Activity (or, with -Drun.file=PATH, hands FmLauncherActivity an ACTION_VIEW of that file), runs the
 * main looper, starts each Activity and service the app asks for, hands results back to the
 * Activity that waits for them, then prints the top Activity with the texts on its screen and writes
 * a PNG of its window to -Drun.png (target/screen.png). Left out of the normal test run:
 * mvn test -Dtest=Runner [-Drun.file=PATH] [-Drun.seconds=N] [-Drun.cloud=FOLDER -Drun.cloudAccount=ID:PASSWORD] [-Drun.update=VERSION:FILE:MD5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Runner {
	@Test
	public void run() throws Exception {
		Host oHost = new Host();
		com.privenex.stubs.StandInServer.start();
		if( !System.getProperty("run.update", "").isEmpty() )
			com.privenex.stubs.UpdateServer.publish(System.getProperty("run.update"));
		String szFile = System.getProperty("run.file", "");
		if( !System.getProperty("run.cloud", "").isEmpty() )
			StorageProvider.install(RuntimeEnvironment.getApplication(), System.getProperty("run.cloud"), System.getProperty("run.cloudAccount", ""));
		oHost.start(szFile.isEmpty() ? Host.launcherIntent() : Host.viewIntent(new File(szFile)));
		oHost.settle(Integer.getInteger("run.seconds", 5));
		com.privenex.stubs.StandInServer.stop();
		Activity oTop = oHost.top();
		System.out.println("TOP " + (oTop == null ? "none" : oTop.getClass().getName()));
		if( oTop == null )
			return;
		for( String szText : Host.texts(oTop.getWindow().getDecorView()) )
			System.out.println("TEXT " + szText);
		File oPng = new File(System.getProperty("run.png", "target/screen.png"));
		Host.screenshot(oTop, oPng);
		System.out.println("PNG " + oPng.getAbsolutePath());
	}

	/** The device's part: Activity stack, started services, results. Tests use it too. */
	public static class Host {
		private final List<ActivityController<? extends Activity>> m_oStack = new ArrayList<>();
		private final List<Integer> m_oRequestCodes = new ArrayList<>();

		/**
		 * The device's storage: Environment reports a mounted folder (-Drun.storage, else
		 * target/storage; the same for the whole run, since the app reads it once) with 2 GB free.
		 */
		public Host() {
			File oStorage = storage();
			oStorage.mkdirs();
			ShadowEnvironment.setExternalStorageDirectory(oStorage.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(oStorage, 1 << 20, 1 << 19, 1 << 19);
			// The app's data folder, at the path the code names (FmFileDefine: guide, thumbnails).
			new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
			// The media provider, with what its scanner finds in the storage at boot.
			MediaProvider.install(RuntimeEnvironment.getApplication(), oStorage);
			// bindService creates the app's own service, calls onBind and hands its binder on.
			System.setProperty("robolectric.bindRealServices", "true");
		}

		public static File storage() {
			return new File(System.getProperty("run.storage", "target/storage")).getAbsoluteFile();
		}
		private final List<Intent> m_oRequestIntents = new ArrayList<>();

		public static Intent launcherIntent() {
			Intent oIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
			oIntent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			return oIntent;
		}

		public static Intent viewIntent(File a_oFile) {
			Intent oIntent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(a_oFile));
			oIntent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			return oIntent;
		}

		/** A document in the storage's Documents folder: a ZIP with one part (the engine stand-in parses none). */
		public static File document(String a_szName, String a_szPart, String a_szXml) throws IOException {
			File oFolder = new File(storage(), "Documents");
			oFolder.mkdirs();
			File oFile = new File(oFolder, a_szName);
			try( ZipOutputStream oZip = new ZipOutputStream(new FileOutputStream(oFile)) ) {
				oZip.putNextEntry(new ZipEntry(a_szPart));
				oZip.write(a_szXml.getBytes("UTF-8"));
			}
			return oFile;
		}

		/** A finger's tap at (a_nX, a_nY) on a_oView: down, and up 50 ms later. */
		public static void tap(View a_oView, int a_nX, int a_nY) {
			long nNow = SystemClock.uptimeMillis();
			a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, a_nX, a_nY, 0));
			a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_UP, a_nX, a_nY, 0));
		}

		/** Resolves a_oIntent to one of the app's Activities and starts it on top. */
		public Activity start(Intent a_oIntent) {
			return start(a_oIntent, -1);
		}

		@SuppressWarnings("unchecked")
		private Activity start(Intent a_oIntent, int a_nRequestCode) {
			Intent oRequest = a_oIntent;
			ComponentName oComponent = a_oIntent.getComponent();
			if( oComponent == null ) {
				ResolveInfo oInfo = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(a_oIntent, 0);
				if( oInfo == null || !oInfo.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()) )
					return null;
				oComponent = new ComponentName(oInfo.activityInfo.packageName, oInfo.activityInfo.name);
				a_oIntent = new Intent(a_oIntent).setComponent(oComponent);
			}
			try {
				Class<? extends Activity> oClass = (Class<? extends Activity>) Class.forName(oComponent.getClassName());
				ActivityController<? extends Activity> oController = Robolectric.buildActivity(oClass, a_oIntent);
				// As on a device, the covered Activity is paused first and stopped once the new one shows.
				ActivityController<? extends Activity> oCovered = m_oStack.isEmpty() ? null : m_oStack.get(m_oStack.size() - 1);
				if( oCovered != null )
					oCovered.pause();
				m_oStack.add(oController);
				m_oRequestCodes.add(a_nRequestCode);
				m_oRequestIntents.add(oRequest);
				oController.setup();
				if( oCovered != null )
					oCovered.stop();
				return oController.get();
			} catch( ClassNotFoundException e ) {
				return null;
			}
		}

		/** Runs the looper for a_nSeconds of device time, starting what the app asks for as it goes. */
		public void settle(int a_nSeconds) {
			for( int nStep = 0; nStep < a_nSeconds * 10; nStep++ ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				deliver();
			}
		}

		/** Starts pending Activities and services, and closes finished Activities with their results. */
		public void deliver() {
			Application oApp = RuntimeEnvironment.getApplication();
			boolean bChanged = true;
			while( bChanged ) {
				bChanged = false;
				Intent oService;
				while( (oService = shadowOf(oApp).getNextStartedService()) != null )
					startService(oService);
				// Started Activities are recorded twice, with and without their request code.
				Activity oTop = top();
				ShadowActivity.IntentForResult oForResult = oTop == null ? null : shadowOf(oTop).getNextStartedActivityForResult();
				Intent oNext = shadowOf(oApp).getNextStartedActivity();
				if( oForResult != null && start(oForResult.intent, oForResult.requestCode) != null )
					bChanged = true;
				else if( oForResult == null && oNext != null && start(oNext, -1) != null )
					bChanged = true;
				bChanged |= finishDone();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		private boolean finishDone() {
			boolean bChanged = false;
			for( int nIndex = m_oStack.size() - 1; nIndex >= 0; nIndex-- ) {
				ActivityController<? extends Activity> oController = m_oStack.get(nIndex);
				Activity oActivity = oController.get();
				if( !oActivity.isFinishing() )
					continue;
				int nRequestCode = m_oRequestCodes.get(nIndex);
				// Only the top one is resumed; a covered one is already stopped, and the one below
				// the top comes back (restart also starts it) with its result before it resumes.
				boolean bTop = nIndex == m_oStack.size() - 1;
				m_oStack.remove(nIndex);
				m_oRequestCodes.remove(nIndex);
				Intent oRequest = m_oRequestIntents.remove(nIndex);
				if( bTop )
					oController.pause().stop();
				oController.destroy();
				if( bTop && nIndex > 0 )
					m_oStack.get(nIndex - 1).restart();
				if( nRequestCode >= 0 && nIndex > 0 ) {
					Activity oCaller = m_oStack.get(nIndex - 1).get();
					ShadowActivity oShadow = shadowOf(oActivity);
					shadowOf(oCaller).receiveResult(oRequest, oShadow.getResultCode(), oShadow.getResultIntent());
				}
				if( bTop && nIndex > 0 )
					m_oStack.get(nIndex - 1).resume();
				bChanged = true;
			}
			return bChanged;
		}

		@SuppressWarnings("unchecked")
		private void startService(Intent a_oIntent) {
			ComponentName oComponent = a_oIntent.getComponent();
			if( oComponent == null ) {
				StorageProvider.serve(a_oIntent);
				return;
			}
			try {
				Class<? extends Service> oClass = (Class<? extends Service>) Class.forName(oComponent.getClassName());
				Robolectric.buildService(oClass, a_oIntent).create().startCommand(0, 1);
			} catch( ClassNotFoundException e ) {
				// Another app's service: its stand-in answers through its own receiver.
				StorageProvider.serve(a_oIntent);
			}
		}

		public Activity top() {
			return m_oStack.isEmpty() ? null : m_oStack.get(m_oStack.size() - 1).get();
		}

		public static List<String> texts(View a_oView) {
			List<String> oTexts = new ArrayList<>();
			collect(a_oView, oTexts);
			return oTexts;
		}

		private static void collect(View a_oView, List<String> a_oTexts) {
			if( a_oView.getVisibility() != View.VISIBLE )
				return;
			if( a_oView instanceof TextView && ((TextView) a_oView).getText().length() > 0 )
				a_oTexts.add(((TextView) a_oView).getText().toString());
			if( a_oView instanceof ViewGroup )
				for( int nIndex = 0; nIndex < ((ViewGroup) a_oView).getChildCount(); nIndex++ )
					collect(((ViewGroup) a_oView).getChildAt(nIndex), a_oTexts);
		}

		public static void screenshot(Activity a_oActivity, File a_oPng) throws Exception {
			View oDecor = a_oActivity.getWindow().getDecorView();
			Bitmap oBitmap = Bitmap.createBitmap(Math.max(1, oDecor.getWidth()), Math.max(1, oDecor.getHeight()), Bitmap.Config.ARGB_8888);
			oDecor.draw(new Canvas(oBitmap));
			a_oPng.getParentFile().mkdirs();
			try( FileOutputStream oOut = new FileOutputStream(a_oPng) ) {
				oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oOut);
			}
		}
	}
}
