/*
 * Stand-in for the device maker's multi-window SDK: the guide window shown while a multi-window is
 * being rearranged. The app only declares fields of this type; multi-window is not available on
 * stock Android, so none is ever created.
 */
package android.sec.multiwindow;

public class GuideRelayoutWindow
{
}
