/*
 * Exercises EnhancedListView's swipe gesture with synthetic touches. swipe finds a row's screen
 * position, feeds a down, two moves and an up straight to onTouchEvent, then advances the main
 * looper two seconds so any animation completes. The test's item view factory records every
 * position it receives in dismissed, which the asserts treat as the dismiss signal.
 */
package cn.renrira.msearch.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Swipe to dismiss (the tab list's close gesture): a row swiped more than half the width slides
 * out and collapses (animations through NineOldAndroids), then the factory
 * is told its position; a short swipe slides back and dismisses nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhancedListViewTest {

    /**
     * Positions passed to the factory, in call order.
     */
    private final List<Integer> dismissed = new ArrayList<Integer>();

    /** Events 400 ms apart: a slow drag, not a fling. */
    private static void touch(EnhancedListView list, int action, int step, float x, float y) {
        // Each event gets downTime now and eventTime step times 400 ms later; step 2, for example,
        // gives 800 ms, which keeps the gesture speed far below a fling.
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down + step * 400L, action, x, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    private static void swipe(EnhancedListView list, View row, float distance) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // Touches run along the vertical middle of the row, and x starts at 10, so the horizontal
        // travel equals distance.
        float y = at[1] + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 0, 10, y);
        // Moving halfway and then to the full distance gives the list a two-step drag before the
        // release.
        touch(list, MotionEvent.ACTION_MOVE, 1, 10 + distance / 2, y);
        touch(list, MotionEvent.ACTION_MOVE, 2, 10 + distance, y);
        touch(list, MotionEvent.ACTION_UP, 3, 10 + distance, y);
        // Two seconds of looper time let any slide-back, slide-out or collapse animation run to
        // its end before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aLongSwipeDismissesTheRowAndAShortOneDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhancedListView list = new EnhancedListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] {"tab one", "tab two", "tab three"}));
        // The factory returns null; only the recorded position matters here.
        list.setItemViewFactory(new ItemViewFactory() {
            @Override
            public ItemView createItemView(EnhancedListView listView, int position) {
                dismissed.add(position);
                return null;
            }
        });
        activity.setContentView(list);
        // Runs layout so the list has children and a width before any swipe.
        shadowOf(Looper.getMainLooper()).idle();

        // A swipe of 30% of the width is under half, so the row must slide back to translation 0
        // and no position is recorded.
        swipe(list, list.getChildAt(1), list.getWidth() * 0.3f);
        assertEquals(0, dismissed.size());
        assertEquals(0f, list.getChildAt(1).getTranslationX(), 0.01f);

        // A swipe of 70% passes half, so exactly one call is expected, carrying the swiped row's
        // position, 1.
        swipe(list, list.getChildAt(1), list.getWidth() * 0.7f);
        assertEquals(1, dismissed.size());
        assertEquals(1, (int) dismissed.get(0));
    }
}
