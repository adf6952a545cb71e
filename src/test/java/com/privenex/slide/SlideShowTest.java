package com.privenex.slide;

import static com.privenex.evengine.ShadowEvNative.engine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.evengine.ShadowEvNative;
import com.privenex.uxcontrol.customwidget.PaintBoardView;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The slide show, opened from a .pps through FmLauncherActivity: the show's taps and swipes, pointer, pen with colour and width, eraser, end. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {
	private final Runner.Host m_oHost = new Runner.Host();

	/** A touch from (a_nX1, a_nY1) to (a_nX2, a_nY2) in 100 ms, the looper run after it. */
	private void drag(View a_oView, int a_nX1, int a_nY1, int a_nX2, int a_nY2) {
		long nNow = SystemClock.uptimeMillis();
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, a_nX1, a_nY1, 0));
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, (a_nX1 + a_nX2) / 2, (a_nY1 + a_nY2) / 2, 0));
		a_oView.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, a_nX2, a_nY2, 0));
		m_oHost.settle(1);
	}

	/** A second press on the active mode button opens its settings panel. */
	private View settings(UxSlideShowActivity a_oShow, int a_nButton) {
		a_oShow.findViewById(a_nButton).performClick();
		m_oHost.settle(1);
		return ShadowDialog.getLatestDialog().findViewById(R.id.pen_colors).getRootView();
	}

	/** The bounds of the pointer's trail (Robolectric's Path keeps isEmpty false once it was). */
	private static RectF trail(PaintBoardView a_oBoard) {
		RectF oBounds = new RectF();
		((Path) ReflectionHelpers.getField(a_oBoard, "mPath")).computeBounds(oBounds, true);
		return oBounds;
	}

	@Test
	public void aPpsOpensAsAShowWithPointerPenColourWidthAndEraser() throws Exception {
		com.privenex.PolarisOffice.m_oCurrentViewer = null;
		ShadowEvNative.setPageCount(3);
		File oFile = new File(Runner.Host.storage(), "Documents/talk.pps");
		oFile.getParentFile().mkdirs();
		try( FileOutputStream oOut = new FileOutputStream(oFile) ) {
			oOut.write(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 });
		}
		m_oHost.start(Runner.Host.viewIntent(oFile));
		m_oHost.settle(3);
		UxSlideShowActivity oShow = (UxSlideShowActivity) m_oHost.top();
		assertTrue(engine().isSlideShow());
		com.privenex.common.CoCoreFunctionInterface oCore = com.privenex.common.CoCoreFunctionInterface.getInstance();
		assertEquals(1, oCore.getCurrentPageIndex());
		PaintBoardView oBoard = (PaintBoardView) oShow.findViewById(R.id.paintboard);

		// The view mode: a tap goes to the next slide, a swipe to the right back.
		drag(oBoard, 300, 300, 300, 300);
		assertEquals(2, oCore.getCurrentPageIndex());
		drag(oBoard, 100, 300, 600, 300);
		assertEquals(1, oCore.getCurrentPageIndex());

		// The pointer in yellow (the second pointer colour) leaves a trail that fades after 3 seconds, and no ink.
		oShow.findViewById(R.id.pointer_mode_button).performClick();
		((GridView) settings(oShow, R.id.pointer_mode_button).findViewById(R.id.pen_colors)).performItemClick(null, 1, 1);
		assertEquals(0xFFFFCC00, oBoard.getPenColor());
		drag(oBoard, 50, 50, 150, 120);
		assertFalse(trail(oBoard).isEmpty());
		m_oHost.settle(3);
		assertTrue(trail(oBoard).isEmpty());
		assertEquals(0, engine().getStrokeCount());

		// The pen, 12 wide (the engine takes half), in white from More colours (the picker's top left corner),
		// draws a stroke of that colour and width.
		oShow.findViewById(R.id.pen_mode_button).performClick();
		View oPanel = settings(oShow, R.id.pen_mode_button);
		((SeekBar) oPanel.findViewById(R.id.zoom_seekbar)).setProgress(12);
		oPanel.findViewById(R.id.color_picker_button).performClick();
		m_oHost.settle(1);
		StyleableDialog oPicker = (StyleableDialog) ShadowDialog.getLatestDialog();
		View oSquare = oPicker.findViewById(R.id.color_picker);
		RectF oSv = ReflectionHelpers.getField(oSquare, "m_oSvRect");
		drag(oSquare, (int) oSv.left, (int) oSv.top, (int) oSv.left, (int) oSv.top);
		oPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		drag(oBoard, 50, 50, 150, 120);
		assertEquals(1, engine().getStrokeCount());
		assertArrayEquals(new int[] { 1, 0xFFFFFFFF, 6, 255 }, engine().getStroke(0));

		// The eraser wipes the stroke it crosses; with no ink left the show is back on the pen.
		oShow.findViewById(R.id.erase_button).performClick();
		assertEquals(2, engine().getPen()[0]);
		drag(oBoard, 100, 20, 100, 140);
		assertEquals(0, engine().getStrokeCount());
		assertEquals(1, engine().getPen()[0]);
		assertFalse(oShow.findViewById(R.id.erase_button).isEnabled());

		// Back ends the show and the .pps with it.
		oShow.onBackPressed();
		m_oHost.settle(1);
		assertNull(m_oHost.top());
	}
}
