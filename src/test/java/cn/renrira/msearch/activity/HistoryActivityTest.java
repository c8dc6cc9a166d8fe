/*
 * Seeds visit history with SearchHistoryDBHelper, opens HistoryActivity and reads day groups and
 * rows straight from its ExpandableListAdapter. visit stores a page and then rewrites the stored
 * time of each row with that title, because addVisitHistory is given no time. setUp clears
 * OpenHelperManager's static helper and count, so the test's helper and the activity share a fresh
 * one. The list loads and refreshes asynchronously, so opening the screen and every check after a
 * delete go through waitFor, which takes turns between sleeping the test thread and idling the
 * main looper.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.view.webview.PageState;

/** J25: HistoryActivity groups visits by day (today, yesterday, earlier); open, delete one, clear all. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private SearchHistoryDBHelper db;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        db = new SearchHistoryDBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Rows are matched by displayName, so every stored visit with this title gets the new time.
     * Titles therefore need to be unique within a test.
     */
    private void visit(String title, String url, Date time) {
        PageState page = new PageState();
        page.mTitle = title;
        page.mUrl = url;
        db.addVisitHistory(page, null);
        for (HistorySearchBean bean : db.getQueryVisitHistory()) {
            if (bean.displayName.equals(title)) {
                bean.time = time;
                db.updateHistory(bean);
            }
        }
    }

    /**
     * Moves back whole calendar days, then fixes the time of day and keeps the current
     * milliseconds. Run at 08:30, daysAgo(1, 12, 0, 0) gives noon yesterday.
     */
    private static Date daysAgo(int days, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        return c.getTime();
    }

    /**
     * Up to 200 rounds, each a 20 ms sleep for background work plus 10 ms of main-looper time for
     * its callbacks, about 6 s in all. The final assertion makes a timeout fail the test instead
     * of returning quietly.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(true, done.call());
    }

    private HistoryActivity open() throws Exception {
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The adapter is only set once the first load finishes, so its presence marks the list as
        // ready.
        waitFor(() -> a.historyListView.getExpandableListAdapter() != null);
        return a;
    }

    private static String groupTitle(HistoryActivity a, int group) {
        ExpandableListAdapter adapter = a.historyListView.getExpandableListAdapter();
        // A null convertView inflates a new header, and false renders it collapsed.
        View v = adapter.getGroupView(group, false, null, a.historyListView);
        return ((TextView) v.findViewById(R.id.history_item_group_title)).getText().toString();
    }

    private static View row(HistoryActivity a, int group, int child) {
        return a.historyListView.getExpandableListAdapter().getChildView(group, child, false, null, a.historyListView);
    }

    @Test
    public void groupsVisitsByDayNewestFirstAndLeavesTypedQueriesOut() throws Exception {
        visit("today page", "http://a.example/1", new Date());
        visit("yesterday page", "http://a.example/2", daysAgo(1, 12, 0, 0));
        visit("old page", "http://a.example/3", daysAgo(5, 9, 0, 0));
        // late on the day before yesterday: still "earlier", whatever the hour is now
        visit("late page", "http://a.example/4", daysAgo(2, 23, 59, 59));
        // A typed query goes into the same store but is not a visit, so the four visits are the
        // only rows counted: 1 + 1 + 2.
        db.addQueryHistory("typed words");

        HistoryActivity a = open();

        assertEquals(3, a.historyListView.getExpandableListAdapter().getGroupCount());
        assertEquals("Today (1)", groupTitle(a, 0));
        assertEquals("Yesterday (1)", groupTitle(a, 1));
        assertEquals("Earlier (2)", groupTitle(a, 2));
        // Earlier is sorted newest first, so the page from two days back (late page) comes before
        // the one from five days back (old page).
        assertEquals("late page", ((TextView) row(a, 2, 0).findViewById(R.id.search_his_title)).getText().toString());
        assertEquals("http://a.example/3", ((TextView) row(a, 2, 1).findViewById(R.id.search_his_url)).getText().toString());
        assertEquals(View.VISIBLE, a.cleanButton.getVisibility());
        // A null mGroupIndicator means the list draws no default expand arrow.
        assertNull(ReflectionHelpers.getField(a.historyListView, "mGroupIndicator"));
    }

    @Test
    public void tappingAVisitOpensItInTheBrowserWithItsSrc() throws Exception {
        // The src value inside the stored url is expected to be copied out into the intent's src
        // extra.
        visit("news", "http://m.so.example/s?q=rain&src=home_card", new Date());
        HistoryActivity a = open();

        row(a, 0, 0).performClick();

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://m.so.example/s?q=rain&src=home_card", started.getStringExtra("url"));
        assertEquals("home_card", started.getStringExtra("src"));
    }

    /** The link layer records about:blank as it closes; its row opens the browser, which does not load it as a page. */
    @Test
    public void tappingTheBlankPageVisitOpensTheBrowser() throws Exception {
        visit("about:blank", "about:blank", new Date());
        HistoryActivity a = open();

        row(a, 0, 0).performClick();

        // The intent the history screen started is handed to a real BrowserActivity. It must
        // neither show a search view nor finish.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BrowserActivity.getUiManager().getSearchBrowserView() == null
                || !BrowserActivity.getUiManager().getSearchBrowserView().isShown());
        assertFalse(browser.isFinishing());
    }

    @Test
    public void theArrowMenuDeletesOneVisitAfterConfirming() throws Exception {
        visit("keep", "http://a.example/keep", new Date());
        visit("drop", "http://a.example/drop", daysAgo(1, 10, 0, 0));
        HistoryActivity a = open();

        // "drop" is dated yesterday, so it is the only row in group 1.
        View r = row(a, 1, 0);
        r.findViewById(R.id.arrow_down).performClick();
        assertEquals(View.VISIBLE, r.findViewById(R.id.popdown_menu_view).getVisibility());
        // The delete item lives in the row's pop-down menu, which the arrow tap must open first.
        r.findViewById(R.id.item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.button_ensure).performClick();

        assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The group header keeps its place after the delete, with the count now 0.
        waitFor(() -> "Yesterday (0)".equals(groupTitle(a, 1)));
        assertEquals("Today (1)", groupTitle(a, 0));
        assertEquals(1, db.getQueryVisitHistory().size());
    }

    @Test
    public void deleteInARowsMenuDropsThatRowsVisitAfterAnotherArrowTap() throws Exception {
        visit("first", "http://a.example/first", new Date());
        visit("second", "http://a.example/second", new Date());
        HistoryActivity a = open();

        // Both rows are built before any tap. Because the two visits share nearly the same time,
        // the title of row 0 is read from the row rather than assumed. The test then expects the
        // visit deleted through row 0's menu to be that row's, even though row 1's menu was opened
        // later.
        View one = row(a, 0, 0), two = row(a, 0, 1);
        String oneTitle = ((TextView) one.findViewById(R.id.search_his_title)).getText().toString();
        one.findViewById(R.id.arrow_down).performClick();
        two.findViewById(R.id.arrow_down).performClick();
        one.findViewById(R.id.item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();

        waitFor(() -> "Today (1)".equals(groupTitle(a, 0)));
        assertFalse(oneTitle.equals(db.getQueryVisitHistory().get(0).displayName));
    }

    @Test
    public void clearAllEmptiesTheVisitsAndHidesTheButton() throws Exception {
        visit("one", "http://a.example/1", new Date());
        visit("two", "http://a.example/2", daysAgo(4, 10, 0, 0));
        db.addQueryHistory("typed words");
        HistoryActivity a = open();

        a.cleanButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();

        // The button going GONE marks the clear as done. All three groups remain, each with a
        // count of 0.
        waitFor(() -> a.cleanButton.getVisibility() == View.GONE);
        assertEquals("Today (0)", groupTitle(a, 0));
        assertEquals("Earlier (0)", groupTitle(a, 2));
        assertEquals(0, db.getQueryVisitHistory().size());
        // Clear-all removes only visits; the typed query is expected to survive.
        assertEquals(1, db.getQueryAppInputHistoryLimit().size());
    }
}
