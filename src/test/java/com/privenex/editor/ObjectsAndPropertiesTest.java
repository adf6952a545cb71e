/*
 * Runs the word editor's object selection, free drawing and property panel against ShadowEvNative.
 * Each test opens a generated docx through Runner.Host, then taps or drags on the surface view,
 * calls menu items or action-mode callbacks, or clicks panel controls, and reads back what
 * engine() recorded: frames, font and paragraph values, objects, cell edits and chart settings.
 * Tests that place objects with ShadowEvNative.addObject call open() again afterwards, so the
 * editor they check is one opened with those objects present. Private fields of the editor, its
 * menus and its popups are reached with ReflectionHelpers, and every user step is followed by
 * settle before anything is asserted.
 */
package com.privenex.editor;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.ShadowEvNative;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditFragment;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.customwidget.UiSlideButton;
import com.privenex.word.UxWordEditorActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Objects, free drawing and the property panel in the word editor on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsAndPropertiesTest {
	/**
	 * Starts activities and settles the looper. Every helper below settles after its action so
	 * that the effects are processed before the next action or assertion.
	 */
	private final Runner.Host m_oHost = new Runner.Host();
	private UxWordEditorActivity m_oEditor;

	@Before
	public void open() throws Exception {
		// Both static fields are cleared before each open, including the second open() inside a
		// test, so nothing from the previous editor is picked up.
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		com.privenex.PolarisOffice.m_oTextEditor = null;
		// The document body is an empty w:document. Anything the tests find on the page was added
		// through addObject or inserted by the test itself.
		File oFile = Runner.Host.document("objects.docx", "word/document.xml", "<w:document/>");
		m_oHost.start(Runner.Host.viewIntent(oFile));
		m_oHost.settle(1);
		// The cast assumes the launch ended in the word editor, and it fails otherwise.
		m_oEditor = (UxWordEditorActivity) m_oHost.top();
	}

	/** Robolectric runs no resetter of a shadow registered in robolectric.properties: the objects added for one test go with it. */
	@After
	public void forget() {
		ShadowEvNative.reset();
	}

	private UxSurfaceView surface() {
		return m_oEditor.getSurfaceView();
	}

	/**
	 * A single tap and one settle. Unlike WordEditorTest.tap it does not wait for the long-click
	 * timer; tests call pause() after it when they need the toast menu.
	 */
	private void tap(int a_nX, int a_nY) {
		Runner.Host.tap(surface(), a_nX, a_nY);
		m_oHost.settle(1);
	}

	/**
	 * The item is taken from the editor's m_oMenu field and handed straight to
	 * onOptionsItemSelected, without going through the action bar's views. The helper then settles
	 * twice.
	 */
	private void press(int a_nItemId) {
		Menu oMenu = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		m_oEditor.onOptionsItemSelected(oMenu.findItem(a_nItemId));
		m_oHost.settle(2);
	}

	/**
	 * Returns null when no property panel is shown. The tests open the panel with
	 * press(R.id.edit).
	 */
	private UiPropertyEditFragment panel() {
		return (UiPropertyEditFragment) m_oEditor.getFragmentManager().findFragmentByTag("PropertyEditFragment");
	}

	/** Selects the panel's second tab (Format), as a tap on its indicator does, and returns its page. */
	private View formatTab() {
		TabHost oTabs = ReflectionHelpers.getField(panel(), "mCategoryTabHost");
		// Clicking the tab indicator rather than calling setCurrentTab follows the same path as a
		// user's tap.
		oTabs.getTabWidget().getChildTabViewAt(1).performClick();
		m_oHost.settle(1);
		return oTabs.getCurrentView();
	}

	@Test
	public void textPropertiesFromThePanelReachTheEngine() {
		// The tap places the caret in the text, so Edit opens the text panel on the Font tab.
		tap(100, 100);
		press(R.id.edit);
		UiPropertyEditFragment oPanel = panel();
		assertNotNull(oPanel);
		View oRoot = oPanel.getDialog().getWindow().getDecorView();
		oRoot.findViewById(R.id.bold).performClick();
		m_oHost.settle(1);
		// Only bit 0x400 of the font attribute is compared, so any other attribute bits do not
		// affect the result.
		assertEquals(0x400, engine().getFontAttribute() & 0x400);
		// The Font tab's face, size and colour pages.
		TabHost oTabs = ReflectionHelpers.getField(oPanel, "mCategoryTabHost");
		android.widget.ListView oFaces = oTabs.getCurrentView().findViewById(R.id.list);
		// performItemClick gets no view here. Position and id are the same index, which is the
		// last row of the face list.
		oFaces.performItemClick(null, oFaces.getCount() - 1, oFaces.getCount() - 1);
		android.widget.GridView oSizes = oTabs.getCurrentView().findViewById(R.id.size_grid);
		oSizes.performItemClick(null, 3, 3);
		android.widget.GridView oColors = oTabs.getCurrentView().findViewById(R.id.paletteview).findViewById(R.id.preset_color_grid);
		oColors.performItemClick(null, 4, 4);
		m_oHost.settle(1);
		// Each value is compared with the adapter item at the clicked position, so the test does
		// not depend on what the lists contain.
		assertEquals(oFaces.getItemAtPosition(oFaces.getCount() - 1), engine().getFontName());
		assertEquals(oSizes.getItemAtPosition(3), engine().getFontSize());
		assertEquals(oColors.getItemAtPosition(4), engine().getFontColor());
		// The second tab.
		formatTab();
		oRoot.findViewById(R.id.halign_center).performClick();
		m_oHost.settle(1);
		// The centre alignment button is expected to reach the engine as 2.
		assertEquals(2, engine().getParagraphAlign());
		// Indent (left +), spacing (before +) and lists (the second numbering).
		oRoot.findViewById(R.id.np_left).findViewById(R.id.increment).performClick();
		oRoot.findViewById(R.id.np_before).findViewById(R.id.increment).performClick();
		oRoot.findViewById(R.id.btn_numberring2).performClick();
		m_oHost.settle(1);
		// aPara[0] is read as the left indent and aPara[5] as the space before. After one
		// increment each, both are expected to be 5.
		int[] aPara = engine().getParagraphValues();
		assertEquals("left 5 before 5", "left " + aPara[0] + " before " + aPara[5]);
		assertEquals("number 2", engine().getBulletNumbering());
	}

	@Test
	public void shapePanelStyleAndArrangeReachTheEngine() throws Exception {
		// Two objects of type 7, with frames 100,300-260,400 and 300,500-460,600. The tap at
		// 180,350 falls inside the first one.
		ShadowEvNative.addObject(7, 100, 300, 260, 400);
		ShadowEvNative.addObject(7, 300, 500, 460, 600);
		open();
		tap(180, 350);
		press(R.id.edit);
		UiPropertyEditFragment oPanel = panel();
		View oRoot = oPanel.getDialog().getWindow().getDecorView();
		android.widget.GridView oStyles = oRoot.findViewById(R.id.style_grid);
		// Unlike the other clicks, this one passes a real item view, built by the adapter for
		// position 2.
		oStyles.performItemClick(oStyles.getAdapter().getView(2, null, oStyles), 2, 2);
		m_oHost.settle(1);
		// Style position 2 is expected to arrive as 3 in entry 11 of the first frame.
		assertEquals(3, engine().getFrames().get(0)[11]);
		// Format: a fill colour, then Arrange's bring to front (z-order).
		View oFormat = formatTab();
		android.widget.GridView oColors = oFormat.findViewById(R.id.preset_color_grid);
		oColors.performItemClick(null, 4, 4);
		m_oHost.settle(1);
		// The chosen fill colour is expected in entry 12 of the same frame.
		assertEquals(oColors.getItemAtPosition(4), engine().getFrames().get(0)[12]);
		// Line: the thick width (45).
		((android.widget.RadioGroup) oFormat.findViewById(R.id.grp_width)).check(R.id.btn_width_thick);
		m_oHost.settle(1);
		assertEquals(45, engine().getFrames().get(0)[14]);
		oRoot.findViewById(R.id.btn_order_top).performClick();
		m_oHost.settle(1);
		// Bring to front reorders the frame list. The selected shape, which was first, now comes
		// last.
		assertEquals("7 300,500-460,600;7 100,300-260,400;", frames());
	}

	@Test
	public void tableCellPanelSendsTheCellFill() {
		tap(100, 100);
		// The table dialog is confirmed with its default size.
		insert(R.id.table);
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// The point 70,210 lies in the table's first cell, so Edit opens the cell panel.
		tap(70, 210);
		press(R.id.edit);
		View oPage = panel().getDialog().getWindow().getDecorView();
		android.widget.GridView oColors = oPage.findViewById(R.id.preset_color_grid);
		oColors.performItemClick(null, 2, 2);
		m_oHost.settle(1);
		// The fill is recorded as "fill #" plus the colour in eight hex digits. For example,
		// 0xFF1F78B4 gives fill #FF1F78B4.
		assertEquals(java.util.Arrays.asList(String.format("fill #%08X", oColors.getItemAtPosition(2))), engine().getCellEdits());
	}

	@Test
	public void chartPanelShowsTheLabelsAndSendsTypeAndLegend() throws Exception {
		// An object of type 14 at 100,300-300,450. The tap at 200,350 lands inside it.
		ShadowEvNative.addObject(14, 100, 300, 300, 450);
		open();
		tap(200, 350);
		press(R.id.edit);
		View oRoot = panel().getDialog().getWindow().getDecorView();
		// The panel's title_more_button is expected to carry the style title string.
		assertEquals(m_oEditor.getString(R.string.string_panel_style_title), ((android.widget.Button) oRoot.findViewById(R.id.title_more_button)).getText().toString());
		android.widget.GridView oTypes = oRoot.findViewById(R.id.style_grid);
		oTypes.performItemClick(null, 1, 1);
		m_oHost.settle(1);
		((android.widget.RadioGroup) oRoot.findViewById(R.id.legends)).check(R.id.legend_3);
		m_oHost.settle(1);
		com.privenex.evengine.EV.GUI_SHEET_CHART_EVENT oChart = engine().getWordChart();
		// The legend_3 radio button is expected to send ChartLegend.Top's ordinal as the legend.
		assertEquals(com.privenex.common.CoCoreFunctionInterface.ChartLegend.Top.ordinal(), oChart.nLegend);
		// The cluster flag and the dimension are folded into one string. With bCluster set and
		// nDimension 1, it reads cluster 3D.
		assertEquals("cluster 3D", (oChart.bCluster ? "cluster " : "") + (oChart.nDimension + 2) + "D");
	}

	@Test
	public void chartAxisPageShowsTheLabelsAndTheLineEachByItsOwnToggle() throws Exception {
		ShadowEvNative.addObject(14, 100, 300, 300, 450);
		open();
		tap(200, 350);
		press(R.id.edit);
		// Neither is shown at first (both toggles open); a tap shows the labels only.
		Runner.Host.tap(panel().getDialog().getWindow().getDecorView().findViewById(R.id.axis_label_togglebutton), 5, 5);
		m_oHost.settle(1);
		// The panel is dismissed and opened again, so the assertion reads the toggles of a newly
		// opened panel.
		panel().dismiss();
		m_oHost.settle(1);
		press(R.id.edit);
		View oRoot = panel().getDialog().getWindow().getDecorView();
		// In this mapping, isOpened() true reads as hidden. The expected string therefore needs
		// the label toggle closed and the line toggle still opened.
		assertEquals("labels shown, line hidden", "labels " + (((UiSlideButton) oRoot.findViewById(R.id.axis_label_togglebutton)).isOpened() ? "hidden" : "shown")
				+ ", line " + (((UiSlideButton) oRoot.findViewById(R.id.axis_line_togglebutton)).isOpened() ? "hidden" : "shown"));
	}

	@Test
	public void theArrowChosenOnTheLinePageIsCheckedWhenThePanelOpensAgain() throws Exception {
		// An object of type 9 at 100,300-260,400. The tap at 180,350 is inside it.
		ShadowEvNative.addObject(9, 100, 300, 260, 400);
		open();
		tap(180, 350);
		press(R.id.edit);
		// Format > Line: the third start arrow, the triangle.
		((android.widget.RadioGroup) formatTab().findViewById(R.id.grp_arrowtype_start)).check(R.id.btn_arrow_start3);
		m_oHost.settle(1);
		panel().dismiss();
		m_oHost.settle(1);
		press(R.id.edit);
		// The reopened panel must show the same start arrow checked as the one picked before it
		// closed.
		assertEquals(R.id.btn_arrow_start3, ((android.widget.RadioGroup) formatTab().findViewById(R.id.grp_arrowtype_start)).getCheckedRadioButtonId());
		// The engine's start arrow 2 is the triangle (Shape reads 1 as the plain arrow).
		assertEquals(2, engine().getFrames().get(0)[16]);
	}

	@Test
	public void aTapOnTheTableEdgeOpensTheTableStylePage() {
		tap(100, 100);
		insert(R.id.table);
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// The point 35,210 lies to the left of the first-cell point 70,210. Here the selection
		// type is expected to be 4, the table itself, which leads to the table style page.
		tap(35, 210);
		assertEquals(4, m_oEditor.getObjectHandler().getObjectType());
		press(R.id.edit);
		android.widget.GridView oStyles = panel().getDialog().getWindow().getDecorView().findViewById(R.id.style_grid);
		oStyles.performItemClick(null, 3, 3);
		m_oHost.settle(1);
		// Grid position 3 is expected to end the first object's description with Style_4's
		// ordinal.
		assertTrue(engine().getObjects().get(0).endsWith(" style " + com.privenex.common.CoCoreFunctionInterface.TableStyle.Style_4.ordinal()));
	}

	/** The user's pause after a tap: the toast menu opens through a java.util.Timer of real time (see WordEditorTest.tap). */
	private void pause() {
		try {
			// A real sleep is needed because the timer runs on wall-clock time, which idling the
			// looper does not advance. If the sleep is interrupted, the flag is set again and the
			// test goes on to settle.
			Thread.sleep(android.view.ViewConfiguration.getDoubleTapTimeout() + 200);
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
		m_oHost.settle(1);
	}

	/**
	 * Sends one down, four moves at quarter steps and one up, with the moves 20 ms apart and the
	 * up at 100 ms, all sharing one down time. From 180,350 to 200,370 the moves go to 185,355,
	 * 190,360, 195,365 and 200,370.
	 */
	private void drag(int a_nX, int a_nY, int a_nToX, int a_nToY) {
		long nNow = SystemClock.uptimeMillis();
		surface().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, a_nX, a_nY, 0));
		for( int i = 1; i <= 4; i++ )
			surface().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + i * 20, MotionEvent.ACTION_MOVE,
					a_nX + (a_nToX - a_nX) * i / 4, a_nY + (a_nToY - a_nY) * i / 4, 0));
		surface().dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, a_nToX, a_nToY, 0));
		m_oHost.settle(1);
	}

	/** A button of the object's toast menu (a second tap on the selected object opens it), from the bar or under More. */
	private void toast(UiObjectToastButtons.FunctionType a_eType) {
		Object oMenu = ReflectionHelpers.getField(m_oEditor, "m_oObjectToastMenu");
		// Buttons are found by their FunctionType ordinal, used as the view tag.
		View oButton = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupWindow")).getContentView().findViewWithTag(a_eType.ordinal());
		// A button missing from the bar is searched for in the More popup, after the bar's MORE
		// button has been clicked to open it.
		if( oButton == null ) {
			((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupWindow")).getContentView().findViewWithTag(UiObjectToastButtons.FunctionType.MORE.ordinal()).performClick();
			m_oHost.settle(1);
			oButton = ((PopupWindow) ReflectionHelpers.getField(oMenu, "m_oPopupMoreWindow")).getContentView().findViewWithTag(a_eType.ordinal());
		}
		oButton.performClick();
		m_oHost.settle(1);
	}

	/**
	 * Writes each frame as type x1,y1-x2,y2, then " Ndeg" if entry 5 is non-zero and " of N" if
	 * entry 6 is non-zero, ending with a semicolon. For example, {7,120,320,320,420,90,0,...}
	 * gives 7 120,320-320,420 90deg;.
	 */
	private String frames() {
		StringBuilder oText = new StringBuilder();
		for( int[] aFrame : engine().getFrames() )
			oText.append(aFrame[0]).append(' ').append(aFrame[1]).append(',').append(aFrame[2]).append('-').append(aFrame[3]).append(',')
					.append(aFrame[4]).append(aFrame[5] != 0 ? " " + aFrame[5] + "deg" : "").append(aFrame[6] != 0 ? " of " + aFrame[6] : "").append(';');
		return oText.toString();
	}

	@Test
	public void objectsAreSelectedMovedResizedRotatedAlignedGroupedAndDeleted() throws Exception {
		ShadowEvNative.addObject(7, 100, 300, 260, 400);
		ShadowEvNative.addObject(7, 300, 500, 460, 600);
		open();
		tap(180, 350);
		assertEquals(7, m_oEditor.getObjectHandler().getObjectType());
		// Dragging from inside the first shape moves it by 20,20, so 100,300-260,400 becomes
		// 120,320-280,420.
		drag(180, 350, 200, 370);
		assertEquals("7 120,320-280,420;7 300,500-460,600;", frames());
		tap(180, 350);
		// A second tap on the selected shape, followed by the pause, opens its toast menu.
		pause();
		toast(UiObjectToastButtons.FunctionType.RESIZE);
		android.app.Dialog oResize = ShadowDialog.getLatestDialog();
		((android.widget.EditText) oResize.findViewById(R.id.edittext_width)).setText("20.0");
		((StyleableDialog) oResize).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		// A width of 20.0 in the resize dialog is expected to move x2 from 280 to 320 while x1
		// stays at 120.
		assertEquals("7 120,320-320,420;7 300,500-460,600;", frames());
		tap(180, 350);
		pause();
		toast(UiObjectToastButtons.FunctionType.ROTATE);
		ShadowDialog.getLatestDialog().findViewById(R.id.rotate_right90).performClick();
		m_oHost.settle(1);
		assertEquals("7 120,320-320,420 90deg;7 300,500-460,600;", frames());

		// Multi-selection from the toast menu: a tap adds the other shape; align left, then group.
		tap(180, 350);
		pause();
		toast(UiObjectToastButtons.FunctionType.MULTI_SELECT);
		// In multi-select mode, a tap inside the second shape adds it to the selection.
		tap(380, 550);
		assertEquals(2, m_oEditor.getObjectHandler().getMultiObjCount());
		Object oMulti = ReflectionHelpers.getField(m_oEditor, "m_oMultiSelectionModeCallback");
		android.view.ActionMode oMode = ReflectionHelpers.getField(m_oEditor, "m_oActionMode");
		Menu oMultiMenu = ReflectionHelpers.getField(oMulti, "m_oMenu");
		((android.view.ActionMode.Callback) oMulti).onActionItemClicked(oMode, oMultiMenu.findItem(R.id.edit));
		m_oHost.settle(1);
		panel().getDialog().getWindow().getDecorView().findViewById(R.id.btn_align_left).performClick();
		m_oHost.settle(1);
		panel().dismiss();
		m_oHost.settle(1);
		// Align left moves the second shape to x 120, the first shape's left edge, keeping its
		// width of 160. The rotated first shape is unchanged.
		assertEquals("7 120,320-320,420 90deg;7 120,500-280,600;", frames());
		assertTrue(oMultiMenu.findItem(R.id.group).isEnabled());
		((android.view.ActionMode.Callback) oMulti).onActionItemClicked(oMode, oMultiMenu.findItem(R.id.group));
		m_oHost.settle(1);
		// Grouping replaces both frames with one of type 10 that bounds both, 120,320-320,600,
		// holding 2 objects.
		assertEquals("10 120,320-320,600 of 2;", frames());
		assertEquals(10, m_oEditor.getObjectHandler().getObjectType());

		// Delete from the group's toast menu.
		tap(200, 450);
		pause();
		toast(UiObjectToastButtons.FunctionType.DELETE);
		assertEquals("", frames());
		// After the delete, no frames are left and the selection type falls back to 0.
		assertEquals(0, m_oEditor.getObjectHandler().getObjectType());
	}

	@Test
	public void aPictureIsCroppedInCropModeAndTheCutKeptWhenTheModeEnds() throws Exception {
		// A type 5 object, the picture. The first tap selects it, and the second tap plus the
		// pause opens its toast menu.
		ShadowEvNative.addObject(5, 100, 300, 260, 400);
		open();
		tap(180, 350);
		tap(180, 350);
		pause();
		toast(UiObjectToastButtons.FunctionType.MASK);
		assertTrue(m_oEditor.getCoreInterface().getIsCropMode());
		// Dragging from the corner 260,400 to 220,380 in crop mode is expected to cut the picture
		// to 100,300-220,380.
		drag(260, 400, 220, 380);
		((android.view.ActionMode) ReflectionHelpers.getField(m_oEditor, "m_oImageCropMode")).finish();
		m_oHost.settle(1);
		int[] aPicture = engine().getFrames().get(0);
		assertEquals("100,300-220,380 cropped", aPicture[1] + "," + aPicture[2] + "-" + aPicture[3] + "," + aPicture[4] + (aPicture[10] == 1 ? " cropped" : ""));
	}

	/** An item of Insert, from the action bar's insert button. */
	private void insert(int a_nItemId) {
		Menu oBar = ReflectionHelpers.getField(m_oEditor, "m_oMenu");
		oBar.findItem(R.id.insert).getActionView().findViewById(R.id.imageButton).performClick();
		m_oHost.settle(1);
		android.widget.ListView oList = ReflectionHelpers.getField(ReflectionHelpers.getField(m_oEditor, "m_oinsertPopupMenuHelper"), "mListView");
		// Every row whose MenuItem id matches is clicked. The position is also passed as the id.
		for( int nPos = 0; nPos < oList.getAdapter().getCount(); nPos++ )
			if( ((com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper.MenuItem) oList.getAdapter().getItem(nPos)).getId() == a_nItemId )
				oList.performItemClick(null, nPos, nPos);
		m_oHost.settle(1);
	}

	@Test
	public void freeDrawingWithTheChosenPenIsKeptAsAnObjectAndClearAllRemovesIt() {
		tap(100, 100);
		insert(R.id.freeform_line);
		UiFreeDrawingActionModeCallback oDrawing = ReflectionHelpers.getField(m_oEditor, "mFreeDrawingCallback");
		assertTrue(oDrawing.isShow());
		Menu oMenu = ReflectionHelpers.getField(oDrawing, "mMenu");
		android.view.ActionMode oMode = ReflectionHelpers.getField(oDrawing, "mActionMode");
		// The checked pen again opens its settings: a colour, the highlighter (50 %) and a width.
		oDrawing.onActionItemClicked(oMode, oMenu.findItem(R.id.freedrawing_pen_mode));
		m_oHost.settle(1);
		android.app.DialogFragment oConfig = (android.app.DialogFragment) m_oEditor.getFragmentManager().findFragmentByTag("Free Drawing");
		android.widget.GridView oColors = oConfig.getDialog().findViewById(R.id.pen_colors);
		// The fifth colour, then the highlighter switch, then seek bar progress 10, all chosen
		// before the dialog is dismissed.
		oColors.performItemClick(null, 4, 4);
		oConfig.getDialog().findViewById(R.id.slide_highlighter_btn).performClick();
		((android.widget.SeekBar) oConfig.getDialog().findViewById(R.id.zoom_seekbar)).setProgress(10);
		oConfig.dismiss();
		m_oHost.settle(1);
		// The drag draws one stroke on the surface view.
		drag(100, 200, 300, 260);
		assertEquals(1, engine().getFrames().size());
		int[] aDrawn = engine().getFrames().get(0);
		// The stroke is kept as one frame of type 15, with entries 7, 8 and 9 expected as
		// 0xFF1F78B4, 5 and 127 after the choices above.
		assertEquals(15, aDrawn[0]);
		assertEquals(0xFF1F78B4, aDrawn[7]);
		assertEquals(5, aDrawn[8]);
		assertEquals(127, aDrawn[9]);
		// The erase-all item removes the stroke, leaving no frames.
		oDrawing.onActionItemClicked(oMode, oMenu.findItem(R.id.freedrawing_eraser_all_mode));
		m_oHost.settle(1);
		assertEquals(0, engine().getFrames().size());
	}
}
