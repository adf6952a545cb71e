/*
 * Drives the spreadsheet editor, opened from a workbook file through Runner.Host, and checks the
 * cells, sheets, sizes, formats, filters and objects that ShadowEvNative's engine() records.
 * Before each test, open resets shared static viewer state, starts the view intent and forces
 * touch mode. Helpers act at different levels: enter types into the function bar; tap, touch and
 * tapCell send touch events; toastButton walks the cell popup menu; press fires an options-menu
 * item; insertMenu picks from the insert list. withText and listIn search view trees. Each helper
 * ends by settling the host, so the next step sees the UI after posted work has run.
 */
package com.privenex.sheet;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.evengine.ShadowEvNative;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastMenu;
import com.privenex.uxcontrol.uicontrol.sheet.UiFunctionsHelpPopup;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The sheet editor on the engine stand-in, opened through FmLauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class SheetEditorTest {
	/**
	 * One host per test instance, which holds the activity stack for the editor.
	 */
	private final Runner.Host m_oHost = new Runner.Host();
	private UxSheetEditorActivity m_oEditor;

	@Before
	public void open() throws Exception {
		// Shared static fields are cleared before each opening, so viewer state or a progress flag
		// left by an earlier test does not reach this one.
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		com.privenex.PolarisOffice.m_oTextEditor = null;
		com.privenex.common.UxDocViewerBase.g_bProgressFlag = false;
		// A minimal workbook whose only entry is xl/workbook.xml, opened by a view intent.
		File oFile = Runner.Host.document("book.xlsx", "xl/workbook.xml", "<workbook/>");
		m_oHost.start(Runner.Host.viewIntent(oFile));
		m_oHost.settle(1);
		// The cast fails the setup if the launcher opened anything other than the sheet editor.
		m_oEditor = (UxSheetEditorActivity) m_oHost.top();
		// As after a user's touch (an earlier test's keys leave the device out of touch mode).
		((android.app.Instrumentation) ReflectionHelpers.getField(m_oEditor, "mInstrumentation")).setInTouchMode(true);
	}

	private EditText functionEdit() {
		return (EditText) m_oEditor.findViewById(R.id.sheet_function_edit);
	}

	/** Types a_szText into the function bar and presses Enter. */
	private void enter(String a_szText) {
		EditText oEdit = functionEdit();
		// Focus is settled before the text is set, so the bar is in edit mode when Enter arrives.
		oEdit.requestFocus();
		m_oHost.settle(1);
		oEdit.setText(a_szText);
		long nNow = SystemClock.uptimeMillis();
		// Enter down and up commit the text to the current cell and move down one row. So
		// enter("42") then enter("=A1*2") fills A1 and then A2.
		oEdit.dispatchKeyEvent(new KeyEvent(nNow, nNow, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0));
		oEdit.dispatchKeyEvent(new KeyEvent(nNow, nNow, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0));
		m_oHost.settle(1);
	}

	@Test
	public void valuesAndFormulasTypedInTheFunctionBarGoToTheCells() {
		assertNotNull(m_oEditor);
		enter("42");
		enter("=A1*2");
		// The formula is stored as typed, "=A1*2", not as its value 84.
		assertEquals("42", engine().getCell("A1"));
		assertEquals("=A1*2", engine().getCell("A2"));
	}

	/** Presses the function bar's fx button and, in the function list's category a_nCategory, the function a_szName. */
	private void insertFunction(int a_nCategory, String a_szName) {
		// The fx button opens a dialog with a category list and a function list; clicking a
		// category fills the function list.
		m_oEditor.findViewById(R.id.btn_functiombar_button_fx).performClick();
		m_oHost.settle(1);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		ListView oCategories = (ListView) oDialog.findViewById(R.id.sheet_function_category_list);
		oCategories.performItemClick(null, a_nCategory, a_nCategory);
		ListView oList = (ListView) oDialog.findViewById(R.id.listview_function_list);
		// Items are matched on getFunctionName through reflection; if no item matches, an
		// AssertionError names the missing function.
		for( int i = 0; i < oList.getAdapter().getCount(); i++ ) {
			Object oItem = oList.getAdapter().getItem(i);
			if( a_szName.equals(ReflectionHelpers.callInstanceMethod(oItem, "getFunctionName")) ) {
				oList.performItemClick(null, i, i);
				m_oHost.settle(1);
				return;
			}
		}
		throw new AssertionError(a_szName + " not listed");
	}

	@Test
	public void theFunctionListInsertsAFunctionWithItsHelpAndRemembersIt() {
		// Category 3 holds ROUND, and choosing it writes "=ROUND(" into the bar.
		insertFunction(3, "ROUND");
		assertEquals("=ROUND(", functionEdit().getText().toString());
		// Typing the first argument shows the function's format as help.
		functionEdit().append("2");
		m_oHost.settle(1);
		// The help popup is reached through the editor's function bar field by reflection.
		UiFunctionsHelpPopup oHelp = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(m_oEditor, "m_oFunctionbar"), "getFuncntionHelpPopup");
		assertTrue(oHelp.isShowFunctionPopup());
		// The recently used category now lists it.
		insertFunction(1, "ROUND");
		assertEquals("=ROUND(", functionEdit().getText().toString());
	}

	/** The sheet bar's row: the sheet tabs, then the add button. */
	private ViewGroup sheetRow() {
		// The sheet bar's first child is the row, so the last child of that row is the add button.
		return (ViewGroup) ((ViewGroup) m_oEditor.findViewById(R.id.holder_layout_sheetbar)).getChildAt(0);
	}

	private void tap(View a_oView, boolean a_bTwice) {
		long nNow = SystemClock.uptimeMillis();
		// One tap, or two taps 100 ms apart, each held for 50 ms at (5, 5) inside the view; two
		// taps make a double tap.
		for( int i = 0; i < (a_bTwice ? 2 : 1); i++ ) {
			a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + i * 100, MotionEvent.ACTION_DOWN, 5, 5, 0));
			a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + i * 100 + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		m_oHost.settle(1);
	}

	private static View withText(View a_oView, String a_szText) {
		// contentEquals compares with any CharSequence, so styled text matches too. The search is
		// depth-first and returns the first match, or null.
		if( a_oView instanceof TextView && a_szText.contentEquals(((TextView) a_oView).getText()) )
			return a_oView;
		if( a_oView instanceof ViewGroup )
			for( int i = 0; i < ((ViewGroup) a_oView).getChildCount(); i++ ) {
				View oFound = withText(((ViewGroup) a_oView).getChildAt(i), a_szText);
				if( oFound != null )
					return oFound;
			}
		return null;
	}

	@Test
	public void sheetsAreAddedSwitchedRenamedAndDeletedInTheSheetBar() {
		ViewGroup oRow = sheetRow();
		// Clicking the add button adds Sheet2 and makes it current, at index 1.
		oRow.getChildAt(oRow.getChildCount() - 1).performClick();
		m_oHost.settle(1);
		assertEquals(Arrays.asList("Sheet1", "Sheet2"), engine().getSheetNames());
		assertEquals(1, m_oEditor.getCoreInterface().getCurrentSheetIndex());

		// A single tap on the tab that is not current switches to it.
		tap(sheetRow().getChildAt(0), false);
		assertEquals(0, m_oEditor.getCoreInterface().getCurrentSheetIndex());

		View oTab = sheetRow().getChildAt(0);
		// A double tap opens the tab's rename field and its confirm button inside the tab itself.
		tap(oTab, true);
		((EditText) oTab.findViewById(R.id.edittext_sheet_rename)).setText("Costs");
		oTab.findViewById(R.id.btn_confirm_rename).performClick();
		m_oHost.settle(1);
		assertEquals(Arrays.asList("Costs", "Sheet2"), engine().getSheetNames());

		// A tap on the current tab offers insert, duplicate and delete.
		tap(sheetRow().getChildAt(0), false);
		// The tab's menu is the latest popup window, and its delete item is found by its text.
		View oPopup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		withText(oPopup, m_oEditor.getString(R.string.string_slide_contextmenu_thumnail_delete)).performClick();
		m_oHost.settle(1);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		assertEquals(Arrays.asList("Sheet2"), engine().getSheetNames());
		assertEquals("Sheet2", ((TextView) sheetRow().getChildAt(0).findViewById(R.id.textview_sheet_name)).getText().toString());
	}

	@Test
	public void aSheetIsMovedByDraggingItsTabOntoAnother() {
		ViewGroup oRow = sheetRow();
		// A second sheet is added first, so there is a tab to drop onto.
		oRow.getChildAt(oRow.getChildCount() - 1).performClick();
		m_oHost.settle(1);
		// A long press on Sheet1's tab starts the drag (the tab's button is the drag's local state); it is dropped on Sheet2's tab.
		sheetRow().getChildAt(0).performLongClick();
		m_oHost.settle(1);
		com.privenex.uxcontrol.uicontrol.sheet.UiSheetbar oSheetbar = ReflectionHelpers.getField(m_oEditor, "m_oSheetbar");
		// A started event, then a drop on Sheet2's tab; the local state names the dragged sheet
		// through its tab button.
		for( int nAction : new int[] { android.view.DragEvent.ACTION_DRAG_STARTED, android.view.DragEvent.ACTION_DROP } )
			sheetRow().getChildAt(1).dispatchDragEvent(org.robolectric.shadows.DragEventBuilder.newBuilder().setAction(nAction)
					.setLocalState(oSheetbar.getSheetItem().get(0).m_oSheetButton).build());
		m_oHost.settle(1);
		assertEquals(Arrays.asList("Sheet2", "Sheet1"), engine().getSheetNames());
		// After the move, Sheet1 is at index 1 and stays the current sheet.
		assertEquals(1, m_oEditor.getCoreInterface().getCurrentSheetIndex());
		assertEquals("Sheet1", ((TextView) sheetRow().getChildAt(1).findViewById(R.id.textview_sheet_name)).getText().toString());
	}

	/**
	 * Taps the cell at the 0-based row and column (the stand-in's grid) on the sheet's surface twice, apart:
	 * the first tap selects it, a tap on the selected cell opens the cell menu.
	 */
	private void tapCell(int a_nRow, int a_nCol) throws InterruptedException {
		// 5 px into the cell: tapCell(1, 0) taps (5, CELL_H + 5), the cell A2.
		for( int i = 0; i < 2; i++ )
			touch(a_nCol * ShadowEvNative.CELL_W + 5, a_nRow * ShadowEvNative.CELL_H + 5);
	}

	/** One tap on the sheet's surface, then the double-tap timeout (real time). */
	private void touch(int a_nX, int a_nY) throws InterruptedException {
		// Each tap is followed by 500 ms of real sleep, so two calls count as separate taps and
		// not as a double tap.
		View oSurface = m_oEditor.getSurfaceView();
		Runner.Host.tap(oSurface, a_nX, a_nY);
		Thread.sleep(500);
		m_oHost.settle(1);
	}

	/**
	 * Presses the cell menu's button for a_eFunction (from its bar, behind More, or in the sub menu that
	 * the bar's a_eSub opens); the menu opens once the surface's real-time double-tap timeout has run.
	 */
	private void toastButton(UiObjectToastButtons.FunctionType a_eSub, UiObjectToastButtons.FunctionType a_eFunction) throws InterruptedException {
		// The sleep lets the surface's double-tap timeout run out before the menu is read.
		Thread.sleep(500);
		m_oHost.settle(1);
		UiObjectToastMenu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oObjectToastMenu");
		View oBar = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupWindow")).getContentView();
		UiObjectToastButtons.FunctionType eFirst = a_eSub != null ? a_eSub : a_eFunction;
		// Buttons are tagged with their FunctionType ordinal; when the first button is not on the
		// bar, it is looked up in the More window.
		View oButton = oBar.findViewWithTag(eFirst.ordinal());
		if( oButton == null ) {
			oBar.findViewWithTag(UiObjectToastButtons.FunctionType.MORE.ordinal()).performClick();
			m_oHost.settle(1);
			oButton = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupMoreWindow")).getContentView().findViewWithTag(eFirst.ordinal());
		}
		oButton.performClick();
		m_oHost.settle(1);
		// With a sub menu, the first button opens it, and the wanted function is then pressed in
		// the sub window.
		if( a_eSub != null ) {
			((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupSubWindow")).getContentView().findViewWithTag(a_eFunction.ordinal()).performClick();
			m_oHost.settle(1);
		}
	}

	@Test
	public void rowsColumnsAndCellsAreChangedFromTheCellMenu() throws InterruptedException {
		// Column A gets 1, 2 and 3 in A1, A2 and A3.
		enter("1");
		enter("2");
		enter("3");
		tapCell(0, 0);
		toastButton(null, UiObjectToastButtons.FunctionType.ROW_HEIGHT);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((EditText) oDialog.findViewById(R.id.edit)).setText("40");
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// The engine size and the editor's row height both read back the 40 typed in.
		assertEquals(40, engine().getSize(0, 0));
		assertEquals(40, m_oEditor.getCoreInterface().getSheetRowHeight());

		tapCell(1, 0);
		// Deleting row 2 moves "3" from A3 up to A2.
		toastButton(UiObjectToastButtons.FunctionType.DELETE, UiObjectToastButtons.FunctionType.SUB_DELETE_ROWS);
		assertEquals("3", engine().getCell("A2"));
		tapCell(1, 0);
		toastButton(null, UiObjectToastButtons.FunctionType.HIDE_ROWS);
		// The second argument is the 0-based row, so 1 here is row 2.
		assertTrue(engine().isHidden(0, 1));
		// Two taps on column A's header (above the grid) select the column and open its menu, which shows the hidden row again.
		touch(5, -5);
		touch(5, -5);
		toastButton(null, UiObjectToastButtons.FunctionType.UNHIDE_ROWS);
		assertFalse(engine().isHidden(0, 1));
		tapCell(1, 0);
		// Only A2's content is cleared; A1 keeps its 1.
		toastButton(UiObjectToastButtons.FunctionType.CLEAR, UiObjectToastButtons.FunctionType.SUB_CLEAR_CONTENT);
		assertEquals(null, engine().getCell("A2"));
		assertEquals("1", engine().getCell("A1"));

		// A drag from A1 to B2 selects the range; a tap inside it opens the menu that merges it.
		View oSurface = m_oEditor.getSurfaceView();
		long nNow = SystemClock.uptimeMillis();
		// Down at A1, move and up at (CELL_W + 5, CELL_H + 5), which is B2, select A1:B2.
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, 5, 5, 0));
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, ShadowEvNative.CELL_W + 5, ShadowEvNative.CELL_H + 5, 0));
		oSurface.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, ShadowEvNative.CELL_W + 5, ShadowEvNative.CELL_H + 5, 0));
		// The sleep lets the drag's tap timeout pass, so the next touch counts as a new tap inside
		// the selection.
		Thread.sleep(500);
		m_oHost.settle(1);
		touch(5, 5);
		toastButton(null, UiObjectToastButtons.FunctionType.MERGE);
		assertTrue(engine().getMerged().contains("A1:B2"));
	}

	/** Picks the insert menu's item at a_nPosition (2 cells, 3 row, 4 column) for the selected cell. */
	private void insertMenu(int a_nPosition) {
		press(R.id.insert);
		// The insert menu appears as a popup whose content view is itself the list.
		ListView oInsert = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		oInsert.performItemClick(null, a_nPosition, a_nPosition);
		m_oHost.settle(1);
	}

	private static ListView listIn(View a_oView) {
		// Depth-first; returns the first ListView found, or null.
		if( a_oView instanceof ListView )
			return (ListView) a_oView;
		for( int i = 0; a_oView instanceof ViewGroup && i < ((ViewGroup) a_oView).getChildCount(); i++ ) {
			ListView oFound = listIn(((ViewGroup) a_oView).getChildAt(i));
			if( oFound != null )
				return oFound;
		}
		return null;
	}

	@Test
	public void rowsColumnsAndCellsAreInsertedAndAColumnWidthSet() throws InterruptedException {
		enter("1");
		// Selects A1 so each insert works on that cell.
		touch(5, 5);
		// Inserting a row above A1 moves its 1 down to A2.
		insertMenu(3);
		assertEquals("1", engine().getCell("A2"));
		// Inserting a column then moves that 1 from A2 right to B2.
		insertMenu(4);
		assertEquals("1", engine().getCell("B2"));
		// Cells: the dialog's first choice shifts the cells right of B2 to the right.
		touch(ShadowEvNative.CELL_W + 5, ShadowEvNative.CELL_H + 5);
		insertMenu(2);
		ListView oModes = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		oModes.performItemClick(null, 0, 0);
		m_oHost.settle(1);
		// Shifting right moves the 1 from B2 into C2 and leaves B2 empty.
		assertEquals(Arrays.asList(null, "1"), Arrays.asList(engine().getCell("B2"), engine().getCell("C2")));

		// Row 1, column 2 is C2; its column width is then set to 120.
		tapCell(1, 2);
		toastButton(null, UiObjectToastButtons.FunctionType.COLUMNS_WIDTH);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((EditText) oDialog.findViewById(R.id.edit)).setText("120");
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		assertEquals(120, engine().getSize(1, 2));
	}

	@Test
	public void sortByAChosenKeyAndOrder() {
		// Column A gets 10, 9 and 30.
		enter("10");
		enter("9");
		enter("30");
		press(R.id.sort);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((android.widget.Spinner) oDialog.findViewById(R.id.spinner_primary)).setSelection(1);
		((android.widget.RadioGroup) oDialog.findViewById(R.id.radio_group_1)).check(R.id.btn_descending_1);
		// Settling lets the selection and radio callbacks run before OK reads the choices.
		m_oHost.settle(1);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// A descending sort that compares numbers gives 30, 10, 9; comparing text would give "9",
		// "30", "10".
		assertEquals(Arrays.asList("30", "10", "9"), Arrays.asList(engine().getCell("A1"), engine().getCell("A2"), engine().getCell("A3")));
	}

	@Test
	public void cellCommentsAreReadFromCellToCell() throws InterruptedException {
		// Comments are set straight on the engine; the loop then opens them at A2 (row 1, column
		// 0) and at B3 (row 2, column 1).
		engine().addComment("A2", "Check the total");
		engine().addComment("B3", "From March");
		for( String[] aComment : new String[][] { { "1", "0", "Check the total" }, { "2", "1", "From March" } } ) {
			tapCell(Integer.parseInt(aComment[0]), Integer.parseInt(aComment[1]));
			toastButton(null, UiObjectToastButtons.FunctionType.MEMO);
			PopupWindow oPopup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// MEMO shows the comment in a popup window, not in a dialog.
			assertTrue(oPopup.isShowing());
			assertEquals(aComment[2], ((TextView) oPopup.getContentView().findViewById(R.id.dialog_memo_text)).getText().toString());
		}
	}

	@Test
	public void theAutoFilterShowsTheRowsOfTheValueChosen() throws InterruptedException {
		// A header "City", then three values in A2 to A4.
		for( String szValue : new String[] { "City", "Oslo", "Rome", "Oslo" } )
			enter(szValue);
		press(R.id.filter);
		assertTrue(m_oEditor.getCoreInterface().getIsSheetFilterEnable());
		// The header's filter button, at the right end of A1.
		touch(ShadowEvNative.CELL_W - 5, 5);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		ListView oValues = (ListView) oDialog.findViewById(R.id.list_filter_data);
		assertEquals("Rome", oValues.getAdapter().getItem(2));
		// Choosing only "Rome" and confirming hides the two Oslo rows.
		oValues.performItemClick(null, 2, 2);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// Rows 2 and 4 (0-based 1 and 3) are hidden, and row 3 with Rome is shown.
		assertEquals(Arrays.asList(true, false, true), Arrays.asList(engine().isHidden(0, 1), engine().isHidden(0, 2), engine().isHidden(0, 3)));
	}

	@Test
	public void aNumberFormatWithItsOptionsIsSetFromThePropertyPanel() throws InterruptedException {
		enter("-1234.1");
		// Selects A1 so the format dialogs apply to it.
		touch(5, 5);
		press(R.id.edit);
		ListView oFormats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Row 1 is Number: its dialog takes the decimal places and the negative numbers' style.
		oFormats.performItemClick(oFormats.getAdapter().getView(1, null, oFormats), 1, 1);
		m_oHost.settle(1);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker) oDialog.findViewById(R.id.decimal_places_numberpicker)).setValue(2);
		((android.widget.RadioGroup) oDialog.findViewById(R.id.negative_numbers)).check(R.id.colored);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// Number (1), 2 decimals, no separator, no currency, negative numbers in red (2).
		assertEquals("1,2,0,0,2,0,0,0", engine().getFormat("A1"));
		assertEquals(com.privenex.common.UserClasses.CELL_FORMAT.CELL_FORMAT_NUMBER, m_oEditor.getCoreInterface().getCellFormat());
		// The format list keeps row 1 checked after the dialog closes.
		assertEquals(1, oFormats.getCheckedItemPosition());
	}

	@Test
	public void theOtherNumberFormatsTakeTheirOptions() throws InterruptedException {
		enter("0.5");
		touch(5, 5);
		press(R.id.edit);
		ListView oFormats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Rows 2 to 7, each with an option: currency (symbol), date, time, percentage (decimals), fraction, scientific (decimals).
		int[][] aOptions = { { R.id.symbol, R.id.eur }, { R.id.date, R.id.mm_dd_yyyy }, { R.id.time, R.id.hh_mm_ss },
				{ R.id.decimal_places_numberpicker, 3 }, { R.id.fraction, R.id.by_4 }, { R.id.decimal_places_numberpicker, 1 } };
		java.util.List<String> oSet = new java.util.ArrayList<>();
		for( int i = 0; i < aOptions.length; i++ ) {
			// Each click passes a real row view built by the adapter for that position.
			oFormats.performItemClick(oFormats.getAdapter().getView(i + 2, null, oFormats), i + 2, i + 2);
			m_oHost.settle(1);
			Dialog oDialog = ShadowDialog.getLatestDialog();
			View oOption = oDialog.findViewById(aOptions[i][0]);
			// A RadioGroup takes a button id as its option; a number picker takes the number
			// itself.
			if( oOption instanceof android.widget.RadioGroup )
				((android.widget.RadioGroup) oOption).check(aOptions[i][1]);
			else
				((com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker) oOption).setValue(aOptions[i][1]);
			((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			m_oHost.settle(1);
			// Each format is read right after its dialog closes, so each entry shows the state
			// step by step.
			oSet.add(engine().getFormat("A1"));
		}
		// Format, decimals, separator, currency (4 EUR), negative style, date (1 mm/dd/yyyy), time (1 hh:mm:ss), fraction (4 by quarters).
		assertEquals(Arrays.asList("2,0,0,4,0,0,0,0", "3,0,0,4,0,1,0,0", "4,0,0,4,0,1,1,0", "5,3,0,4,0,1,1,0", "6,3,0,4,0,1,1,4", "7,1,0,4,0,1,1,4"), oSet);
		// The last format applied, scientific, is the editor's current one.
		assertEquals(com.privenex.common.UserClasses.CELL_FORMAT.CELL_FORMAT_SCIENTIFIC, m_oEditor.getCoreInterface().getCellFormat());
	}

	@Test
	public void aDateFormatIsCheckedAgainWhenItsDialogOpensAgain() throws InterruptedException {
		enter("0.5");
		touch(5, 5);
		press(R.id.edit);
		ListView oFormats = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Row 3 of the format list is Date.
		oFormats.performItemClick(oFormats.getAdapter().getView(3, null, oFormats), 3, 3);
		m_oHost.settle(1);
		Dialog oDialog = ShadowDialog.getLatestDialog();
		((android.widget.RadioGroup) oDialog.findViewById(R.id.date)).check(R.id.dd_mmmm_yyyy);
		((com.privenex.uxcontrol.customwidget.StyleableDialog) oDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		oFormats.performItemClick(oFormats.getAdapter().getView(3, null, oFormats), 3, 3);
		m_oHost.settle(1);
		// Opening Date again shows the format chosen last time as checked.
		assertEquals(R.id.dd_mmmm_yyyy, ((android.widget.RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.date)).getCheckedRadioButtonId());
	}

	@Test
	public void aChartOfTheChosenTypeAndStyleIsInsertedFromTheSelection() throws InterruptedException {
		// A1 and A2 hold 1 and 2, and then A1 alone is selected.
		enter("1");
		enter("2");
		touch(5, 5);
		press(R.id.insert);
		ListView oInsert = (ListView) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The insert menu's sixth item: Chart.
		oInsert.performItemClick(null, 5, 5);
		m_oHost.settle(1);
		// The style button opens a grid dialog, and cell 3 of that grid is picked.
		m_oEditor.findViewById(R.id.style).performClick();
		m_oHost.settle(1);
		android.widget.GridView oStyles = (android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		oStyles.performItemClick(null, 3, 3);
		m_oHost.settle(1);
		// The chart type grid is part of the editor's own layout, not of a dialog.
		android.widget.GridView oTypes = (android.widget.GridView) m_oEditor.findViewById(R.id.type);
		// Type 2: stacked columns, 2D; style 3 of the grid is the engine's Style3.
		oTypes.performItemClick(null, 2, 2);
		m_oHost.settle(1);
		// Only the selected A1 went into the chart, so its range is A1:A1.
		assertEquals(Arrays.asList("chart 0 2D stacked style 3 A1:A1"), engine().getObjects());
	}

	private void press(int a_nItemId) {
		// Sends the item from the editor's own menu field to onOptionsItemSelected, as a menu tap
		// would.
		Menu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		m_oEditor.onOptionsItemSelected(oMenu.findItem(a_nItemId));
		m_oHost.settle(2);
	}

	@Test
	public void protectFreezeAndRecalculateFromTheMenu() {
		press(R.id.freeze_frame);
		assertTrue(engine().isSheetFrozen());
		// Recalculating reports completion with a toast.
		press(R.id.recalculate);
		assertEquals(m_oEditor.getString(R.string.string_progress_recalculation_completed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		press(R.id.protect_sheet);
		assertTrue(engine().isSheetProtected());
		Menu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		// The protect item is shown as checked while the sheet is protected.
		assertTrue(oMenu.findItem(R.id.protect_sheet).isChecked());
		// A protected sheet takes no input from the function bar; unprotected, the bar can be tapped again.
		assertTrue(!functionEdit().isEnabled());
		press(R.id.protect_sheet);
		// Pressing protect a second time unprotects the sheet, and the bar is focusable by touch
		// again.
		assertTrue(functionEdit().isFocusableInTouchMode());
	}
}
