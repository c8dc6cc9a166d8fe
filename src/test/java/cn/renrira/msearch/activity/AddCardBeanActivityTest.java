/*
 * Opens AddCardBeanActivity with card ids and a Messenger that keeps copies of incoming messages,
 * drives its ViewPager and pick button, and reads what arrives once the activity is destroyed. The
 * tests show that picks are sent in a single message with what 1 and "card_ids" in the order
 * picked, and that "add all" sends every id and finishes. They also show that picking the same
 * card twice sends nothing.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.renrira.msearch.R;

/** J32 add home cards (previews): picked cards go back through the "card_message" Messenger. */
@RunWith(RobolectricTestRunner.class)
public class AddCardBeanActivityTest {

    private final List<Message> replies = new ArrayList<Message>();

    /**
     * Each call makes a new Messenger, but all of them add to the same replies list of this test
     * instance.
     */
    private ActivityController<AddCardBeanActivity> open(Integer... ids) {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                replies.add(copy);
            }
        });
        Intent intent = new Intent()
                .putIntegerArrayListExtra("card_ids", new ArrayList<Integer>(Arrays.asList(ids)))
                .putExtra("card_message", messenger);
        // The controller is returned rather than the activity so the test can destroy it, which is
        // when the picks are sent.
        return Robolectric.buildActivity(AddCardBeanActivity.class, intent).setup();
    }

    /**
     * Idles first because the reply is queued on the main looper, and requires exactly one message
     * with what 1.
     */
    private List<Integer> sentIds() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals(1, replies.get(0).what);
        return replies.get(0).getData().getIntegerArrayList("card_ids");
    }

    @Test
    public void pickedCardsAreSentBackInPickOrder() {
        ActivityController<AddCardBeanActivity> c = open(4, 2, 3);
        AddCardBeanActivity a = c.get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        Button pick = (Button) a.findViewById(R.id.page_text);
        assertEquals(a.getString(R.string.daily_news), ((TextView) a.findViewById(R.id.add_cardbean_title)).getText().toString());

        // Ids were given as 4, 2, 3, so page 2 holds card 3.
        pager.setCurrentItem(2);
        pick.performClick();
        // After a pick the button offers card_cancel for that page.
        assertEquals(a.getString(R.string.card_cancel), pick.getText().toString());
        pager.setCurrentItem(0);
        pick.performClick();
        // Picking page 0 moved the pager on to page 1.
        assertEquals(1, pager.getCurrentItem());
        // No reply is expected until destroy; clicks alone send nothing.
        c.destroy();

        // Card 3 was picked before card 4, so the list follows pick order, not the order the ids
        // were given in.
        assertEquals(Arrays.asList(3, 4), sentIds());
    }

    @Test
    public void addAllSendsEveryCardAndCloses() {
        ActivityController<AddCardBeanActivity> c = open(2, 3);
        // back_rightText acts as "add all"; it finishes the activity at once.
        c.get().findViewById(R.id.back_rightText).performClick();
        assertTrue(c.get().isFinishing());
        c.destroy();
        // All ids are sent in the order given, 2 then 3.
        assertEquals(Arrays.asList(2, 3), sentIds());
    }

    @Test
    public void pickingTwiceUnpicksAndNothingIsSent() {
        ActivityController<AddCardBeanActivity> c = open(2, 3);
        Button pick = (Button) c.get().findViewById(R.id.page_text);
        ((ViewPager) c.get().findViewById(R.id.view_pager)).setCurrentItem(1);
        pick.performClick();
        // The second click on the same page undoes the pick, and the label returns to card_add.
        pick.performClick();
        assertEquals(c.get().getString(R.string.card_add), pick.getText().toString());
        c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // With no card picked, destroy sends no message at all.
        assertTrue(replies.isEmpty());
    }
}
