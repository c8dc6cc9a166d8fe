/*
 * Starting PushService must start the partner service found for the awake action and record one
 * wake-up in the function_count preferences. The partner resolves for that action through the
 * package manager shadow. The counter is cleared first, so an earlier run in the same environment
 * cannot raise it.
 */
package cn.renrira.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.qihoo.alliance.AwakeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PushService wakes the alliance partners' services when it starts (AwakeManager, stand-in under
 * stubs/) and counts the wake-up once when a partner was woken.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesAwakeListenerTest {

    @Test
    public void startingThePushServiceWakesAPartnerAndCountsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo partner = new ResolveInfo();
        partner.serviceInfo = new ServiceInfo();
        partner.serviceInfo.packageName = "com.example.partner";
        partner.serviceInfo.name = "com.example.partner.AwakeService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(AwakeManager.ACTION_AWAKE), partner);
        app.getSharedPreferences("function_count", Context.MODE_PRIVATE).edit().clear().commit();

        Robolectric.buildService(PushService.class).create();
        // Idled so that work posted during onCreate has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent woken = null;
        // Drains every started service, keeping the last one with the awake action, so other
        // services the push service starts are ignored.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (AwakeManager.ACTION_AWAKE.equals(started.getAction())) {
                woken = started;
            }
        }
        assertEquals("com.example.partner.AwakeService", woken.getComponent().getClassName());
        // Must be exactly 1 after one start with one partner.
        assertEquals(1, app.getSharedPreferences("function_count", Context.MODE_PRIVATE).getInt("awake_service", 0));
    }
}
