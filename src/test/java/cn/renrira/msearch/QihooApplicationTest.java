/*
 * Checks the application object Robolectric builds from the manifest. It is the class's instance,
 * reports the main process, and has started PushService, set the channel and installed
 * CrashHandler as the default uncaught exception handler. The second test idles the main looper
 * for half a second and drains every started service to find the plugin start-up one.
 */
package cn.renrira.msearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch.crash.CrashHandler;
import cn.renrira.msearch.plugin.core.PluginStartupService;
import cn.renrira.msearch.properties.Config;
import cn.renrira.service.PushService;

/** J1 app init: the manifest's application starts as the main process and sets the app going. */
@RunWith(RobolectricTestRunner.class)
public class QihooApplicationTest {

    @Test
    public void mainProcessStartsPushServiceSetsChannelAndCatchesCrashes() {
        QihooApplication app = (QihooApplication) RuntimeEnvironment.getApplication();
        assertSame(app, QihooApplication.getInstance());
        assertTrue(app.IsMainProcess());

        // The first service started since launch must be PushService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        // The channel reads the same, MSO_APP, through Config's field, Config.getChannel and
        // MSearchPublicContext.
        assertEquals("MSO_APP", Config.MSEARCH_CHANNEL);
        assertEquals("MSO_APP", Config.getChannel());
        assertEquals("MSO_APP", MSearchPublicContext.getChannel());

        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    /** J74: once the main looper is idle, the app starts the plugin startup service. */
    @Test
    public void idleMainLooperStartsThePlugins() {
        QihooApplication app = (QihooApplication) RuntimeEnvironment.getApplication();
        // Half a second of main looper time lets work that waits for an idle looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> started = new ArrayList<>();
        // Reads started services until the queue returns null, since other services may have
        // started before the plugin one.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(PluginStartupService.class.getName()));
    }
}
