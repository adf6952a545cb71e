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
 * Stand-in for the native document engine (the library EvNative loads), which is not part of this
 * repository: a Robolectric shadow of EvNative's native methods, registered in robolectric.properties.
 * EvNative's own Java code, its callbacks and the listeners run unchanged; this class answers the calls
 * in the order the Java side waits for. It parses and renders nothing: a document is one plain white
 * page (or as many as setPageCount says), and a saved document is a copy of the opened file. Scrolling,
 * flicking, page moves, zoom and view-mode changes store what they set and draw the page again; find
 * looks for the text in the file's bytes; a path given a password with setPassword opens only with it
 * (load-fail -5 without one, -22 with a wrong one). A double tap selects the file's first word; bookmarks, annotations
 * and links given with addBookmark/addAnnotation/addLink answer the PDF calls and taps on them. In the editors, objects given with
 * addObject (and inserted ones) are frames a tap selects, to be moved, resized, rotated, cropped, ordered, aligned, grouped, deleted
 * and given the property panel's style, fill, line and arrows; a free-drawing stroke becomes such an object (getFrames()). Native methods it does not implement return
 * Robolectric's neutral values (0, false, null).
 */
@Implements(value = EvNative.class, isInAndroidSdk = false)
public class ShadowEvNative {
	/** Error code reported to OnLoadFail for a missing or unreadable file. */
	public static final int LOAD_FAIL_FILE_NOT_FOUND = -1;
	/** Error codes reported to OnLoadFail for a protected document opened without, or with a wrong, password. */
	public static final int LOAD_FAIL_PASSWORD = -5;
	public static final int LOAD_FAIL_WRONG_PASSWORD = -22;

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
	private int m_nCurPage = 1;
	private int m_nViewMode = 0;
	private String m_szFind = null;
	private int m_nFindPos = -1;

	/** Host side: documents the device holds as password-protected (path -> password). */
	private static final java.util.Map<String, String> g_oPasswords = new java.util.HashMap<>();
	private static int g_nPageCount = 1;

	public static void setPassword(String a_szPath, String a_szPassword) {
		g_oPasswords.put(new File(a_szPath).getAbsolutePath(), a_szPassword);
	}

	public static void setPageCount(int a_nPages) {
		g_nPageCount = a_nPages;
	}

	/** Host side: PDF bookmarks (top level, page type) the documents hold, in order. */
	private static final java.util.List<Object[]> g_oBookmarks = new java.util.ArrayList<>();
	/** Host side: annotations and links, as {page, left, top, right, bottom, text or address} in screen pixels. */
	private static final java.util.List<Object[]> g_oAnnotations = new java.util.ArrayList<>();
	private static final java.util.List<Object[]> g_oLinks = new java.util.ArrayList<>();

	public static void addBookmark(String a_szTitle, int a_nPage) {
		g_oBookmarks.add(new Object[] { a_szTitle, a_nPage });
	}

	public static void addAnnotation(int a_nPage, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom, String a_szText) {
		g_oAnnotations.add(new Object[] { a_nPage, a_nLeft, a_nTop, a_nRight, a_nBottom, a_szText });
	}

	public static void addLink(int a_nPage, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom, String a_szUrl) {
		g_oLinks.add(new Object[] { a_nPage, a_nLeft, a_nTop, a_nRight, a_nBottom, a_szUrl });
	}

	/** Host side (tests): the stand-in behind EvNative's one instance. */
	public static ShadowEvNative engine() {
		return org.robolectric.shadow.api.Shadow.extract(ReflectionHelpers.getStaticField(EvNative.class, "m_oInstance"));
	}

