/*
 * Stand-in for the device maker's multi-window SDK: the handle of the multi-window an activity runs
 * in. Stock Android has no such window, so no instance is ever handed out.
 */
package android.sec.multiwindow;

public interface IMultiWindow
{
	/** Whether the activity's window fills the screen rather than sharing it. */
	public boolean isMaximized();

	/** Closes the activity's window and returns to the multi-window launcher. */
	public void finish();
}
