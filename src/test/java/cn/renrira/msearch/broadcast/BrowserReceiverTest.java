/*
 * Sends explicit broadcasts to BrowserReceiver and reads back the activity each one starts. A url
 * extra opens BrowserActivity with that url, and a query extra opens it with the query and no url.
 * A broadcast with neither starts nothing.
 */
package cn.renrira.msearch.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.activity.BrowserActivity;

/**
 * J60: another app's broadcast to the manifest's BrowserReceiver opens the browser on its url, or
 * else on its query.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserReceiverTest {

    /**
     * Targets BrowserReceiver by component and idles the main looper so onReceive runs. It then
     * returns the next started activity, or null. Each call consumes its own start, so the three
     * checks never see each other's intents.
     */
    private static Intent broadcast(Application app, String key, String value) {
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, BrowserReceiver.class)).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aUrlOrAQueryOpensTheBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent byUrl = broadcast(app, "url", "http://example.org/page");
        assertEquals(BrowserActivity.class.getName(), byUrl.getComponent().getClassName());
        assertEquals("http://example.org/page", byUrl.getStringExtra("url"));

        Intent byQuery = broadcast(app, "query", "coffee");
        assertEquals("coffee", byQuery.getStringExtra("query"));
        assertNull(byQuery.getStringExtra("url"));

        // A broadcast with an unknown key leaves nothing started.
        assertNull(broadcast(app, "other", "x"));
    }
}
