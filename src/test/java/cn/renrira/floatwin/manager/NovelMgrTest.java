/*
 * Delivers three reader-module messages, each to a new NovelMgr, and checks that nothing reaches
 * the notification bar: a well-formed template 6 message, one whose msg is an array rather than an
 * object, and a type 2 message with no msg at all.
 */
package cn.renrira.floatwin.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch._public.push.PushResponseBase;

/** J47 reader push: a reader message is read and shows nothing, even a malformed one. */
@RunWith(RobolectricTestRunner.class)
public class NovelMgrTest {

    /**
     * Parses json with Gson into PushResponseBase and hands OnMessage both the parsed object and
     * the raw text.
     */
    private static void deliver(String json) {
        new NovelMgr().OnMessage(new Gson().fromJson(json, PushResponseBase.class), json);
    }

    @Test
    public void readerMessagesShowNothing() {
        deliver("{\"ver\":\"1\",\"module\":\"reader\",\"type\":\"1\",\"msg\":{\"notificationBarContent\":"
                + "{\"templateid\":6,\"title\":\"New chapter\",\"link\":\"http://m.example/book\"}}}");
        deliver("{\"ver\":\"1\",\"module\":\"reader\",\"type\":\"1\",\"msg\":[1,2]}");
        deliver("{\"ver\":\"1\",\"module\":\"reader\",\"type\":\"2\"}");

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification at all means none of the three messages, the malformed one included,
        // posted anything, and none threw.
        assertEquals(0, shadowOf(nm).size());
    }
}