	@org.robolectric.annotation.Resetter
	public static void reset() {
		g_oPasswords.clear();
		g_nPageCount = 1;
		g_oBookmarks.clear();
		g_oAnnotations.clear();
		g_oLinks.clear();
		g_oMemos.clear();
		g_oFrames.clear();
	}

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
		// EvCompInterfaceMsg hands the temp path in the password slot: a plain open carries no password.
		openFile(strFileName, null);
	}

	private void openFile(String strFileName, String strPassword) {
		File oFile = strFileName == null ? null : new File(strFileName);
		if( oFile == null || !oFile.isFile() || !oFile.canRead() ) {
			callback("OnLoadFail", ClassParameter.from(int.class, LOAD_FAIL_FILE_NOT_FOUND));
			return;
		}
		String szPassword = g_oPasswords.get(oFile.getAbsolutePath());
		if( szPassword != null && !szPassword.equals(strPassword) ) {
			// Reported later, as the engine does from its own thread: the password dialog that asked is gone by then.
			new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback("OnLoadFail",
					ClassParameter.from(int.class, strPassword == null ? LOAD_FAIL_PASSWORD : LOAD_FAIL_WRONG_PASSWORD)));
			return;
		}
		startLoading(strFileName, false);
	}

	@Implementation
	protected void IOpenEx(String strPath, String strPassword) {
		openFile(strPath, strPassword == null ? "" : strPassword);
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
		m_nCurPage = 1;
		resetEdits();
		resetWordState();
		m_bLoading = true;
		callback("OnTimerStart");
	}

	@Implementation
	protected void ITimer() {
		if( !m_bLoading )
			return;
		m_bLoading = false;
		callback("OnTimerStop");
		drawPage(0);
		if( m_bNewDocument )
			callback("OnNewDoc", ClassParameter.from(int.class, 1));
		callback("OnLoadComplete");
		callback("OnTotalLoadComplete");
	}

	/** Asks the listener for its bitmap, paints the page on it and tells the listener it is drawn. */
	private void drawPage(int a_nCallId) {
		Bitmap oBitmap = callback("GetBitmap", ClassParameter.from(int.class, m_nScreenWidth),
				ClassParameter.from(int.class, m_nScreenHeight));
		paintPage(oBitmap);
		if( oBitmap != null && (m_bNoMargin || m_bWebMode) )
			oBitmap.eraseColor(Color.WHITE);
		paintText(oBitmap);
		paintObjects(oBitmap);
		paintFrames(oBitmap);
		callback("OnDrawBitmap", ClassParameter.from(int.class, a_nCallId), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, 0));
	}

	private boolean isOpen() {
		return m_szFilePath != null && !m_bLoading;
	}

	@Implementation
	protected void IScroll(int nDir, int nType, int nX, int nY, int bOneScreen) {
		if( isOpen() )
			drawPage(0);
	}

	@Implementation
	protected void IFlick(int x, int y) {
		// In a slide show a flick of (1, 0) or (-1, 0) turns to the next or previous slide.
		if( m_bSlideShow && (x == 1 || x == -1) && y == 0 ) {
			ISlideShowPlay(x == 1 ? 2 : 1);
			return;
		}
		if( isOpen() )
			drawPage(0);
	}

	@Implementation
	protected void IChangeScreen(int nScreenWidth, int nScreenHeight, int nStatusbar, int nInputBar, int nRuler) {
		if( nScreenHeight > 0 && nStatusbar > 0 ) {
			m_nScreenWidth = nScreenHeight;
			m_nScreenHeight = nStatusbar;
		}
		if( isOpen() )
			drawPage(0);
	}

	/** Move types as the viewer sends them: 0 first, 1 previous, 3 next, 5 last, 6 the page given. */
	@Implementation
	protected void IMovePage(int nSourceIndex, int nDestIndex) {
		if( !isOpen() )
			return;
		if( sheet() != null ) {
			moveSheetPage(nSourceIndex, nDestIndex);
			return;
		}
		int nPage = m_nCurPage;
		switch( nSourceIndex ) {
			case 0: nPage = 1; break;
			case 1: nPage = m_nCurPage - 1; break;
			case 3: nPage = m_nCurPage + 1; break;
			case 5: nPage = g_nPageCount; break;
			case 6: nPage = nDestIndex; break;
			default: break;
		}
		m_nCurPage = Math.max(1, Math.min(g_nPageCount, nPage));
		drawPage(11);
		callback("OnPageMove", ClassParameter.from(int.class, m_nCurPage), ClassParameter.from(int.class, g_nPageCount),
				ClassParameter.from(int.class, 0));
	}

	/** The scale comes second (EvCompInterfaceMsg hands it on there). */
	@Implementation
	protected void ISetZoom(int nType, int nX, int nY, int nWidth, int nHeight, int nZoomRatio, int nOldPageW, int nOldPageH,
			int nNewPageW, int nNewPageH, int nOption) {
		if( nX > 0 )
			m_nZoomRatio = Math.max(25, Math.min(400, nX));
		if( isOpen() )
			drawPage(0);
	}

	/** Fit to width (1) and fit to whole page (4) set the fit zoom the config reports and end reflow; reflow (5) turns the reflow view on, or off again. */
	@Implementation
	protected void ISetViewMode(int nViewMode) {
		m_nViewMode = nViewMode;
		if( nViewMode == 1 || nViewMode == 4 ) {
			m_nZoomRatio = 100;
			m_bWebMode = false;
		}
		if( nViewMode == 5 )
			m_bWebMode = !m_bWebMode;
		if( isOpen() )
			drawPage(0);
	}

	/**
	 * Looks for the text in the file's bytes from the last hit on: a hit reports search type 1 (found,
	 * page drawn), no hit at all 2 (not found), no further hit 16 (end of document).
	 */
	@Implementation
	protected void ISearchStart(String strString, int nIsSearchCurrentPage, int nDirection, int bCaseSensitive, int bFindString) {
		if( !isOpen() || strString == null || strString.isEmpty() )
			return;
		String szText;
		try {
			szText = new String(java.nio.file.Files.readAllBytes(new File(m_szFilePath).toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		} catch( IOException e ) {
			szText = "";
		}
		String szFind = strString;
		// EvCompInterfaceMsg hands on (text, whole word, case, backward, fixed zoom).
		if( nDirection == 0 ) {
			szText = szText.toLowerCase();
			szFind = szFind.toLowerCase();
		}
		if( !szFind.equals(m_szFind) ) {
			m_szFind = szFind;
			m_nFindPos = -1;
		}
		int nType;
		if( szText.indexOf(szFind) < 0 )
			nType = 2;
		else {
			int nPos = bCaseSensitive != 0
					? (m_nFindPos < 0 ? szText.lastIndexOf(szFind) : szText.lastIndexOf(szFind, m_nFindPos - 1))
					: szText.indexOf(szFind, m_nFindPos + 1);
			if( nPos < 0 )
				nType = 16;
			else {
				m_nFindPos = nPos;
				nType = 1;
				drawPage(0);
			}
		}
		callback("OnSearchMode", ClassParameter.from(int.class, nType), ClassParameter.from(int.class, m_nCurPage),
				ClassParameter.from(int.class, g_nPageCount), ClassParameter.from(int.class, 0));
	}

	@Implementation
	protected void ISearchStop() {
		m_szFind = null;
		m_nFindPos = -1;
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
		info.nCurPage = m_nCurPage;
		info.nTotalPages = m_szFilePath == null ? 0 : g_nPageCount;
		info.nZoomRatio = m_nZoomRatio;
		info.nMinZoom = 25;
		info.nMaxZoom = 400;
		info.nFitToWidthZoomValue = 100;
		info.nFitToHeightZoomValue = 100;
		info.nReflowState = m_bWebMode ? 1 : 0;
		// A workbook's pages are its sheets.
		if( sheet() != null && isOpen() ) {
			info.nCurPage = m_nSheet + 1;
			info.nTotalPages = m_oSheets.size();
		}
	}

	@Implementation
	protected void ISaveDocument(String strPath) {
		boolean bOk = m_szFilePath != null && copy(new File(m_szFilePath), new File(strPath));
		if( bOk ) {
			m_szFilePath = strPath;
			m_bModified = false;
		}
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

	/** A preview (thumbnail) asks for an interface handle first and gives up on 0. */
	@Implementation
	protected int IInitInterfaceHandle() {
		return 1;
	}

	/** Every caller (ICoEngineInterfacePrev, EvCompInterfaceMsg) passes width, height, 16, path, 0. */
	@Implementation
	protected void ISetPreview(int nType, int nResW, int nResH, String strAuthor, int nSpAstType) {
		m_nPreviewWidth = nType;
		m_nPreviewHeight = nResW;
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

	private String m_szSelection = null;
	private boolean m_bAnnotationShown = false;
	private int m_nDownX = -1;
	private int m_nDownY = -1;
	private boolean m_bDoubleTap = false;

	/**
	 * Touches (0 down, 1 move, 2 up, 3 double tap). A double tap selects a word of the file's text,
	 * its first (the stand-in lays out no text), and reports it as a text object (type 3) around
	 * the point. A tap (up where the touch went down) on a link of the page reports the link; on an
	 * annotation while annotations show, it reports that annotation as the current one. Returns true
	 * for the double tap and its release, which keep the selection.
	 */
	private boolean selectOrTap(int nAction, int nX, int nY) {
		if( !isOpen() )
			return false;
		if( nAction == 0 ) {
			m_nDownX = nX;
			m_nDownY = nY;
		} else if( nAction == 3 ) {
			String[] aWords = readText().trim().split("\\s+");
			m_szSelection = aWords[0].isEmpty() ? null : aWords[0];
			if( m_szSelection != null ) {
				int[] aPoints = new int[34];
				aPoints[0] = 3;
				aPoints[2] = nX - 40; aPoints[3] = nY - 10;
				aPoints[4] = nX + 40; aPoints[5] = nY + 10;
				aPoints[6] = 80; aPoints[7] = 20;
				aPoints[19] = 1;
				aPoints[27] = 2;
				aPoints[28] = 3; aPoints[29] = nX - 40; aPoints[30] = nY + 10;
				aPoints[31] = 3; aPoints[32] = nX + 40; aPoints[33] = nY - 10;
				callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
				drawPage(0);
			}
			m_bDoubleTap = true;
			return true;
		} else if( nAction == 2 && m_bDoubleTap ) {
			m_bDoubleTap = false;
			return true;
		} else if( nAction == 2 && Math.abs(nX - m_nDownX) < 10 && Math.abs(nY - m_nDownY) < 10 ) {
			Object[] oLink = hit(g_oLinks, nX, nY);
			Object[] oAnnot = m_bAnnotationShown ? hit(g_oAnnotations, nX, nY) : null;
			if( oLink != null )
				callback("OnPDFHyperLink", ClassParameter.from(String.class, (String) oLink[5]));
			else if( oAnnot != null ) {
				int nIndex = g_oAnnotations.indexOf(oAnnot);
				for( int nPos = 0; nPos < 3; nPos++ ) {
					Object[] oAt = nIndex + nPos - 1 >= 0 && nIndex + nPos - 1 < g_oAnnotations.size() ? g_oAnnotations.get(nIndex + nPos - 1) : null;
					callback("OnSetAnnotation", ClassParameter.from(int.class, nPos),
							ClassParameter.from(int.class, oAt == null ? 0 : (Integer) oAt[0]), ClassParameter.from(int.class, nIndex + nPos - 1),
							ClassParameter.from(int.class, oAt == null ? 0 : 1),
							ClassParameter.from(float.class, oAt == null ? 0f : (Integer) oAt[1]), ClassParameter.from(float.class, oAt == null ? 0f : (Integer) oAt[2]),
							ClassParameter.from(float.class, oAt == null ? 0f : (Integer) oAt[3]), ClassParameter.from(float.class, oAt == null ? 0f : (Integer) oAt[4]),
							ClassParameter.from(String.class, oAt == null ? null : (String) oAt[5]));
				}
			}
		}
		return false;
	}

	private Object[] hit(java.util.List<Object[]> a_oList, int a_nX, int a_nY) {
		for( Object[] oItem : a_oList )
			if( (Integer) oItem[0] == m_nCurPage && (Integer) oItem[1] <= a_nX && a_nX <= (Integer) oItem[3]
					&& (Integer) oItem[2] <= a_nY && a_nY <= (Integer) oItem[4] )
				return oItem;
		return null;
	}

	private String readText() {
		try {
			return new String(java.nio.file.Files.readAllBytes(new File(m_szFilePath).toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
		} catch( IOException e ) {
			return "";
		}
	}

	@Implementation
	protected String IGetMarkString() {
		return m_szSelection;
	}

	/** The selection is one rectangle (left, top, right, bottom) around the word. */
	@Implementation
	protected int IGetTextMarkRectInfo(short[] aRects, int nCount) {
		if( m_szSelection == null || aRects == null || nCount < 4 )
			return 0;
		aRects[0] = 0; aRects[1] = 0; aRects[2] = 80; aRects[3] = 20;
		return 1;
	}

	/** Copy (1) hands the selected word back as plain text (clipboard type 0). */
	@Implementation
	protected void IEditDocument(int nParaID, int nIndex, int nMulti, String strValue) {
		if( cutOrPaste(nParaID, strValue) )
			return;
		if( nParaID == 1 && m_szSelection != null )
			callback("OnEditCopyCut", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
					ClassParameter.from(String.class, null), ClassParameter.from(String.class, m_szSelection),
					ClassParameter.from(int.class, 0));
	}

	@Implementation
	protected int IGetPDFBookmarkCount(long nBookmarkItem) {
		return nBookmarkItem == 0 ? g_oBookmarks.size() : 0;
	}

	/** Bookmark items are numbered from 1 in the order given; all are page bookmarks without children. */
	@Implementation
	protected void IGetPDFBookmarkList(long nBookmarkItem, int nIndex, EV.PDF_BOOKMARK_LIST_ITEM aItem) {
		if( nBookmarkItem != 0 || nIndex < 0 || nIndex >= g_oBookmarks.size() || aItem == null )
			return;
		aItem.item = nIndex + 1;
		aItem.szTitle = (String) g_oBookmarks.get(nIndex)[0];
		aItem.HasKids = false;
		aItem.BookmarkType = 0;
		aItem.szURL = null;
	}

	@Implementation
	protected void IGotoPDFBookmark(long nBookmarkItem) {
		if( nBookmarkItem >= 1 && nBookmarkItem <= g_oBookmarks.size() )
			IMovePage(6, (Integer) g_oBookmarks.get((int) nBookmarkItem - 1)[1]);
	}

	@Implementation
	protected void IAnnotationShow(boolean nShow) {
		m_bAnnotationShown = nShow;
		if( isOpen() )
			drawPage(0);
	}

	/** The annotation's place on the screen is where it was given: the page fills the screen. */
	@Implementation
	protected void IGetPDFAnnotRectForView(int nPage, int nAnnotType, int nXPos, int nYPos, int nWidth, int nHeight, int[] rectInfo) {
		if( rectInfo != null && rectInfo.length >= 4 ) {
			rectInfo[0] = nXPos; rectInfo[1] = nYPos; rectInfo[2] = nWidth; rectInfo[3] = nHeight;
		}
	}

	// ---- Editing: the document's text as the editors type it (the file itself is never parsed) ----

	/** The text typed into the document, the caret's index in it, and the pending composition. */
	private final StringBuilder m_oText = new StringBuilder();
	private int m_nCaret = 0;
	private String m_szComposing = "";
	/** Caret mode as BWP_OP_INFO/CARET_INFO report it: 0 none until a tap places the caret, then 1. */
	private int m_nCaretMode = 0;
	private int m_nCaretX = 0;
	private int m_nCaretY = 0;
	private boolean m_bModified = false;
	private final java.util.ArrayDeque<String> m_oUndo = new java.util.ArrayDeque<>();
	private final java.util.ArrayDeque<String> m_oRedo = new java.util.ArrayDeque<>();

	/** A document opens with no typed text, no caret and nothing to undo. */
	private void resetEdits() {
		m_oSheets.clear();
		m_oText.setLength(0);
		m_nCaret = 0;
		m_szComposing = "";
		m_nCaretMode = 0;
		m_bModified = false;
		m_oUndo.clear();
		m_oRedo.clear();
		m_oObjects.clear();
		m_nTableIndex = -1;
		m_bInCell = false;
		m_bCellsMarked = false;
		m_oCellEdits.clear();
		m_bTableSelected = false;
		m_szLinkText = null;
		m_szLinkUrl = null;
		m_bTtsRead = false;
		m_nTextBox = -1;
		m_oFormatCalls.clear();
		// The engine object outlives the editor: a new document is not in a slide show.
		m_bSlideShow = false;
	}

	/** The typed text on the page's first line. */
	private void paintText(Bitmap a_oBitmap) {
		if( a_oBitmap == null || m_oText.length() == 0 )
			return;
		Paint oPaint = new Paint();
		oPaint.setColor(Color.BLACK);
		oPaint.setTextSize(16);
		int nMargin = Math.min(a_oBitmap.getWidth(), a_oBitmap.getHeight()) / 20;
		new Canvas(a_oBitmap).drawText(m_oText.toString(), nMargin * 2, nMargin * 2 + 16, oPaint);
	}

	/** Host side (tests): the text the document holds now. */
	public String getText() {
		return m_oText.toString();
	}

	/** Host side (tests): the caret's index in the text. */
	public int getCaret() {
		return m_nCaret;
	}

	/** Host side (tests): whether the document has changes not yet saved. */
	public boolean isModified() {
		return m_bModified;
	}

	/** Before each change: the text as it was goes on the undo list, and redo is dropped. */
	private void beforeEdit() {
		m_oUndo.push(m_oText.toString());
		m_oRedo.clear();
		m_bModified = true;
	}

	/** Select all marks the whole typed text; cut (0) and paste (2, 3) work on it, as the editors send them. */
	private boolean m_bAllSelected = false;

	@Implementation
	protected void ISelectAll() {
		if( !isOpen() || m_oText.length() == 0 )
			return;
		m_szSelection = m_oText.toString();
		m_bAllSelected = true;
		drawPage(0);
		// As after a double tap: the marked text is reported as a text object (type 3) at the caret.
		int[] aPoints = new int[34];
		aPoints[0] = 3;
		aPoints[2] = m_nCaretX - 40; aPoints[3] = m_nCaretY - 10;
		aPoints[4] = m_nCaretX + 40; aPoints[5] = m_nCaretY + 10;
		aPoints[6] = 80; aPoints[7] = 20;
		aPoints[19] = 1;
		callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
	}

	/** Format painter: copy (0) takes the format at the caret or selection, paste (1) applies it (getFormatCalls()). */
	private final java.util.List<String> m_oFormatCalls = new java.util.ArrayList<>();

	@Implementation
	protected void ISetFormCopyPaste(int nMode) {
		m_oFormatCalls.add(nMode == 0 ? "copy" : "paste");
	}

	/** Host side (tests): the format painter calls, in order. */
	public java.util.List<String> getFormatCalls() {
		return m_oFormatCalls;
	}

	private boolean cutOrPaste(int nParaID, String strValue) {
		if( nParaID == 0 && m_bAllSelected ) {
			callback("OnEditCopyCut", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
					ClassParameter.from(String.class, null), ClassParameter.from(String.class, m_szSelection),
					ClassParameter.from(int.class, 0));
			beforeEdit();
			m_oText.setLength(0);
			m_nCaret = 0;
			afterEdit();
			return true;
		}
		if( (nParaID == 2 || nParaID == 3) && strValue != null && isOpen() ) {
			beforeEdit();
			if( m_bAllSelected ) {
				m_oText.setLength(0);
				m_nCaret = 0;
			}
			m_oText.insert(m_nCaret, strValue);
			m_nCaret += strValue.length();
			afterEdit();
			return true;
		}
		return false;
	}

	/** After a change or caret move the engine draws the page and reports the (empty) selection. */
	private void afterEdit() {
		if( m_bAllSelected ) {
			m_bAllSelected = false;
			m_szSelection = null;
		}
		drawPage(0);
		callback("OnObjectPoints", ClassParameter.from(int[].class, new int[28]));
	}

	/** Button up (2) places the caret: the stand-in has one line of text, so a tap puts it at the end. */
	@Implementation
	protected void IHIDAction(int nAction, int nX, int nY, int nOption) {
		if( autoFilterTap(nAction, nX, nY) || sheetTouch(nAction, nX, nY) || frameAction(nAction, nX, nY) )
			return;
		if( selectOrTap(nAction, nX, nY) )
			return;
		if( !isOpen() || nAction != 2 )
			return;
		if( tapInTable(nX, nY) )
			return;
		m_nCaretMode = 1;
		m_nCaretX = nX;
		m_nCaretY = nY;
		m_nCaret = m_oText.length();
		m_nTextBox = -1;
		afterEdit();
	}

	@Implementation
	protected void IGetCaretInfo(EV.CARET_INFO info) {
		info.bCaret = m_nCaretMode;
		info.nX = m_nCaretX;
		info.nY = m_nCaretY;
		info.nWidth = 2;
		info.nHeight = 20;
	}

	@Implementation
	protected void IGetCaretPos(EV.CARET_POS po) {
		po.nParaPos = 0;
		po.nColPos = m_nCaret;
	}

	/** Status bits the editors read: 2 undo available, 1 redo available. */
	@Implementation
	protected void IGetBWPOpInfo(EV.BWP_OP_INFO bwpOpInfo) {
		bwpOpInfo.nStatusOP = (m_oUndo.isEmpty() ? 0 : 2) | (m_oRedo.isEmpty() ? 0 : 1) | (memoAtCaret() != null ? 0x40000 : 0)
				| (m_nCaretMode != 0 ? 0x8000 : 0) | (m_oFormatCalls.contains("copy") ? 0x10000 : 0);
		bwpOpInfo.nCaretMode = m_nCaretMode;
		bwpOpInfo.nObjectType = m_oSelected.size() == 1 ? m_oSelected.get(0).m_nType : 0;
	}

	@Implementation
	protected boolean IDocumentModified() {
		return m_bModified;
	}

	/**
	 * As the gesture detector sends it (text, mode, position, length): mode 0 sets the composition from
	 * the position on; mode 1 commits the composition and then the text given.
	 */
	@Implementation
	protected void IInsertString(String strValue, int nX, int nY, int nType) {
		if( !isOpen() || strValue == null )
			return;
		if( nX == 0 ) {
			m_szComposing = m_szComposing.substring(0, Math.max(0, Math.min(nY, m_szComposing.length()))) + strValue;
			return;
		}
		String szCommit = m_szComposing + strValue.substring(0, Math.min(nType, strValue.length()));
		m_szComposing = "";
		if( szCommit.isEmpty() )
			return;
		if( typeIntoTextBox(szCommit, 0) )
			return;
		beforeEdit();
		m_oText.insert(m_nCaret, szCommit);
		m_nCaret += szCommit.length();
		afterEdit();
	}

	/** Characters as ICharInsert(2, code) sends them: 8 backspace, 46 delete. */
	@Implementation
	protected void ICharInsert(int nInAttr, int nNomAttr) {
		if( !isOpen() )
			return;
		if( nNomAttr == 8 && typeIntoTextBox("", 1) )
			return;
		int nAt = nNomAttr == 8 ? m_nCaret - 1 : nNomAttr == 46 ? m_nCaret : -1;
		if( nAt < 0 || nAt >= m_oText.length() )
			return;
		beforeEdit();
		m_oText.deleteCharAt(nAt);
		m_nCaret = nAt;
		afterEdit();
	}

	/** Move codes as the word editor sends them: 2 left, 3 right, 4 home, 5 end (up/down/page stay on the one line). */
	@Implementation
	protected void ICaretMove(int nCaretType, int nStartX, int nStartY) {
		if( !isOpen() )
			return;
		switch( nCaretType ) {
			case 2: m_nCaret = Math.max(0, m_nCaret - 1); break;
			case 3: m_nCaret = Math.min(m_oText.length(), m_nCaret + 1); break;
			case 4: m_nCaret = 0; break;
			case 5: m_nCaret = m_oText.length(); break;
			default: break;
		}
		afterEdit();
	}

	/** 1 undoes the last change, 0 redoes it; the editors wait for OnUndoOrRedo(0, ...). */
	@Implementation
	protected void IRedoUndo(int bUndo) {
		if( !isOpen() )
			return;
		java.util.ArrayDeque<String> oFrom = bUndo == 1 ? m_oUndo : m_oRedo;
		java.util.ArrayDeque<String> oTo = bUndo == 1 ? m_oRedo : m_oUndo;
		if( !oFrom.isEmpty() ) {
			oTo.push(m_oText.toString());
			m_oText.replace(0, m_oText.length(), oFrom.pop());
			m_nCaret = Math.min(m_nCaret, m_oText.length());
			m_bModified = true;
		}
		afterEdit();
		callback("OnUndoOrRedo", ClassParameter.from(int.class, 0), ClassParameter.from(int.class, m_nCurPage),
				ClassParameter.from(int.class, 0));
	}

	/**
	 * Printing (pages start to end into the folder given last): each page is written there as a PNG
	 * and reported by OnPrintMode, then OnPrintedCount gives the number written.
	 */
	@Implementation
	protected void ISetPrintEx(int nType, int nSpAstType, int bUseVirtualPrint, String userName, int nLineBreak,
			int nAutoHyphen, String strSubjectData, String strDeviceName) {
		int nCount = 0;
		for( int nPage = Math.max(1, nSpAstType); isOpen() && strDeviceName != null && nPage <= Math.min(g_nPageCount, bUseVirtualPrint); nPage++ ) {
			File oPage = new File(strDeviceName, "page" + nPage + ".png");
			Bitmap oBitmap = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
			paintPage(oBitmap);
			try( OutputStream oOut = new FileOutputStream(oPage) ) {
				oBitmap.compress(Bitmap.CompressFormat.PNG, 100, oOut);
			} catch( IOException e ) {
				break;
			}
			nCount++;
			callback("OnPrintMode", ClassParameter.from(String.class, oPage.getPath()));
		}
		callback("OnPrintedCount", ClassParameter.from(int.class, nCount));
	}

	// ---- Properties: font and paragraph attributes the panel sets, read back by its getters ----

	private String m_szFontName = "DejaVu Sans";
	private int m_nFontSize = 10;
	private int m_nFontAtt = 0;
	private int m_nFontColor = 0xFF000000;
	private int m_nFontBgColor = 0;
	/** Horizontal alignment as IParagraphAlign takes it: 0 left, 1 right, 2 center, 3 justify. */
	private int m_nParaAlign = 0;

	/** Host side (tests): the font attribute word (0x400 bold, 0x200 italic, 0x100 underline ...). */
	public int getFontAttribute() {
		return m_nFontAtt;
	}

	public int getFontSize() {
		return m_nFontSize;
	}

	public int getParagraphAlign() {
		return m_nParaAlign;
	}

	/** Host side (tests): the face and the text colour the panel last set. */
	public String getFontName() {
		return m_szFontName;
	}

	public int getFontColor() {
		return m_nFontColor;
	}

	@Implementation
	protected void IGetFontAttInfo(EV.FONT_INFO info) {
		info.szFontName = m_szFontName;
		info.nFSize = m_nFontSize;
		info.nFontAtt = m_nFontAtt;
		info.nFColor = m_nFontColor;
		info.nBColor = m_nFontBgColor;
	}

	/** The mask (as CoCoreFunctionInterface builds it) says which values apply: 0x3 face, 0x4 size, 0x4000/0x8000 colours, others the attribute word. */
	@Implementation
	protected void ISetFontAttribute(String strFontName, int nFontSize, int nMask, int nFontAtt, int nFColor, int nBColor,
			int nWidth, int nHeight, boolean bUndo) {
		if( !isOpen() )
			return;
		if( (nMask & 0x3) != 0 && strFontName != null )
			m_szFontName = strFontName;
		if( (nMask & 0x4) != 0 )
			m_nFontSize = nFontSize;
		if( (nMask & 0x4000) != 0 )
			m_nFontColor = nFColor;
		if( (nMask & 0x8000) != 0 )
			m_nFontBgColor = nBColor;
		if( (nMask & ~(0x3 | 0x4 | 0x4000 | 0x8000)) != 0 )
			m_nFontAtt = nFontAtt;
		m_bModified = true;
		drawPage(0);
	}

	/** The faces the engine offers: one per font file of the device's /system/fonts (the stand-in's own face when none). */
	@Implementation
	protected String[] IGetSystemFontNames() {
		java.util.TreeSet<String> oNames = new java.util.TreeSet<>();
		oNames.add(m_szFontName);
		File[] aFiles = new File("/system/fonts").listFiles();
		for( int i = 0; aFiles != null && i < aFiles.length; i++ )
			if( aFiles[i].getName().toLowerCase().endsWith(".ttf") )
				oNames.add(aFiles[i].getName().replaceAll("(?i)\\.ttf$", ""));
		return oNames.toArray(new String[0]);
	}

	@Implementation
	protected boolean IGetParaAttInfo(EV.SET_PARAATT_INFO info) {
		info.nHAlignType = m_nParaAlign;
		info.nLeftMarginValue = m_aParaValues[0];
		info.nRightMarginValue = m_aParaValues[1];
		info.FirstLineValue = m_aParaValues[2];
		info.nLineSpace = m_aParaValues[3];
		info.nLineSpaceValue = m_aParaValues[4];
		info.ParaTopValue = m_aParaValues[5];
		info.ParaBottomValue = m_aParaValues[6];
		return true;
	}

	@Implementation
	protected void IParagraphAlign(int nAlign) {
		if( !isOpen() )
			return;
		m_nParaAlign = nAlign;
		m_bModified = true;
		drawPage(0);
	}

	/** Paragraph values as IGetParaAttInfo reports them: left, right, first line, line-space unit, line space, before, after. */
	private final int[] m_aParaValues = { 0, 0, 0, 1, 100, 0, 0 };
	/** The list at the caret as BULLET_TYPE carries it: mode (-1 none, 0 bullets, 1 numbering) and type. */
	private int m_nBulletMode = -1, m_nBulletType = 0;

	/** Host side (tests): the paragraph values above, in that order. */
	public int[] getParagraphValues() {
		return m_aParaValues.clone();
	}

	/** Host side (tests): "bullet N", "number N" or "none". */
	public String getBulletNumbering() {
		return m_nBulletMode < 0 ? "none" : (m_nBulletMode == 0 ? "bullet " : "number ") + m_nBulletType;
	}

	/** The masks CoCoreFunctionInterface sends: 64 left, 128 right, 32 first line, 0x4008 line space (unit, value), 16 before, 4096 after. */
	@Implementation
	protected void ISetParaAttributeMask(int nMask, int nVAlign, int nHAlign, int nLeft, int nRight, int nFirstLineType, int nFirstLine,
			int nLineSpace, int nLineSpaceValue, int nTop, int nBottom, int nBidi, int nTextFlow, boolean bUndo) {
		if( !isOpen() )
			return;
		if( (nMask & 64) != 0 )
			m_aParaValues[0] = nLeft;
		if( (nMask & 128) != 0 )
			m_aParaValues[1] = nRight;
		if( (nMask & 32) != 0 )
			m_aParaValues[2] = nFirstLine;
		if( (nMask & 0x4008) == 0x4008 ) {
			m_aParaValues[3] = nLineSpace;
			m_aParaValues[4] = nLineSpaceValue;
		}
		if( (nMask & 16) != 0 )
			m_aParaValues[5] = nTop;
		if( (nMask & 4096) != 0 )
			m_aParaValues[6] = nBottom;
		m_bModified = true;
		drawPage(0);
	}

	/** Mode 0 bullets, 1 numbering; type -1 removes the list. */
	@Implementation
	protected void IBulletNumbering(int nMode, int nType, int nRestart) {
		if( !isOpen() )
			return;
		m_nBulletMode = nType < 0 ? -1 : nMode;
		m_nBulletType = Math.max(0, nType);
		m_bModified = true;
		drawPage(0);
	}

	@Implementation
	protected void IGetBulletType(EV.BULLET_TYPE bulletType) {
		bulletType.nBulletMode = m_nBulletMode;
		bulletType.nBulletType = m_nBulletType;
	}

	// ---- Word: page layout, bookmarks, memos and view modes ----

	/**
	 * Host side: memos (comments) of word documents, as {page, left, top, right, bottom, text} in screen
	 * pixels. A caret placed in one sets bit 0x40000 of BWP_OP_INFO's status; while memos are shown,
	 * ISetMemoView(1, 1, ...) then reports its text with OnWordMemoViewMode.
	 */
	private static final java.util.List<Object[]> g_oMemos = new java.util.ArrayList<>();

	public static void addMemo(int a_nPage, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom, String a_szText) {
		g_oMemos.add(new Object[] { a_nPage, a_nLeft, a_nTop, a_nRight, a_nBottom, a_szText });
	}

	/** Page layout as PAPER_INFO carries it: paper (A3, A4, A5, Letter), margin type, columns, orientation, margins in mm. */
	private final int[] m_aPaper = new int[8];
	/** Editor bookmarks in the order added: {name, page, caret}. */
	private final java.util.List<Object[]> m_oWordBookmarks = new java.util.ArrayList<>();
	private boolean m_bMemoShown = false;
	private boolean m_bNoMargin = false;
	private boolean m_bWebMode = false;

	/** A document opens as A4 portrait, basic 2 cm margins, one column, no bookmarks, memos hidden, print view. */
	private void resetWordState() {
		int[] aPaper = { 1, 0, 1, 0, 20, 20, 20, 20 };
		System.arraycopy(aPaper, 0, m_aPaper, 0, aPaper.length);
		m_oWordBookmarks.clear();
		m_bMemoShown = false;
		m_bNoMargin = false;
		m_bWebMode = false;
	}

	@Implementation
	protected void IGetPaperInfo(EV.PAPER_INFO info) {
		if( info == null )
			return;
		info.a_SizeType = m_aPaper[0];
		info.a_MarginType = m_aPaper[1];
		info.a_Column = m_aPaper[2];
		info.a_OrientationType = m_aPaper[3];
		info.a_Left = m_aPaper[4];
		info.a_Top = m_aPaper[5];
		info.a_Right = m_aPaper[6];
		info.a_Bottom = m_aPaper[7];
	}

	/** As EvCompInterfaceMsg hands it on: the mask (1 paper, 2 margins, 4 orientation, 8 columns), then PAPER_INFO's fields. */
	@Implementation
	protected void ISetPaperInfo(int nMask, int nSizeType, int nMarginType, int nColumn, int nOrientation, int nLeft, int nTop,
			int nRight, int nBottom, int bAllPage) {
		if( !isOpen() )
			return;
		if( (nMask & 0x01) != 0 )
			m_aPaper[0] = nSizeType;
		if( (nMask & 0x02) != 0 ) {
			m_aPaper[1] = nMarginType;
			m_aPaper[4] = nLeft; m_aPaper[5] = nTop; m_aPaper[6] = nRight; m_aPaper[7] = nBottom;
		}
		if( (nMask & 0x04) != 0 )
			m_aPaper[3] = nOrientation;
		if( (nMask & 0x08) != 0 )
			m_aPaper[2] = nColumn;
		if( nMask != 0 ) {
			m_bModified = true;
			drawPage(0);
		}
	}

	/** A bookmark goes where the caret is: one can be added once a tap has placed it. */
	@Implementation
	protected int IsInsertBookmark_Editor() {
		return isOpen() && m_nCaretMode != 0 ? 1 : 0;
	}

	/** 0 adds a bookmark of that name at the caret (replacing one of the same name), 1 goes to it, 2 deletes it. */
	@Implementation
	protected void IBookmarkEditor(int nMode, String strName) {
		if( !isOpen() || strName == null )
			return;
		Object[] oFound = null;
		for( Object[] oItem : m_oWordBookmarks )
			if( strName.equals(oItem[0]) )
				oFound = oItem;
		if( nMode == 0 ) {
			m_oWordBookmarks.remove(oFound);
			m_oWordBookmarks.add(new Object[] { strName, m_nCurPage, m_nCaret });
			m_bModified = true;
		} else if( nMode == 1 && oFound != null ) {
			m_nCurPage = (Integer) oFound[1];
			m_nCaret = Math.min((Integer) oFound[2], m_oText.length());
			m_nCaretMode = 1;
			afterEdit();
		} else if( nMode == 2 && oFound != null ) {
			m_oWordBookmarks.remove(oFound);
			m_bModified = true;
		}
	}

	@Implementation
	protected int IGetBookmarkCount_Editor() {
		return m_oWordBookmarks.size();
	}

	@Implementation
	protected String IGetBookmarkInfo_Editor(int nIndex) {
		return nIndex >= 0 && nIndex < m_oWordBookmarks.size() ? (String) m_oWordBookmarks.get(nIndex)[0] : null;
	}

	/**
	 * Mode 0 shows (1) or hides (0) the memos; mode 1 with 1 opens the memo at the caret (with 0, sent
	 * after every touch, it closes it); mode 2 (go to the next or previous memo) is not answered.
	 */
	@Implementation
	protected void ISetMemoView(int nMode, int bShow, int nDirection) {
		if( !isOpen() )
			return;
		if( nMode == 0 ) {
			m_bMemoShown = bShow != 0;
			drawPage(0);
			return;
		}
		Object[] oMemo = memoAtCaret();
		if( nMode == 1 && bShow != 0 && m_bMemoShown && oMemo != null )
			callback("OnWordMemoViewMode", ClassParameter.from(String.class, (String) oMemo[5]), ClassParameter.from(int.class, 0),
					ClassParameter.from(int.class, (Integer) oMemo[1]), ClassParameter.from(int.class, (Integer) oMemo[2]),
					ClassParameter.from(int.class, (Integer) oMemo[3]), ClassParameter.from(int.class, (Integer) oMemo[4]));
	}

	private Object[] memoAtCaret() {
		return isOpen() && m_nCaretMode != 0 ? hit(g_oMemos, m_nCaretX, m_nCaretY) : null;
	}

	@Implementation
	protected int IIsShowMemoSetting() {
		return m_bMemoShown ? 1 : 0;
	}

	/** Full-width view: each call turns the page margins off or back on. */
	@Implementation
	protected void INoMarginView() {
		m_bNoMargin = !m_bNoMargin;
		if( isOpen() )
			drawPage(0);
	}

	/** Reflow (web) view and back to the print view; the relaid document is drawn and OnNotify(-256) ends the wait. */
	@Implementation
	protected void ISetWebMode() {
		setWebMode(true);
	}

	@Implementation
	protected void ISetPrintMode() {
		setWebMode(false);
	}

	private void setWebMode(boolean a_bWeb) {
		m_bWebMode = a_bWeb;
		if( !isOpen() )
			return;
		drawPage(0);
		callback("OnNotify", ClassParameter.from(int.class, -256));
	}

	/** Host side (tests): whether the page shows without margins (full width) and whether it is in the reflow view. */
	public boolean isNoMarginView() {
		return m_bNoMargin;
	}

	public boolean isWebMode() {
		return m_bWebMode;
	}

	// ---- Sheets: a workbook of named sheets, each a grid of cell texts; nothing is evaluated ----

	/** Cells are drawn on a fixed grid: column c spans c*CELL_W.., row r spans r*CELL_H.. (screen pixels). */
	public static final int CELL_W = 80;
	public static final int CELL_H = 24;

	/** One sheet: its name, its cells ("row,col" -> text) and its protect and freeze flags. */
	private static final class Sheet {
		String m_szName;
		final java.util.Map<String, String> m_oCells = new java.util.HashMap<>();
		boolean m_bProtect = false;
		boolean m_bFreeze = false;
		/** Number formats and comments ("row,col" keys), row heights and column widths set, hidden rows and columns, merged ranges. */
		final java.util.Map<String, String> m_oFormats = new java.util.HashMap<>();
		final java.util.Map<String, String> m_oComments = new java.util.HashMap<>();
		final java.util.Map<Integer, Integer> m_oRowHeights = new java.util.HashMap<>();
		final java.util.Map<Integer, Integer> m_oColWidths = new java.util.HashMap<>();
		final java.util.Set<Integer> m_oHiddenRows = new java.util.HashSet<>();
		final java.util.Set<Integer> m_oHiddenCols = new java.util.HashSet<>();
		final java.util.Set<String> m_oMerged = new java.util.TreeSet<>();
		Sheet(String a_szName) { m_szName = a_szName; }
	}

	private final java.util.List<Sheet> m_oSheets = new java.util.ArrayList<>();
	private int m_nSheet = 0;
	/** The selected cell (0-based row and column). */
	private int m_nSelRow = 0;
	private int m_nSelCol = 0;

	private boolean isSheetDocument() {
		String szPath = m_szFilePath == null ? "" : m_szFilePath.toLowerCase();
		return szPath.endsWith(".xls") || szPath.endsWith(".xlsx") || szPath.endsWith(".csv");
	}

	/** A workbook opens with one empty sheet and A1 selected. */
	private void sheets() {
		if( m_oSheets.isEmpty() && isSheetDocument() ) {
			m_oSheets.add(new Sheet("Sheet1"));
			m_nSheet = 0;
			m_nSelRow = 0;
			m_nSelCol = 0;
			m_nSelRows = 1;
			m_nSelCols = 1;
			m_nSelType = 1;
			m_bFilter = false;
		}
	}

	private Sheet sheet() {
		sheets();
		return m_oSheets.isEmpty() ? null : m_oSheets.get(m_nSheet);
	}

	/** Host side (tests): a cell's text on the current sheet ("A1" style reference), null when empty. */
	public String getCell(String a_szRef) {
		Sheet oSheet = sheet();
		int nCol = a_szRef.charAt(0) - 'A';
		int nRow = Integer.parseInt(a_szRef.substring(1)) - 1;
		return oSheet == null ? null : oSheet.m_oCells.get(nRow + "," + nCol);
	}

	@Implementation
	protected String[] IGetSheetNameList() {
		sheets();
		String[] aNames = new String[m_oSheets.size()];
		for( int i = 0; i < aNames.length; i++ )
			aNames[i] = m_oSheets.get(i).m_szName;
		return aNames;
	}

	@Implementation
	protected int IGetCurrentSheetIndex() {
		sheets();
		return m_nSheet;
	}

	@Implementation
	protected int IGetSheetCount() {
		sheets();
		return m_oSheets.size();
	}

	@Implementation
	protected void IGetSheetInfo(EV.SHEET_INFO sheetinfo, int nIndex) {
		sheets();
		if( sheetinfo == null || nIndex < 0 || nIndex >= m_oSheets.size() )
			return;
		sheetinfo.bProtectSheet = m_oSheets.get(nIndex).m_bProtect ? 1 : 0;
		sheetinfo.bFreeze = m_oSheets.get(nIndex).m_bFreeze ? 1 : 0;
	}

	/** The selection as selected range and its first cell as active range (the active cell), with their rectangles on the grid. */
	@Implementation
	protected void IGetCellInfo(EV.SHEET_CELL_INFO sCellInfo) {
		if( sCellInfo == null || sheet() == null )
			return;
		for( EV.RANGE oRange : new EV.RANGE[] { sCellInfo.tActiveRange, sCellInfo.tSelectedRange } ) {
			int nRows = oRange == sCellInfo.tActiveRange ? 1 : m_nSelRows;
			int nCols = oRange == sCellInfo.tActiveRange ? 1 : m_nSelCols;
			oRange.nCol1 = m_nSelCol;
			oRange.nRow1 = m_nSelRow;
			oRange.nCol2 = m_nSelCol + nCols - 1;
			oRange.nRow2 = m_nSelRow + nRows - 1;
			oRange.nLeft = m_nSelCol * CELL_W;
			oRange.nTop = m_nSelRow * CELL_H;
			oRange.nRight = oRange.nLeft + CELL_W * nCols;
			oRange.nBottom = oRange.nTop + CELL_H * nRows;
		}
		sCellInfo.wColWidth = getSize(1, m_nSelCol);
		sCellInfo.wRowHeight = getSize(0, m_nSelRow);
	}

	/** Host side (tests): the sheets' names in order. */
	public java.util.List<String> getSheetNames() {
		return java.util.Arrays.asList(IGetSheetNameList());
	}

	/** A page move on a workbook shows another sheet (6: the 1-based sheet given). */
	private void moveSheetPage(int nSourceIndex, int nDestIndex) {
		int nSheet = m_nSheet;
		switch( nSourceIndex ) {
			case 0: nSheet = 0; break;
			case 1: nSheet = m_nSheet - 1; break;
			case 3: nSheet = m_nSheet + 1; break;
			case 5: nSheet = m_oSheets.size() - 1; break;
			case 6: nSheet = nDestIndex - 1; break;
			default: break;
		}
		m_nSheet = Math.max(0, Math.min(m_oSheets.size() - 1, nSheet));
		m_nSelRow = 0;
		m_nSelCol = 0;
		drawPage(11);
		callback("OnPageMove", ClassParameter.from(int.class, m_nSheet + 1), ClassParameter.from(int.class, m_oSheets.size()),
				ClassParameter.from(int.class, 0));
	}

	/**
	 * Sheet edits as CoCoreFunctionInterface sends them (command, name, index, 0/1, index, copy): 0 inserts
	 * a sheet of the name at the index (a copy of the current one with 1 last) and shows it, 2 deletes the
	 * sheet at the index, 3 renames it, 4 moves the sheet at the index to the one given fifth.
	 */
	@Implementation
	protected void ISheetEdit(int nCommand, String strText, int nX, int nY, int nEditX, int nEditY) {
		if( sheet() == null || !isOpen() )
			return;
		int nCount = m_oSheets.size();
		switch( nCommand ) {
			case 0: {
				Sheet oSheet = new Sheet(strText);
				if( nEditY == 1 )
					oSheet.m_oCells.putAll(m_oSheets.get(m_nSheet).m_oCells);
				m_nSheet = Math.max(0, Math.min(nCount, nX));
				m_oSheets.add(m_nSheet, oSheet);
				break;
			}
			case 2:
				if( nCount < 2 || nX < 0 || nX >= nCount )
					return;
				m_oSheets.remove(nX);
				m_nSheet = Math.min(m_nSheet, m_oSheets.size() - 1);
				break;
			case 3:
				if( nX < 0 || nX >= nCount || strText == null )
					return;
				m_oSheets.get(nX).m_szName = strText;
				break;
			case 4:
				if( nX < 0 || nX >= nCount || nEditX < 0 || nEditX >= nCount )
					return;
				m_oSheets.add(nEditX, m_oSheets.remove(nX));
				m_nSheet = nEditX;
				break;
			default:
				return;
		}
		m_bModified = true;
		drawPage(0);
	}

	/** Host side (tests): whether the current sheet is protected, and whether its panes are frozen. */
	public boolean isSheetProtected() {
		return sheet() != null && sheet().m_bProtect;
	}

	public boolean isSheetFrozen() {
		return sheet() != null && sheet().m_bFreeze;
	}

	/** Protect sheet toggles the current sheet's protection (no password) and reports it done (1). */
	@Implementation
	protected void ISheetProtection() {
		if( sheet() == null || !isOpen() )
			return;
		sheet().m_bProtect = !sheet().m_bProtect;
		m_bModified = true;
		callback("OnSheetProtection", ClassParameter.from(int.class, 1));
	}

	/** Freeze panes toggles the current sheet's frozen panes (at the selected cell). */
	@Implementation
	protected void ISheetFixFrame() {
		if( sheet() == null || !isOpen() )
			return;
		sheet().m_bFreeze = !sheet().m_bFreeze;
		drawPage(0);
	}

	/** Recalculation (nothing to evaluate here) draws the sheet again and notifies that it is done (-258). */
	@Implementation
	protected void ISheetRecalculate() {
		if( sheet() == null || !isOpen() )
			return;
		drawPage(0);
		callback("OnNotify", ClassParameter.from(int.class, -258));
	}

	/** The editor asks for the focus on the selected cell's input: the engine answers OnSheetFocus. */
	@Implementation
	protected void ISheetFocus() {
		if( sheet() != null && isOpen() )
			callback("OnSheetFocus");
	}

	/**
	 * The formula field's end (as the editor sends it): 1 cancels, any other code takes the field's text
	 * (OnGetFormulaFieldText) into the selected cell; 0 (Enter) then moves the selection one row down.
	 */
	@Implementation
	protected void ISheetInputField(int nAction) {
		Sheet oSheet = sheet();
		if( oSheet == null || !isOpen() )
			return;
		if( nAction != 1 ) {
			String szText = callback("OnGetFormulaFieldText");
			if( szText != null && !szText.equals(oSheet.m_oCells.get(m_nSelRow + "," + m_nSelCol)) ) {
				m_bModified = true;
				if( szText.isEmpty() )
					oSheet.m_oCells.remove(m_nSelRow + "," + m_nSelCol);
				else
					oSheet.m_oCells.put(m_nSelRow + "," + m_nSelCol, szText);
			}
			if( nAction == 0 )
				m_nSelRow++;
		}
		drawPage(0);
		callback("OnSetFormulaFieldText", ClassParameter.from(String.class, oSheet.m_oCells.get(m_nSelRow + "," + m_nSelCol)));
	}

	// ---- Sheets: cells, rows and columns, sizes, merge, clear, sort, formats and comments ----

	/** The selection's size in rows and columns from the selected cell, and where the touch went down. */
	private int m_nSelRows = 1;
	private int m_nSelCols = 1;
	private int m_nAnchorRow = 0;
	private int m_nAnchorCol = 0;

	/** The selection before the touch went down ({row, col, rows, cols, object type}) and the selection's object type. */
	private int[] m_aSelBefore = null;
	private int m_nSelType = 1;
	/** The columns a row header selection spans and the rows a column header selection spans (whole rows or columns, as UxSheetCoreStatusHelper counts them). */
	private static final int WHOLE_ROW_COLS = 0x8000, WHOLE_COL_ROWS = 0x10000;

	/**
	 * A touch on a workbook selects cells: down selects the cell under it, a move stretches the selection to
	 * the cell under the finger, and up reports the selection as a cell object (type 1). A touch left of the
	 * grid (x < 0) is on the row headers and selects whole rows (type 11), one above it (y < 0) on the column
	 * headers and selects whole columns (type 12). A tap inside a cell selection of more cells keeps it.
	 */
	private boolean sheetTouch(int nAction, int nX, int nY) {
		if( !isSheetDocument() || sheet() == null || !isOpen() || nAction > 2 )
			return false;
		int nRow = Math.max(0, nY / CELL_H);
		int nCol = Math.max(0, nX / CELL_W);
		if( nAction == 0 ) {
			m_aSelBefore = new int[] { m_nSelRow, m_nSelCol, m_nSelRows, m_nSelCols, m_nSelType };
			m_nAnchorRow = nRow;
			m_nAnchorCol = nCol;
		}
		m_nSelRow = Math.min(m_nAnchorRow, nRow);
		m_nSelCol = Math.min(m_nAnchorCol, nCol);
		m_nSelRows = Math.abs(nRow - m_nAnchorRow) + 1;
		m_nSelCols = Math.abs(nCol - m_nAnchorCol) + 1;
		m_nSelType = nX < 0 ? 11 : nY < 0 ? 12 : 1;
		if( nX < 0 ) {
			m_nSelCol = 0;
			m_nSelCols = WHOLE_ROW_COLS;
		}
		else if( nY < 0 ) {
			m_nSelRow = 0;
			m_nSelRows = WHOLE_COL_ROWS;
		}
		int[] aBefore = m_aSelBefore;
		if( nAction == 2 && m_nSelType == 1 && aBefore != null && aBefore[4] == 1 && nRow == m_nAnchorRow && nCol == m_nAnchorCol && aBefore[2] * aBefore[3] > 1
				&& nRow >= aBefore[0] && nRow < aBefore[0] + aBefore[2] && nCol >= aBefore[1] && nCol < aBefore[1] + aBefore[3] ) {
			m_nSelRow = aBefore[0];
			m_nSelCol = aBefore[1];
			m_nSelRows = aBefore[2];
			m_nSelCols = aBefore[3];
			m_nSelType = aBefore[4];
		}
		if( nAction == 2 ) {
			int[] aPoints = new int[34];
			aPoints[0] = m_nSelType;
			aPoints[2] = m_nSelCol * CELL_W;
			aPoints[3] = m_nSelRow * CELL_H;
			aPoints[4] = (m_nSelCol + m_nSelCols) * CELL_W;
			aPoints[5] = (m_nSelRow + m_nSelRows) * CELL_H;
			aPoints[6] = aPoints[4] - aPoints[2];
			aPoints[7] = aPoints[5] - aPoints[3];
			aPoints[27] = 1;
			aPoints[28] = 1;
			aPoints[29] = aPoints[4];
			aPoints[30] = aPoints[5];
			// 262: the selection changed (the editor reads the cell and its format again).
			drawPage(262);
			callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
		}
		return true;
	}

	/** Host side (tests): a comment on a cell of the current sheet ("A1" style reference). */
	public void addComment(String a_szRef, String a_szText) {
		sheet().m_oComments.put((Integer.parseInt(a_szRef.substring(1)) - 1) + "," + (a_szRef.charAt(0) - 'A'), a_szText);
	}

	/** Host side (tests): the current sheet's row height or column width (0 row, 1 column), and whether a row/column is hidden. */
	public int getSize(int a_nRowCol, int a_nIndex) {
		Integer nSize = (a_nRowCol == 0 ? sheet().m_oRowHeights : sheet().m_oColWidths).get(a_nIndex);
		return nSize != null ? nSize : a_nRowCol == 0 ? CELL_H : CELL_W;
	}

	public boolean isHidden(int a_nRowCol, int a_nIndex) {
		return (a_nRowCol == 0 ? sheet().m_oHiddenRows : sheet().m_oHiddenCols).contains(a_nIndex);
	}

	/** Host side (tests): the merged ranges ("A1:B2") and a cell's number format as ISheetFormat took it. */
	public java.util.Set<String> getMerged() {
		return sheet().m_oMerged;
	}

	public String getFormat(String a_szRef) {
		return sheet().m_oFormats.get((Integer.parseInt(a_szRef.substring(1)) - 1) + "," + (a_szRef.charAt(0) - 'A'));
	}

	private boolean inSelection(int a_nRow, int a_nCol) {
		return a_nRow >= m_nSelRow && a_nRow < m_nSelRow + m_nSelRows && a_nCol >= m_nSelCol && a_nCol < m_nSelCol + m_nSelCols;
	}

	/** Moves each cell's text, format and comment to where a_oMove puts its {row, column} (null drops it). */
	private void remapCells(java.util.function.Function<int[], int[]> a_oMove) {
		Sheet oSheet = sheet();
		for( java.util.Map<String, String> oMap : java.util.Arrays.asList(oSheet.m_oCells, oSheet.m_oFormats, oSheet.m_oComments) ) {
			java.util.Map<String, String> oOld = new java.util.HashMap<>(oMap);
			oMap.clear();
			for( java.util.Map.Entry<String, String> oEntry : oOld.entrySet() ) {
				String[] aAt = oEntry.getKey().split(",");
				int[] aTo = a_oMove.apply(new int[] { Integer.parseInt(aAt[0]), Integer.parseInt(aAt[1]) });
				if( aTo != null )
					oMap.put(aTo[0] + "," + aTo[1], oEntry.getValue());
			}
		}
		m_bModified = true;
		drawPage(0);
	}

	/** 1 inserts nCount rows above the selection, 0 deletes the selected rows. */
	@Implementation
	protected void ISheetInsertRows(int nInsert, int nCount, int nAutoFit) {
		if( sheet() == null || !isOpen() )
			return;
		final int nFrom = m_nSelRow;
		final int nRows = nInsert != 0 ? Math.max(1, nCount) : m_nSelRows;
		remapCells(a -> a[0] < nFrom ? a : nInsert != 0 ? new int[] { a[0] + nRows, a[1] }
				: a[0] < nFrom + nRows ? null : new int[] { a[0] - nRows, a[1] });
	}

	/** 1 inserts nCount columns left of the selection, 0 deletes the selected columns. */
	@Implementation
	protected void ISheetInsertColumns(int nInsert, int nCount, int nAutoFit) {
		if( sheet() == null || !isOpen() )
			return;
		final int nFrom = m_nSelCol;
		final int nCols = nInsert != 0 ? Math.max(1, nCount) : m_nSelCols;
		remapCells(a -> a[1] < nFrom ? a : nInsert != 0 ? new int[] { a[0], a[1] + nCols }
				: a[1] < nFrom + nCols ? null : new int[] { a[0], a[1] - nCols });
	}

	/**
	 * Cells (nInsert 1 inserts, 0 deletes the selected ones): mode 0 shifts the cells right of the selection in
	 * its rows (right, or left on delete), mode 1 the cells below it in its columns (down, or up).
	 */
	@Implementation
	protected void ISheetInsertCell(int nInsert, int nMode) {
		if( sheet() == null || !isOpen() )
			return;
		final int nRow = m_nSelRow, nCol = m_nSelCol, nRows = m_nSelRows, nCols = m_nSelCols;
		if( nMode == 0 )
			remapCells(a -> a[0] < nRow || a[0] >= nRow + nRows || a[1] < nCol ? a : nInsert != 0 ? new int[] { a[0], a[1] + nCols }
					: a[1] < nCol + nCols ? null : new int[] { a[0], a[1] - nCols });
		else
			remapCells(a -> a[1] < nCol || a[1] >= nCol + nCols || a[0] < nRow ? a : nInsert != 0 ? new int[] { a[0] + nRows, a[1] }
					: a[0] < nRow + nRows ? null : new int[] { a[0] - nRows, a[1] });
	}

	/** Clear: 0 the selection's contents, 1 its formats, 2 both (and its comments). */
	@Implementation
	protected void ISheetClear(int nCommand) {
		if( sheet() == null || !isOpen() )
			return;
		Sheet oSheet = sheet();
		for( java.util.Map<String, String> oMap : nCommand == 0 ? java.util.Arrays.asList(oSheet.m_oCells)
				: nCommand == 1 ? java.util.Arrays.asList(oSheet.m_oFormats) : java.util.Arrays.asList(oSheet.m_oCells, oSheet.m_oFormats, oSheet.m_oComments) )
			oMap.keySet().removeIf(k -> inSelection(Integer.parseInt(k.split(",")[0]), Integer.parseInt(k.split(",")[1])));
		m_bModified = true;
		drawPage(0);
	}

	/** Merge joins the selected cells into one range (a range already merged is split again). */
	@Implementation
	protected void ISheetMerge() {
		if( sheet() == null || !isOpen() || m_nSelRows * m_nSelCols < 2 )
			return;
		String szRange = (char) ('A' + m_nSelCol) + "" + (m_nSelRow + 1) + ":" + (char) ('A' + m_nSelCol + m_nSelCols - 1) + (m_nSelRow + m_nSelRows);
		if( !sheet().m_oMerged.remove(szRange) )
			sheet().m_oMerged.add(szRange);
		m_bModified = true;
		drawPage(0);
	}

	/** Row height (0) or column width (1) of the selected rows or columns; auto fit (1) goes back to the default. */
	@Implementation
	protected void ISheetSetRowColSize(int nRowCol, int nSize, int nAutoFit) {
		if( sheet() == null || !isOpen() )
			return;
		java.util.Map<Integer, Integer> oSizes = nRowCol == 0 ? sheet().m_oRowHeights : sheet().m_oColWidths;
		int nFrom = nRowCol == 0 ? m_nSelRow : m_nSelCol;
		for( int i = nFrom; i < nFrom + (nRowCol == 0 ? m_nSelRows : m_nSelCols); i++ )
			if( nAutoFit != 0 )
				oSizes.remove(i);
			else
				oSizes.put(i, nSize);
		m_bModified = true;
		drawPage(0);
	}

	/** Hides (0) or shows (1) the selected rows (0) or columns (1). */
	@Implementation
	protected void ISheetShowHideRowCol(int nRowCol, int nShow, int nAutoFit) {
		if( sheet() == null || !isOpen() )
			return;
		java.util.Set<Integer> oHidden = nRowCol == 0 ? sheet().m_oHiddenRows : sheet().m_oHiddenCols;
		int nFrom = nRowCol == 0 ? m_nSelRow : m_nSelCol;
		for( int i = nFrom; i < nFrom + (nRowCol == 0 ? m_nSelRows : m_nSelCols); i++ )
			if( nShow != 0 )
				oHidden.remove(i);
			else
				oHidden.add(i);
		m_bModified = true;
		drawPage(0);
	}

	/**
	 * The selected cell's format as ISheetFormat set it, and its type bits: 1 not empty, 0x20 merged, 0x40 a
	 * hidden row in the selection, 0x80 a hidden column in it.
	 */
	@Implementation
	protected void IGetFormatInfo(EV.SHEET_FORMAT_INFO format) {
		Sheet oSheet = sheet();
		if( format == null || oSheet == null )
			return;
		String szKey = m_nSelRow + "," + m_nSelCol;
		// A cell without a format reads as General with neutral options (the holder is shared, so each field is set).
		String szFormat = oSheet.m_oFormats.getOrDefault(szKey, "0,0,0,0,0,0,0,0");
		if( szFormat != null ) {
			String[] a = szFormat.split(",");
			format.wFormat = Integer.parseInt(a[0]);
			format.wDecimalPlaces = Integer.parseInt(a[1]);
			format.bSeparate = Integer.parseInt(a[2]);
			// EvCompInterfaceMsg.ISheetFormat hands over the currency 4th and the negative style 5th.
			format.wCurrency = Integer.parseInt(a[3]);
			format.wNegative = Integer.parseInt(a[4]);
			format.wDate = Integer.parseInt(a[5]);
			format.wTime = Integer.parseInt(a[6]);
			format.wFraction = Integer.parseInt(a[7]);
		}
		boolean bMerged = false;
		for( String szRange : oSheet.m_oMerged ) {
			String[] a = szRange.split(":");
			bMerged |= m_nSelCol >= a[0].charAt(0) - 'A' && m_nSelCol <= a[1].charAt(0) - 'A'
					&& m_nSelRow + 1 >= Integer.parseInt(a[0].substring(1)) && m_nSelRow + 1 <= Integer.parseInt(a[1].substring(1));
		}
		format.dwCellType = (oSheet.m_oCells.containsKey(szKey) ? 1 : 0) | (bMerged ? 0x20 : 0)
				| (oSheet.m_oHiddenRows.stream().anyMatch(r -> r >= m_nSelRow && r < m_nSelRow + m_nSelRows) ? 0x40 : 0)
				| (oSheet.m_oHiddenCols.stream().anyMatch(c -> c >= m_nSelCol && c < m_nSelCol + m_nSelCols) ? 0x80 : 0);
	}

	/** Number formats: the format and its options are kept per selected cell ("format,decimals,separator,currency,negative,date,time,option", as the Java side passes them). */
	@Implementation
	protected void ISheetFormat(int nFormat, int nDecimal, int nSeparator, int nNegative, int nCurrency, int nDate, int nTime, int nOption, boolean bApply) {
		// bApply marks a panel's first change (EvCompInterfaceMsg: the undo step); every call applies.
		if( sheet() == null || !isOpen() )
			return;
		for( int r = m_nSelRow; r < m_nSelRow + m_nSelRows; r++ )
			for( int c = m_nSelCol; c < m_nSelCol + m_nSelCols; c++ )
				sheet().m_oFormats.put(r + "," + c, nFormat + "," + nDecimal + "," + nSeparator + "," + nNegative + "," + nCurrency + ","
						+ nDate + "," + nTime + "," + nOption);
		m_bModified = true;
		drawPage(0);
	}

	/** The comment on the selected cell, null without one. */
	@Implementation
	protected String IGetCommentText() {
		return sheet() == null ? null : sheet().m_oComments.get(m_nSelRow + "," + m_nSelCol);
	}

	/** The range a sort takes: the rows and columns that hold cells, from A1. */
	@Implementation
	protected int IGetSortRange(EV.RANGE range, int a_Undo) {
		if( range == null || sheet() == null || sheet().m_oCells.isEmpty() )
			return 0;
		range.nRow1 = range.nCol1 = 0;
		range.nRow2 = range.nCol2 = 0;
		for( String szKey : sheet().m_oCells.keySet() ) {
			String[] aAt = szKey.split(",");
			range.nRow2 = Math.max(range.nRow2, Integer.parseInt(aAt[0]));
			range.nCol2 = Math.max(range.nCol2, Integer.parseInt(aAt[1]));
		}
		return 1;
	}

	/**
	 * Sort as CoCoreFunctionInterface.sortData sends it (1 top to bottom, then up to three keys: the 1-based
	 * column in the range, negative for descending, 0 none): numbers sort before texts, by value.
	 */
	@Implementation
	protected void ISheetSort(int nByColumns, int nKey1, int nKey2, int nKey3) {
		EV.RANGE oRange = new EV.RANGE();
		if( IGetSortRange(oRange, 0) == 0 || nByColumns != 1 || !isOpen() )
			return;
		sortRows(oRange.nRow1, oRange.nRow2, oRange.nCol1, nKey1, nKey2, nKey3);
		callback("OnSheetSort", ClassParameter.from(int.class, 1));
	}

	/** Sorts rows a_nFirst..a_nLast by the keys (1-based columns from a_nCol1, negative for descending). */
	private void sortRows(int a_nFirst, int a_nLast, int a_nCol1, int... a_aKeys) {
		final Sheet oSheet = sheet();
		java.util.List<Integer> oRows = new java.util.ArrayList<>();
		for( int r = a_nFirst; r <= a_nLast; r++ )
			oRows.add(r);
		java.util.Comparator<Integer> oOrder = (a, b) -> 0;
		for( int nKey : a_aKeys ) {
			if( nKey == 0 )
				continue;
			final int nCol = a_nCol1 + Math.abs(nKey) - 1;
			java.util.Comparator<Integer> oByKey = java.util.Comparator.comparing((Integer r) -> oSheet.m_oCells.getOrDefault(r + "," + nCol, ""), (x, y) -> {
				boolean bX = x.matches("-?\\d+(\\.\\d+)?"), bY = y.matches("-?\\d+(\\.\\d+)?");
				return bX && bY ? Double.compare(Double.parseDouble(x), Double.parseDouble(y)) : bX != bY ? (bX ? -1 : 1) : x.compareToIgnoreCase(y);
			});
			oOrder = oOrder.thenComparing(nKey < 0 ? oByKey.reversed() : oByKey);
		}
		oRows.sort(oOrder);
		final int nFirst = a_nFirst, nLast = a_nLast;
		remapCells(a -> a[0] < nFirst || a[0] > nLast ? a : new int[] { nFirst + oRows.indexOf(a[0]), a[1] });
	}

	/** Auto-filter: on or off for the current sheet, its range's first row holds the headers and their buttons. */
	private boolean m_bFilter = false;

	@Implementation
	protected boolean ISheetFilterIsRunning() {
		return m_bFilter;
	}

	/**
	 * Turns the auto-filter on over the rows and columns that hold cells (shown again when it goes off) and
	 * reports its buttons: one at the right end of each header cell.
	 */
	@Implementation
	protected void ISheetFilter() {
		EV.RANGE oRange = new EV.RANGE();
		if( !isOpen() || (!m_bFilter && IGetSortRange(oRange, 0) == 0) )
			return;
		m_bFilter = !m_bFilter;
		if( !m_bFilter )
			sheet().m_oHiddenRows.clear();
		int nCount = m_bFilter ? oRange.nCol2 + 1 : 0;
		int[] aRects = new int[nCount * 4];
		for( int c = 0; c < nCount; c++ ) {
			aRects[c * 4] = (c + 1) * CELL_W - 20;
			aRects[c * 4 + 1] = 0;
			aRects[c * 4 + 2] = (c + 1) * CELL_W;
			aRects[c * 4 + 3] = CELL_H;
		}
		m_bModified = true;
		drawPage(0);
		callback("OnSheetAutoFilterIndexCellRect", ClassParameter.from(int[].class, aRects), ClassParameter.from(int.class, nCount));
	}

	/** A tap on a header's filter button lists "(All)", the two orders and the column's values below the header. */
	private boolean autoFilterTap(int nAction, int nX, int nY) {
		EV.RANGE oRange = new EV.RANGE();
		if( !m_bFilter || nAction != 2 || nY >= CELL_H || nX % CELL_W < CELL_W - 20 || IGetSortRange(oRange, 0) == 0 || nX / CELL_W > oRange.nCol2 )
			return false;
		int nCol = nX / CELL_W;
		java.util.List<String> oItems = new java.util.ArrayList<>(java.util.Arrays.asList("(All)", "Ascending", "Descending"));
		java.util.TreeSet<String> oValues = new java.util.TreeSet<>();
		for( int r = 1; r <= oRange.nRow2; r++ )
			oValues.add(sheet().m_oCells.getOrDefault(r + "," + nCol, ""));
		oItems.addAll(oValues);
		boolean[] aFixed = new boolean[oItems.size()];
		boolean[] aChecked = new boolean[oItems.size()];
		aFixed[0] = aFixed[1] = aFixed[2] = true;
		aChecked[0] = true;
		callback("OnSheetAutoFilterMenu", ClassParameter.from(int.class, nCol), ClassParameter.from(String[].class, oItems.toArray(new String[0])),
				ClassParameter.from(boolean[].class, aFixed), ClassParameter.from(boolean[].class, aChecked), ClassParameter.from(int.class, oItems.size()));
		return true;
	}

	/**
	 * A choice of the filter list for the column given: "(All)" shows every row, an order sorts the rows below
	 * the header by the column, a value shows only the rows that hold it there.
	 */
	@Implementation
	protected void ISheetFilterCommand(int nCommand, int nPoint, String strValue) {
		EV.RANGE oRange = new EV.RANGE();
		if( !m_bFilter || strValue == null || IGetSortRange(oRange, 0) == 0 )
			return;
		Sheet oSheet = sheet();
		if( strValue.equals("Ascending") || strValue.equals("Descending") ) {
			sortRows(1, oRange.nRow2, 0, strValue.equals("Ascending") ? nCommand + 1 : -(nCommand + 1));
		} else {
			oSheet.m_oHiddenRows.clear();
			for( int r = 1; r <= oRange.nRow2 && !strValue.equals("(All)"); r++ )
				if( !strValue.equals(oSheet.m_oCells.getOrDefault(r + "," + nCommand, "")) )
					oSheet.m_oHiddenRows.add(r);
		}
		m_bModified = true;
		drawPage(0);
	}

	// ---- Inserting objects: pictures, shapes and tables are kept as a list the page shows ----

	/** What was inserted, in order ("image 80x60", "shape 201 style 0", "table 3x4 style 1"). */
	private final java.util.List<String> m_oObjects = new java.util.ArrayList<>();

	/** Host side (tests): the objects inserted into the document, as described above. */
	public java.util.List<String> getObjects() {
		return m_oObjects;
	}

	/**
	 * A sheet chart, listed as "chart <type> <dimension> style <style> <range>": CoCoreFunctionInterface.insertChart hands
	 * the chart type, the selected range, the series direction, titles, legend, dimension, stacked, percent, cluster, style
	 * and extern-data flag, in that order (the ordinals of its enums).
	 */
	@Implementation
	protected void ISheetInsertChart(int nCommand, EV.RANGE range, int nChartType, String strTitle, String strXTitle, String strYTitle, int nLegend, int nStyle, boolean bSeriesInRow, boolean bGrid, boolean bLabel, int type, boolean bBorder) {
		if( setWordChart(nCommand, nChartType, strTitle, strXTitle, strYTitle, nLegend, nStyle, bSeriesInRow, bGrid, bLabel, type) )
			return;
		if( sheet() == null || range == null )
			return;
		insertObject("chart " + nCommand + " " + (nStyle + 2) + "D" + (bSeriesInRow ? " stacked" : "") + " style " + type + " "
				+ (char) ('A' + range.nCol1) + (range.nRow1 + 1) + ":" + (char) ('A' + range.nCol2) + (range.nRow2 + 1));
	}

	/** Each insert changes the document and is drawn as a framed box with its description below the text. */
	private void insertObject(String a_szObject) {
		if( !isOpen() )
			return;
		m_oObjects.add(a_szObject);
		addInsertedFrame(a_szObject);
		m_bModified = true;
		afterEdit();
	}

	private void paintObjects(Bitmap a_oBitmap) {
		if( a_oBitmap == null || m_oObjects.isEmpty() )
			return;
		Paint oPaint = new Paint();
		oPaint.setColor(Color.DKGRAY);
		oPaint.setTextSize(14);
		Canvas oCanvas = new Canvas(a_oBitmap);
		int nMargin = Math.min(a_oBitmap.getWidth(), a_oBitmap.getHeight()) / 20;
		for( int i = 0; i < m_oObjects.size(); i++ )
			oCanvas.drawText("[" + m_oObjects.get(i) + "]", nMargin * 2, nMargin * 2 + 40 + i * 20, oPaint);
	}

	@Implementation
	protected void IImageInsert(String strPath, Bitmap bitmap, int nHeight, int nWidth, boolean bKeepRatio) {
		// UxDocEditorBase hands (path or bitmap, width, height, replace).
		if( bitmap == null && (strPath == null || !new File(strPath).isFile()) )
			return;
		insertObject("image " + nHeight + "x" + nWidth);
	}

	/** Shape numbers as the shape dialog sends them (101 to 603), with the style's ordinal. */
	@Implementation
	protected void IInsertShapeStyle(int nShape, int nStyle) {
		insertObject("shape " + nShape + " style " + nStyle);
	}

	@Implementation
	protected void IInsertShapeEx(int nCommand, int nPageChange, int nAutoScroll, int nAutoLine) {
		// A shape dropped on the page: (shape, x, y, style).
		insertObject("shape " + nCommand + " style " + nAutoLine + " at " + nPageChange + "," + nAutoScroll);
	}

	// ---- Tables: the last table inserted, drawn at TABLE_LEFT/TABLE_TOP with cells of CELL_WIDTH x CELL_HEIGHT ----

	private static final int TABLE_LEFT = 40;
	private static final int TABLE_TOP = 200;
	private static final int CELL_WIDTH = 60;
	private static final int CELL_HEIGHT = 30;
	private int m_nTableIndex = -1;
	private int m_nRows = 0;
	private int m_nColumns = 0;
	private int m_nTableStyle = 0;
	/** The caret is in a cell (object type 2); with m_bCellsMarked the whole table's cells are marked. */
	private boolean m_bInCell = false;
	private boolean m_bCellsMarked = false;
	/** Host side: what was done to the table's cells ("merge", "split 1x2", "equal 1", "fill #FF1F78B4"). */
	private final java.util.List<String> m_oCellEdits = new java.util.ArrayList<>();

	/** Host side (tests): merges, splits and distributions done on the table, in order. */
	public java.util.List<String> getCellEdits() {
		return m_oCellEdits;
	}

	/** A new table takes the caret into its first cell. */
	@Implementation
	protected void ICreateTable(int nRow, int nColumn, int nColor, int nStyle) {
		if( !isOpen() || nRow <= 0 || nColumn <= 0 )
			return;
		m_nRows = nRow;
		m_nColumns = nColumn;
		m_nTableStyle = nStyle;
		insertObject("table " + nRow + "x" + nColumn + " style " + nStyle);
		m_nTableIndex = m_oObjects.size() - 1;
		m_bInCell = true;
		m_bCellsMarked = false;
		m_bTableSelected = false;
		reportCell();
	}

	/** A tap in the table puts the caret in a cell and reports it (object type 2, the cell or the marked cells). */
	private boolean tapInTable(int a_nX, int a_nY) {
		m_bTableSelected = m_nTableIndex >= 0 && a_nX >= TABLE_LEFT - TABLE_EDGE && a_nX <= TABLE_LEFT + m_nColumns * CELL_WIDTH + TABLE_EDGE
				&& a_nY >= TABLE_TOP - TABLE_EDGE && a_nY <= TABLE_TOP + m_nRows * CELL_HEIGHT + TABLE_EDGE;
		if( m_nTableIndex < 0 || a_nX < TABLE_LEFT || a_nX > TABLE_LEFT + m_nColumns * CELL_WIDTH
				|| a_nY < TABLE_TOP || a_nY > TABLE_TOP + m_nRows * CELL_HEIGHT ) {
			m_bInCell = m_bTableSelected;
			m_bCellsMarked = m_bTableSelected;
			if( m_bTableSelected )
				reportCell();
			return m_bTableSelected;
		}
		m_bTableSelected = false;
		m_bInCell = true;
		m_bCellsMarked = false;
		reportCell();
		return true;
	}

	/** A tap on the table's edge (within TABLE_EDGE pixels outside its cells) selects the whole table: object type 4, not a cell (2). */
	private static final int TABLE_EDGE = 10;
	private boolean m_bTableSelected = false;

	/** The table style as the style page sets it and reads it back (the border property's style number). */
	@Implementation
	protected void ISetTableStyleNum(int nNum) {
		if( !m_bInCell )
			return;
		m_nTableStyle = nNum;
		tableChanged();
	}

	@Implementation
	protected void IGetBorderProperty(EV.GUI_BORDER_EVENT property) {
		if( property != null )
			property.nStyleID = m_nTableStyle;
	}

	private void reportCell() {
		int[] aPoints = new int[28];
		aPoints[0] = m_bTableSelected ? 4 : 2;
		aPoints[2] = TABLE_LEFT;
		aPoints[3] = TABLE_TOP;
		aPoints[4] = TABLE_LEFT + (m_bCellsMarked ? m_nColumns : 1) * CELL_WIDTH;
		aPoints[5] = TABLE_TOP + (m_bCellsMarked ? m_nRows : 1) * CELL_HEIGHT;
		aPoints[6] = aPoints[4] - aPoints[2];
		aPoints[7] = aPoints[5] - aPoints[3];
		aPoints[18] = 1;
		drawPage(0);
		callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
	}

	private void tableChanged() {
		m_oObjects.set(m_nTableIndex, "table " + m_nRows + "x" + m_nColumns + " style " + m_nTableStyle);
		m_bModified = true;
		reportCell();
	}

	/** Cell selection (3, mode) as the toast menu sends it: rows, columns or all cells mark the table's cells. */
	@Implementation
	protected void ICaretMark(int nEventX, int nEventY) {
		if( nEventX != 3 || !m_bInCell )
			return;
		m_bCellsMarked = true;
		reportCell();
	}

	@Implementation
	protected int IGetBWPCellStatusInfo() {
		return m_bInCell && m_bCellsMarked ? 0x100 : 0;
	}

	@Implementation
	protected int IGetCellType() {
		return m_bInCell ? 1 : 0;
	}

	@Implementation
	protected int IGetApplyCellCount() {
		return !m_bInCell ? 0 : m_bCellsMarked ? m_nRows * m_nColumns : 1;
	}

	/** (0 insert, 1 delete; insert 0 left, 1 right, 2 above, 3 below; delete 0 row, 1 column), as CoCoreFunctionInterface sends them. */
	@Implementation
	protected void ICellInsertDelete(int nInsertORDel, int nDirection) {
		if( !m_bInCell )
			return;
		boolean bRow = nInsertORDel == 0 ? nDirection >= 2 : nDirection == 0;
		int nBy = nInsertORDel == 0 ? 1 : -1;
		if( bRow )
			m_nRows = Math.max(1, m_nRows + nBy);
		else
			m_nColumns = Math.max(1, m_nColumns + nBy);
		tableChanged();
	}

	/** (0) merges the marked cells; (1, rows, columns) splits the cell into rows x columns. */
	@Implementation
	protected void ICellMergeSeparate(int nMergeOrSeprate, int nColumnCount, int nRowCount) {
		if( !m_bInCell )
			return;
		// EvCompInterfaceMsg hands on (merge or split, rows, columns).
		m_oCellEdits.add(nMergeOrSeprate == 0 ? "merge" : "split " + nColumnCount + "x" + nRowCount);
		m_bCellsMarked = false;
		tableChanged();
	}

	/** The panel's cell fill (mask 0x100) is listed with the cell edits as "fill #AARRGGBB". */
	@Implementation
	protected void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, int nBorderColor, int nFillColor, boolean bApplyAll) {
		if( !m_bInCell || (nMask & 0x100) == 0 )
			return;
		m_oCellEdits.add(String.format("fill #%08X", nFillColor));
		tableChanged();
	}

	@Implementation
	protected void ICellEqualWidthHeight(int nAction) {
		if( !m_bInCell )
			return;
		m_oCellEdits.add("equal " + nAction);
		tableChanged();
	}

	// ---- Hyperlinks: one link in the document, on its text; the caret is always on it ----

	private String m_szLinkText = null;
	private String m_szLinkUrl = null;

	/**
	 * As the editors send it (text, address): a new link's text goes in at the caret, an edit
	 * replaces the link's text and address, and an empty address removes the link (its text stays).
	 */
	@Implementation
	protected void IHyperlinkEditor(String strLink, String strText) {
		if( !isOpen() || strText == null )
			return;
		beforeEdit();
		if( strText.isEmpty() )
			m_szLinkUrl = null;
		else {
			int nAt = m_szLinkText == null ? -1 : m_oText.indexOf(m_szLinkText);
			String szText = strLink == null || strLink.isEmpty() ? strText : strLink;
			if( nAt >= 0 ) {
				m_oText.replace(nAt, nAt + m_szLinkText.length(), szText);
				m_nCaret = nAt + szText.length();
			} else {
				m_oText.insert(m_nCaret, szText);
				m_nCaret += szText.length();
			}
			m_szLinkText = szText;
			m_szLinkUrl = strText;
		}
		afterEdit();
	}

	@Implementation
	protected boolean IGetHyperLinkInfo(EV.HYPERLINK_INFO hyberlinkInfo) {
		// Without a link, a selected phone number (digits with + or -, 6 or more) is the engine's automatic "tel:" link.
		if( m_szLinkUrl == null && hyberlinkInfo != null && m_szSelection != null && m_szSelection.matches("\\+?[0-9][0-9-]{5,}") ) {
			hyberlinkInfo.bUse = 1;
			hyberlinkInfo.bAutoHyper = 1;
			hyberlinkInfo.szHyperLink = "tel:" + m_szSelection;
			hyberlinkInfo.szHyperText = m_szSelection;
			return true;
		}
		if( m_szLinkUrl == null || hyberlinkInfo == null )
			return false;
		hyberlinkInfo.bUse = 1;
		hyberlinkInfo.bAutoHyper = 0;
		hyberlinkInfo.szHyperLink = m_szLinkUrl;
		hyberlinkInfo.szHyperText = m_szLinkText;
		return true;
	}

	// ---- Read aloud: the document's text is handed out as one piece, then the end (null) ----

	private boolean m_bTtsRead = false;

	/** false asks for the next piece (OnTextToSpeachString), true ends reading and starts over next time. */
	@Implementation
	protected void IGetTextToSpeachString(boolean isForTTS) {
		if( isForTTS ) {
			m_bTtsRead = false;
			return;
		}
		String szPiece = m_bTtsRead || m_oText.length() == 0 ? null : m_oText.toString();
		m_bTtsRead = true;
		callback("OnTextToSpeachString", ClassParameter.from(String.class, szPiece));
	}

	// ---- Slides: a list of slides (layout, note, text boxes) that the slide calls change and read back ----

	private static final class Slide {
		int m_nLayout;
		String m_szNote = "";
		final java.util.List<String> m_oTextBoxes = new java.util.ArrayList<>();
		Slide(int a_nLayout) { m_nLayout = a_nLayout; }
	}

	private java.util.List<Slide> m_oSlides = null;
	private String m_szSlidesPath = null;
	private boolean m_bContinuous = true;
	private boolean m_bSlideShow = false;
	private int m_nPenMode = 0;
	private int m_nPenColor = Color.BLACK;
	private int m_nPenSize = 0;
	private int m_nPenAlpha = 255;
	/** Pen strokes of the slide show: {page, colour, size, alpha, x[], y[]}. */
	private final java.util.List<Object[]> m_oStrokes = new java.util.ArrayList<>();

	/** The open document's slides, made once per document from the page count (layout 2, title and subtitle). */
	private java.util.List<Slide> slides() {
		if( m_oSlides == null || m_szSlidesPath != m_szFilePath ) {
			m_oSlides = new java.util.ArrayList<>();
			for( int i = 0; i < g_nPageCount; i++ )
				m_oSlides.add(new Slide(2));
			m_szSlidesPath = m_szFilePath;
			m_oStrokes.clear();
		}
		return m_oSlides;
	}

	private Slide slide(int a_nPage) {
		return a_nPage >= 1 && a_nPage <= slides().size() ? slides().get(a_nPage - 1) : null;
	}

	/** Host side: the layouts and notes of the open document's slides, in order. */
	public java.util.List<Integer> getSlideLayouts() {
		java.util.List<Integer> oLayouts = new java.util.ArrayList<>();
		for( Slide oSlide : slides() )
			oLayouts.add(oSlide.m_nLayout);
		return oLayouts;
	}

	public String getSlideNote(int a_nPage) {
		return slide(a_nPage).m_szNote;
	}

	public void setSlideNote(int a_nPage, String a_szNote) {
		slide(a_nPage).m_szNote = a_szNote;
	}

	public java.util.List<String> getTextBoxes(int a_nPage) {
		return slide(a_nPage).m_oTextBoxes;
	}

	public boolean isSlideShow() {
		return m_bSlideShow;
	}

	/** {mode, colour, size, alpha} the slide show's pen was last given. */
	public int[] getPen() {
		return new int[] { m_nPenMode, m_nPenColor, m_nPenSize, m_nPenAlpha };
	}

	public int getStrokeCount() {
		return m_oStrokes.size();
	}

	/** Host side: the slide show's stroke at a_nIndex as {page, colour, size, alpha}. */
	public int[] getStroke(int a_nIndex) {
		Object[] oStroke = m_oStrokes.get(a_nIndex);
		return new int[] { (Integer) oStroke[0], (Integer) oStroke[1], (Integer) oStroke[2], (Integer) oStroke[3] };
	}

	/**
	 * As CoCoreFunctionInterface sends them: 0 duplicate the page after itself, 1 insert a slide of layout
	 * aType after the page, 2 delete the page, 3/4 move the current page down/up, 5 move the current page to
	 * position aToPage. The current page follows the slide made or moved; the page is drawn again.
	 */
	@Implementation
	protected void ISlideAddMove(int aFromPage, int aToPage, int aType) {
		if( !isOpen() )
			return;
		java.util.List<Slide> oSlides = slides();
		int nCur = m_nCurPage - 1;
		switch( aFromPage ) {
			case 0: {
				Slide oCopy = new Slide(oSlides.get(aToPage - 1).m_nLayout);
				oCopy.m_szNote = oSlides.get(aToPage - 1).m_szNote;
				oCopy.m_oTextBoxes.addAll(oSlides.get(aToPage - 1).m_oTextBoxes);
				oSlides.add(aToPage, oCopy);
				nCur = aToPage;
				break;
			}
			case 1:
				oSlides.add(aToPage, new Slide(aType));
				nCur = aToPage;
				break;
			case 2:
				if( oSlides.size() > 1 ) {
					oSlides.remove(aToPage - 1);
					nCur = Math.min(aToPage - 1, oSlides.size() - 1);
				}
				break;
			case 3: case 4: case 5: {
				int nTo = aFromPage == 3 ? nCur + 1 : aFromPage == 4 ? nCur - 1 : aToPage - 1;
				if( nTo >= 0 && nTo < oSlides.size() ) {
					oSlides.add(nTo, oSlides.remove(nCur));
					nCur = nTo;
				}
				break;
			}
			default:
				return;
		}
		g_nPageCount = oSlides.size();
		m_nCurPage = nCur + 1;
		drawPage(11);
	}

	/** A slide's picture for the thumbnail list: asked with OnPptGetSlidesBitmap, handed on with OnPptDrawSlidesBitmap. */
	@Implementation
	protected void ISlideObjStartEx(int aX, int aY, int aType) {
		if( !isOpen() || slide(aType) == null )
			return;
		Bitmap oBitmap = callback("OnPptGetSlidesBitmap", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, aType),
				ClassParameter.from(int.class, aX), ClassParameter.from(int.class, aY), ClassParameter.from(String.class, "Slide " + aType));
		paintSlide(oBitmap, slide(aType));
		callback("OnPptDrawSlidesBitmap", ClassParameter.from(int.class, aType));
	}

	/** The master slide's picture for the layout buttons (the same bitmap path, page 0). */
	@Implementation
	protected void IGetMasterSlideImage(int nImgType, int nZoomRatioPerLevel) {
		if( !isOpen() )
			return;
		Bitmap oBitmap = callback("OnPptGetSlidesBitmap", ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 0),
				ClassParameter.from(int.class, nImgType), ClassParameter.from(int.class, nZoomRatioPerLevel), ClassParameter.from(String.class, ""));
		paintPage(oBitmap);
		callback("OnPptDrawSlidesBitmap", ClassParameter.from(int.class, 0));
	}

	/** A white slide with a band whose shade follows its layout and a line for each text box. */
	private static void paintSlide(Bitmap a_oBitmap, Slide a_oSlide) {
		if( a_oBitmap == null )
			return;
		paintPage(a_oBitmap);
		Canvas oCanvas = new Canvas(a_oBitmap);
		Paint oPaint = new Paint();
		oPaint.setColor(Color.rgb(40 * a_oSlide.m_nLayout % 256, 90, 160));
		oCanvas.drawRect(a_oBitmap.getWidth() / 8, a_oBitmap.getHeight() / 8, a_oBitmap.getWidth() * 7 / 8, a_oBitmap.getHeight() / 4, oPaint);
		oPaint.setColor(Color.DKGRAY);
		for( int i = 0; i < a_oSlide.m_oTextBoxes.size(); i++ )
			oCanvas.drawText(a_oSlide.m_oTextBoxes.get(i), a_oBitmap.getWidth() / 8, a_oBitmap.getHeight() / 3 + 14 * i, oPaint);
	}

	@Implementation
	protected String IGetSlideNoteString(int nPageNum) {
		return slide(nPageNum) == null ? null : slide(nPageNum).m_szNote;
	}

	@Implementation
	protected void ISlideNoteInput(int nPageNum, String strMemo, int nOption) {
		if( slide(nPageNum) != null && strMemo != null )
			slide(nPageNum).m_szNote = strMemo;
	}

	/** Screen mode 0 is continuous view, 1 one slide at a time; either ends a slide show. */
	@Implementation
	protected void ISetScreenMode(int nMode) {
		m_bContinuous = nMode == 0;
		m_bSlideShow = false;
		if( isOpen() )
			drawPage(0);
	}

	@Implementation
	protected int IIsContinuePageView_Editor() {
		return m_bContinuous ? 1 : 0;
	}

	/** A text box on the current slide; the text typed next goes into it. */
	@Implementation
	protected void IInsertTextBox() {
		if( !isOpen() || slide(m_nCurPage) == null )
			return;
		slide(m_nCurPage).m_oTextBoxes.add("");
		m_nTextBox = slide(m_nCurPage).m_oTextBoxes.size() - 1;
		m_nTextBoxPage = m_nCurPage;
		m_nCaretMode = 1;
		m_bModified = true;
		drawPage(0);
	}

	/**
	 * A slide chart, as CoCoreFunctionInterface sends it: mask 0 inserts a chart frame (at the drop point, or
	 * below the frames already there) holding the data given; otherwise the selected chart takes the parts the
	 * mask names (0x01 type, 0x04/0x08/0x10 titles, 0x80 item names, 0x100 series names, 0x200 values).
	 */
	@Implementation
	protected void ISetBwpChart(int nMask, int nChartType, String[] aData, String[] aSeries, String[] aItems, int nItemCnt, int nSerialCnt,
			int nSerialIn, String szTitle, String szXAxis, String szYAxis, int nLegend, int nDimension, int nBarType, int nStyleID, int nX, int nY) {
		if( !isOpen() )
			return;
		Frame oChart = m_oSelected.size() == 1 && m_oSelected.get(0).m_nType == 8 ? m_oSelected.get(0) : null;
		if( nMask == 0 ) {
			int nAt = 40 * frames().size();
			oChart = new Frame(8, nX > 0 || nY > 0 ? new android.graphics.Rect(nX, nY, nX + 200, nY + 150)
					: new android.graphics.Rect(60 + nAt, 300 + nAt, 260 + nAt, 450 + nAt));
			oChart.m_oChart = new EV.BWP_CHART();
			frames().add(oChart);
			nMask = 0xffff;
		}
		if( oChart == null || oChart.m_oChart == null )
			return;
		EV.BWP_CHART oData = oChart.m_oChart;
		if( (nMask & 0x01) != 0 ) { oData.nChartType = nChartType; oData.nDimension = nDimension; }
		if( (nMask & 0x02) != 0 ) oData.nBarType = nBarType;
		if( (nMask & 0x04) != 0 ) oData.szTitle = szTitle;
		if( (nMask & 0x08) != 0 ) oData.szXAxis = szXAxis;
		if( (nMask & 0x10) != 0 ) oData.szYAxis = szYAxis;
		if( (nMask & 0x20) != 0 ) oData.nLegend = nLegend;
		if( (nMask & 0x40) != 0 ) oData.nDimension = nDimension;
		if( (nMask & 0x80) != 0 && aItems != null ) { oData.strItemName = aItems.clone(); oData.nItemCnt = nItemCnt; }
		if( (nMask & 0x100) != 0 && aSeries != null ) { oData.strSerialName = aSeries.clone(); oData.nSerialCnt = nSerialCnt; oData.nSeriesIn = nSerialIn; }
		if( (nMask & 0x200) != 0 && aData != null ) oData.serialData = aData.clone();
		if( nMask == 0xffff ) oData.nStyleID = nStyleID;
		framesChanged();
	}

	/** The selected chart's data, in copies (the editor tells a change from the arrays it was given). */
	@Implementation
	protected boolean IGetBwpChart(EV.BWP_CHART chart) {
		Frame oChart = m_oSelected.size() == 1 ? m_oSelected.get(0) : null;
		if( chart == null || oChart == null || oChart.m_oChart == null )
			return false;
		EV.BWP_CHART oData = oChart.m_oChart;
		chart.nChartType = oData.nChartType; chart.nDimension = oData.nDimension; chart.nLegend = oData.nLegend;
		chart.nBarType = oData.nBarType; chart.nStyleID = oData.nStyleID; chart.nItemCnt = oData.nItemCnt;
		chart.nSerialCnt = oData.nSerialCnt; chart.nSeriesIn = oData.nSeriesIn;
		chart.serialData = oData.serialData == null ? null : oData.serialData.clone();
		chart.strItemName = oData.strItemName == null ? null : oData.strItemName.clone();
		chart.strSerialName = oData.strSerialName == null ? null : oData.strSerialName.clone();
		chart.szTitle = oData.szTitle; chart.szXAxis = oData.szXAxis; chart.szYAxis = oData.szYAxis;
		return true;
	}

	// ---- Word charts: a chart object (type 14) keeps what the chart panel inserted or set, and answers it back ----

	/** The selected word chart, its info made on first use (no titles, column chart, legend none). */
	private Frame wordChart() {
		Frame oChart = m_oSelected.size() == 1 && m_oSelected.get(0).m_nType == 14 ? m_oSelected.get(0) : null;
		if( oChart != null && oChart.m_oChartInfo == null ) {
			oChart.m_oChartInfo = new EV.GUI_SHEET_CHART_EVENT();
			oChart.m_oChartInfo.szTitle = oChart.m_oChartInfo.szXAxis = oChart.m_oChartInfo.szYAxis = "";
		}
		return oChart;
	}

	/** Host side (tests): the selected word chart's info as last set, or null. */
	public EV.GUI_SHEET_CHART_EVENT getWordChart() {
		Frame oChart = wordChart();
		return oChart == null ? null : oChart.m_oChartInfo;
	}

	/** In a word document CoCoreFunctionInterface.insertChart re-inserts the selected chart with the panel's values (the order ISheetInsertChart takes them). */
	private boolean setWordChart(int nChart, int nSeriesIn, String strTitle, String strXTitle, String strYTitle, int nLegend, int nDimension,
			boolean bStacked, boolean bPercent, boolean bCluster, int nStyle) {
		Frame oChart = sheet() == null ? wordChart() : null;
		if( oChart == null )
			return false;
		EV.GUI_SHEET_CHART_EVENT oInfo = oChart.m_oChartInfo;
		oInfo.nChart = nChart; oInfo.nSeriesIn = nSeriesIn; oInfo.nLegend = nLegend; oInfo.nDimension = nDimension;
		oInfo.szTitle = strTitle; oInfo.szXAxis = strXTitle; oInfo.szYAxis = strYTitle;
		oInfo.bStacked = bStacked; oInfo.bPercent = bPercent; oInfo.bCluster = bCluster;
		oChart.m_nChartStyle = nStyle;
		framesChanged();
		return true;
	}

	@Implementation
	protected void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT pChartInfo) {
		Frame oChart = wordChart();
		if( pChartInfo == null || oChart == null )
			return;
		EV.GUI_SHEET_CHART_EVENT oInfo = oChart.m_oChartInfo;
		pChartInfo.nChart = oInfo.nChart; pChartInfo.nSeriesIn = oInfo.nSeriesIn; pChartInfo.nLegend = oInfo.nLegend; pChartInfo.nDimension = oInfo.nDimension;
		pChartInfo.szTitle = oInfo.szTitle; pChartInfo.szXAxis = oInfo.szXAxis; pChartInfo.szYAxis = oInfo.szYAxis;
		pChartInfo.bStacked = oInfo.bStacked; pChartInfo.bPercent = oInfo.bPercent; pChartInfo.bCluster = oInfo.bCluster;
	}

	@Implementation
	protected void IGetChartTitleInfo(EV.GUI_SHEET_CHART_TITLEINFO_EVENT a_pChartTitleInfo) {
		Frame oChart = wordChart();
		if( a_pChartTitleInfo == null || oChart == null )
			return;
		a_pChartTitleInfo.nChart = oChart.m_oChartInfo.nChart;
		a_pChartTitleInfo.nChartStyle = oChart.m_nChartStyle;
		a_pChartTitleInfo.bShowTitle = oChart.m_bShowTitle;
		a_pChartTitleInfo.bShowBorder = oChart.m_bShowBorder;
	}

	/** (chart, style, show title, show border), as CoCoreFunctionInterface sends the title info. */
	@Implementation
	protected void IChartTitleInfo(int nTitleType, int nOption, boolean bShow, boolean bOverlay) {
		Frame oChart = wordChart();
		if( oChart == null )
			return;
		oChart.m_nChartStyle = nOption;
		oChart.m_bShowTitle = bShow;
		oChart.m_bShowBorder = bOverlay;
		framesChanged();
	}

	@Implementation
	protected void IGetChartAxesInfo(EV.GUI_SHEET_CHART_AXESINFO_EVENT a_pChartAxisInfo) {
		Frame oChart = wordChart();
		if( a_pChartAxisInfo == null || oChart == null )
			return;
		a_pChartAxisInfo.bExistAxes = oChart.m_aExistAxes.clone();
		a_pChartAxisInfo.bAxesInfo = oChart.m_aAxesInfo.clone();
		a_pChartAxisInfo.nAlignment = oChart.m_aAlignment.clone();
	}

	/** (chart, axes shown, axis info bits, alignment), as CoCoreFunctionInterface sends the axes. */
	@Implementation
	protected void IChartAxesInfo(int nAxis, char[] strMin, char[] strMax, int[] aOption) {
		Frame oChart = wordChart();
		if( oChart == null || strMin == null || strMax == null || aOption == null )
			return;
		oChart.m_aExistAxes = strMin.clone();
		oChart.m_aAxesInfo = strMax.clone();
		oChart.m_aAlignment = aOption.clone();
		framesChanged();
	}

	/** Host side (tests): the values of the last chart on the slides, series by series. */
	public String[] getChartData() {
		for( int i = frames().size() - 1; i >= 0; i-- )
			if( frames().get(i).m_oChart != null )
				return frames().get(i).m_oChart.serialData;
		return null;
	}

	/** The text box typing goes into (index on page m_nTextBoxPage), or -1: a tap that places the caret leaves it. */
	private int m_nTextBox = -1;
	private int m_nTextBoxPage = 0;

	/** Adds a_szText to the text box being typed in, after removing a_nBack characters from its end; false when none is. */
	private boolean typeIntoTextBox(String a_szText, int a_nBack) {
		Slide oSlide = m_nTextBox < 0 || m_nTextBoxPage != m_nCurPage ? null : slide(m_nCurPage);
		if( oSlide == null || m_nTextBox >= oSlide.m_oTextBoxes.size() )
			return false;
		String szBox = oSlide.m_oTextBoxes.get(m_nTextBox);
		oSlide.m_oTextBoxes.set(m_nTextBox, szBox.substring(0, Math.max(0, szBox.length() - a_nBack)) + a_szText);
		m_bModified = true;
		drawPage(0);
		return true;
	}

	/**
	 * The slide show draws the slide through the listener's GetBitmap/OnDrawBitmap, as the editor's page.
	 * EvCompInterfaceMsg hands on width, height, start page, dual-view width and height.
	 */
	@Implementation
	protected void ISlideShow(int aCtrlFake, int aScreenWidth, int aStatusbar, int aInputBar, int aRuler) {
		if( !isOpen() || slide(aStatusbar) == null )
			return;
		m_bSlideShow = true;
		m_nCurPage = aStatusbar;
		drawPage(0);
	}

	/** 1 previous, 2 next slide. */
	@Implementation
	protected void ISlideShowPlay(int nPageNum) {
		if( !m_bSlideShow )
			return;
		int nPage = nPageNum == 2 ? m_nCurPage + 1 : nPageNum == 1 ? m_nCurPage - 1 : m_nCurPage;
		m_nCurPage = Math.max(1, Math.min(slides().size(), nPage));
		drawPage(0);
	}

	@Implementation
	protected int IIsLastSlideShow() {
		return m_bSlideShow && m_nCurPage == slides().size() ? 1 : 0;
	}

	@Implementation
	protected void ISetPenMode(int nMode) {
		m_nPenMode = nMode;
	}

	@Implementation
	protected void ISetPenColor(int nColor) {
		m_nPenColor = nColor;
	}

	@Implementation
	protected void ISetPenSize(int nSize) {
		m_nPenSize = nSize;
	}

	@Implementation
	protected void ISetPenTransparency(int nTransparency) {
		m_nPenAlpha = nTransparency;
	}

	/** Pen mode 1 (ink) or 3 (highlight) adds a stroke on the current slide; 2 (erase) removes the strokes it touches. */
	@Implementation
	protected void ISetPenPosition(int[] aX, int[] aY, int nCount) {
		if( !m_bSlideShow && penPoints(aX, aY, nCount) )
			return;
		if( !m_bSlideShow || aX == null || aY == null || nCount <= 0 )
			return;
		if( m_nPenMode == 1 || m_nPenMode == 3 )
			m_oStrokes.add(new Object[] { m_nCurPage, m_nPenColor, m_nPenSize, m_nPenAlpha,
					java.util.Arrays.copyOf(aX, nCount), java.util.Arrays.copyOf(aY, nCount) });
		else if( m_nPenMode == 2 )
			m_oStrokes.removeIf(o -> (Integer) o[0] == m_nCurPage && touches(o, aX, aY, nCount));
		drawPage(0);
	}

	private static boolean touches(Object[] a_oStroke, int[] aX, int[] aY, int nCount) {
		int[] anX = (int[]) a_oStroke[4], anY = (int[]) a_oStroke[5];
		int nReach = Math.max(10, (Integer) a_oStroke[2]);
		for( int i = 0; i < anX.length; i++ )
			for( int j = 0; j < nCount; j++ )
				if( Math.abs(anX[i] - aX[j]) <= nReach && Math.abs(anY[i] - aY[j]) <= nReach )
					return true;
		return false;
	}

	@Implementation
	protected int IIsPenDataForSlideShow() {
		for( Object[] oStroke : m_oStrokes )
			if( (Integer) oStroke[0] == m_nCurPage )
				return 1;
		return 0;
	}

	@Implementation
	protected void ISetClearAllPen() {
		if( !m_bSlideShow && frames().removeIf(o -> o.m_nType == 15) )
			m_bModified = true;
		m_oStrokes.removeIf(o -> (Integer) o[0] == m_nCurPage);
		drawPage(0);
	}

	@Implementation
	protected void IDeletePenDataForSlideShow() {
		m_oStrokes.clear();
	}

	// ---- Objects and free drawing: frames on the page that a tap selects ----

	/** A frame on the page in screen pixels; its size is reported in pixels too (the dialogs show tenths). */
	private static final class Frame {
		final int m_nId = ++g_nFrameIds;
		int m_nType;
		final android.graphics.Rect m_oRect;
		int m_nAngle = 0;
		boolean m_bCropped = false;
		/** A group's frames (type 10), in their order. */
		java.util.List<Frame> m_oChildren = null;
		/** A drawn stroke (type 15): its points, pen colour, size and alpha. */
		int[] m_aX = null, m_aY = null;
		int m_nColor = 0, m_nSize = 0, m_nAlpha = 0;
		/** A shape's style number (ShapeStyle's ordinal) and fill colour, as the property panel sets them. */
		int m_nStyle = 0, m_nFill = 0;
		/** A slide chart (type 8): its type, names and values. */
		EV.BWP_CHART m_oChart = null;
		/** A word chart (type 14): its info, title info {style, show title, show border} and axes, as the panel last set them. */
		EV.GUI_SHEET_CHART_EVENT m_oChartInfo = null;
		int m_nChartStyle = 0;
		/** The line the panel's line page gave it (ISetObjectAttribute masks 16 colour, 0x20 thickness, 64 dash). */
		int m_nBorderColor = 0, m_nBorderThick = 0, m_nBorderStyle = 0;
		/** Its arrow heads as one word (masks 0x800 and 0x1000): the start in the low nibble, the end in the bits above. */
		int m_nArrow = 0;
		boolean m_bShowTitle = false, m_bShowBorder = false;
		char[] m_aExistAxes = new char[2], m_aAxesInfo = new char[2];
		int[] m_aAlignment = new int[2];
		Frame(int a_nType, android.graphics.Rect a_oRect) { m_nType = a_nType; m_oRect = a_oRect; }
	}

	private static int g_nFrameIds = 0;
	/** Host side: objects the documents hold when opened, as {type, left, top, right, bottom} (type 5 picture, 7 shape). */
	private static final java.util.List<int[]> g_oFrames = new java.util.ArrayList<>();

	public static void addObject(int a_nType, int a_nLeft, int a_nTop, int a_nRight, int a_nBottom) {
		g_oFrames.add(new int[] { a_nType, a_nLeft, a_nTop, a_nRight, a_nBottom });
	}

	/** The open document's frames in z-order (last on top), the selected ones, and the editing state. */
	private java.util.List<Frame> m_oFrames = null;
	private String m_szFramesPath = null;
	private final java.util.List<Frame> m_oSelected = new java.util.ArrayList<>();
	private boolean m_bMultiSelect = false;
	/** 0 none, 1 move, 2 resize (the bottom-right handle), while a touch drags the selected frame. */
	private int m_nDragMode = 0;
	private int m_nDragX = 0, m_nDragY = 0;
	/** Crop mode on a picture: the rectangle it had when the mode started. */
	private android.graphics.Rect m_oCropFrom = null;
	/** The free-drawing stroke being drawn (x, y pairs), or null. */
	private java.util.List<int[]> m_oStroke = null;

	private java.util.List<Frame> frames() {
		if( m_oFrames == null || m_szFramesPath != m_szFilePath ) {
			m_oFrames = new java.util.ArrayList<>();
			for( int[] aFrame : g_oFrames )
				m_oFrames.add(new Frame(aFrame[0], new android.graphics.Rect(aFrame[1], aFrame[2], aFrame[3], aFrame[4])));
			m_szFramesPath = m_szFilePath;
			m_oSelected.clear();
			m_bMultiSelect = false;
			m_nDragMode = 0;
			m_oCropFrom = null;
			m_oStroke = null;
			// The engine object outlives the editor: a new document starts without the pen.
			m_nPenMode = 0;
		}
		return m_oFrames;
	}

	/** Host side (tests): each frame as {type, left, top, right, bottom, angle, frames grouped, colour, size, alpha, cropped, style, fill, line colour, line width, dash, arrows}. */
	public java.util.List<int[]> getFrames() {
		java.util.List<int[]> oList = new java.util.ArrayList<>();
		for( Frame oFrame : frames() )
			oList.add(new int[] { oFrame.m_nType, oFrame.m_oRect.left, oFrame.m_oRect.top, oFrame.m_oRect.right, oFrame.m_oRect.bottom,
					oFrame.m_nAngle, oFrame.m_oChildren == null ? 0 : oFrame.m_oChildren.size(), oFrame.m_nColor, oFrame.m_nSize,
					oFrame.m_nAlpha, oFrame.m_bCropped ? 1 : 0, oFrame.m_nStyle, oFrame.m_nFill, oFrame.m_nBorderColor, oFrame.m_nBorderThick, oFrame.m_nBorderStyle, oFrame.m_nArrow });
		return oList;
	}

	/** An inserted picture or shape also becomes a frame, placed below the frames already there. */
	private void addInsertedFrame(String a_szObject) {
		int nType = a_szObject.startsWith("image") ? 5 : a_szObject.startsWith("shape") ? 7 : 0;
		if( nType == 0 )
			return;
		int nAt = 40 * frames().size();
		frames().add(new Frame(nType, new android.graphics.Rect(60 + nAt, 300 + nAt, 220 + nAt, 400 + nAt)));
	}

	private Frame frameAt(int a_nX, int a_nY) {
		for( int i = frames().size() - 1; i >= 0; i-- )
			if( frames().get(i).m_oRect.contains(a_nX, a_nY) )
				return frames().get(i);
		return null;
	}

	/**
	 * Reports the selection with OnObjectPoints (layout in EV.EDITOR_OBJECT_POINTARRAY.setValue): none,
	 * one frame (its type, rectangle, size, angle), or several (their bounds and count; each one through
	 * IGetMultiSelectPointInfo). a_oEditing is the rectangle a drag would give (editing state a_nEditing).
	 */
	private void reportSelection(int a_nEditing, android.graphics.Rect a_oEditing) {
		int[] aPoints = new int[28];
		if( !m_oSelected.isEmpty() ) {
			android.graphics.Rect oBounds = bounds(m_oSelected);
			Frame oFirst = m_oSelected.get(0);
			aPoints[0] = oFirst.m_nType;
			aPoints[1] = a_nEditing;
			aPoints[2] = oBounds.left; aPoints[3] = oBounds.top;
			aPoints[4] = oBounds.right; aPoints[5] = oBounds.bottom;
			aPoints[6] = oBounds.width(); aPoints[7] = oBounds.height();
			aPoints[8] = oBounds.left; aPoints[9] = oBounds.top;
			android.graphics.Rect oEditing = a_oEditing != null ? a_oEditing : oBounds;
			aPoints[10] = oEditing.left; aPoints[11] = oEditing.top;
			aPoints[12] = oEditing.right; aPoints[13] = oEditing.bottom;
			aPoints[14] = oFirst.m_nAngle;
			aPoints[15] = oFirst.m_nAngle;
			aPoints[17] = 1;
			aPoints[18] = oFirst.m_nId;
			aPoints[20] = m_oSelected.size();
			aPoints[22] = oFirst.m_nType == 5 ? 1 : 0;
		}
		callback("OnObjectPoints", ClassParameter.from(int[].class, aPoints));
	}

	private static android.graphics.Rect bounds(java.util.List<Frame> a_oFrames) {
		android.graphics.Rect oBounds = new android.graphics.Rect(a_oFrames.get(0).m_oRect);
		for( Frame oFrame : a_oFrames )
			oBounds.union(oFrame.m_oRect);
		return oBounds;
	}

	private static void offset(Frame a_oFrame, int a_nDX, int a_nDY) {
		a_oFrame.m_oRect.offset(a_nDX, a_nDY);
		if( a_oFrame.m_oChildren != null )
			for( Frame oChild : a_oFrame.m_oChildren )
				offset(oChild, a_nDX, a_nDY);
		if( a_oFrame.m_aX != null )
			for( int i = 0; i < a_oFrame.m_aX.length; i++ ) {
				a_oFrame.m_aX[i] += a_nDX;
				a_oFrame.m_aY[i] += a_nDY;
			}
	}

	/** After a change to the frames: the document is modified, the page drawn and the selection reported. */
	private void framesChanged() {
		m_bModified = true;
		drawPage(0);
		reportSelection(0, null);
	}

	/**
	 * Touches on frames, before the text's (IHIDAction): with the pen (mode 1 or 3) a down starts a stroke,
	 * ISetPenPosition adds its points and the up keeps it as a drawn object (type 15); the eraser (mode 2)
	 * removes the drawn objects it touches. Otherwise a down on the selected frame starts a move, or a resize
	 * on its bottom-right handle; moves report the rectangle being edited and the up applies it. A tap on a
	 * frame selects it (adds it, in multi-selection); a tap beside the frames drops the selection and goes on
	 * to the text. Returns whether the touch was the frames'.
	 */
	private boolean frameAction(int nAction, int nX, int nY) {
		if( !isOpen() || m_bSlideShow )
			return false;
		if( m_nPenMode == 1 || m_nPenMode == 3 ) {
			if( nAction == 0 ) {
				m_oStroke = new java.util.ArrayList<>();
				m_oStroke.add(new int[] { nX, nY });
			} else if( nAction == 2 && m_oStroke != null ) {
				if( m_oStroke.size() > 1 ) {
					Frame oDrawn = new Frame(15, new android.graphics.Rect(nX, nY, nX, nY));
					oDrawn.m_aX = new int[m_oStroke.size()];
					oDrawn.m_aY = new int[m_oStroke.size()];
					for( int i = 0; i < m_oStroke.size(); i++ ) {
						oDrawn.m_aX[i] = m_oStroke.get(i)[0];
						oDrawn.m_aY[i] = m_oStroke.get(i)[1];
						oDrawn.m_oRect.union(oDrawn.m_aX[i], oDrawn.m_aY[i]);
					}
					oDrawn.m_nColor = m_nPenColor;
					oDrawn.m_nSize = m_nPenSize;
					oDrawn.m_nAlpha = m_nPenAlpha;
					frames().add(oDrawn);
					m_bModified = true;
				}
				m_oStroke = null;
				drawPage(0);
			}
			return true;
		}
		if( m_nPenMode == 2 ) {
			if( frames().removeIf(o -> o.m_nType == 15 && touches(new Object[] { 0, 0, o.m_nSize, 0, o.m_aX, o.m_aY }, new int[] { nX }, new int[] { nY }, 1)) ) {
				m_bModified = true;
				drawPage(0);
			}
			return true;
		}
		Frame oSelected = m_oSelected.size() == 1 ? m_oSelected.get(0) : null;
		if( nAction == 0 ) {
			m_nDragMode = 0;
			if( oSelected != null && !m_bMultiSelect ) {
				android.graphics.Rect oRect = oSelected.m_oRect;
				if( Math.abs(nX - oRect.right) <= 22 && Math.abs(nY - oRect.bottom) <= 22 )
					m_nDragMode = 2;
				else if( oRect.contains(nX, nY) )
					m_nDragMode = 1;
			}
			m_nDragX = nX;
			m_nDragY = nY;
			return m_nDragMode != 0;
		}
		boolean bMoved = Math.abs(nX - m_nDragX) >= 5 || Math.abs(nY - m_nDragY) >= 5;
		if( m_nDragMode != 0 && (nAction == 1 || nAction == 2 && bMoved) ) {
			android.graphics.Rect oEditing = new android.graphics.Rect(oSelected.m_oRect);
			if( m_nDragMode == 1 )
				oEditing.offset(nX - m_nDragX, nY - m_nDragY);
			else {
				oEditing.right = Math.max(oEditing.left + 10, oEditing.right + nX - m_nDragX);
				oEditing.bottom = Math.max(oEditing.top + 10, oEditing.bottom + nY - m_nDragY);
			}
			if( nAction == 1 ) {
				reportSelection(m_nDragMode, oEditing);
				return true;
			}
			m_nDragMode = 0;
			if( oEditing.width() == oSelected.m_oRect.width() && oEditing.height() == oSelected.m_oRect.height() )
				offset(oSelected, oEditing.left - oSelected.m_oRect.left, oEditing.top - oSelected.m_oRect.top);
			else
				oSelected.m_oRect.set(oEditing);
			framesChanged();
			return true;
		}
		if( nAction != 2 && nAction != 3 )
			return m_nDragMode != 0;
		m_nDragMode = 0;
		Frame oHit = frameAt(nX, nY);
		if( oHit == null ) {
			if( m_bMultiSelect )
				return true;
			m_oSelected.clear();
			return false;
		}
		if( !m_bMultiSelect )
			m_oSelected.clear();
		if( !m_oSelected.contains(oHit) )
			m_oSelected.add(oHit);
		drawPage(0);
		reportSelection(0, null);
		return true;
	}

	/** Free-drawing points (not the slide show's) go into the stroke being drawn. */
	private boolean penPoints(int[] aX, int[] aY, int nCount) {
		if( m_oStroke == null || aX == null || aY == null )
			return false;
		for( int i = 0; i < nCount; i++ )
			m_oStroke.add(new int[] { aX[i], aY[i] });
		return true;
	}

	@Implementation
	protected void IGetMultiSelectPointInfo(int nIndex, int[] aPoint) {
		if( nIndex < 0 || nIndex >= m_oSelected.size() || aPoint == null || aPoint.length < 12 )
			return;
		Frame oFrame = m_oSelected.get(nIndex);
		android.graphics.Rect oRect = oFrame.m_oRect;
		int[] aInfo = { oFrame.m_nType, oRect.left, oRect.top, oRect.right, oRect.bottom, oRect.left, oRect.top, oRect.right, oRect.bottom,
				oFrame.m_nAngle, oFrame.m_nAngle, 1 };
		System.arraycopy(aInfo, 0, aPoint, 0, aInfo.length);
	}

	/** The largest size a frame may take (the page), in the units frames report their size. */
	@Implementation
	protected boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] aInfo) {
		if( aInfo == null || aInfo.length < 2 )
			return false;
		aInfo[0] = m_nScreenWidth;
		aInfo[1] = m_nScreenHeight;
		return true;
	}

	@Implementation
	protected void ISetObjResize(int aWidth, int aHeight) {
		if( m_oSelected.size() != 1 || aWidth <= 0 || aHeight <= 0 )
			return;
		android.graphics.Rect oRect = m_oSelected.get(0).m_oRect;
		oRect.right = oRect.left + aWidth;
		oRect.bottom = oRect.top + aHeight;
		framesChanged();
	}

	@Implementation
	protected void IRotateFrame(int nValue) {
		if( m_oSelected.size() != 1 )
			return;
		m_oSelected.get(0).m_nAngle = nValue;
		framesChanged();
	}

	/** Z-order as CoCoreFunctionInterface.FrameOrderType sends it: 1 forward, 2 backward, 3 to the front, 4 to the back. */
	@Implementation
	protected void ISetObjPos(int aPos) {
		if( m_oSelected.size() != 1 )
			return;
		Frame oFrame = m_oSelected.get(0);
		int nFrom = frames().indexOf(oFrame);
		int nTo = aPos == 1 ? nFrom + 1 : aPos == 2 ? nFrom - 1 : aPos == 3 ? frames().size() - 1 : aPos == 4 ? 0 : nFrom;
		nTo = Math.max(0, Math.min(frames().size() - 1, nTo));
		frames().remove(nFrom);
		frames().add(nTo, oFrame);
		framesChanged();
	}

	@Implementation
	protected void ISetObjDelete() {
		if( m_oSelected.isEmpty() )
			return;
		frames().removeAll(m_oSelected);
		m_oSelected.clear();
		framesChanged();
	}

	@Implementation
	protected void ISetMultiSelect(int nMultiSelect) {
		m_bMultiSelect = nMultiSelect != 0;
	}

	/** 1 groups the selected frames into one (type 10) where the topmost was; 2 ungroups a selected group. */
	@Implementation
	protected void ISetFrameGroup(int nAction) {
		if( nAction == 1 && m_oSelected.size() > 1 ) {
			java.util.List<Frame> oChildren = new java.util.ArrayList<>(frames());
			oChildren.retainAll(m_oSelected);
			Frame oGroup = new Frame(10, bounds(oChildren));
			oGroup.m_oChildren = oChildren;
			int nAt = frames().indexOf(oChildren.get(oChildren.size() - 1));
			frames().add(nAt + 1, oGroup);
			frames().removeAll(oChildren);
			m_oSelected.clear();
			m_oSelected.add(oGroup);
		} else if( nAction == 2 && m_oSelected.size() == 1 && m_oSelected.get(0).m_oChildren != null ) {
			Frame oGroup = m_oSelected.get(0);
			int nAt = frames().indexOf(oGroup);
			frames().remove(nAt);
			frames().addAll(nAt, oGroup.m_oChildren);
			m_oSelected.clear();
			m_oSelected.addAll(oGroup.m_oChildren);
		} else
			return;
		framesChanged();
	}

	/** Align codes 1 left, 2 centre, 3 right, 4 top, 5 middle, 6 bottom: several frames to their bounds, one to the page. */
	@Implementation
	protected void ISetMultiObjectAlign(int nAlign) {
		if( m_oSelected.isEmpty() || nAlign < 1 || nAlign > 6 )
			return;
		android.graphics.Rect oTo = m_oSelected.size() > 1 ? bounds(m_oSelected) : new android.graphics.Rect(0, 0, m_nScreenWidth, m_nScreenHeight);
		for( Frame oFrame : m_oSelected ) {
			android.graphics.Rect oRect = oFrame.m_oRect;
			int nDX = nAlign == 1 ? oTo.left - oRect.left : nAlign == 2 ? oTo.centerX() - oRect.centerX() : nAlign == 3 ? oTo.right - oRect.right : 0;
			int nDY = nAlign == 4 ? oTo.top - oRect.top : nAlign == 5 ? oTo.centerY() - oRect.centerY() : nAlign == 6 ? oTo.bottom - oRect.bottom : 0;
			offset(oFrame, nDX, nDY);
		}
		framesChanged();
	}

	/**
	 * (1, 0) starts cropping the selected picture: a drag of its handle then cuts its rectangle instead of
	 * scaling the picture; (0, 1) keeps the cut, (0, 0) puts the rectangle back.
	 */
	@Implementation
	protected void ISetCroppingMode(int nAction, int nCropType) {
		Frame oFrame = m_oSelected.size() == 1 && m_oSelected.get(0).m_nType == 5 ? m_oSelected.get(0) : null;
		if( oFrame == null )
			return;
		if( nAction == 1 ) {
			m_oCropFrom = new android.graphics.Rect(oFrame.m_oRect);
			return;
		}
		if( m_oCropFrom == null )
			return;
		if( nCropType == 1 )
			oFrame.m_bCropped |= !m_oCropFrom.equals(oFrame.m_oRect);
		else
			oFrame.m_oRect.set(m_oCropFrom);
		m_oCropFrom = null;
		framesChanged();
	}

	/** The property panel's shape style: the selected shape's style number. */
	@Implementation
	protected void ISetShapeStyleNum(int nNum) {
		if( m_oSelected.size() != 1 )
			return;
		m_oSelected.get(0).m_nStyle = nNum;
		framesChanged();
	}

	@Implementation
	protected int IGetShapeStyleNum() {
		return m_oSelected.size() == 1 ? m_oSelected.get(0).m_nStyle : 0;
	}

	/**
	 * The panel's shape attributes (Shape.apply): mask 1 sets the fill colour of the selected frames, 2 makes it transparent; 16, 0x20 and 64 set their line colour, width and dash;
	 * 0x800 and 0x1000 their start arrow (the low nibble of nArrowType) and end arrow (the bits above).
	 */
	@Implementation
	protected void ISetObjectAttribute(int nMask, int nFillColor, int nGradient, int nBorderColor, int nBorderThick, int nBorderStyle, int nWidth, int nHeight, int nArrowType, int nRate, int nTransparency, boolean bUndo) {
		for( Frame oFrame : m_oSelected ) {
			if( (nMask & 16) != 0 )
				oFrame.m_nBorderColor = nBorderColor;
			if( (nMask & 0x20) != 0 )
				oFrame.m_nBorderThick = nBorderThick;
			if( (nMask & 64) != 0 )
				oFrame.m_nBorderStyle = nBorderStyle;
			if( (nMask & 0x800) != 0 )
				oFrame.m_nArrow = (oFrame.m_nArrow & ~0xf) | (nArrowType & 0xf);
			if( (nMask & 0x1000) != 0 )
				oFrame.m_nArrow = (oFrame.m_nArrow & 0xf) | (nArrowType & ~0xf);
		}
		if( (nMask & 0x1870) != 0 && !m_oSelected.isEmpty() )
			framesChanged();
		if( m_oSelected.isEmpty() || (nMask & 3) == 0 )
			return;
		for( Frame oFrame : m_oSelected )
			oFrame.m_nFill = (nMask & 1) != 0 ? nFillColor : 0;
		framesChanged();
	}

	/** The selected shape's attributes (CoCoreFunctionInterface.getSelectedShape): only its arrows, as ISetObjectAttribute kept them; the other fields stay as they are. */
	@Implementation
	protected void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO grapAttrInfo) {
		if( grapAttrInfo != null )
			grapAttrInfo.nArrowType = m_oSelected.isEmpty() ? 0 : m_oSelected.get(0).m_nArrow;
	}

	/** Frames drawn on the page: shapes and pictures as framed boxes (turned by their angle), strokes as lines. */
	private void paintFrames(Bitmap a_oBitmap) {
		if( a_oBitmap == null || m_szFilePath == null )
			return;
		Canvas oCanvas = new Canvas(a_oBitmap);
		for( Frame oFrame : frames() )
			paintFrame(oCanvas, oFrame);
		if( m_oStroke != null )
			for( int i = 1; i < m_oStroke.size(); i++ ) {
				Paint oPen = new Paint();
				oPen.setColor(m_nPenColor);
				oCanvas.drawLine(m_oStroke.get(i - 1)[0], m_oStroke.get(i - 1)[1], m_oStroke.get(i)[0], m_oStroke.get(i)[1], oPen);
			}
	}

	private static void paintFrame(Canvas a_oCanvas, Frame a_oFrame) {
		Paint oPaint = new Paint();
		if( a_oFrame.m_aX != null ) {
			oPaint.setColor((a_oFrame.m_nColor & 0xFFFFFF) | (Math.max(0, Math.min(255, a_oFrame.m_nAlpha)) << 24));
			oPaint.setStrokeWidth(Math.max(1, a_oFrame.m_nSize));
			for( int i = 1; i < a_oFrame.m_aX.length; i++ )
				a_oCanvas.drawLine(a_oFrame.m_aX[i - 1], a_oFrame.m_aY[i - 1], a_oFrame.m_aX[i], a_oFrame.m_aY[i], oPaint);
			return;
		}
		if( a_oFrame.m_oChildren != null ) {
			for( Frame oChild : a_oFrame.m_oChildren )
				paintFrame(a_oCanvas, oChild);
			return;
		}
		a_oCanvas.save();
		a_oCanvas.rotate(a_oFrame.m_nAngle, a_oFrame.m_oRect.exactCenterX(), a_oFrame.m_oRect.exactCenterY());
		oPaint.setColor(a_oFrame.m_nType == 5 ? 0xFFB0C4DE : 0xFFFFE4B5);
		a_oCanvas.drawRect(a_oFrame.m_oRect, oPaint);
		oPaint.setStyle(Paint.Style.STROKE);
		oPaint.setColor(Color.DKGRAY);
		a_oCanvas.drawRect(a_oFrame.m_oRect, oPaint);
		a_oCanvas.restore();
	}

	@SuppressWarnings("unchecked")
	private <T> T callback(String a_szName, ClassParameter<?>... a_aArgs) {
		return (T) ReflectionHelpers.callInstanceMethod(m_oReal, a_szName, a_aArgs);
	}
}
