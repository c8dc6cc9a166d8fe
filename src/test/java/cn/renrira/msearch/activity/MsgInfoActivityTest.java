/*
 * Inserts messages straight into MsgInfoProvider through the app's content resolver, then drives
 * MsgInfoActivity's list, row delete and clear button, checking the results by querying the
 * provider again. message backdates each row's date by age, so a test can place one message inside
 * the kept window and one outside. After the activity starts, the first test expects the
 * 11-day-old row to be gone from the provider and the 1-day-old row to be listed. Every deletion
 * goes through a confirm dialog, which confirm accepts through the latest dialog's ensure button.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.msearch.R;

/** J33 message center over MsgInfoProvider: list, open-and-mark-read, expiry, delete, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MsgInfoActivityTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri message(String title, String link, long age) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("snippet", title + " text");
        v.put("link", link);
        // An age of 11 * DAY puts the date 950,400,000 ms before now.
        v.put("date", System.currentTimeMillis() - age);
        return resolver.insert(MsgInfoProvider.CONTENT_URI, v);
    }

    /**
     * Counts every row the provider returns and closes the cursor so repeated calls do not leak
     * it.
     */
    private int count() {
        Cursor c = resolver.query(MsgInfoProvider.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();
    }

    private static View row(MsgInfoActivity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.msginfo_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsRecentMessagesAndATapOpensTheLinkAndMarksItRead() {
        Uri fresh = message("Weather alert", "http://m.search.example/w", DAY);
        message("Old news", "http://m.search.example/old", 11 * DAY);
        MsgInfoActivity a = Robolectric.buildActivity(MsgInfoActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.msginfo_list);

        // Only one row is left after start-up, so the 11-day-old message was removed from the
        // provider, not merely hidden.
        assertEquals(1, count());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.msginfo_empty).getVisibility());
        assertEquals("Weather alert", ((TextView) row(a, 0).findViewById(R.id.msginfo_title)).getText().toString());

        // performItemClick invokes the list's item listener with position 0 and the adapter's id
        // for that row.
        list.performItemClick(row(a, 0), 0, list.getAdapter().getItemId(0));

        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("cn.renrira.msearch.pushservice", opened.getAction());
        assertEquals("http://m.search.example/w", opened.getStringExtra("url"));
        // The inserted row's own URI is queried for its read column, which the tap is expected to
        // set to 1.
        Cursor c = resolver.query(fresh, new String[] {"read"}, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void aBadLinkIsNotOpened() {
        // A link that does not parse as a URL is expected to raise the invalid_url toast and start
        // nothing.
        message("Broken", "not a link", DAY);
        MsgInfoActivity a = Robolectric.buildActivity(MsgInfoActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.msginfo_list);
        list.performItemClick(row(a, 0), 0, list.getAdapter().getItemId(0));
        assertEquals(a.getString(R.string.invalid_url), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deleteOneAndClearAllAskFirst() {
        message("One", "http://m.search.example/1", DAY);
        message("Two", "http://m.search.example/2", 2 * DAY);
        ActivityController<MsgInfoActivity> c = Robolectric.buildActivity(MsgInfoActivity.class).setup();
        MsgInfoActivity a = c.get();

        // Deleting the first row and confirming leaves one of the two messages.
        row(a, 0).findViewById(R.id.msginfo_del).performClick();
        confirm();
        assertEquals(1, count());

        a.findViewById(R.id.msginfo_clean_btn).performClick();
        confirm();
        assertEquals(0, count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.msginfo_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.msginfo_list).getVisibility());

        // Pausing is expected to store msginfo_icon as false. The default of true passed to
        // getBoolean makes a missing key fail the check.
        c.pause();
        assertFalse(a.getSharedPreferences("urlconfig_name", Context.MODE_MULTI_PROCESS).getBoolean("msginfo_icon", true));
    }
}
