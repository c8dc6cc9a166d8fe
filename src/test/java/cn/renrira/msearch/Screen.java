package cn.renrira.msearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

/** Test helper: a finger's tap on the screen, and the check that the words of a row show whole and apart. */
public final class Screen {

    private Screen() {
    }

    /**
     * Puts a finger down and up at the centre of the view, sent from the window's root as a real
     * tap is, so whatever lies on top at that point takes it. Half a second passes before and
     * after, for layout and animations.
     */
    public static void tap(View target) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View root = target.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The views, given from left to right, show inside the screen's width, each clear of the one
     * before and of the right edge; a text shows on one line, with room for all of it, and is
     * measured by its words rather than its padding.
     */
    public static void assertWholeAndApart(View... views) {
        int width = views[0].getResources().getDisplayMetrics().widthPixels;
        float previousRight = -1;
        for (View v : views) {
            String name = v instanceof TextView ? "'" + ((TextView) v).getText() + "'"
                    : v.getResources().getResourceEntryName(v.getId());
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(name + " shown", v.isShown() && v.getWidth() > 0);
            assertTrue(name + " inside the screen", at[0] >= 0 && at[0] + v.getWidth() <= width);
            float left = at[0];
            float right = at[0] + v.getWidth();
            if (v instanceof TextView) {
                TextView text = (TextView) v;
                assertEquals(name + " on one line", 1, text.getLayout().getLineCount());
                int room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
                assertTrue(name + " whole", text.getLayout().getLineWidth(0) <= room + 0.5f);
                left += text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0);
                right = left + text.getLayout().getLineWidth(0);
            }
            assertTrue(name + " clear of the view before it", left > previousRight);
            assertTrue(name + " clear of the screen's right edge", right < width);
            previousRight = right;
        }
    }
}
