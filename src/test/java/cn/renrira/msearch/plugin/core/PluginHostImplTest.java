/*
 * Checks the plugin host end to end under Robolectric. The binder from PluginStartupService is
 * cast to IPluginProcess and queried before and after a plugin is put straight into
 * PluginManager's shared map. A target intent is then wrapped for ProxyActivityAlone, and the
 * proxy is launched to see it build and create the plugin's activity. A second test launches
 * ProxyActivity with extras naming an unregistered tag and expects it to finish.
 * registerTestPlugin writes into the static plugin map, so tearDown clears it and each test starts
 * with no plugins.
 */
package cn.renrira.msearch.plugin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.plugin.aidl.IPluginProcess;
import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.wrapper.PluginIntentUtil;

@RunWith(RobolectricTestRunner.class)
public class PluginHostImplTest {

    /**
     * Builds a Plugin whose PackageInfo lists exactly one activity and stores it under its tag in
     * PluginManager's static map, with no apk loaded; the test class loader is passed, so the
     * named activity class resolves from the test classpath.
     */
    static Plugin registerTestPlugin(String tag, String activityName) {
        PackageInfo info = new PackageInfo();
        ActivityInfo a = new ActivityInfo();
        a.name = activityName;
        info.activities = new ActivityInfo[] {a};
        Plugin plugin = new Plugin(tag, "/none/" + tag + ".apk", null, PluginHostImplTest.class.getClassLoader(), info);
        PluginManager.getPlugins().put(tag, plugin);
        return plugin;
    }

    @After
    public void tearDown() {
        PluginManager.getPlugins().clear();
    }

    @Test
    public void hostBinderReportsPluginsAndProxyRunsPluginActivity() throws Exception {
        // onBind is called directly on a created service instance; the cast below requires the
        // returned object itself to implement IPluginProcess.
        IBinder binder = Robolectric.buildService(PluginStartupService.class).create().get().onBind(new Intent());
        IPluginProcess host = (IPluginProcess) binder;
        assertFalse(host.isPluginInstalled("demo"));
        // With nothing registered under demo, queryPlugin is expected to return null rather than
        // throw.
        assertNull("no apk, nothing loaded", host.queryPlugin("demo", "/none/demo.apk", null));

        // The binder must see a plugin that was only added to PluginManager's map, and
        // getPluginNames must return just that one tag.
        Plugin plugin = registerTestPlugin("demo", TestPluginActivity.class.getName());
        assertTrue(host.isPluginInstalled("demo"));
        assertArrayEquals(new String[] {"demo"}, host.getPluginNames());

        Intent target = PluginIntentUtil.createTargetIntent(TestPluginActivity.class.getName());
        Intent wrapped = PluginIntentUtil.wrapPluginIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), plugin, target, ProxyActivityAlone.class);
        // Wrapping points the component at the proxy class and carries the plugin's tag in
        // __CLASSLOADER_TAG, so the proxy can look the plugin up again by that tag.
        assertEquals(ProxyActivityAlone.class.getName(), wrapped.getComponent().getClassName());
        assertEquals("demo", wrapped.getStringExtra("__CLASSLOADER_TAG"));

        // Creating the proxy must instantiate TestPluginActivity; its created flag is set only
        // after its onCreate has called proxy.dispatchOnCreate, so a true flag also shows that
        // onCreate ran to its end.
        ProxyActivityAlone proxy = Robolectric.buildActivity(ProxyActivityAlone.class, wrapped).create().get();
        assertTrue(proxy.getProxiedActivity() instanceof TestPluginActivity);
        assertTrue(((TestPluginActivity) proxy.getProxiedActivity()).created);
    }

    @Test
    public void proxyForMissingPluginFinishes() {
        Intent intent = new Intent();
        intent.putExtra("__TARGET_CLASS_NAME", "x.Y");
        intent.putExtra("__CLASSLOADER_TAG", "gone");
        intent.putExtra("__PLUGIN_PATH", "/none/gone.apk");
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, intent).create().get();
        assertTrue(proxy.isFinishing());
    }
}
