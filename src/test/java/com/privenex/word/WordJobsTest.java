/*
 * Robolectric tests of the word editor's own features: page layout, bookmarks, memos and view
 * modes. Before each test a .docx built by Runner.Host.document is opened and the editor on top is
 * kept. Tests drive the editor through press (onOptionsItemSelected on the private m_oMenu), taps
 * on the surface, and click, which requires the view to be enabled. They check results through
 * CoCoreFunctionInterface and ShadowEvNative's engine(). Several private fields are reached by
 * name through ReflectionHelpers, so renaming them breaks these tests at run time.
 */
package com.privenex.word;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.WordMarginType;
import com.privenex.common.CoCoreFunctionInterface.WordPageLayout;
import com.privenex.common.CoCoreFunctionInterface.WordPageOrientation;
import com.privenex.common.CoCoreFunctionInterface.WordPaperType;
import com.privenex.evengine.ShadowEvNative;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.common.UiBookmarkDialogFragment;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastMenu;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The word editor's own jobs on the engine stand-in: page layout, bookmarks, memos, views. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
	private final Runner.Host m_oHost = new Runner.Host();
	private UxWordEditorActivity m_oEditor;

	@Before
	public void open() throws Exception {
		// Cleared before opening, so a viewer left by an earlier test in these static fields does
		// not meet this one.
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		com.privenex.PolarisOffice.m_oTextEditor = null;
		File oFile = Runner.Host.document("report.docx", "word/document.xml", "<w:document/>");
		m_oHost.start(Runner.Host.viewIntent(oFile));
		m_oHost.settle(1);
		m_oEditor = (UxWordEditorActivity) m_oHost.top();
	}

	private void tap(int a_nX, int a_nY) {
		Runner.Host.tap(m_oEditor.getSurfaceView(), a_nX, a_nY);
		m_oHost.settle(1);
	}

	private Menu menu() {
		return ReflectionHelpers.getField(m_oEditor, "m_oMenu");
	}

	private void press(int a_nItemId) {
		m_oEditor.onOptionsItemSelected(menu().findItem(a_nItemId));
		// Two settles, since some menu items open another screen or dialog that needs a further
		// pass.
		m_oHost.settle(2);
	}

	private void click(View a_oView) {
		// A disabled button fails the test here instead of being clicked through performClick.
		assertTrue(a_oView.isEnabled());
		a_oView.performClick();
		m_oHost.settle(1);
	}

	@Test
	public void pageLayoutIsPreviewedAndAppliedAndACustomMarginBeyondThePageIsRefused() {
		press(R.id.page_layout);
		UiWordPageLayoutActivity oLayout = (UiWordPageLayoutActivity) m_oHost.top();
		TextView oLeft = oLayout.findViewById(R.id.tv_margin_left);
		assertEquals("2.0cm", oLeft.getText().toString());
		// The narrow preset takes left from 2.0 cm to 1.0 cm; A5 shows 21.0 cm as its vertical
		// side.
		click(oLayout.findViewById(R.id.btn_margin_narrow));
		assertEquals("1.0cm", oLeft.getText().toString());
		click(oLayout.findViewById(R.id.btn_size_a5));
		assertEquals("21.0 cm", ((TextView) oLayout.findViewById(R.id.page_layout_paper_size_vertical)).getText().toString());
		click(oLayout.findViewById(R.id.btn_orientation_horizontal));
		click(oLayout.findViewById(R.id.btn_column_double));
		assertEquals(View.VISIBLE, oLayout.findViewById(R.id.ll_column_two).getVisibility());

		// Custom: left and right together must stay below the smallest page side (14.8 cm).
		click(oLayout.findViewById(R.id.btn_margin_custom));
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((EditText) oDialog.findViewById(R.id.edittext_margin_left)).setText("8");
		((EditText) oDialog.findViewById(R.id.edittext_margin_right)).setText("7");
		// 8 + 7 = 15 cm is not below A5's 14.8 cm side, so OK is disabled and the toast gives the
		// allowed range.
		assertFalse(oDialog.findViewById(R.id.button1).isEnabled());
		assertEquals("Enter a value from 0 to 14.7.", ShadowToast.getTextOfLatestToast());
		((EditText) oDialog.findViewById(R.id.edittext_margin_right)).setText("6.5");
		click(oDialog.findViewById(R.id.button1));
		assertEquals("8.0cm", oLeft.getText().toString());

		// Done ends the action mode, which applies the layout and closes the screen.
		ActionMode oMode = ReflectionHelpers.getField(oLayout, "m_oActionMode");
		oMode.finish();
		m_oHost.settle(1);
		assertTrue(oLayout.isFinishing());
		WordPageLayout oApplied = CoCoreFunctionInterface.getInstance().getWordPageLayoutProperties();
		assertEquals(WordPaperType.A5, oApplied.ePaperType);
		assertEquals(WordPageOrientation.Landscape, oApplied.eOrientation);
		assertEquals(2, oApplied.nColumns);
		assertEquals(WordMarginType.User, oApplied.eMarginType);
		// Margins are stored in tenths of a centimetre: 8.0 cm gives 80 and 6.5 cm gives 65. The
		// top margin of 10 is the 1.0 cm from the narrow preset, which the custom dialog did not
		// change.
		assertEquals(80, oApplied.nMarginLeft);
		assertEquals(65, oApplied.nMarginRight);
		assertEquals(10, oApplied.nMarginTop);
	}

	private UiBookmarkDialogFragment openBookmarks() {
		// The insert menu's popup helper and its list are private, so the bookmark row is found by
		// its item id rather than by position.
		m_oEditor.openInsertMenu(null);
		UiPopupMenuHelper oPopup = ReflectionHelpers.getField(m_oEditor, "m_oinsertPopupMenuHelper");
		ListView oList = ReflectionHelpers.getField(oPopup, "mListView");
		// Every row with the bookmark id is clicked, since the loop does not stop at the first
		// match. With no match, the method returns whatever m_oBookmarkDialog already holds.
		for( int i = 0; i < oList.getAdapter().getCount(); i++ )
			if( ((UiPopupMenuHelper.MenuItem) oList.getAdapter().getItem(i)).getId() == R.id.bookmark )
				oList.performItemClick(null, i, i);
		m_oHost.settle(1);
		return m_oEditor.m_oBookmarkDialog;
	}

	@Test
	public void bookmarksAreAddedListedVisitedAndDeletedAndADuplicateNameIsRefused() {
		tap(100, 100);
		// Committing "Hello" leaves the caret at 5, which is where the bookmark is added and where
		// going to it must return.
		m_oEditor.getSurfaceView().onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
		m_oHost.settle(1);
		UiBookmarkDialogFragment oBookmarks = openBookmarks();
		Dialog oDialog = oBookmarks.getDialog();
		EditText oName = oDialog.findViewById(R.id.edit_common_bookmarkname);
		View oAdd = oDialog.findViewById(R.id.frame_bookmark_dialog_add_btn);
		ListView oList = oDialog.findViewById(R.id.list);
		assertEquals("Bookmark01", oName.getText().toString());
		click(oAdd);
		assertEquals(1, oList.getAdapter().getCount());
		// After one add, the suggested name moves on from Bookmark01 to Bookmark02.
		assertEquals("Bookmark02", oName.getText().toString());

		// The same name again: a warning, nothing added; an empty name cannot be added.
		oName.setText("Bookmark01");
		click(oAdd);
		assertEquals(m_oEditor.getString(R.string.string_common_bookmark_overwrite_message),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_label_message)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		// The engine's own list still holds one entry, so the refused duplicate never reached it.
		assertEquals(1, CoCoreFunctionInterface.getInstance().getBookClipList().size());
		oName.setText("");
		assertFalse(oAdd.isEnabled());

		// Going to it puts the caret back where the bookmark was added.
		m_oEditor.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MOVE_HOME));
		m_oEditor.getSurfaceView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MOVE_HOME));
		m_oHost.settle(1);
		assertEquals(0, engine().getCaret());
		oList.performItemClick(null, 0, 0);
		m_oHost.settle(1);
		// Home first puts the caret at 0, so reaching 5 shows that the bookmark moved it; the
		// dialog then closes.
		assertEquals(5, engine().getCaret());
		assertFalse(oBookmarks.isVisible());

		oBookmarks = openBookmarks();
		oList = oBookmarks.getDialog().findViewById(R.id.list);
		// The row is built fresh from the adapter and is not attached to the list, but its delete
		// button still triggers the delete and its confirmation.
		View oRow = oList.getAdapter().getView(0, null, oList);
		click(oRow.findViewById(R.id.delete_button));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
		assertEquals(0, oList.getAdapter().getCount());
		assertEquals(0, CoCoreFunctionInterface.getInstance().getBookClipList().size());
	}

	/**
	 * The button of the object toast menu for the function given, from its bar or behind More: a tap on
	 * the text opens the menu once the surface's real-time timer (the double-tap timeout) has run.
	 */
	private View toastButton(UiObjectToastButtons.FunctionType a_eFunction) throws InterruptedException {
		// The wait exceeds the double-tap timeout on the wall clock; only then does settling run
		// the menu's delayed opening.
		Thread.sleep(500);
		m_oHost.settle(1);
		UiObjectToastMenu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oObjectToastMenu");
		View oBar = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupWindow")).getContentView();
		// Buttons are tagged with their FunctionType's ordinal, both on the bar and in the More
		// window.
		View oButton = oBar.findViewWithTag(a_eFunction.ordinal());
		if( oButton == null ) {
			click(oBar.findViewWithTag(UiObjectToastButtons.FunctionType.MORE.ordinal()));
			oButton = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupMoreWindow")).getContentView().findViewWithTag(a_eFunction.ordinal());
		}
		// Null when the function is on neither the bar nor behind More; the memo test relies on
		// this.
		return oButton;
	}

	@Test
	public void theKeyboardsDoneAddsTheBookmarkNamed() {
		tap(100, 100);
		Dialog oDialog = openBookmarks().getDialog();
		((EditText) oDialog.findViewById(R.id.edit_common_bookmarkname)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, ((ListView) oDialog.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void memosShowAndHideAndATappedOneShowsItsText() throws InterruptedException {
		// The memo's box on page 1 is 300..360 by 200..230, so the tap at (330,215) falls inside
		// it.
		ShadowEvNative.addMemo(1, 300, 200, 360, 230, "Check the figures");
		// Before the toggle, the item offers to show memos, so they start hidden.
		assertEquals(m_oEditor.getString(R.string.string_contextmenu_object_view_memo), menu().findItem(R.id.memo).getTitle().toString());
		press(R.id.memo);
		assertTrue(CoCoreFunctionInterface.getInstance().getMemoSettingVisible());
		tap(330, 215);
		click(toastButton(UiObjectToastButtons.FunctionType.MEMO));
		PopupWindow oPopup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(oPopup.isShowing());
		assertEquals("Check the figures", ((TextView) oPopup.getContentView().findViewById(R.id.dialog_memo_text)).getText().toString());

		press(R.id.memo);
		assertFalse(CoCoreFunctionInterface.getInstance().getMemoSettingVisible());
		tap(330, 215);
		// With memos hidden, the same tap on the memo offers no memo button.
		assertNull(toastButton(UiObjectToastButtons.FunctionType.MEMO));
	}

	@Test
	public void fullWidthViewAndReflowSwitchAndBack() {
		press(R.id.full_width_view);
		assertTrue(engine().isNoMarginView());
		// The menu item's check state follows the engine's no-margin view.
		assertTrue(menu().findItem(R.id.full_width_view).isChecked());
		press(R.id.full_width_view);
		assertFalse(engine().isNoMarginView());

		press(R.id.reflow_text);
		assertTrue(engine().isWebMode());
		assertTrue(CoCoreFunctionInterface.getInstance().isReflowTextMode());
		// While reflow is on, full-width view is disabled, and it is enabled again once reflow is
		// off.
		assertFalse(menu().findItem(R.id.full_width_view).isEnabled());
		press(R.id.reflow_text);
		assertFalse(engine().isWebMode());
		assertFalse(CoCoreFunctionInterface.getInstance().isReflowTextMode());
		assertTrue(menu().findItem(R.id.full_width_view).isEnabled());
	}
}
