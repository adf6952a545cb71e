/*
 * Tests the text editor by opening real files written under external storage through the launcher,
 * as a VIEW intent. The editor is reached through the host's top activity, and private dialog
 * fields through reflection. Loading, saving, undo, find and paste finish on worker threads. So
 * each action is followed by settle or waitFor, which run the main looper until the editor's
 * loading progress ends or a condition holds. Opening a file first finishes the previous top
 * activity, so each open gives a fresh editor.
 */
package com.privenex.texteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.texteditor.control.EditCtrl;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The text editor's jobs, each started as the app does: a VIEW intent through FmLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
	/**
	 * The host starts activities and delivers their launches on the main looper.
	 */
	private final Runner.Host m_oHost = new Runner.Host();

	/**
	 * PolarisOffice.m_oTextEditor is static, so it would otherwise carry an editor from an earlier
	 * test.
	 */
	@Before
	public void freshProcess() {
		// Each test is a new start of the app: no editor is open yet.
		PolarisOffice.m_oTextEditor = null;
	}

	/** Scrolls the view to a_nY in steps, as a finger does. */
	private static void scroll(EditCtrl a_oEdit, int a_nY) {
		// Ten even steps; for example, from 0 to 1000 the scroll visits 100, 200, … 1000, so the
		// editor sees the scroll in between as well.
		int nFrom = a_oEdit.getScrollY();
		for( int n = 1; n <= 10; n++ )
			a_oEdit.scrollTo(0, nFrom + (a_nY - nFrom) * n / 10);
	}

	private static int lineTop(EditCtrl a_oEdit, int a_nOffset) {
		// Gives the pixel top of the line that holds the character offset, as a scroll target.
		return a_oEdit.getLayout().getLineTop(a_oEdit.getLayout().getLineForOffset(a_nOffset));
	}

	/** Writes a_strText in a new folder of the device's storage (the save dialog starts only there). */
	private static File write(String a_strName, String a_strText, String a_strCharset) throws Exception {
		// A fresh temp folder with the prefix te, under external storage, for each file.
		File oFile = new File(Files.createTempDirectory(android.os.Environment.getExternalStorageDirectory().toPath(), "te").toFile(), a_strName);
		Files.write(oFile.toPath(), a_strText.getBytes(Charset.forName(a_strCharset)));
		return oFile;
	}

	/** Opens a_oFile through the launcher and waits until the editor has loaded it. */
	private UxTextEditorActivity open(File a_oFile) {
		// The previous editor is finished and its finish delivered before the next start.
		if( m_oHost.top() != null )
			m_oHost.top().finish();
		m_oHost.deliver();
		m_oHost.start(Runner.Host.viewIntent(a_oFile));
		m_oHost.deliver();
		final UxTextEditorActivity oEditor = (UxTextEditorActivity) m_oHost.top();
		// The load is done once the edit control no longer reports loading progress.
		waitFor(() -> !oEditor.getEditCtrl().getLoadingProgress());
		return oEditor;
	}

	/** Waits for the progress a menu item or button started (find, replace, undo, save, paste). */
	private void settle(UxTextEditorActivity a_oEditor) {
		waitFor(() -> false == a_oEditor.getEditCtrl().getLoadingProgress());
	}

	/** Runs the main looper while the app's worker threads finish, until a_oDone holds. */
	private void waitFor(BooleanSupplier a_oDone) {
		// At most 300 rounds of 10 ms sleep plus 100 ms of looper time, then the assertion fails
		// with "timed out".
		for( int n = 0; n < 300 && !a_oDone.getAsBoolean(); n++ ) {
			try { Thread.sleep(10); } catch( InterruptedException e ) { }
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("timed out", a_oDone.getAsBoolean());
	}

	private void menu(Activity a_oActivity, int a_nId) {
		shadowOf(a_oActivity).clickMenuItem(a_nId);
		// idle runs whatever the menu click posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View a_oView) {
		long lNow = SystemClock.uptimeMillis();
		// A down and up at the same time and place make a tap.
		a_oView.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 1, 1, 0));
		a_oView.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String text(UxTextEditorActivity a_oEditor) {
		return a_oEditor.getEditCtrl().getText().toString();
	}

	@Test
	public void opensUtf8Utf16AndLegacyEncodingsAndReloadsWithAChosenOne() throws Exception {
		String strKorean = "한국어 텍스트 편집기입니다. 인코딩을 자동으로 찾아서 보여줍니다. 다시 한번 한국어 문장을 씁니다.";
		assertEquals("café 한국어", text(open(write("a.txt", "café 한국어", "UTF-8"))));
		// Java's UTF-16 encoder writes a byte order mark, which the editor shows as a character;
		// the replace lets either byte order pass.
		assertEquals("\uFEFF" + strKorean, text(open(write("b.txt", strKorean, "UTF-16"))).replace("\uFFFE", "\uFEFF"));
		// Over 15000 bytes the file is read in pieces: a character cut at a piece's end stays whole,
		// opened and saved, and saved again (the blocks are read back where the first save put them).
		StringBuilder oLong = new StringBuilder("a");
		// More than 20000 characters, so the file is over 15000 bytes in either charset.
		while( oLong.length() < 20000 )
			oLong.append(strKorean);
		for( String strCharset : new String[] { "UTF-8", "EUC-KR" } ) {
			File oFile = write("long.txt", oLong.toString(), strCharset);
			UxTextEditorActivity oLongEditor = open(oFile);
			assertEquals(oLong.toString(), text(oLongEditor));
			// Inserting at the start shifts every later byte, so the save has to write out all the
			// blocks.
			oLongEditor.getEditCtrl().getText().insert(0, "bb");
			menu(oLongEditor, R.id.mainmenu_texteditor_save);
			settle(oLongEditor);
			assertEquals("bb" + oLong, new String(Files.readAllBytes(oFile.toPath()), strCharset));
			oLongEditor.getEditCtrl().getText().insert(0, "c");
			menu(oLongEditor, R.id.mainmenu_texteditor_save);
			settle(oLongEditor);
			assertEquals("cbb" + oLong, new String(Files.readAllBytes(oFile.toPath()), strCharset));
		}
		// A last piece that ends a block keeps the text after the block's end.
		String strAccented = "café ".repeat(4400);
		// "café " is 5 characters and 6 UTF-8 bytes; 4400 repeats make 22000 characters and 26400
		// bytes.
		assertEquals(strAccented, text(open(write("accent.txt", strAccented, "UTF-8"))));

		// The caret kept for a file (/sdcard/textinfo.dat: path, digit count, caret) is not used once
		// the file has become shorter than it, within its block or before it.
		File oShort = write("s.txt", "short", "UTF-8"), oShorter = write("t.txt", "shorter", "UTF-8");
		// The kept-caret file lives directly in /sdcard, which may not exist yet.
		new File("/sdcard").mkdirs();
		Files.write(new File("/sdcard/textinfo.dat").toPath(), (oShort.getPath() + "0240" + oShorter.getPath() + "0520000").getBytes("UTF-8"));
		assertEquals("short", text(open(oShort)));
		assertEquals("shorter", text(open(oShorter)));

		File oLegacy = write("c.txt", strKorean, "EUC-KR");
		UxTextEditorActivity oEditor = open(oLegacy);
		assertEquals(strKorean, text(oEditor));

		// Preferences: pick ISO-8859-1 in the encoding list; the file opened again is read with it.
		menu(oEditor, R.id.mainmenu_texteditor_perferences);
		ListView oList = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_encoding);
		int nLatin = -1;
		for( int n = 0; n < oList.getAdapter().getCount(); n++ )
			if( "ISO-8859-1".equals(oList.getAdapter().getItem(n)) )
				nLatin = n;
		// The click is passed a null view, with nLatin as both the position and the id.
		oList.performItemClick(null, nLatin, nLatin);
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Read as ISO-8859-1, each EUC-KR byte becomes one character, so every Hangul syllable
		// shows as two Latin-1 characters.
		assertEquals(new String(strKorean.getBytes("EUC-KR"), "ISO-8859-1"), text(open(oLegacy)));
	}

	@Test
	public void loadsBlocksAsTheViewScrollsAndSavesAnEditInALaterBlock() throws Exception {
		StringBuilder oText = new StringBuilder();
		for( int n = 0; n < 3700; n++ )
			oText.append(String.format("line %05d\n", n));
		File oFile = write("big.txt", oText.toString(), "UTF-8");
		UxTextEditorActivity oEditor = open(oFile);
		EditCtrl oEdit = oEditor.getEditCtrl();
		// 40700 ASCII bytes in pieces of up to 15000 make three blocks, and the first two, 30000
		// characters, are loaded at the start.
		assertEquals(3, oEdit.getBlockCount());
		assertEquals(oText.substring(0, 30000), text(oEditor));

		// Offset 16000 lies in block 2; scrolling there loads block 3, so the whole 40700
		// characters are present.
		scroll(oEdit, lineTop(oEdit, 16000));
		assertEquals(2, oEdit.getCurBlock());
		assertEquals(oText.substring(0, 40700), text(oEditor));
		// Back at the top, block 1 is current again.
		scroll(oEdit, 0);
		assertEquals(1, oEdit.getCurBlock());
		scroll(oEdit, lineTop(oEdit, 16000));
		assertEquals(2, oEdit.getCurBlock());

		// "line 02729" starts at 30019 in the file, the 1019th character of block 3.
		oEdit.setSelection(30019);
		oEdit.getText().insert(30019, "EDIT ");
		menu(oEditor, R.id.mainmenu_texteditor_save);
		settle(oEditor);
		// StringBuilder.insert changes oText in place, giving the expected file content.
		assertEquals(oText.insert(30019, "EDIT ").toString(), new String(Files.readAllBytes(oFile.toPath()), "UTF-8"));
	}

	@Test
	public void savesSavesAsThroughTheDialogAndForcesSaveAsOnANewFile() throws Exception {
		File oFile = write("doc.txt", "hello", "UTF-8");
		UxTextEditorActivity oEditor = open(oFile);
		oEditor.getEditCtrl().getText().insert(5, " world");
		menu(oEditor, R.id.mainmenu_texteditor_save);
		settle(oEditor);
		assertEquals("hello world", new String(Files.readAllBytes(oFile.toPath()), "UTF-8"));

		menu(oEditor, R.id.mainmenu_texteditor_saveas);
		// The save-as dialog and its edit and button views are private, so they are reached
		// through reflection.
		Object oDialog = ReflectionHelpers.getField(oEditor, "m_oFileSaveDialog");
		android.widget.EditText oName = ((com.privenex.uxcontrol.uiunit.UiUnit_Edit) ReflectionHelpers.getField(oDialog, "m_oEdit")).getNativeView();
		View oSave = ((com.privenex.uxcontrol.uiunit.UiUnit_Dialog) ReflectionHelpers.getField(oDialog, "m_oDialog")).getNativeDialog().findViewById(R.id.positiveButton);
		oName.setText("");
		oSave.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// An empty name is refused, and the dialog stays shown.
		assertTrue(((com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog) oDialog).isShow());
		// A character a name can't hold, typed inside it, is taken out alone.
		oName.setText("copy");
		// Typing "/" at index 2 would give "co/py"; only the "/" is dropped.
		oName.getText().insert(2, "/");
		assertEquals("copy", oName.getText().toString());
		oSave.performClick();
		settle(oEditor);
		// The saved copy gets the .txt extension, and the editor then works on the copy.
		File oCopy = new File(oFile.getParentFile(), "copy.txt");
		assertEquals("hello world", new String(Files.readAllBytes(oCopy.toPath()), "UTF-8"));
		assertEquals(oCopy.getPath(), oEditor.getTextFilePath());

		// An empty .txt opened from the file list is a new file: save asks for a name.
		oEditor.finish();
		m_oHost.deliver();
		File oNew = write("new.txt", "", "UTF-8");
		// file_type 12 and new_file mark the text file as new; the launcher receives it as
		// runIntent.
		Intent oRun = new Intent(RuntimeEnvironment.getApplication(), UxTextEditorActivity.class)
				.putExtra("file_type", 12).putExtra("new_file", true).putExtra("key_filename", oNew.getPath());
		m_oHost.start(new Intent(RuntimeEnvironment.getApplication(), com.privenex.filemanager.FmLauncherActivity.class).putExtra("runIntent", oRun));
		m_oHost.deliver();
		UxTextEditorActivity oNewEditor = (UxTextEditorActivity) m_oHost.top();
		oNewEditor.getEditCtrl().getText().insert(0, "new text");
		menu(oNewEditor, R.id.mainmenu_texteditor_save);
		assertTrue(((com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog) ReflectionHelpers.getField(oNewEditor, "m_oFileSaveDialog")).isShow());
		// Save only opened the name dialog, so the file is still empty.
		assertEquals(0, oNew.length());

		// An empty file is saved in UTF-8 (the auto-detected encoding of no text).
		File oEmpty = write("empty.txt", "", "UTF-8");
		UxTextEditorActivity oEmptyEditor = open(oEmpty);
		oEmptyEditor.getEditCtrl().getText().insert(0, "hi");
		menu(oEmptyEditor, R.id.mainmenu_texteditor_save);
		settle(oEmptyEditor);
		// 104 and 105 are 'h' and 'i' in UTF-8, with no byte order mark in front.
		assertEquals("[104, 105]", java.util.Arrays.toString(Files.readAllBytes(oEmpty.toPath())));
	}

	@Test
	public void saveAsOverAFolderOfThatNameReportsTheErrorAndKeepsTheChange() throws Exception {
		File oFile = write("doc.txt", "hello", "UTF-8");
		// A folder named copy.txt takes the name that save as will pick.
		new File(oFile.getParentFile(), "copy.txt").mkdir();
		UxTextEditorActivity oEditor = open(oFile);
		oEditor.getEditCtrl().getText().insert(5, " world");
		menu(oEditor, R.id.mainmenu_texteditor_saveas);
		Object oDialog = ReflectionHelpers.getField(oEditor, "m_oFileSaveDialog");
		((com.privenex.uxcontrol.uiunit.UiUnit_Edit) ReflectionHelpers.getField(oDialog, "m_oEdit")).getNativeView().setText("copy");
		((com.privenex.uxcontrol.uiunit.UiUnit_Dialog) ReflectionHelpers.getField(oDialog, "m_oDialog")).getNativeDialog().findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// "copy.txt" is taken (by the folder): the overwrite is confirmed
		((com.privenex.uxcontrol.customwidget.StyleableDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		settle(oEditor);
		// The failed write shows the error toast and leaves the text marked as modified.
		assertEquals(oEditor.getString(R.string.string_common_filesave_resultmsg_error), ShadowToast.getTextOfLatestToast());
		assertTrue(oEditor.isModified());
	}

	@Test
	public void undoAndRedoStepThroughTypingDeletingAndReplacing() throws Exception {
		UxTextEditorActivity oEditor = open(write("u.txt", "hello world", "UTF-8"));
		android.text.Editable oText = oEditor.getEditCtrl().getText();
		oText.insert(5, ",");
		oText.delete(0, 1);
		oText.replace(0, 4, "ELLO");
		// The inserts, deletes and replaces give these states from newest to oldest: insert "," →
		// "hello, world", delete "h" → "ello, world", replace → "ELLO, world". Undo walks to the
		// right from index 1, and redo walks back to index 0.
		String[] astrSteps = { "ELLO, world", "ello, world", "hello, world", "hello world" };
		for( int n = 1; n < astrSteps.length; n++ ) {
			menu(oEditor, R.id.mainmenu_texteditor_undo);
			settle(oEditor);
			assertEquals(astrSteps[n], text(oEditor));
		}
		for( int n = astrSteps.length - 2; n >= 0; n-- ) {
			menu(oEditor, R.id.mainmenu_texteditor_redo);
			settle(oEditor);
			assertEquals(astrSteps[n], text(oEditor));
		}
	}

	private void action(UiTextEditorFindReplaceActionModeCallBack a_oFind, UxTextEditorActivity a_oEditor, int a_nId) {
		// The action mode argument is null; only the menu item is given.
		a_oFind.onActionItemClicked(null, a_oFind.m_oMenu.findItem(a_nId));
		settle(a_oEditor);
	}

	@Test
	public void findsWithCaseAndWholeWordReplacesOneAndAllAndReportsNoMatch() throws Exception {
		// "foo" matches at 0–3 (Foo), 4–7, 8–11 (inside food) and 13–16 (FOO).
		UxTextEditorActivity oEditor = open(write("f.txt", "Foo foo food FOO end", "UTF-8"));
		EditCtrl oEdit = oEditor.getEditCtrl();
		menu(oEditor, R.id.mainmenu_texteditor_find);
		UiTextEditorFindReplaceActionModeCallBack oFind = ReflectionHelpers.getField(oEditor, "m_oFindReplaceCB");
		oFind.getFindEditor().setText("zzz");
		action(oFind, oEditor, R.id.find_next);
		assertEquals(oEditor.getString(R.string.string_common_search_fail), ShadowToast.getTextOfLatestToast());
		oFind.getFindEditor().setText("foo");
		// With match case on, the first match of "foo" is 4–7, since Foo at 0 differs in case.
		action(oFind, oEditor, R.id.match_case);
		action(oFind, oEditor, R.id.find_next);
		assertEquals("4-7", oEdit.getSelectionStart() + "-" + oEdit.getSelectionEnd());
		action(oFind, oEditor, R.id.match_case);
		// Match case goes off and whole word on, so the search skips food and finds FOO at 13–16;
		// find previous then returns to 4–7.
		action(oFind, oEditor, R.id.match_whole_word);
		action(oFind, oEditor, R.id.find_next);
		assertEquals("13-16", oEdit.getSelectionStart() + "-" + oEdit.getSelectionEnd());
		action(oFind, oEditor, R.id.find_previous);
		assertEquals("4-7", oEdit.getSelectionStart() + "-" + oEdit.getSelectionEnd());

		oFind.getReplaceEditor().setText("bar");
		action(oFind, oEditor, R.id.replace);
		assertEquals("Foo bar food FOO end", text(oEditor));
		// Replace all, still whole word and case-blind, changes Foo and FOO, two matches; food
		// stays, and the toast starts with the count.
		action(oFind, oEditor, R.id.replace_all);
		assertEquals("bar bar food bar end", text(oEditor));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("2 "));
	}

	@Test
	public void replaceAllLeavesWhatItPutInAlone() throws Exception {
		UxTextEditorActivity oEditor = open(write("ra.txt", "cat hat", "UTF-8"));
		menu(oEditor, R.id.mainmenu_texteditor_find);
		UiTextEditorFindReplaceActionModeCallBack oFind = ReflectionHelpers.getField(oEditor, "m_oFindReplaceCB");
		oFind.getFindEditor().setText("a");
		oFind.getReplaceEditor().setText("ba");
		action(oFind, oEditor, R.id.replace_all);
		// Each a becomes ba once; the a inside each inserted ba is not replaced again.
		assertEquals("cbat hbat", text(oEditor));
	}

	@Test
	public void preferencesAreAppliedAndKept() throws Exception {
		File oFile = write("p.txt", "text", "UTF-8");
		UxTextEditorActivity oEditor = open(oFile);
		menu(oEditor, R.id.mainmenu_texteditor_perferences);
		android.app.Dialog oDialog = ShadowDialog.getLatestDialog();
		((android.widget.RadioGroup) oDialog.findViewById(R.id.grp_fontsize)).check(R.id.btn_fontsize_24);
		((android.widget.RadioGroup) oDialog.findViewById(R.id.grp_background)).check(R.id.btn_background_3);
		float fSize = oEditor.getEditCtrl().getTextSize();
		// A size of 24 points is turned into pixels through the display metrics.
		assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_PT, 24, oEditor.getResources().getDisplayMetrics()), fSize, 0.01f);
		assertEquals(0xFFC4C4C4, oEditor.getEditCtrl().getCurrentTextColor());
		oDialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		// The reopened editor shows the font size and color chosen in the earlier editor.
		UxTextEditorActivity oAgain = open(oFile);
		assertEquals(fSize, oAgain.getEditCtrl().getTextSize(), 0.01f);
		assertEquals(0xFFC4C4C4, oAgain.getEditCtrl().getCurrentTextColor());
	}

	@Test
	public void readAloudSpeaksTheTextThroughTextToSpeech() throws Exception {
		// The shadow reports US English as available, so the editor can use it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		UxTextEditorActivity oEditor = open(write("r.txt", "Read this line.\nAnd this one.", "UTF-8"));
		menu(oEditor, R.id.mainmenu_texteditor_tts);
		shadowOf(Looper.getMainLooper()).idle();
		TextToSpeech oTts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(oTts);
		// Line by line: each utterance done starts the next.
		assertEquals(java.util.Arrays.asList("Read this line.\n", "And this one."), shadowOf(oTts).getSpokenTextList());
	}

	private View popup(int a_nId) {
		// Each toolbar of the editor is the latest popup window.
		PopupWindow oPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return oPopup.getContentView().findViewById(a_nId);
	}

	@Test
	public void cutCopyPasteShareAndLookUp() throws Exception {
		UxTextEditorActivity oEditor = open(write("c.txt", "hello world", "UTF-8"));
		EditCtrl oEdit = oEditor.getEditCtrl();
		ClipboardManager oClipboard = (ClipboardManager) oEditor.getSystemService(Context.CLIPBOARD_SERVICE);
		oEdit.setSelection(6, 11);
		// The cut/copy state puts the copy and cut actions in the popup.
		oEdit.setToastPopupState(EditCtrl.TOASTPOPUP_CUT_COPY);
		oEdit.showToastPopup(0, 0);
		tap(popup(R.id.tvCopy));
		assertEquals("world", oClipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Cutting "hello " (0–6) leaves "world".
		oEdit.setSelection(0, 6);
		oEdit.showToastPopup(0, 0);
		tap(popup(R.id.tvCut));
		assertEquals("world", text(oEditor));
		oEdit.setSelection(5);
		oEdit.setToastPopupState(EditCtrl.TOASTPOPUP_PASTE);
		oEdit.showToastPopup(0, 0);
		tap(popup(R.id.tvPaste));
		// Paste finishes off the main thread, so the test waits for the text to change.
		waitFor(() -> text(oEditor).equals("worldhello "));

		oEdit.setSelection(0, 5);
		oEdit.setToastPopupState(EditCtrl.TOASTPOPUP_CUT_COPY);
		oEdit.showToastPopup(0, 0);
		// More opens the panel that holds share and search.
		tap(popup(R.id.tvMore));
		tap(popup(R.id.tvShare));
		Intent oShare = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, oShare.getAction());
		Intent oSend = oShare.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, oSend.getAction());
		assertEquals("world", oSend.getStringExtra(Intent.EXTRA_TEXT));
		// The more panel is opened again after share, for the search action.
		oEdit.showMorePanel();
		tap(popup(R.id.tvGoogleSearch));
		Intent oSearch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, oSearch.getAction());
		assertEquals("world", oSearch.getStringExtra(android.app.SearchManager.QUERY));
		// The popups close themselves about two seconds after showing.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void printRendersThePagesAndHandsThePrintIntent() throws Exception {
		// 38 lines: the 38th opens the second page.
		StringBuilder oText = new StringBuilder();
		for( int n = 1; n <= 38; n++ )
			oText.append("line ").append(n).append('\n');
		// The trailing newline is cut, so the text is exactly 38 lines.
		oText.setLength(oText.length() - 1);
		UxTextEditorActivity oEditor = open(write("print.txt", oText.toString(), "UTF-8"));
		menu(oEditor, R.id.mainmenu_texteditor_print);
		// The print intent is started for a result once the pages are rendered, so the test waits
		// for it.
		waitFor(() -> shadowOf(oEditor).peekNextStartedActivityForResult() != null);
		Intent oPrint = shadowOf(oEditor).getNextStartedActivityForResult().intent;
		assertEquals("com.sec.android.app.mobileprint.PRINT", oPrint.getAction());
		File oDir = new File(((android.net.Uri) oPrint.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The page folder holds exactly two files, 0.png and 1.png, and both are non-empty.
		assertEquals(2, oDir.list().length);
		assertTrue(new File(oDir, "0.png").length() > 0 && new File(oDir, "1.png").length() > 0);
	}
}
