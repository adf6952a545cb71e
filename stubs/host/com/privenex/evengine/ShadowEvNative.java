package com.privenex.evengine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native document engine (library polarisoffice_tablet), which is not part of this
 * repository: a Robolectric shadow of EvNative's native methods, registered in robolectric.properties.
 * EvNative's own Java code, its callbacks and the listeners run unchanged; this class answers the calls
 * in the order the Java side waits for. It parses and renders nothing: a document is one plain white
 * page, and a saved document is a copy of the opened file. Native methods it does not implement return
 * Robolectric's neutral values (0, false, null).
 */
@Implements(value = EvNative.class, isInAndroidSdk = false)
public class ShadowEvNative {
	/** Error code reported to OnLoadFail for a missing or unreadable file. */
	public static final int LOAD_FAIL_FILE_NOT_FOUND = -1;

	private static final int PAGE_WIDTH = 595;
	private static final int PAGE_HEIGHT = 842;

	@RealObject
	private EvNative m_oReal;

	private int m_nScreenWidth = PAGE_WIDTH;
	private int m_nScreenHeight = PAGE_HEIGHT;
	private String m_szFilePath = null;
	private boolean m_bLoading = false;
	private boolean m_bNewDocument = false;
	private int m_nPreviewWidth = 0;
	private int m_nPreviewHeight = 0;
	private int m_nZoomRatio = 100;

	@Implementation
	protected void IInitialize(int nScreenType, int nMode, int nForceDPIX, int nForceDPIY, int nUseLineBreak,
			int nUseExtTextOut, int nUseAutoFit, int nAutoFitDPIX) {
		// EvCompInterfaceMsg passes the screen's width and height first.
		if( nScreenType > 0 && nMode > 0 ) {
			m_nScreenWidth = nScreenType;
			m_nScreenHeight = nMode;
		}
		callback("OnInitComplete", ClassParameter.from(int.class, 0));
	}

	@Implementation
	protected void IOpen(String strFileName, int nReadOnly, int nDecrypt, int nAllCells, int nCache, int nSpare1,
			int nSpare2, int nSpare3, int nSpare4, int nSpare5, int nSpare6, int nSpare7, int nSpare8,
			String strPassword, String strExtractTempPath) {
		// The viewer hands its surface's width and height as the second and third arguments.
		if( nReadOnly > 0 && nDecrypt > 0 ) {
			m_nScreenWidth = nReadOnly;
			m_nScreenHeight = nDecrypt;
		}
		File oFile = strFileName == null ? null : new File(strFileName);
		if( oFile == null || !oFile.isFile() || !oFile.canRead() ) {
			callback("OnLoadFail", ClassParameter.from(int.class, LOAD_FAIL_FILE_NOT_FOUND));
			return;
		}
		startLoading(strFileName, false);
	}

	@Implementation
	protected void IOpenEx(String strPath, String strPassword) {
		IOpen(strPath, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, strPassword, null);
	}

	@Implementation
	protected void INewDocument(String strDefPath, int nFileType, int nPageX, int nPageY, int nPaperType, int nZoom,
			int nMasterPageLoad, String strMasterName, String wszMasterPath) {
		if( nFileType > 0 && nPageX > 0 ) {
			m_nScreenWidth = nFileType;
			m_nScreenHeight = nPageX;
		}
		startLoading(strDefPath, true);
	}

	/** Loading runs on the engine timer, as the Java side drives it: OnTimerStart, then ITimer ticks. */
	private void startLoading(String a_szPath, boolean a_bNew) {
		m_szFilePath = a_szPath;
		m_bNewDocument = a_bNew;
		m_bLoading = true;
		callback("OnTimerStart");
	}

	@Implementation
	protected void ITimer() {
		if( !m_bLoading )
			return;
		m_bLoading = false;
		callback("OnTimerStop");
		drawPage();
		if( m_bNewDocument )
			callback("OnNewDoc", ClassParameter.from(int.class, 1));
		callback("OnLoadComplete");
		callback("OnTotalLoadComplete");
	}

	/** Asks the listener for its bitmap, paints the page on it and tells the listener it is drawn. */
	private void drawPage() {
		Bitmap oBitmap = callback("GetBitmap", ClassParameter.from(int.class, m_nScreenWidth),
				ClassParameter.from(int.class, m_nScreenHeight));
		paintPage(oBitmap);
		callback("OnDrawBitmap", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, 0));
	}

	private static void paintPage(Bitmap a_oBitmap) {
		if( a_oBitmap == null )
			return;
		Canvas oCanvas = new Canvas(a_oBitmap);
		oCanvas.drawColor(Color.LTGRAY);
		Paint oPaint = new Paint();
		oPaint.setColor(Color.WHITE);
		int nMargin = Math.min(a_oBitmap.getWidth(), a_oBitmap.getHeight()) / 20;
		oCanvas.drawRect(nMargin, nMargin, a_oBitmap.getWidth() - nMargin, a_oBitmap.getHeight() - nMargin, oPaint);
	}

	@Implementation
	protected void IGetConfig(EV.CONFIG_INFO info) {
		if( info == null )
			return;
		info.nCurPage = 1;
		info.nTotalPages = m_szFilePath == null ? 0 : 1;
		info.nZoomRatio = m_nZoomRatio;
		info.nMinZoom = 25;
		info.nMaxZoom = 400;
		info.nFitToWidthZoomValue = 100;
		info.nFitToHeightZoomValue = 100;
	}

	@Implementation
	protected void ISaveDocument(String strPath) {
		boolean bOk = m_szFilePath != null && copy(new File(m_szFilePath), new File(strPath));
		if( bOk )
			m_szFilePath = strPath;
		callback("OnSaveDoc", ClassParameter.from(int.class, bOk ? 1 : 0));
	}

	/** A new document has no file yet: saving it writes an empty one. */
	private static boolean copy(File a_oFrom, File a_oTo) {
		if( a_oFrom.getAbsoluteFile().equals(a_oTo.getAbsoluteFile()) )
			return a_oTo.isFile();
		try( InputStream oIn = a_oFrom.isFile() ? new FileInputStream(a_oFrom) : InputStream.nullInputStream();
				OutputStream oOut = new FileOutputStream(a_oTo) ) {
			oIn.transferTo(oOut);
			return true;
		} catch( IOException e ) {
			return false;
		}
	}

	@Implementation
	protected void IClose() {
		m_szFilePath = null;
		m_bLoading = false;
		callback("OnCloseDoc");
	}

	@Implementation
	protected void IFinalize() {
		callback("OnFinalizeComplete");
	}

	@Implementation
	protected void ISetPreview(int nType, int nResW, int nResH, String strAuthor, int nSpAstType) {
		m_nPreviewWidth = nResW;
		m_nPreviewHeight = nResH;
		callback("OnPreviewTimerStart");
	}

	@Implementation
	protected void ISetPreviewTimerCB() {
		callback("OnPreviewTimerStop");
		Bitmap oBitmap = callback("OnGetPreviewBitmap", ClassParameter.from(int.class, m_nPreviewWidth),
				ClassParameter.from(int.class, m_nPreviewHeight));
		paintPage(oBitmap);
		callback("OnDrawPreviewBitmap");
		callback("OnExitPreviewMode", ClassParameter.from(int.class, 0));
	}

	@SuppressWarnings("unchecked")
	private <T> T callback(String a_szName, ClassParameter<?>... a_aArgs) {
		return (T) ReflectionHelpers.callInstanceMethod(m_oReal, a_szName, a_aArgs);
	}
}
