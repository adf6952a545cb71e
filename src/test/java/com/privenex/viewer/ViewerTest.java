/*
 * Robolectric tests that open documents through view intents on a Runner.Host and check which
 * activity ends up on top. They then drive that viewer's surface, menus, dialogs and popups, and
 * assert on what reaches the shadowed engine, the clipboard, toasts or started intents. Each test
 * builds its files with document, opens them with open (start, settle, take the top activity) and
 * ends them with close. noDocumentOpen runs first every time, because the viewer references, the
 * recent database and ShadowEvNative's state would otherwise carry over between tests. Views are
 * found by class or by resolved text, not by id.
 */
package com.privenex.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.ShadowEvNative;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.stubs.ShadowDeviceSurfaceView;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiTreeListView;
import com.privenex.uxcontrol.uicontrol.UiAnnotationDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFindActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiPasswordProtectedFileDialogFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening documents through FmLauncherActivity and the viewers on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * JUnit builds a new instance for every test, so each test gets its own host and no activity
	 * stack carries over.
	 */
	private final Runner.Host m_oHost = new Runner.Host();

	@org.junit.Before
	public void noDocumentOpen() {
		// The app keeps the open viewer in static fields, which outlive one test's application.
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		com.privenex.PolarisOffice.m_oTextEditor = null;
		// So does the recent list's database (its times are the test clock's, equal from test to test).
		com.privenex.filemanager.FmFileRecent.getInstance().clearRecentDB(RuntimeEnvironment.getApplication());
		// And the engine stand-in's page count, bookmarks, links and passwords: Robolectric does not call its @Resetter.
		ShadowEvNative.reset();
	}

	/**
	 * Set by the first document() call of a test and reused for its later calls, so all files of
	 * one test share one folder. A new instance per test means a new folder per test.
	 */
	private File m_oFolder = null;

	/** A document named a_szName holding a_szText, in a folder of its own for the test. */
	private File document(String a_szName, String a_szText) throws Exception {
		if( m_oFolder == null )
			m_oFolder = Files.createTempDirectory("viewer").toFile();
		File oFile = new File(m_oFolder, a_szName);
		// ISO-8859-1 writes one byte per character, so "text" becomes exactly 4 bytes. Files.write
		// truncates an existing file, so the same name twice replaces the content.
		Files.write(oFile.toPath(), a_szText.getBytes("ISO-8859-1"));
		return oFile;
	}

	/**
	 * The top activity after one settle is whatever the routing chose for the file's extension.
	 * Callers cast it to the viewer they expect, so a wrong route fails with a ClassCastException.
	 */
	private Activity open(File a_oFile) {
		m_oHost.start(Runner.Host.viewIntent(a_oFile));
		m_oHost.settle(1);
		return m_oHost.top();
	}

	/**
	 * deliver runs the finish before the caller opens the next document, so no viewer is still
	 * open when the next intent arrives.
	 */
	private void close(Activity a_oActivity) {
		a_oActivity.finish();
		m_oHost.deliver();
	}

	/**
	 * Only changes matter: tests read this before and after an action and expect it to grow, which
	 * shows that the surface was asked to redraw.
	 */
	private static int posts(UxDocViewerBase a_oViewer) {
		return ((ShadowDeviceSurfaceView) Shadow.extract(a_oViewer.getSurfaceView())).getPostCount();
	}

	@Test
	public void eachTypeReachesItsActivityAndASecondDocumentAsksToSaveAndClose() throws Exception {
		// Each row pairs an extension with the full class name expected to open it: pdf has its
		// own viewer, hwp, rtf and csv share UxViewerActivity, and txt reaches the text editor.
		String[][] aRoutes = { { "pdf", UxPdfViewerActivity.class.getName() }, { "hwp", UxViewerActivity.class.getName() },
				{ "rtf", UxViewerActivity.class.getName() }, { "csv", UxViewerActivity.class.getName() },
				{ "txt", UxTextEditorActivity.class.getName() } };
		for( String[] aRoute : aRoutes ) {
			Activity oTop = open(document("route." + aRoute[0], "text"));
			// The extension is the assert message, so a failure names the type that was routed
			// wrongly.
			assertEquals(aRoute[0], aRoute[1], oTop.getClass().getName());
			// Closing inside the loop keeps one document open at a time, so no save-and-close
			// prompt interrupts the next route.
			close(oTop);
		}
		// A list tap goes through the file operator, which hands FmLauncherActivity the viewer's intent.
		Activity oViewer = open(document("first.pdf", "text"));
		// first.pdf is still open when the file operator hands over second.hwp, which is what
		// brings up the prompt asserted below.
		FmFileDomain.instance().createOperator(oViewer, 0).excuteFile(oViewer, document("second.hwp", "text").getPath(), 0, true, false);
		m_oHost.deliver();
		AlertDialog oPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(oPrompt);
		assertEquals(2, oPrompt.getListView().getCount());
		// Item 1 closes the open document and opens the new one; the hwp viewer on top confirms
		// it. Item 0 is the save choice exercised in the next test but one.
		shadowOf(oPrompt.getListView()).performItemClick(1);
		m_oHost.settle(1);
		assertEquals(UxViewerActivity.class, m_oHost.top().getClass());
	}

	@Test
	public void aCarouselTapOpensTheDocumentAndAnUnknownTypeGoesToAndroidsViewer() throws Exception {
		// These files go in the host's storage folder, the same folder MediaProvider.install is
		// given, rather than in the test's temporary folder.
		File oDoc = new File(Runner.Host.storage(), "Carousel.hwp");
		File oPhoto = new File(Runner.Host.storage(), "Photo.png");
		Files.write(oDoc.toPath(), "text".getBytes());
		Files.write(oPhoto.toPath(), "png".getBytes());
		com.privenex.stubs.MediaProvider.install(RuntimeEnvironment.getApplication(), Runner.Host.storage());
		com.privenex.filemanager.FmFileRecent.getInstance().addRecentDB(RuntimeEnvironment.getApplication(), oDoc.getPath());
		Activity oHome = m_oHost.start(new Intent(RuntimeEnvironment.getApplication(), com.privenex.filemanager.FmFileHomeActivity.class));
		m_oHost.settle(2);

		// A png is not opened in the app: the operator starts a plain ACTION_VIEW with the MIME
		// type image/png.
		FmFileDomain.instance().createOperator(oHome, 0).excuteFile(oHome, oPhoto.getPath(), 0, true, false);
		Intent oView = shadowOf(oHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oView.getAction());
		assertEquals("image/png", oView.getType());

		View oCarousel = oHome.findViewById(R.id.glsurfaceview);
		// The carousel is drawn once onto a bitmap of its own size before its head item is read.
		oCarousel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(oCarousel.getWidth(), oCarousel.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		// The head item (in the middle) is one of the recent documents, which all have the same time here.
		Object oHome3d = org.robolectric.util.ReflectionHelpers.getField(oHome, "m_oUiTiffanyHome");
		// m_oUiTiffanyHome, m_oHolder, getHeadItemIndex and m_oThumbnailItems are reached by name
		// through reflection, so renaming any of them fails here at run time, not at compile time.
		int nHead = org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(oHome3d, "m_oHolder"), "getHeadItemIndex");
		String szHead = ((java.util.List<com.privenex.filemanager.tiffany.ThumbnailItem>) org.robolectric.util.ReflectionHelpers.getField(oHome3d, "m_oThumbnailItems")).get(nHead).getFullPath();
		// The test compares against whichever item is at the head, because equal recent times
		// leave the order open. It does not name a particular file.
		Runner.Host.tap(oCarousel, oCarousel.getWidth() / 2, oCarousel.getHeight() / 2);
		m_oHost.settle(1);
		assertEquals(szHead, m_oHost.top().getIntent().getStringExtra("key_filename"));
		assertTrue(m_oHost.top() instanceof UxDocViewerBase);
	}

	@Test
	public void theSaveChoiceSavesTheChangedEditorBeforeTheNextDocumentOpens() throws Exception {
		com.privenex.word.UxWordEditorActivity oEditor = (com.privenex.word.UxWordEditorActivity) open(document("letter.docx", "text"));
		// The tap places the caret, and the committed "Changed" marks the document as modified, so
		// opening the next document must offer to save.
		Runner.Host.tap(oEditor.getSurfaceView(), 100, 100);
		m_oHost.settle(1);
		oEditor.getSurfaceView().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Changed", 1);
		m_oHost.settle(1);
		m_oHost.start(Runner.Host.viewIntent(document("next.pdf", "text")));
		m_oHost.settle(1);
		// Item 0 is the save choice; it leads to the confirmation asserted next rather than
		// straight to the new document.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		m_oHost.settle(1);
		assertTrue(lastDialogText().contains(oEditor.getString(R.string.string_doc_close_save_confirm_message)));
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After the positive button, the saved toast, the destroyed editor and the pdf viewer on
		// top together show the order: save, close, then open.
		m_oHost.settle(2);
		assertEquals(oEditor.getString(R.string.string_common_filesave_resultmsg_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(oEditor.isDestroyed());
		assertEquals(UxPdfViewerActivity.class, m_oHost.top().getClass());
	}

	@Test
	public void anEditorClosedRightAfterATapOpensNoMenuLater() throws Exception {
		com.privenex.word.UxWordEditorActivity oEditor = (com.privenex.word.UxWordEditorActivity) open(document("letter.docx", "text"));
		Runner.Host.tap(oEditor.getSurfaceView(), 100, 100);
		m_oHost.settle(1);
		oEditor.finish();
		m_oHost.deliver();
		// The tap's delayed menu runs on a real-time timer (the double-tap timeout).
		Thread.sleep(android.view.ViewConfiguration.getDoubleTapTimeout() * 2);
		m_oHost.settle(1);
		assertTrue(oEditor.isDestroyed());
	}

	@Test
	public void theActionBarsRecentListSwitchesToAnotherDocument() throws Exception {
		File oOther = document("other.hwp", "text");
		com.privenex.filemanager.FmFileRecent.getInstance().addRecentDB(RuntimeEnvironment.getApplication(), oOther.getPath());
		Activity oViewer = open(document("current.pdf", "text"));
		// The first Spinner in the decor view's tree is taken as the action bar's recent list.
		android.widget.Spinner oRecent = inside(oViewer.getWindow().getDecorView(), android.widget.Spinner.class);
		int nOther = -1;
		// The loop keeps the last position whose item equals other.hwp's path and stays at -1 if
		// none does.
		for( int nIndex = 0; nIndex < oRecent.getCount(); nIndex++ )
			nOther = oOther.getPath().equals(oRecent.getItemAtPosition(nIndex)) ? nIndex : nOther;
		// The document must be in the list, and at a position other than 0.
		assertTrue(nOther > 0);
		// Choosing it while current.pdf is open brings up the same two-item prompt as in the first
		// test; item 1 opens the other document.
		oRecent.setSelection(nOther);
		m_oHost.settle(1);
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
		m_oHost.settle(1);
		assertEquals(UxViewerActivity.class, m_oHost.top().getClass());
		assertEquals(oOther.getPath(), m_oHost.top().getIntent().getStringExtra("key_filename"));
	}

	@Test
	public void firstPageIsDrawnAMissingFileFailsAndAProtectedOneAsksForItsPassword() throws Exception {
		UxDocViewerBase oViewer = (UxDocViewerBase) open(document("page.pdf", "text"));
		assertTrue(oViewer.m_bLoadComplete);
		// More than one post shows that the load and the first page each asked for a redraw, not
		// only the surface's set-up.
		assertTrue(posts(oViewer) > 1);
		close(oViewer);

		File oMissing = document("gone.hwp", "text");
		m_oHost.start(Runner.Host.viewIntent(oMissing));
		// The intent is started before the file is deleted but handled only at settle, so the load
		// meets a path that no longer exists.
		oMissing.delete();
		m_oHost.settle(1);
		assertTrue(lastDialogText().contains(RuntimeEnvironment.getApplication().getString(R.string.string_errmsg_cannot_open)));
		// The error dialog's activity is what is on top, so it is the one closed.
		close(m_oHost.top());

		File oLocked = document("locked.pdf", "text");
		// The password is registered for this exact path, so only locked.pdf asks for one.
		ShadowEvNative.setPassword(oLocked.getPath(), "secret");
		UxDocViewerBase oLockedViewer = (UxDocViewerBase) open(oLocked);
		// A wrong password asks again.
		for( String szPassword : new String[] { "wrong", "secret" } ) {
			// Each pass requires the dialog to be present and the load unfinished before typing.
			// This proves that "wrong" left the dialog up and that only "secret" finished the
			// load.
			UiPasswordProtectedFileDialogFragment oAsk = (UiPasswordProtectedFileDialogFragment) oLockedViewer.getFragmentManager().findFragmentByTag(UiPasswordProtectedFileDialogFragment.TAG);
			assertNotNull(oAsk);
			assertTrue(!oLockedViewer.m_bLoadComplete);
			((EditText) oAsk.getView().findViewById(R.id.password)).setText(szPassword);
			oAsk.getView().findViewById(android.R.id.button1).performClick();
			m_oHost.settle(1);
		}
		assertTrue(oLockedViewer.m_bLoadComplete);
		oLockedViewer.onBackPressed();
		m_oHost.settle(1);
		assertTrue(oLockedViewer.isDestroyed());
	}

	@Test
	public void dragPageKeysAndZoomReachTheEngineAndRedraw() throws Exception {
		ShadowEvNative.setPageCount(3);
		UxViewerActivity oViewer = (UxViewerActivity) open(document("pages.hwp", "text"));
		int nPosts = posts(oViewer);
		long nNow = SystemClock.uptimeMillis();
		// All three events share one down time: a press at y 300 is dragged 100 px up over 100 ms
		// and released at y 200.
		oViewer.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, 100, 300, 0));
		oViewer.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		oViewer.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		assertTrue(posts(oViewer) > nPosts);

		oViewer.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
		// Page numbers here count from 1, as the contents test's bookmark to page 3 also shows, so
		// one page-down from the first page gives 2.
		assertEquals(2, oViewer.getCoreInterface().getCurrentPageIndex());

		assertTrue(oViewer.m_oMenu.performIdentifierAction(R.id.mainmenu_viewer_mainmenu_zoom, 0));
		// The zoom item must have been handled (true) for the zoom bar to be in use. Setting 200
		// there must reach the engine unchanged.
		oViewer.getSurfaceView().getZoomBar().setZoomRatio(200, false);
		assertEquals(200, oViewer.getCoreInterface().getCurrentZoomRatio());
	}

	@Test
	public void findNextPreviousAndStop() throws Exception {
		UxViewerActivity oViewer = (UxViewerActivity) open(document("find.hwp", "one word, another word"));
		assertTrue(oViewer.m_oMenu.performIdentifierAction(R.id.mainmenu_viewer_mainmenu_find, 0));
		assertTrue(oViewer.getSearchMode());
		// The test makes the callback itself so that it can call onActionItemClicked directly,
		// without touching the action bar.
		UiFindActionModeCallback oFind = new UiFindActionModeCallback(oViewer);
		android.view.ActionMode oMode = oViewer.startActionMode(oFind);
		m_oHost.settle(1);
		EditText oText = (EditText) oMode.getCustomView().findViewById(R.id.find);
		oText.setText("word");
		int nPosts = posts(oViewer);
		oFind.onActionItemClicked(oMode, oMode.getMenu().findItem(R.id.find_next));
		assertTrue(posts(oViewer) > nPosts);
		// The text holds "word" twice: the first find next hits match one, the second hits match
		// two, and the third runs past the end and shows the search-end toast.
		oFind.onActionItemClicked(oMode, oMode.getMenu().findItem(R.id.find_next));
		oFind.onActionItemClicked(oMode, oMode.getMenu().findItem(R.id.find_next));
		m_oHost.settle(1);
		assertEquals(oViewer.getString(R.string.string_common_search_end), ShadowToast.getTextOfLatestToast());
		// Finishing the action mode must also leave the viewer's search mode.
		oMode.finish();
		assertTrue(!oViewer.getSearchMode());
	}

	@Test
	public void aSelectionsCopyReachesTheClipboardAndShareHandsActionSend() throws Exception {
		UxPdfViewerActivity oViewer = (UxPdfViewerActivity) open(document("select.pdf", "Robolectric runs here"));
		// The double tap in select lands on the first word, so copy and share both carry
		// "Robolectric".
		popupButton(select(oViewer), R.string.string_contextmenu_object_copy).performClick();
		android.content.ClipboardManager oClipboard = (android.content.ClipboardManager) oViewer.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("Robolectric", oClipboard.getPrimaryClip().getItemAt(0).getText().toString());

		popupButton(select(oViewer), R.string.string_contextmenu_object_more).performClick();
		// Share sits behind More, so the second popup is the latest one the application recorded.
		popupButton(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.string.string_contextmenu_object_share).performClick();
		Intent oChooser = shadowOf(oViewer).getNextStartedActivity();
		// The share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		Intent oSend = oChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, oSend.getAction());
		assertEquals("Robolectric", oSend.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aSelectionsWebLookUpAndAddContactHandTheirIntents() throws Exception {
		UxPdfViewerActivity oViewer = (UxPdfViewerActivity) open(document("lookup.pdf", "Robolectric runs here"));
		popupButton(select(oViewer), R.string.string_contextmenu_object_more).performClick();
		popupButton(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), R.string.string_contextmenu_object_google).performClick();
		Intent oSearch = shadowOf(oViewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, oSearch.getAction());
		assertEquals("Robolectric", oSearch.getStringExtra(android.app.SearchManager.QUERY));
		close(oViewer);

		// With a phone number as its first token, the selection's More menu offers contact actions
		// instead of a web look-up.
		UxDocViewerBase oEditor = (UxDocViewerBase) open(document("phone.docx", "010-555-1234 is my number"));
		popupButton(select(oEditor), R.string.string_contextmenu_object_more).performClick();
		PopupWindow oMore = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A tablet has no phone: the app always hides call and SMS (UiObjectToastButtons).
		assertTrue(!Runner.Host.texts(oMore.getContentView()).contains(oEditor.getString(R.string.string_contextmenu_object_call)));
		popupButton(oMore, R.string.string_contextmenu_object_addcontact).performClick();
		Intent oContact = shadowOf(oEditor).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, oContact.getAction());
		// The whole number, hyphens included, is handed over as the contact's phone, not only the
		// first word.
		assertEquals("010-555-1234", oContact.getStringExtra(android.provider.ContactsContract.Intents.Insert.PHONE));
		close(oEditor);
	}

	@Test
	public void printAsksForTheRangeAndHandsThePrintIntent() throws Exception {
		ShadowEvNative.setPageCount(3);
		UxViewerActivity oViewer = (UxViewerActivity) open(document("print.hwp", "text"));
		assertTrue(oViewer.m_oMenu.performIdentifierAction(R.id.print, 0));
		StyleableDialog oRange = (StyleableDialog) ShadowDialog.getLatestDialog();
		((android.widget.RadioButton) oRange.findViewById(R.id.pages)).setChecked(true);
		oRange.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The print intent is started from work posted to the main looper, so the looper is
		// drained before the intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent oPrint = shadowOf(oViewer).getNextStartedActivityForResult().intent;
		assertEquals("com.sec.android.app.mobileprint.PRINT", oPrint.getAction());
		// EXTRA_STREAM is read as a folder path, not as a single file.
		File oFolder = new File(oPrint.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals(3, oFolder.list().length);
		// the print app reads the folder and the pages; only this app writes them
		assertReadableNotWritableByOthers(oFolder);
		for( File oPage : oFolder.listFiles() )
			assertReadableNotWritableByOthers(oPage);
	}

	private static void assertReadableNotWritableByOthers(File a_oFile) throws Exception {
		// getPosixFilePermissions throws UnsupportedOperationException on a file system without
		// POSIX attributes, so this check needs one.
		Set<PosixFilePermission> oModes = Files.getPosixFilePermissions(a_oFile.toPath());
		// The message carries the file name and its modes, so a failure shows which page or folder
		// was too open.
		assertTrue(a_oFile.getName() + " " + oModes, oModes.contains(PosixFilePermission.OTHERS_READ) && !oModes.contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void tableOfContentsAnnotationsReflowAndLinks() throws Exception {
		ShadowEvNative.setPageCount(3);
		// Bookmarks go to pages 1 and 3. The contents list must show them in this order, and item
		// 1 must jump to page 3.
		ShadowEvNative.addBookmark("Chapter one", 1);
		ShadowEvNative.addBookmark("Chapter two", 3);
		// Each tap below falls inside its shape: (120,120) inside the note's box 100..140, and
		// (350,110) inside the link's box 300..400 by 100..120.
		ShadowEvNative.addAnnotation(1, 100, 100, 140, 140, "A note");
		ShadowEvNative.addLink(1, 300, 100, 400, 120, "http://example.com/");
		UxPdfViewerActivity oViewer = (UxPdfViewerActivity) open(document("toc.pdf", "text"));

		shadowOf(oViewer).clickMenuItem(R.id.annotation);
		tap(oViewer, 120, 120);
		m_oHost.settle(1);
		UiAnnotationDialogFragment oNote = (UiAnnotationDialogFragment) oViewer.getFragmentManager().findFragmentByTag(UiAnnotationDialogFragment.TAG);
		assertTrue(Runner.Host.texts(oNote.getDialog().getWindow().getDecorView()).contains("A note"));

		tap(oViewer, 350, 110);
		Intent oLink = shadowOf(oViewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oLink.getAction());
		assertEquals("http://example.com/", oLink.getDataString());

		shadowOf(oViewer).clickMenuItem(R.id.reflow);
		m_oHost.settle(1);
		// The reflow item must switch the view status to 5 and turn on reflow mode; the second
		// click must turn it off again.
		assertEquals(5, oViewer.getCoreInterface().getViewStatus());
		assertTrue(oViewer.getCoreInterface().isReflowTextMode());
		shadowOf(oViewer).clickMenuItem(R.id.reflow);
		m_oHost.settle(1);
		assertTrue(!oViewer.getCoreInterface().isReflowTextMode());

		shadowOf(oViewer).clickMenuItem(R.id.table_of_contents);
		m_oHost.settle(1);
		android.widget.ListView oToc = treeIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("[Chapter one, Chapter two]", Runner.Host.texts(oToc).toString());
		shadowOf(oToc).performItemClick(1);
		assertEquals(3, oViewer.getCoreInterface().getCurrentPageIndex());
	}

	private static UiTreeListView treeIn(View a_oView) {
		return inside(a_oView, UiTreeListView.class);
	}

	/** The first view of a_oClass in a_oView's tree. */
	private static <T extends View> T inside(View a_oView, Class<T> a_oClass) {
		if( a_oClass.isInstance(a_oView) )
			return a_oClass.cast(a_oView);
		// A matching child is searched twice, once to test it and once to return it; both searches
		// give the same view.
		for( int nIndex = 0; a_oView instanceof ViewGroup && nIndex < ((ViewGroup) a_oView).getChildCount(); nIndex++ )
			if( inside(((ViewGroup) a_oView).getChildAt(nIndex), a_oClass) != null )
				return inside(((ViewGroup) a_oView).getChildAt(nIndex), a_oClass);
		return null;
	}

	private static void tap(UxViewerActivity a_oViewer, int a_nX, int a_nY) {
		Runner.Host.tap(a_oViewer.getSurfaceView(), a_nX, a_nY);
	}

	/** Double-taps the page, as a user selects a word, and returns the selection's popup once the surface's delayed long click has run. */
	private PopupWindow select(UxDocViewerBase a_oViewer) throws Exception {
		View oSurface = a_oViewer.getSurfaceView();
		long nNow = SystemClock.uptimeMillis();
		int[][] aTouches = { { 0, MotionEvent.ACTION_DOWN }, { 60, MotionEvent.ACTION_UP }, { 160, MotionEvent.ACTION_DOWN }, { 220, MotionEvent.ACTION_UP } };
		for( int[] aTouch : aTouches )
			oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + aTouch[0], aTouch[1], 200, 300, 0));
		// The long click is delayed on a wall-clock timer, which settling the looper alone does
		// not advance.
		Thread.sleep(600);
		m_oHost.settle(1);
		// This is the application's latest popup, so it can be an earlier one if the selection
		// showed none.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View popupButton(PopupWindow a_oPopup, int a_nTextId) {
		ViewGroup oButtons = (ViewGroup) a_oPopup.getContentView();
		String szText = RuntimeEnvironment.getApplication().getString(a_nTextId);
		for( int nIndex = 0; nIndex < oButtons.getChildCount(); nIndex++ )
			if( szText.equals(((android.widget.TextView) oButtons.getChildAt(nIndex)).getText().toString()) )
				return oButtons.getChildAt(nIndex);
		// The failure lists every button text found, to show what the popup offered instead.
		throw new AssertionError(szText + " not in " + Runner.Host.texts(oButtons));
	}

	private static String lastDialogText() {
		// Callers test with contains on this joined form of every text in the latest dialog.
		return Runner.Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}
}
