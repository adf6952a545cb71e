/*
 * Drives the word editor end to end against ShadowEvNative's engine(). Each test opens an empty
 * docx through Runner.Host and types through the surface view's InputConnection. It sends keys the
 * way ViewRootImpl routes them, and presses action-bar icons, menu items, toast-menu buttons and
 * dialog buttons. It then checks the text, caret, objects, cell edits and format calls that
 * engine() recorded, as well as written files, toasts, the clipboard and started intents. Helpers
 * reach private fields of the editor and its popups through ReflectionHelpers, and each step ends
 * with a settle so queued work runs before the next assertion.
 */
package com.privenex.editor;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.common.UxSurfaceView;
import com.privenex.word.UxWordEditorActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The word editor on the engine stand-in, opened through FmLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class WordEditorTest {
	private final Runner.Host m_oHost = new Runner.Host();
	/**
	 * The document's folder, where the save tests look for written files and where the gallery
	 * test writes its picture.
	 */
	private File m_oFolder;
	private File m_oFile;
	private UxWordEditorActivity m_oEditor;

	@Before
	public void open() throws Exception {
		// Both static fields are cleared before every open, including the second open() in the
		// back-button test.
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		com.privenex.PolarisOffice.m_oTextEditor = null;
		// The docx holds only an empty w:document, so the text starts empty.
		m_oFile = Runner.Host.document("letter.docx", "word/document.xml", "<w:document/>");
		m_oFolder = m_oFile.getParentFile();
		m_oHost.start(Runner.Host.viewIntent(m_oFile));
		m_oHost.settle(1);
		m_oEditor = (UxWordEditorActivity) m_oHost.top();
	}

	private UxSurfaceView surface() {
		return m_oEditor.getSurfaceView();
	}

	private void tap(int a_nX, int a_nY) {
		Runner.Host.tap(surface(), a_nX, a_nY);
		m_oHost.settle(1);
		// A tap that places the caret opens the selection toolbar through UxSurfaceView's long click,
		// which a java.util.Timer posts after the double-tap timeout of real time (the looper's clock
		// is not the Timer's): the user's pause after the tap is waited for here, so that the toolbar
		// opens now, as on a device, and not at some later step of the test.
		try {
			Thread.sleep(android.view.ViewConfiguration.getDoubleTapTimeout() + 200);
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
		m_oHost.settle(1);
	}

	private void type(String a_szText) {
		// Text is committed through a new InputConnection, as an IME would do. A newCursorPosition
		// of 1 leaves the cursor after the inserted text.
		surface().onCreateInputConnection(new EditorInfo()).commitText(a_szText, 1);
		m_oHost.settle(1);
	}

	private void key(int a_nCode, int a_nMeta) {
		// The down and up events share one time and one meta state.
		long nNow = SystemClock.uptimeMillis();
		KeyEvent oDown = new KeyEvent(nNow, nNow, KeyEvent.ACTION_DOWN, a_nCode, 0, a_nMeta);
		// As ViewRootImpl does: a Ctrl key goes to the focused view as a shortcut first.
		if( oDown.isCtrlPressed() && surface().dispatchKeyShortcutEvent(oDown) ) {
			m_oHost.settle(1);
			return;
		}
		// Robolectric's key map gives Ctrl+letter its letter (a device's gives none): the editor acts
		// on the release of the Ctrl keys it does not take as shortcuts, so only that is sent.
		if( !oDown.isCtrlPressed() )
			surface().dispatchKeyEvent(oDown);
		// As ViewRootImpl does: the release goes to the view before the IME first (Ctrl+Space opens the toolbar there).
		KeyEvent oUp = new KeyEvent(nNow, nNow, KeyEvent.ACTION_UP, a_nCode, 0, a_nMeta);
		// When the pre-IME dispatch consumes the release, dispatchKeyEvent is skipped, so each
		// release is handled only once.
		if( !surface().dispatchKeyEventPreIme(oUp) )
			surface().dispatchKeyEvent(oUp);
		m_oHost.settle(1);
	}

	private Menu menu() {
		// The editor's options menu, which holds the action-bar items and their action views.
		return ReflectionHelpers.getField(m_oEditor, "m_oMenu");
	}

	/** The icon buttons of the action bar (insert, save, undo, redo, edit). */
	private View icon(int a_nItemId) {
		return menu().findItem(a_nItemId).getActionView().findViewById(R.id.imageButton);
	}

	private void press(int a_nItemId) {
		// The item goes straight to onOptionsItemSelected, and the helper then settles twice.
		m_oEditor.onOptionsItemSelected(menu().findItem(a_nItemId));
		m_oHost.settle(2);
	}

	@Test
	public void typingAndKeysReachTheEngineAtTheCaret() {
		assertNotNull(m_oEditor);
		tap(100, 100);
		// After the tap, the caret stands at the start of the empty text.
		type("Hllo");
		assertEquals("Hllo", engine().getText());
		key(KeyEvent.KEYCODE_MOVE_HOME, 0);
		// Home puts the caret at 0 and Right moves it to 1, so the e lands between H and llo and
		// the caret ends at 2.
		key(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
		type("e");
		assertEquals("Hello", engine().getText());
		assertEquals(2, engine().getCaret());
	}

	@Test
	public void undoAndRedoFromTheToolbarAndTheKeys() {
		tap(100, 100);
		type("One");
		// Two separate commits give two undo steps.
		type("Two");
		assertTrue(icon(R.id.undo).isEnabled());
		// Redo stays disabled until something has been undone.
		assertFalse(icon(R.id.redo).isEnabled());
		// A single undo removes only the second commit.
		icon(R.id.undo).performClick();
		m_oHost.settle(2);
		assertEquals("One", engine().getText());
		assertTrue(icon(R.id.redo).isEnabled());
		key(KeyEvent.KEYCODE_Y, KeyEvent.META_CTRL_ON);
		assertEquals("OneTwo", engine().getText());
		// After Ctrl+Y restores Two, two Ctrl+Z presses undo both commits and leave the text
		// empty.
		key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
		key(KeyEvent.KEYCODE_Z, KeyEvent.META_CTRL_ON);
		assertEquals("", engine().getText());
	}

	/** The save dialog on top: its name field gets a_szName and its Save button is pressed if enabled. */
	private boolean saveDialog(String a_szName) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// The name field is the first EditText found depth first in the dialog's decor view.
		EditText oName = findEdit(oDialog.getWindow().getDecorView());
		oName.setText(a_szName);
		View oSave = oDialog.findViewById(R.id.positiveButton);
		// A disabled Save button means the name is refused. Nothing is clicked and false is
		// returned, which is the case for the empty name.
		if( !oSave.isEnabled() )
			return false;
		oSave.performClick();
		m_oHost.settle(2);
		return true;
	}

	private static EditText findEdit(View a_oView) {
		// A depth-first search in child order. It returns the view itself if it is an EditText,
		// otherwise the first EditText below it, or null if the tree holds none.
		if( a_oView instanceof EditText )
			return (EditText) a_oView;
		if( a_oView instanceof android.view.ViewGroup )
			for( int i = 0; i < ((android.view.ViewGroup) a_oView).getChildCount(); i++ ) {
				EditText oEdit = findEdit(((android.view.ViewGroup) a_oView).getChildAt(i));
				if( oEdit != null )
					return oEdit;
			}
		return null;
	}

	@Test
	public void saveSaveAsAndExportPdfWriteTheFilesAndAnEmptyNameIsRefused() {
		tap(100, 100);
		type("Saved text");
		assertTrue(icon(R.id.save).isEnabled());
		// Saving the modified document shows the saved toast and leaves the save icon disabled.
		icon(R.id.save).performClick();
		m_oHost.settle(2);
		assertEquals(m_oEditor.getString(R.string.string_common_filesave_resultmsg_saved), ShadowToast.getTextOfLatestToast());
		assertFalse(icon(R.id.save).isEnabled());

		press(R.id.save_as);
		assertFalse(saveDialog(""));
		// The dialog gets only "copy", and copy.docx is expected next to the original, so the
		// extension is added by the save path.
		assertTrue(saveDialog("copy"));
		assertTrue(new File(m_oFolder, "copy.docx").isFile());

		press(R.id.pdf_export);
		// Export works through the same dialog and writes print.pdf into the same folder.
		assertTrue(saveDialog("print"));
		assertTrue(new File(m_oFolder, "print.pdf").isFile());
	}

	@Test
	public void cutPasteAndCopyOfTheWholeTextFromTheKeys() {
		tap(100, 100);
		type("Word");
		// Ctrl+A then Ctrl+X removes the whole text. Each Ctrl+V then pastes the cut word at the
		// caret, giving WordWord.
		key(KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON);
		key(KeyEvent.KEYCODE_X, KeyEvent.META_CTRL_ON);
		assertEquals("", engine().getText());
		key(KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON);
		key(KeyEvent.KEYCODE_V, KeyEvent.META_CTRL_ON);
		assertEquals("WordWord", engine().getText());
		key(KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON);
		// Select all followed by Ctrl+C puts the whole text on the system clipboard, which is read
		// back as the first clip item.
		key(KeyEvent.KEYCODE_C, KeyEvent.META_CTRL_ON);
		android.content.ClipboardManager oClipboard = (android.content.ClipboardManager) m_oEditor.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("WordWord", oClipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void cutCopyPasteAndFormatPainterFromTheSelectionToolbar() {
		tap(100, 100);
		type("Word");
		// Select all marks the text; Ctrl+Space opens the selection toolbar on it.
		key(KeyEvent.KEYCODE_A, KeyEvent.META_CTRL_ON);
		key(KeyEvent.KEYCODE_SPACE, KeyEvent.META_CTRL_ON);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.COPY);
		android.content.ClipboardManager oClipboard = (android.content.ClipboardManager) m_oEditor.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("Word", oClipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The toolbar is opened again for Cut on the selection that Copy left in place.
		key(KeyEvent.KEYCODE_SPACE, KeyEvent.META_CTRL_ON);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.CUT);
		assertEquals("", engine().getText());
		// tap's pause opens the selection toolbar at the caret, which offers Paste.
		tap(100, 100);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.PASTE);
		assertEquals("Word", engine().getText());
		// The format painter: copy the format at the caret, then paste it where the caret is next.
		tap(100, 100);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.FORMAT_COPY);
		tap(100, 100);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.FORMAT_PASTE);
		// engine() records the format painter calls in the order they arrive.
		assertEquals(java.util.Arrays.asList("copy", "paste"), engine().getFormatCalls());
	}

	/** The dialog on top's button a_nWhich (DialogInterface.BUTTON_...) is pressed. */
	private void answer(int a_nWhich) {
		((com.privenex.uxcontrol.customwidget.StyleableDialog) ShadowDialog.getLatestDialog()).getButton(a_nWhich).performClick();
		m_oHost.settle(2);
	}

	@Test
	public void backWithChangesAsksToSaveAndEachAnswerDoesWhatItSays() throws Exception {
		tap(100, 100);
		type("Changed");
		// Back with unsaved changes shows the save confirmation dialog instead of closing.
		m_oEditor.onBackPressed();
		m_oHost.settle(1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Runner.Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(m_oEditor.getString(R.string.string_doc_close_save_confirm_message)));
		// The negative answer keeps the editor open and the document still modified.
		answer(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertFalse(m_oEditor.isFinishing());
		assertTrue(engine().isModified());

		m_oEditor.onBackPressed();
		m_oHost.settle(1);
		// The positive answer saves, as the saved toast shows, and the editor is destroyed after
		// the settle.
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(m_oEditor.getString(R.string.string_common_filesave_resultmsg_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(m_oEditor.isDestroyed());

		// A fresh open gives a new editor for the third answer.
		open();
		tap(100, 100);
		type("Dropped");
		// The toast count is noted so the neutral answer can be checked to close without the saved
		// toast, or any other toast.
		int nToasts = ShadowToast.shownToastCount();
		m_oEditor.onBackPressed();
		m_oHost.settle(1);
		answer(android.content.DialogInterface.BUTTON_NEUTRAL);
		assertTrue(m_oEditor.isDestroyed());
		assertEquals(nToasts, ShadowToast.shownToastCount());
	}

	/** The insert button of the action bar, then the item a_nId of its popup list. */
	private void insert(int a_nId) {
		insertNoSettle(a_nId);
		m_oHost.settle(1);
	}

	/**
	 * Leaves out the settle after the click. The gallery and camera tests read the started intent
	 * right after this, before any further settle.
	 */
	private void insertNoSettle(int a_nId) {
		icon(R.id.insert).performClick();
		m_oHost.settle(1);
		android.widget.ListView oList = ReflectionHelpers.getField(ReflectionHelpers.getField(m_oEditor, "m_oinsertPopupMenuHelper"), "mListView");
		// Every row whose MenuItem id matches is clicked, with its position also passed as the id.
		for( int nPos = 0; nPos < oList.getAdapter().getCount(); nPos++ )
			if( ((com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper.MenuItem) oList.getAdapter().getItem(nPos)).getId() == a_nId )
				oList.performItemClick(null, nPos, nPos);
	}

	@Test
	public void aPictureFromTheGalleryIsInserted() throws Exception {
		// The device's gallery: it takes GET_CONTENT image/* and hands back the picture the user picks.
		Intent oPick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
		android.content.pm.ResolveInfo oGallery = new android.content.pm.ResolveInfo();
		oGallery.activityInfo = new android.content.pm.ActivityInfo();
		oGallery.activityInfo.packageName = "com.example.gallery";
		oGallery.activityInfo.name = "com.example.gallery.Pick";
		org.robolectric.Shadows.shadowOf(m_oEditor.getPackageManager()).addResolveInfoForIntent(oPick, oGallery);
		File oPicture = new File(m_oFolder, "photo.png");
		// An 80x60 PNG is written with ImageIO. The inserted object is expected to be described as
		// image 80x60.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", oPicture);

		tap(100, 100);
		insertNoSettle(R.id.gallery);
		Intent oAsked = org.robolectric.Shadows.shadowOf(m_oEditor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, oAsked.getAction());
		// receiveResult hands RESULT_OK and the picture's file URI to the editor as the result of
		// the request it started.
		org.robolectric.Shadows.shadowOf(m_oEditor).receiveResult(oAsked, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(oPicture)));
		m_oHost.settle(1);
		assertEquals(java.util.Arrays.asList("image 80x60"), engine().getObjects());
	}

	/** The device's media store: for an app of target SDK 19 Android hands a file EXTRA_OUTPUT through its scan call, which keeps the file here. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override public android.os.Bundle call(String a_szMethod, String a_szPath, android.os.Bundle a_oExtras) {
			// Whatever the method, the returned Bundle maps EXTRA_STREAM to a file URI built from
			// the string argument as a path.
			android.os.Bundle oOut = new android.os.Bundle();
			oOut.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(a_szPath)));
			return oOut;
		}
		/**
		 * Only call does any work. onCreate reports success and the other operations return null
		 * or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(android.net.Uri a_oUri, String[] a_aProjection, String a_szSelection, String[] a_aArgs, String a_szOrder) { return null; }
		@Override public String getType(android.net.Uri a_oUri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri a_oUri, android.content.ContentValues a_oValues) { return null; }
		@Override public int delete(android.net.Uri a_oUri, String a_szSelection, String[] a_aArgs) { return 0; }
		@Override public int update(android.net.Uri a_oUri, android.content.ContentValues a_oValues, String a_szSelection, String[] a_aArgs) { return 0; }
	}

	@Test
	public void theCameraResultIsInserted() throws Exception {
		// The device's camera: it takes IMAGE_CAPTURE and writes the photo to the EXTRA_OUTPUT file.
		Intent oCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		android.content.pm.ResolveInfo oCamera = new android.content.pm.ResolveInfo();
		oCamera.activityInfo = new android.content.pm.ActivityInfo();
		oCamera.activityInfo.packageName = "com.example.camera";
		oCamera.activityInfo.name = "com.example.camera.Capture";
		org.robolectric.Shadows.shadowOf(m_oEditor.getPackageManager()).addResolveInfoForIntent(oCapture, oCamera);
		// Registering under MediaStore.AUTHORITY makes the editor's calls to the media store reach
		// MediaScanner.
		org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);

		tap(100, 100);
		insertNoSettle(R.id.camera);
		Intent oAsked = org.robolectric.Shadows.shadowOf(m_oEditor).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, oAsked.getAction());
		android.net.Uri oOutput = oAsked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The photo is written to the path of the EXTRA_OUTPUT URI, and RESULT_OK comes back with
		// no data intent.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(oOutput.getPath()));
		org.robolectric.Shadows.shadowOf(m_oEditor).receiveResult(oAsked, android.app.Activity.RESULT_OK, null);
		m_oHost.settle(1);
		assertEquals(java.util.Arrays.asList("image 80x60"), engine().getObjects());
		// Once the picture is inserted, the output file is expected to be gone.
		assertFalse(new File(oOutput.getPath()).exists());
	}

	@Test
	public void aShapeChosenInTheShapeDialogIsInserted() {
		tap(100, 100);
		insert(R.id.shape);
		android.app.Fragment oShapes = m_oEditor.getFragmentManager().findFragmentByTag("Insert shape");
		android.widget.GridView oBasic = oShapes.getView().findViewById(R.id.basic);
		// The third item of the basic grid is expected to reach the engine as shape 203 with style
		// 0.
		oBasic.performItemClick(null, 2, 2);
		m_oHost.settle(1);
		assertEquals(java.util.Arrays.asList("shape 203 style 0"), engine().getObjects());
		// The insert marks the document as changed, so save becomes available.
		assertTrue(icon(R.id.save).isEnabled());
	}

	/** The hyperlink dialog on top: its text and address fields get the values given, then OK. */
	private void hyperlinkDialog(String a_szText, String a_szUrl) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// Each field is the first EditText found under its holder view.
		EditText oText = findEdit(oDialog.findViewById(R.id.holder_edit_word_hyperlinkinsert_text));
		EditText oUrl = findEdit(oDialog.findViewById(R.id.holder_edit_word_hyperlinkinsert_url));
		oText.setText(a_szText);
		oUrl.setText(a_szUrl);
		oDialog.findViewById(R.id.positiveButton).performClick();
		m_oHost.settle(1);
	}

	@Test
	public void aHyperlinkIsInsertedEditedOpenedAndRemoved() {
		tap(100, 100);
		insert(R.id.hyperlink);
		hyperlinkDialog("Site", "http://example.com/");
		// The link's display text is what appears in the document text.
		assertEquals("Site", engine().getText());
		// A tap on the link opens the toast menu with its link buttons.
		tap(100, 100);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.EDIT_HYPERLINK);
		// The edit dialog opens with the current address already filled in.
		assertEquals("http://example.com/", findEdit(ShadowDialog.getLatestDialog().findViewById(R.id.holder_edit_word_hyperlinkinsert_url)).getText().toString());
		hyperlinkDialog("Our site", "http://example.org/");
		assertEquals("Our site", engine().getText());
		tap(100, 100);
		// RUN_HYPERLINK is clicked without a settle, and the VIEW intent is read from the
		// application's shadow.
		toastButton(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.RUN_HYPERLINK).performClick();
		Intent oOpened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, oOpened.getAction());
		assertEquals("http://example.org/", oOpened.getDataString());
		tap(100, 100);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.REMOVE_HYPERLINK);
		// After removal, no hyperlink info is reported at the caret, but the text stays.
		assertEquals(null, m_oEditor.getCoreInterface().GetHyperLinkInfo());
		assertEquals("Our site", engine().getText());
	}

	@Test
	public void readAloudSpeaksTheTextWithPlayAndStop() {
		org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
		// Both the default locale and Locale.UK are registered as available before read aloud
		// starts.
		org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.UK);
		tap(100, 100);
		type("Read me aloud");
		assertTrue(menu().findItem(R.id.tts).isVisible());
		m_oEditor.onOptionsItemSelected(menu().findItem(R.id.tts));
		// Within the first utterance (the engine's onInit, then the text it asked the document for).
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		org.robolectric.shadows.ShadowTextToSpeech oTts = Shadow.extract(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("Read me aloud", oTts.getLastSpokenText());
		View oBar = m_oEditor.findViewById(R.id.holder_panel_tts_menu);
		assertEquals(View.VISIBLE, oBar.getVisibility());
		// Play is taken as the first child of the bar's first child group.
		View oPlay = ((android.view.ViewGroup) ((android.view.ViewGroup) oBar).getChildAt(0)).getChildAt(0);
		oPlay.performClick();
		// A click while speaking stops the speech. After the last spoken text is cleared, a second
		// click speaks the text again.
		assertTrue(oTts.isStopped());
		oTts.clearLastSpokenText();
		oPlay.performClick();
		assertEquals("Read me aloud", oTts.getLastSpokenText());
		// The end of the text closes the bar.
		m_oHost.settle(2);
		assertEquals(View.GONE, oBar.getVisibility());
	}

	/** The button a_eFunction of the object toast menu (its bar, sub popup, or behind its More button), pressed. */
	private void toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType a_eFunction) {
		toastButton(a_eFunction).performClick();
		m_oHost.settle(1);
	}

	private View toastButton(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType a_eFunction) {
		// Looks in m_oLayoutSub and then m_oLayout for a view tagged with the function's ordinal,
		// skipping null layouts, and the first match wins. m_oLayoutMore is skipped in the loop. A
		// button that exists only behind More is reached by clicking MORE on m_oLayout and then
		// searching m_oLayoutMore. A button that is still missing fails the test with the
		// function's name.
		Object oToast = ReflectionHelpers.getField(m_oEditor, "m_oObjectToastMenu");
		View oButton = null;
		for( String szLayout : new String[] { "m_oLayoutSub", "m_oLayout", "m_oLayoutMore" } ) {
			View oLayout = ReflectionHelpers.getField(oToast, szLayout);
			if( oButton == null && oLayout != null ) {
				if( szLayout.equals("m_oLayoutMore") )
					continue;
				oButton = oLayout.findViewWithTag(a_eFunction.ordinal());
			}
		}
		if( oButton == null ) {
			View oLayout = ReflectionHelpers.getField(oToast, "m_oLayout");
			oLayout.findViewWithTag(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.MORE.ordinal()).performClick();
			m_oHost.settle(1);
			oLayout = ReflectionHelpers.getField(oToast, "m_oLayoutMore");
			oButton = oLayout.findViewWithTag(a_eFunction.ordinal());
		}
		assertNotNull(a_eFunction.name(), oButton);
		return oButton;
	}

	@Test
	public void aTableOfTheChosenSizeIsInsertedAndItsCellsEdited() {
		tap(100, 100);
		insert(R.id.table);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker) oDialog.findViewById(R.id.column_numberpicker)).setValue(3f);
		((com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker) oDialog.findViewById(R.id.row_numberpicker)).setValue(4f);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// Objects are recorded as rows x columns, so 4 rows and 3 columns give table 4x3, with
		// style 1.
		assertEquals(java.util.Arrays.asList("table 4x3 style 1"), engine().getObjects());

		// A tap in the table's first cell opens the cell's toast menu.
		tap(70, 210);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.INSERT);
		// Insert below adds a row, so 4x3 becomes 5x3.
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.SUB_INSERT_BELOW);
		assertEquals("table 5x3 style 1", engine().getObjects().get(0));
		tap(70, 210);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.DELETE);
		// Deleting a column turns 5x3 into 5x2.
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.SUB_DELETE_COLUMNS);
		assertEquals("table 5x2 style 1", engine().getObjects().get(0));
		tap(70, 210);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.SELECT_ALL_CELLS);
		// Alt+D is sent before each of the next two toast actions on the selected cells.
		key(KeyEvent.KEYCODE_D, KeyEvent.META_ALT_ON);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.DISTRIBUTE_COLUMNS);
		key(KeyEvent.KEYCODE_D, KeyEvent.META_ALT_ON);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.MERGE);
		tap(70, 210);
		toast(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.SPLIT);
		Dialog oSplit = ShadowDialog.getLatestDialog();
		((EditText) oSplit.findViewById(R.id.edittext_row)).setText("1");
		((EditText) oSplit.findViewById(R.id.edittext_column)).setText("2");
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oSplit).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// The cell edits arrive in order: equal 2 for distributing the two remaining columns, then
		// merge, then split 1x2 from the split dialog's row 1 and column 2.
		assertEquals(java.util.Arrays.asList("equal 2", "merge", "split 1x2"), engine().getCellEdits());
	}
}
