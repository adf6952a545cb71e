/*
 * Keeps application-wide state in static fields: the constructor publishes the instance, onCreate
 * stores the application context, and the current viewer and text editor are stored for other code
 * to read. Toasts go through one shared Toast object that is reused for each message. m_oContext
 * stays null until onCreate has run, and both showToast methods depend on it.
 */
package com.privenex;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.privenex.common.UxDocViewerBase;
import com.privenex.texteditor.UxTextEditorActivity;

/**
 * 어플리케이션 중앙 클래스
 *
 */
public class PolarisOffice extends Application {
	public static PolarisOffice m_oApplication = null;

	public static Context m_oContext = null;
	public static Toast m_oCommonToast = null;

	public static UxDocViewerBase 		m_oCurrentViewer = null;
	public static UxTextEditorActivity m_oTextEditor = null;

	public PolarisOffice() {
		// The instance is published as soon as Android constructs the application, so getInstance
		// returns it even before onCreate runs.
		m_oApplication = this;
	}

	public static PolarisOffice getInstance() {
		return m_oApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		m_oContext = getApplicationContext();
	}

	public boolean isDebuggable(){
		// Tests the debuggable bit of the manifest flags; any other flags set alongside it do not
		// affect the result.
		return ( 0 != ( getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
	}

	/**
	 * ToastMessage를 출력한다.
	 * @param a_nStringResId	출력할 Message 의 String id 값.
	 * @param a_bShowLong		출력 시간(false:short, true:long)
	 */
	public static void showToast( int a_nStringResId, boolean a_bShowLong ) {
		// Resolves the resource id against the application context and then delegates to the
		// String overload.
		String szMsg = m_oContext.getString( a_nStringResId );
		showToast( szMsg, a_bShowLong );
	}

	/**
	 * ToastMessage를 출력한다.
	 * @param a_szMsg			출력할 Message 의 String 값
	 * @param a_bShowLong		출력 시간(false:short, true:long)
	 */
	public static void showToast( String a_szMsg, boolean a_bShowLong ) {

		int nPeriod = a_bShowLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;

		// The first call creates the shared toast; later calls reuse that object.
		if ( null == m_oCommonToast ) {
			m_oCommonToast = Toast.makeText( m_oContext, a_szMsg, nPeriod );
		} else {
			// A toast still on screen is cancelled first, so the new text and duration take effect
			// with the next show instead of changing the visible message.
			if ( m_oCommonToast.getView().isShown() ) {
				m_oCommonToast.cancel();
			}

			m_oCommonToast.setText( a_szMsg );
			m_oCommonToast.setDuration( nPeriod );
		}

		m_oCommonToast.show();
	}

	/**
	 * 현재 사용 중인 viewer 를 전역적으로 저장한다.
	 */
	public void setCurrentViewer( UxDocViewerBase a_oViewer ) {
		// The viewer is kept in a static field, so it stays referenced until another viewer
		// replaces it.
		m_oCurrentViewer = a_oViewer;
	}

	public UxDocViewerBase getCurrentViewer() {
		return m_oCurrentViewer;
	}

	public void setTextEditor( UxTextEditorActivity a_oTextEditor ) {
		m_oTextEditor = a_oTextEditor;
	}

	public UxTextEditorActivity getTextEditor() {
		return m_oTextEditor;
	}
}
