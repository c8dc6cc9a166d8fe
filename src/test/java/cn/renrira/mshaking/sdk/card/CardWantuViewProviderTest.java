/*
 * Drives the Wantu home card end to end against a local WantuServer. The card is made through
 * MultiViewListAdapter and loads the recommended list, which the server answers with two bobos. It
 * then shows one title, and a click on its content starts ShakingHomeActivity with both bobos and
 * the index of the one shown. setUp registers the canned getRecommandlist answer before each test
 * and tearDown closes the server. bobo builds each entry with an image URL on that same server, so
 * image loads also stay local.
 */
package cn.renrira.mshaking.sdk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.adapter.MultiViewListAdapter;
import cn.renrira.msearch.controller.ActionReceiverManager;
import cn.renrira.msearch.core.view.IViewItemBean;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingHomeActivity;
import cn.renrira.mshaking.sdk.WantuServer;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;

/**
 * J63 home Wantu card: built by the home card list's adapter, it fetches the recommended bobos,
 * plays one in the card, and a tap on it opens Wantu home with those bobos (through the main app's
 * receiver of "mearch_action_start_wantu_preview").
 */
@RunWith(RobolectricTestRunner.class)
public class CardWantuViewProviderTest {
    /**
     * Fresh for each test; bobo() needs it to exist already because it asks it for image URLs.
     */
    private WantuServer ws;

    @Before
    public void setUp() throws Exception {
        ws = new WantuServer();
        // Two entries, so the test can check that the preview list carries all of them and not
        // only the one shown.
        ws.answer("getRecommandlist", "{\"errno\":0,\"data\":{\"data\":[" + bobo(21, "cat") + "," + bobo(22, "dog") + "]}}");
    }

    @After
    public void tearDown() throws Exception {
        ws.close();
    }

    /**
     * The id also names the image path, so id 21 gives an imgurl ending in /c21.png on the local
     * server.
     */
    private String bobo(long id, String title) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"imgurl\":\"" + ws.url("/c" + id + ".png")
                + "\",\"cup_pos\":\"1,100,100,50,50,0.3\"}";
    }

    @Test
    public void cardPlaysARecommendedBoboAndATapOpensWantuHomeWithThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<IViewItemBean> beans = new ArrayList<IViewItemBean>();
        beans.add(new CardWantuBean());
        List<Class<? extends IViewProvider>> providers = new ArrayList<Class<? extends IViewProvider>>();
        providers.add(CardWantuViewProvider.class);
        MultiViewListAdapter adapter = new MultiViewListAdapter(host, beans, providers);
        // The card plays its bobo in this surface view, which is obtained for the host activity.
        adapter.setWanTuSurfaceView(ShakingSurfaceView.getInstance(host));
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        final View card = adapter.getView(0, null, parent);
        parent.addView(card);

        final TextView des = (TextView) card.findViewById(R.id.card_wantu_des);
        // Loading finishes by posting back to the main thread, so each poll advances the main
        // looper clock by 500 ms until the description text is set.
        WantuServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return des.getText().length() > 0;
        });
        String shown = des.getText().toString();
        // Either bobo may be picked, so both are accepted; the preview position is later matched
        // against whichever one was shown.
        assertTrue(shown, shown.equals("cat") || shown.equals("dog"));
        boolean startup = false;
        // The loop ORs over every recorded broadcast, so neither order nor extra broadcasts affect
        // the result.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            startup |= "cn.renrira.mshaking.sdk.receiver.StartupReceiver".equals(sent.getAction());
        }
        assertTrue(startup);
        // The fetched list must also be kept in the default shared preferences under the card-data
        // key.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString(WantuDataKeeper.KEY_WANTU_CARD_DATA, null));

        // The tap is routed through the main app's action receiver, so it is registered on the
        // host before the click and unregistered after it.
        ActionReceiverManager mainApp = new ActionReceiverManager();
        mainApp.register(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.findViewById(R.id.card_wantu_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mainApp.unregister();

        // The started intent is read from the host's shadow, because the receiver was registered
        // on the host.
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(ShakingHomeActivity.class.getName(), home.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Bobo> preview = (ArrayList<Bobo>) home.getSerializableExtra("preview_bobos");
        assertEquals(2, preview.size());
        // The position extra indexes the preview list; if the extra were missing, the -1 default
        // would make get throw.
        assertEquals(shown, preview.get(home.getIntExtra("position", -1)).getTitle());
    }
}
