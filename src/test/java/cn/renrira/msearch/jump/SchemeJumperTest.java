/*
 * Checks how SchemeJumper.openUrl routes the barcode preview URL, and that it returns true either
 * way. When a plugin tagged "safebarcode" is registered with one activity, the intent targets
 * ProxyActivityAlone and carries that activity's class name and the plugin tag as extras. Without
 * the plugin, a plain ACTION_VIEW intent with the same data is started. Plugins live in a static
 * map, so tearDown empties it to keep the first test's entry out of the second.
 */
package cn.renrira.msearch.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.core.PluginManager;
import cn.renrira.msearch.plugin.core.ProxyActivityAlone;

@RunWith(RobolectricTestRunner.class)
public class SchemeJumperTest {
    /**
     * The same URL is both the input and the data expected on the started intent.
     */
    private static final String SCAN = "cn.renrira.msearch.safebarcode.preview";

    @After
    public void tearDown() {
        PluginManager.getPlugins().clear();
    }

    @Test
    public void scanOpensBarcodePluginPreviewThroughProxy() {
        // The plugin needs only a package info listing one activity; the expected target class
        // name is read back from it.
        PackageInfo info = new PackageInfo();
        ActivityInfo a = new ActivityInfo();
        a.name = "com.qihoo360.plugins.barcode.a.PreviewActivity";
        info.activities = new ActivityInfo[] {a};
        PluginManager.getPlugins().put("safebarcode",
                new Plugin("safebarcode", "/none/safebarcode.apk", null, getClass().getClassLoader(), info));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(new SchemeJumper().openUrl(activity, SCAN, null));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyActivityAlone.class.getName(), started.getComponent().getClassName());
        assertEquals(a.name, started.getStringExtra("__TARGET_CLASS_NAME"));
        assertEquals("safebarcode", started.getStringExtra("__CLASSLOADER_TAG"));
        assertEquals(SCAN, started.getDataString());
    }

    @Test
    public void withoutScannerPluginTheUrlGoesToTheSystem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the map empty, the URL is handed to the system as a view intent.
        assertTrue(new SchemeJumper().openUrl(activity, SCAN, null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(SCAN, started.getDataString());
    }
}
