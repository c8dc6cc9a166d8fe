/*
 * Exercises the Wantu home screen against a WantuServer that is created for each test, with
 * getBobolist and getBobolistCount answered by default in setUp. openFromNav opens the home
 * through ActionReceiverManager's local broadcast. It registers ShakingService's binder for
 * bindService and builds the activity from the intent the receiver started. Tests seed the local
 * database with ShakingDbHelper, then click views and use WantuServer.waitFor to run the main
 * looper until background work has updated the screen. WantuServer.request checks the query the
 * server received. Titles are read by walking the visible TextViews of the list.
 */
package cn.renrira.mshaking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.controller.ActionReceiverManager;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.mshaking.sdk.aidl.ShakingService;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.view.ShakingXListView;

/**
 * J62 Wantu home: the main app's local action opens it; it shows the cached bobos, polls the
 * server for a new count, refreshes, and its entries lead to the image search (through
 * ShakingService), the gallery and "my pictures".
 */
@RunWith(RobolectricTestRunner.class)
public class ShakingHomeActivityTest {
    /**
     * Created in setUp and closed in tearDown, which restores the API host. bobo() and cached()
     * build image URLs on this server, so they need it to exist.
     */
    private WantuServer ws;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ws = new WantuServer();
        // Default answers: one new bobo with id 12 for the list, and a count of 1 for the new-item
        // poll. answer() replaces by action, so a test may swap getBobolist before opening the
        // home.
        ws.answer("getBobolist", "{\"errno\":0,\"data\":{\"data\":[" + bobo(12, "fresh bobo") + "]}}")
                .answer("getBobolistCount", "{\"errno\":0,\"msg\":\"ok\",\"data\":{\"count\":1}}");
    }

    @After
    public void tearDown() throws Exception {
        ws.close();
    }

    /**
     * JSON of one server-side bobo. Its imgurl ends in .png, so WantuServer answers it with a
     * picture. cup_pos is passed through as the server would send it.
     */
    private String bobo(long id, String title) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"imgurl\":\"" + ws.url("/b" + id + ".png")
                + "\",\"cup_pos\":\"1,100,100,50,50,0.3\",\"uid\":7,\"uname\":\"amy\"}";
    }

    /**
     * The same kind of bobo as a model object for seeding the local cache. Only id, title, image
     * URL and uid are set.
     */
    private Bobo cached(long id, String title) {
        Bobo b = new Bobo();
        b.setId(id);
        b.setTitle(title);
        b.setImgurl(ws.url("/b" + id + ".png"));
        b.setUid(7);
        return b;
    }

    /** Opens the home the way the main app does: its local action broadcast, handled by ActionReceiverManager. */
    private ShakingHomeActivity openFromNav() {
        // A plain activity plays the browser. The receiver starts the home from it, so the started
        // intent is read from this activity's shadow.
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        ActionReceiverManager receivers = new ActionReceiverManager();
        receivers.register(browser);
        // The action is the home activity's class name. LocalBroadcastManager delivers on the main
        // looper, so idle() is what runs the receiver.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("cn.renrira.mshaking.sdk.ShakingHomeActivity"));
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered right away so this receiver set does not react to broadcasts later in the
        // test.
        receivers.unregister();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(ShakingHomeActivity.class.getName(), started.getComponent().getClassName());

        // What the system does for bindService: hand over ShakingService's binder.
        Intent bind = new Intent(app, ShakingService.class);
        // The real service's binder is registered for this intent before the activity is built. A
        // bindService with that intent during setup then connects to it.
        ShakingService service = Robolectric.buildService(ShakingService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, ShakingService.class), service.onBind(bind));
        // Built from the started intent, so the home sees whatever extras and component the
        // receiver set.
        return Robolectric.buildActivity(ShakingHomeActivity.class, started).setup().get();
    }

    /**
     * Depth-first collection of the text of every visible TextView. A view that is not VISIBLE is
     * skipped together with all its children, so texts inside a gone row or footer do not count.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Texts of the home list in layout order. Only rows the list currently holds as child views
     * are seen, which is what the contains checks rely on.
     */
    private static List<String> shownTitles(ShakingHomeActivity a) {
        List<String> out = new ArrayList<String>();
        texts(a.findViewById(R.id.s_home_xlist), out);
        return out;
    }

    @Test
    public void showsCachedBobosThenTheNewCountAndRefreshLoadsTheNewOnes() throws Exception {
        List<Bobo> cache = new ArrayList<Bobo>();
        cache.add(cached(11, "older bobo"));
        cache.add(cached(10, "oldest bobo"));
        // Cached ids 11 and 10 are older than the server's 12. The home is expected to show the
        // cache first and poll for the count since the newest cached id.
        new ShakingDbHelper(app).insertBobos(cache);

        final ShakingHomeActivity a = openFromNav();
        final View hasNew = a.findViewById(R.id.s_tab_refresh_has_new);
        // The has-new marker shows once the count poll answers 1. waitFor keeps running the looper
        // until then.
        WantuServer.waitFor(() -> hasNew.getVisibility() == View.VISIBLE);
        assertTrue(shownTitles(a).toString(), shownTitles(a).contains("older bobo"));
        // since_id=11 is the highest cached id (11 over 10).
        assertTrue(ws.request("getBobolistCount").getPath().contains("&since_id=11"));

        // Refresh fetches getBobolist, which gives id 12. The marker must hide, and the cached
        // rows must still be shown.
        a.findViewById(R.id.s_tab_refresh_btn).performClick();
        WantuServer.waitFor(() -> shownTitles(a).contains("fresh bobo"));
        assertEquals(View.GONE, hasNew.getVisibility());
        assertTrue(shownTitles(a).contains("older bobo"));
    }

    @Test
    public void tappingLoadMoreAppendsTheNextPageOnce() throws Exception {
        List<Bobo> cache = new ArrayList<Bobo>();
        cache.add(cached(11, "older bobo"));
        cache.add(cached(10, "oldest bobo"));
        new ShakingDbHelper(app).insertBobos(cache);
        // Replaces the default list answer, so a page request now returns ids 9 and 8, which come
        // below the cached 11 and 10.
        ws.answer("getBobolist", "{\"errno\":0,\"data\":{\"data\":[" + bobo(9, "page bobo one") + ","
                + bobo(8, "page bobo two") + "]}}");

        final ShakingHomeActivity a = openFromNav();
        final ShakingXListView list = (ShakingXListView) a.findViewById(R.id.s_home_xlist);
        assertTrue(shownTitles(a).toString(), shownTitles(a).contains("oldest bobo"));
        // The adapter count before loading may include header or footer items. The test therefore
        // checks the change, not an absolute count.
        final int before = list.getAdapter().getCount();
        // the footer under the last row ("load more")
        ((View) list.findViewById(R.id.xlistview_footer_content).getParent().getParent()).performClick();
        // Waits for the count to change. The page request must ask for items under max_id=10, the
        // lowest cached id.
        WantuServer.waitFor(() -> list.getAdapter().getCount() != before);
        assertTrue(ws.request("getBobolist").getPath().contains("&max_id=10"));
        WantuServer.waitFor(() -> shownTitles(a).contains("page bobo two"));
        // Exactly two more items: the page is appended after the cached rows, not merged into them
        // or put in their place.
        assertEquals(before + 2, list.getAdapter().getCount());
        // A frequency of 1 shows that one tap appended the page only once.
        assertEquals(shownTitles(a).toString(), 1, Collections.frequency(shownTitles(a), "page bobo one"));
    }

    @Test
    public void imageSearchEntryAsksTheMainAppThroughShakingServiceAndCloses() throws Exception {
        // Clears any sticky ResultClickEvent first, so the one read afterwards comes from this tap
        // rather than from an earlier test.
        QEventBus.getEventBus().removeStickyEvent(ResultClickEvent.class);
        ShakingHomeActivity a = openFromNav();
        shadowOf(Looper.getMainLooper()).idle();

        // A second receiver set stands for the main app and stays registered only around the click
        // and its looper run. The request the home sends through ShakingService is handled then,
        // and a sticky ResultClickEvent with the gallery URL is expected.
        ActionReceiverManager mainApp = new ActionReceiverManager();
        mainApp.register(Robolectric.buildActivity(Activity.class).setup().get());
        a.findViewById(R.id.s_home_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mainApp.unregister();

        // The home finishes itself after handing the search to the main app.
        assertTrue(a.isFinishing());
        ResultClickEvent opened = QEventBus.getEventBus().getStickyEvent(ResultClickEvent.class);
        assertEquals("http://m.gallery.example/?src=mso_app_card", opened.url);
    }

    @Test
    public void galleryAndMeEntriesOpenThePickerAndMyPictures() throws Exception {
        ShakingHomeActivity a = openFromNav();
        ShadowActivity sa = shadowOf(a);

        // The gallery entry starts ACTION_PICK for result on the external images URI, using the
        // activity's own request-code constant so its result can be told apart.
        a.findViewById(R.id.s_home_gallery).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(ShakingHomeActivity.REQUEST_CODE_PICK_FROM_GALLERY, pick.requestCode);

        // The me entry starts ShakingLocalListActivity with a plain startActivity, so it is read
        // with getNextStartedActivity.
        a.findViewById(R.id.s_home_me).performClick();
        assertEquals(ShakingLocalListActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
    }
}
