/*
 * Robolectric tests for NotifyBarMgr that feed it push JSON built by push() and read the posted
 * notification back through the NotificationManager shadow. setUp routes the rig's mock web server
 * through a dispatcher that records each request line. It answers paths with pic.png with a PNG
 * image and everything else with an empty body, so picture fetches and other calls both get a
 * response. push() clears all notifications before each message, so posted() sees only what that
 * message produced under NotificationBase.notification_id.
 */
package cn.renrira.floatwin.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.Gson;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.floatwin.R;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.notify.notification.NotificationBase;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J45 push notification: templates 1-6 each post their own notification; a tap opens the pushed link. */
@RunWith(RobolectricTestRunner.class)
public class NotifyBarMgrTest {
    /**
     * Base64 PNG body that the dispatcher serves for any path containing pic.png.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private final PushTestRig rig = new PushTestRig();
    private NotifyBarMgr mgr;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // Replaces the rig's server dispatcher; each request line is added to rig.requests before
        // the response is built.
        rig.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                rig.requests.add(request.getRequestLine());
                okhttp3.mockwebserver.MockResponse r = new okhttp3.mockwebserver.MockResponse();
                return request.getPath().contains("pic.png")
                        ? r.setHeader("Content-Type", "image/png").setBody(new Buffer().write(Base64.decode(PNG, 0)))
                        : r.setBody("");
            }
        });
        mgr = new NotifyBarMgr(rig.app, new SettingsStore(rig.app));
        notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        rig.tearDown();
    }

    /**
     * Builds a ver 1, mnotify, type 1 message: the snippet is S plus the template, the link ends
     * in q= plus the template, and picurl points at the mock server, so the image fetch is
     * answered by the dispatcher.
     */
    private void push(int template, String title) {
        String json = "{\"ver\":\"1\",\"module\":\"mnotify\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":"
                + "{\"templateid\":" + template + ",\"title\":\"" + title + "\",\"snippet\":\"S" + template + "\","
                + "\"link\":\"http://m.example/news?src=push_n&q=" + template + "\","
                + "\"picurl\":\"" + rig.server.url("/pic.png") + "\"}}}";
        // Cancelling first means a notification found afterwards can only come from this message.
        notifications.cancelAll();
        mgr.OnMessage(new Gson().fromJson(json, PushResponseBase.class), json);
    }

    private Notification posted() throws Exception {
        // Every template is looked up under the same notification id, so each push replaces the
        // one before.
        PushTestRig.await("notification", () -> shadowOf(notifications).getNotification(NotificationBase.notification_id) != null);
        return shadowOf(notifications).getNotification(NotificationBase.notification_id);
    }

    @Test
    public void eachTemplatePostsItsNotificationThatOpensThePushedLink() throws Exception {
        // Templates 1 to 4 each map to their own content layout, found at index template - 1; for
        // example, template 3 expects model3_view.
        int[] layouts = {R.layout.model1_view, R.layout.model2_view, R.layout.model3_view, R.layout.model4_view};
        for (int template = 1; template <= 4; template++) {
            push(template, "T" + template);
            Notification n = posted();
            assertEquals("template " + template, layouts[template - 1], n.contentView.getLayoutId());
            // The ticker ends with the snippet, for example S3 for template 3.
            assertTrue("ticker shows the snippet", n.tickerText.toString().endsWith("S" + template));
        }
        // Template 5 is checked through its expanded bigContentView, and template 6 through its
        // plain ticker, the title and snippet joined by a space.
        push(5, "Movie");
        assertEquals(R.layout.remoteview_notification, posted().bigContentView.getLayoutId());
        push(6, "Plain");
        Notification plain = posted();
        assertEquals("Plain S6", plain.tickerText.toString());

        // The tap intent of the template 6 notification carries the whole link, its src parameter
        // push_n on its own, and frompush as the string 1.
        Intent tap = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals("cn.renrira.msearch.pushservice", tap.getAction());
        assertEquals("http://m.example/news?src=push_n&q=6", tap.getStringExtra("url"));
        assertEquals("push_n", tap.getStringExtra("src"));
        assertEquals("1", tap.getStringExtra("frompush"));
        // One request to a path containing push.htm for each of the six delivered messages.
        PushTestRig.await("arrivals counted", () -> rig.count("push.htm") == 6);
    }

    @Test
    public void otherTemplatesVersionsAndTypesShowNothing() throws Exception {
        // Template 7 is outside 1 to 6, and the next two messages change ver or type to 2; none of
        // the three may post a notification.
        push(7, "Seven");
        String v2 = "{\"ver\":\"2\",\"module\":\"mnotify\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":{\"templateid\":6}}}";
        mgr.OnMessage(new Gson().fromJson(v2, PushResponseBase.class), v2);
        String t2 = "{\"ver\":\"1\",\"module\":\"mnotify\",\"type\":\"2\",\"msg\":{\"notificationBarContent\":{\"templateid\":6}}}";
        mgr.OnMessage(new Gson().fromJson(t2, PushResponseBase.class), t2);
        assertNull(shadowOf(notifications).getNotification(NotificationBase.notification_id));
    }
}
