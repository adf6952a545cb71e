/*
 * Drives the slide editor under Robolectric. Before each test it opens a three-page .pptx through
 * Runner.Host. The tests then work the thumbnail list, the slide note, the insert menu, the chart
 * data sheet, the view-mode menu item and the slide show. They check the outcome against the
 * engine state read through engine(). All helpers share the host and the editor set up in open(),
 * and each simulated click or touch is followed by settle so posted work runs before the next
 * step. Private members such as m_oMenu and the toast menu's windows are reached by name through
 * ReflectionHelpers, so renaming them breaks these tests.
 */
package com.privenex.slide;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.evengine.ShadowEvNative;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The slide editor on the engine stand-in, opened through FmLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class SlideEditorTest {
	/**
	 * JUnit 4 builds a new test instance for each test method, so each test gets its own host.
	 */
	private final Runner.Host m_oHost = new Runner.Host();
	/**
	 * Set in open(); every helper reads the list, menu and views from this activity.
	 */
	private UxSlideEditorActivity m_oEditor;

	@Before
	public void open() throws Exception {
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		// Three pages: the tests expect three thumbnails and 1-based page indices from 1 to 3.
		ShadowEvNative.setPageCount(3);
		File oFile = Runner.Host.document("talk.pptx", "ppt/presentation.xml", "<p:presentation/>");
		// settle(3) lets the launch chain run before top() is read; the cast fails if anything
		// other than the slide editor ends up on top.
		m_oHost.start(Runner.Host.viewIntent(oFile));
		m_oHost.settle(3);
		m_oEditor = (UxSlideEditorActivity) m_oHost.top();
	}

	private ListView list() {
		// The thumbnail panel wraps a plain ListView, so rows and the checked position are read
		// from it directly.
		return m_oEditor.getThumbnailPanel().m_oListControl.getNativeView();
	}

	/** The picture of the slide at list position a_nPosition. */
	private View thumbnail(int a_nPosition) {
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one. For example, position 2 with position 1 first on screen reads child 1. A
		// position scrolled out of view has no child, and this line then throws.
		return list().getChildAt(a_nPosition - list().getFirstVisiblePosition()).findViewById(R.id.slide_thumbnail_dndicon);
	}

	private void click(View a_oView) {
		a_oView.performClick();
		// Runs what the click posted, so the next read sees its effect.
		m_oHost.settle(1);
	}

	/** A tap on the current slide's picture offers duplicate and delete; presses the one titled a_nText. */
	private void thumbnailMenu(int a_nPosition, int a_nText) {
		click(thumbnail(a_nPosition));
		// The thumbnail tap shows a PopupWindow; the application shadow hands back the most recent
		// one, whose content is scanned below.
		ViewGroup oBar = (ViewGroup) org.robolectric.Shadows.shadowOf(m_oEditor.getApplication()).getLatestPopupWindow().getContentView();
		// Only direct children are searched, and a button matches by its text equal to the
		// resource string a_nText.
		for( int i = 0; i < oBar.getChildCount(); i++ )
			if( oBar.getChildAt(i) instanceof Button && ((Button) oBar.getChildAt(i)).getText().toString().equals(m_oEditor.getString(a_nText)) ) {
				click(oBar.getChildAt(i));
				return;
			}
		// Reached only when no child button carries that text.
		throw new AssertionError("no button " + m_oEditor.getString(a_nText));
	}

	private void touch(View a_oView, int a_nAction, float a_fY) {
		long nNow = SystemClock.uptimeMillis();
		// One pointer at the view's horizontal centre and the given y; down time and event time
		// are both the current uptime.
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, a_nAction, a_oView.getWidth() / 2f, a_fY, 0));
	}

	@Test
	public void thumbnailsGoToAddWithALayoutDuplicateDeleteAndDrag() {
		assertEquals(3, list().getCount());
		// Row 1 is the second slide; the page index is 1-based, so it reads 2 while the checked
		// list position stays 1.
		click(thumbnail(1));
		assertEquals(2, m_oEditor.getCoreInterface().getCurrentPageIndex());
		assertEquals(1, list().getCheckedItemPosition());

		// The add button under the list, then the "title only" layout: a new slide after the current one.
		click(((ViewGroup) m_oEditor.findViewById(R.id.holder_button_addslide)).getChildAt(0));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.imagebutton_slide_title_top));
		// The "title only" layout shows as 3: the new slide sits right after the current second
		// slide, and the others keep layout 2. The current page becomes 3, the new slide.
		assertEquals(Arrays.asList(2, 2, 3, 2), engine().getSlideLayouts());
		assertEquals(4, list().getCount());
		assertEquals(3, m_oEditor.getCoreInterface().getCurrentPageIndex());

		// Position 2 is the slide just added; its copy, also layout 3, follows it and makes five
		// slides.
		thumbnailMenu(2, R.string.string_slide_contextmenu_thumnail_duplicate_slide);
		assertEquals(Arrays.asList(2, 2, 3, 3, 2), engine().getSlideLayouts());
		assertEquals(5, list().getCount());
		// The copy at position 3 goes first, then the added slide at position 2, leaving the three
		// original layout-2 slides.
		thumbnailMenu(3, R.string.string_slide_contextmenu_thumnail_delete);
		thumbnailMenu(2, R.string.string_slide_contextmenu_thumnail_delete);
		assertEquals(Arrays.asList(2, 2, 2), engine().getSlideLayouts());
		assertEquals(3, list().getCount());

		// A long press on slide 1 picks it up; it is dropped on the last row.
		engine().setSlideNote(1, "first");
		View oRow = list().getChildAt(0);
		// Row offsets are relative to the list, so this is the vertical centre of the first row in
		// the list's own coordinates.
		touch(list(), MotionEvent.ACTION_DOWN, oRow.getTop() + oRow.getHeight() / 2f);
		// Lets the long-press handling queued by the down run before any move arrives.
		m_oHost.settle(1);
		// The target row is read after the settle, when the pick-up has been handled.
		View oLast = list().getChildAt(2);
		// The first move takes the touch from the row to the list (as on a device, where many follow).
		touch(list(), MotionEvent.ACTION_MOVE, oRow.getTop() + oRow.getHeight() / 2f);
		touch(list(), MotionEvent.ACTION_MOVE, oLast.getTop() + oLast.getHeight() / 2f);
		touch(list(), MotionEvent.ACTION_UP, oLast.getTop() + oLast.getHeight() / 2f);
		m_oHost.settle(1);
		// The note set on page 1 now sits on page 3, so the slide moved to the end; the checked
		// row follows the dropped slide to position 2.
		assertEquals("first", engine().getSlideNote(3));
		assertEquals(2, list().getCheckedItemPosition());
	}

	@Test
	public void theNoteOfEachSlideShowsAndItsEditIsKept() {
		engine().setSlideNote(2, "Say hello");
		// Row 1 is page 2, whose note was just set.
		click(thumbnail(1));
		m_oEditor.showSlidenote();
		m_oHost.settle(1);
		EditText oNote = (EditText) m_oEditor.findViewById(R.id.edittext_slidenote_view);
		assertTrue(oNote.isShown());
		assertEquals("Say hello", oNote.getText().toString());
		// Only the text field changes here; the engine still holds the old note.
		oNote.setText("Say goodbye");
		// The open note leaves the list less room: scroll it back to the first slide.
		list().setSelection(0);
		m_oHost.settle(1);
		// Leaving page 2 writes the edited note to the engine, and page 1's note, never set, loads
		// as empty.
		click(thumbnail(0));
		assertEquals("Say goodbye", engine().getSlideNote(2));
		assertEquals("", oNote.getText().toString());
		click(m_oEditor.findViewById(R.id.slidenote_close_btn));
		// Passes whether closing removes the note view or only hides it.
		assertFalse(m_oEditor.findViewById(R.id.edittext_slidenote_view) != null && oNote.isShown());
	}

	/** Insert > a_nId, from the action bar's insert button. */
	private void insert(int a_nId) {
		// The options menu kept in the editor's m_oMenu field; the insert item's action view holds
		// the button that opens the insert popup.
		android.view.Menu oBar = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		oBar.findItem(R.id.insert).getActionView().findViewById(R.id.imageButton).performClick();
		m_oHost.settle(1);
		ListView oList = ReflectionHelpers.getField(ReflectionHelpers.getField(m_oEditor, "m_oinsertPopupMenuHelper"), "mListView");
		// Every adapter position whose item id equals a_nId is clicked. With no match nothing
		// happens here, and the caller's next assertion fails.
		for( int nPos = 0; nPos < oList.getAdapter().getCount(); nPos++ )
			if( ((com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper.MenuItem) oList.getAdapter().getItem(nPos)).getId() == a_nId )
				oList.performItemClick(null, nPos, nPos);
		m_oHost.settle(1);
	}

	/** A tap on the page, then the double-tap time in real time (the gesture detector's Timer runs on it). */
	private void tapAndWait(int a_nX, int a_nY) {
		View oSurface = m_oEditor.getSurfaceView();
		Runner.Host.tap(oSurface, a_nX, a_nY);
		m_oHost.settle(1);
		try {
			// The detector's Timer runs on real time, so the test thread sleeps past the
			// double-tap timeout, with 200 ms to spare, and then settles so the timer's result
			// reaches the looper.
			Thread.sleep(android.view.ViewConfiguration.getDoubleTapTimeout() + 200);
		} catch( InterruptedException e ) {
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
		}
		m_oHost.settle(1);
	}

	@Test
	public void anInsertedTextBoxTakesWhatIsTyped() {
		insert(R.id.textbox);
		// A new text box on page 1 starts empty.
		assertEquals(Arrays.asList(""), engine().getTextBoxes(1));
		// Typing goes through the surface view's input connection, as a keyboard would send it.
		m_oEditor.getSurfaceView().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Agenda", 1);
		m_oHost.settle(1);
		assertEquals(Arrays.asList("Agenda"), engine().getTextBoxes(1));
		// The engine's getText stays empty: the typed text is recorded only in the box.
		assertEquals("", engine().getText());
	}

	/** Insert > Chart, the first type; then Data sheet in the chart's toast menu. */
	private UiDataSheetActivity dataSheet() {
		insert(R.id.chart);
		android.widget.GridView oTypes = ReflectionHelpers.getField(m_oEditor.getFragmentManager().findFragmentByTag("Insert chart"), "mTypeGridView");
		// Position 0 is the first chart type in the grid of the fragment tagged "Insert chart".
		oTypes.performItemClick(null, 0, 0);
		m_oHost.settle(1);
		// The first tap selects the chart, the second opens its menu.
		tapAndWait(150, 380);
		tapAndWait(150, 380);
		Object oMenu = ReflectionHelpers.getField(m_oEditor, "m_oObjectToastMenu");
		View oContent = ((android.widget.PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupWindow")).getContentView();
		// Toast buttons are tagged with their FunctionType ordinal; MORE opens a second window,
		// read from m_oPopupMoreWindow below.
		oContent.findViewWithTag(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.MORE.ordinal()).performClick();
		m_oHost.settle(1);
		oContent = ((android.widget.PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupMoreWindow")).getContentView();
		oContent.findViewWithTag(com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons.FunctionType.DATA_SHEET.ordinal()).performClick();
		m_oHost.settle(1);
		// The data sheet is expected to be a new activity on top of the editor.
		return (UiDataSheetActivity) m_oHost.top();
	}

	@Test
	public void theChartsDataSheetShowsItsValuesAndSendsTheEditBack() {
		UiDataSheetActivity oSheet = dataSheet();
		// Row 1 names the series, column A the items; B2 is the first series' first value.
		assertEquals("Col1", ((android.widget.TextView) oSheet.findViewById(10102)).getText().toString());
		assertEquals("Item1", ((android.widget.TextView) oSheet.findViewById(10201)).getText().toString());
		assertEquals("1", ((android.widget.TextView) oSheet.findViewById(10202)).getText().toString());
		// Opens the cell editor on the cell the test above asserts holds "1".
		oSheet.findViewById(10202).performClick();
		((EditText) oSheet.findViewById(R.id.et_cell_editor)).setText("42");
		// The return button commits the typed value to the cell before back closes the sheet.
		oSheet.findViewById(R.id.btn_return).performClick();
		oSheet.onBackPressed();
		m_oHost.settle(1);
		assertEquals(m_oEditor, m_oHost.top());
		// The first value becomes 42, while the next one keeps its 2.
		assertEquals("42", engine().getChartData()[0]);
		assertEquals("2", engine().getChartData()[1]);
	}

	@Test
	public void theDataSheetKeepsAValueTypedBeforeBackAndAddsNothingForCellsOnlyVisited() {
		UiDataSheetActivity oSheet = dataSheet();
		// A copy taken before any edit, so the whole array can be compared afterwards with only
		// index 0 changed.
		String[] astrData = engine().getChartData().clone();
		oSheet.findViewById(10202).performClick();
		// A cell that is opened but never typed into must not add anything to the data.
		oSheet.findViewById(10808).performClick();
		oSheet.findViewById(10202).performClick();
		((EditText) oSheet.findViewById(R.id.et_cell_editor)).setText("42");
		// Back with no return press must still keep the 42 typed into the open cell.
		oSheet.onBackPressed();
		m_oHost.settle(1);
		astrData[0] = "42";
		assertEquals(Arrays.asList(astrData), Arrays.asList(engine().getChartData()));
	}

	@Test
	public void theMenuSwitchesBetweenContinuousAndSingleSlideView() {
		android.view.Menu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		android.view.MenuItem oItem = oMenu.findItem(R.id.single_slide_view);
		// The editor starts in continuous mode, and the item offers the single-slide view.
		assertTrue(oItem.isEnabled());
		assertTrue(m_oEditor.getCoreInterface().getContinousMode());
		assertEquals(m_oEditor.getString(R.string.string_slide_menu_single_slide_view), oItem.getTitle().toString());
		// Each selection flips the mode, and the title switches to offer the other view.
		m_oEditor.onOptionsItemSelected(oItem);
		assertFalse(m_oEditor.getCoreInterface().getContinousMode());
		assertEquals(m_oEditor.getString(R.string.string_slideeditor_mainmenu_continuousview), oItem.getTitle().toString());
		m_oEditor.onOptionsItemSelected(oItem);
		assertTrue(m_oEditor.getCoreInterface().getContinousMode());
	}

	@Test
	public void slideShowTurnsSlidesDrawsWithThePenAndEnds() {
		android.view.Menu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		// Starting the show puts a UxSlideShowActivity on top and switches the engine to
		// slide-show mode.
		m_oEditor.onOptionsItemSelected(oMenu.findItem(R.id.slideshow));
		m_oHost.settle(1);
		UxSlideShowActivity oShow = (UxSlideShowActivity) m_oHost.top();
		assertTrue(engine().isSlideShow());
		oShow.findViewById(R.id.pen_mode_button).performClick();
		oShow.findViewById(R.id.next_slide_button).performClick();
		m_oHost.settle(1);
		// The page index is read from the editor's core interface, which the show drives.
		assertEquals(2, m_oEditor.getCoreInterface().getCurrentPageIndex());
		View oBoard = oShow.findViewById(R.id.paintboard);
		long nNow = SystemClock.uptimeMillis();
		oBoard.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, 50, 50, 0));
		oBoard.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, 90, 80, 0));
		// Down, move and up on the paint board in pen mode make exactly one engine stroke.
		oBoard.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, 120, 100, 0));
		m_oHost.settle(1);
		assertEquals(1, engine().getStrokeCount());
		oShow.findViewById(R.id.erase_all_button).performClick();
		assertEquals(0, engine().getStrokeCount());
		oShow.findViewById(R.id.previous_slide_button).performClick();
		// Previous goes back from page 2 to page 1.
		assertEquals(1, m_oEditor.getCoreInterface().getCurrentPageIndex());
		oShow.onBackPressed();
		m_oHost.settle(1);
		// Back closes the show and leaves the editor on top.
		assertEquals(m_oEditor, m_oHost.top());
	}
}
