/*
 * Checks the push path end to end. A loopback ServerSocket stands in for the push server, and its
 * host and port are put in PushClient's preferences before the service is created, so the service
 * connects to it. The test writes newline-separated JSON messages to the socket and checks what
 * each module produces: a notification with a tap intent, or a float window WebView loading a URL.
 * It also checks that messages which cannot be used are skipped and that turning push off closes
 * the connection.
 */
package cn.renrira.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.floatwin.view.FloatWindowBigView;
import cn.renrira.msearchpublic.util.DateUtils;
import cn.renrira.notify.notification.NotificationBase;
import cn.renrira.service.PushService;
import cn.renrira.service.PushTestRig;
import cn.renrira.service.uisetting.SettingsStore;

/** J42 push receive and route: lines from the push server end as the view their module names. */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private final PushTestRig rig = new PushTestRig();
    private ServerSocket pushServer;
    private Socket accepted;
    private ServiceController<PushService> controller;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        rig.setUp();
        // Port 0 picks a free ephemeral port, and the backlog of 1 suits the single client.
        pushServer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The timeout makes accept fail after ten seconds instead of hanging if the service never
        // connects.
        pushServer.setSoTimeout(10000);
        rig.app.getSharedPreferences(PushClient.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(PushClient.KEY_HOST, pushServer.getInetAddress().getHostAddress())
                .putInt(PushClient.KEY_PORT, pushServer.getLocalPort()).commit();
        notifications = (NotificationManager) rig.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.get().getFloatWindowManager().dismissFloat();
        }
        pushServer.close();
        rig.tearDown();
    }

    private Writer startServiceAndAccept() throws Exception {
        // Creating the service starts its push client, which connects to the socket accepted just
        // below.
        controller = Robolectric.buildService(PushService.class).create();
        accepted = pushServer.accept();
        accepted.setSoTimeout(10000);
        // Auto-flush on a PrintWriter only applies to println, printf and format, so the tests
        // call flush after each write.
        return new PrintWriter(new OutputStreamWriter(accepted.getOutputStream(), StandardCharsets.UTF_8), true);
    }

    private static String message(String module, String body) {
        // Builds one newline-terminated message. msg is spliced in as raw JSON, so body must be a
        // JSON object and not a quoted string.
        return "{\"id\":\"7\",\"ver\":\"1\",\"module\":\"" + module + "\",\"type\":\"1\",\"msg\":" + body + "}\n";
    }

    private Notification pushNotification() {
        return shadowOf(notifications).getNotification(NotificationBase.notification_id);
    }

    @Test
    public void messagesEndAsTheNotificationOrFloatWindowOfTheirModule() throws Exception {
        // The float window is switched on before the service starts so that the mfloat message can
        // open the big window.
        new SettingsStore(rig.app)._SetFloatWinStatus(true);
        Writer server = startServiceAndAccept();
        SettingsStore settings = controller.get().getUiSetting();

        // The service reports its boot once per day: the test waits for today's date and then
        // expects exactly one autostart.htm request.
        PushTestRig.await("boot count", () -> DateUtils.currentDate().equals(settings.getLastCountBootDate()));
        assertEquals(1, rig.count("autostart.htm"));

        server.write(message("mnotify", "{\"notificationBarContent\":{\"templateid\":6,\"title\":\"Rain\","
                + "\"snippet\":\"Take an umbrella\",\"link\":\"http://m.example/w?src=push_w\"}}"));
        server.flush();
        PushTestRig.await("push notification", () -> pushNotification() != null);
        // The tap intent carries the link as url, the src query value taken from that link
        // (push_w), and frompush set to "1".
        Intent tap = shadowOf(pushNotification().contentIntent).getSavedIntent();
        assertEquals("cn.renrira.msearch.pushservice", tap.getAction());
        assertEquals("http://m.example/w?src=push_w", tap.getStringExtra("url"));
        assertEquals("push_w", tap.getStringExtra("src"));
        assertEquals("1", tap.getStringExtra("frompush"));

        server.write(message("mfloat", "{\"floatFrame\":{\"templateid\":1,\"cardwidth\":90,"
                + "\"contenturl\":\"http://m.example/card\"}}"));
        server.flush();
        WebView web = bigWindowWebView();
        PushTestRig.await("float content", () -> "http://m.example/card".equals(shadowOf(web).getLastLoadedUrl()));
        // push.htm is counted twice, once for each of the two messages delivered.
        PushTestRig.await("arrival counts", () -> rig.count("push.htm") == 2);
    }

    @Test
    public void badMessagesAreDroppedAndPushOffDisconnects() throws Exception {
        Writer server = startServiceAndAccept();
        // An unknown module, a line that is not JSON and a template 9 message all come before the
        // template 6 one. A notification appears only for the last.
        server.write(message("weather", "{}") + "not json\n"
                + message("mnotify", "{\"notificationBarContent\":{\"templateid\":9,\"title\":\"Nine\"}}")
                + message("mnotify", "{\"notificationBarContent\":{\"templateid\":6,\"title\":\"Six\",\"snippet\":\"s\"}}"));
        server.flush();
        PushTestRig.await("push notification", () -> pushNotification() != null);
        // The ticker joins the title and the snippet with one space.
        assertEquals("Six s", pushNotification().tickerText.toString());

        controller.withIntent(new Intent("SET_PUSH").putExtra("switch", "false")).startCommand(0, 1);
        assertFalse(controller.get().getUiSetting().IsPushOpen());
        // A read of -1 means end of stream, so the client side has closed the socket.
        assertEquals("the client closed the connection", -1, accepted.getInputStream().read());
    }

    static WebView bigWindowWebView() throws Exception {
        // The big window is a private field of the MyWindowManager singleton, so reflection is
        // used to reach it. Its first child is taken to be the content WebView.
        java.lang.reflect.Field f = MyWindowManager.class.getDeclaredField("bigWindow");
        f.setAccessible(true);
        FloatWindowBigView big = (FloatWindowBigView) f.get(MyWindowManager.getInstance(null));
        return (WebView) big.getChildAt(0);
    }
}
