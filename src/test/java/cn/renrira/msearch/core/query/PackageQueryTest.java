/*
 * Installs apps with Chinese labels into the shadow package manager and searches them by Latin
 * letters. queryAllApps is called before any queryForApplication to load the installed apps.
 * Initials ("wx" for 微信) and leading whole syllables ("ditu" for 地图导航) both match, while letters
 * fitting neither name give an empty list.
 */
package cn.renrira.msearch.core.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.core.query.bean.AppBean;

/**
 * J9 local app search: installed apps are matched by the pinyin of their Chinese names (whole
 * pinyin or initials), through PinyinUtil (stand-in over pinyin4j).
 */
@RunWith(RobolectricTestRunner.class)
public class PackageQueryTest {

    /**
     * Registers the package and also a launcher ResolveInfo for ACTION_MAIN with CATEGORY_LAUNCHER
     * restricted to that package, so the app shows up in a launcher query. The label is set as
     * nonLocalizedLabel so it loads without any resources.
     */
    private static void install(Application app, String pkg, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    @Test
    public void appsAreFoundByThePinyinOfTheirChineseNames() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.chat", "微信");
        install(app, "com.example.map", "地图导航");
        PackageQuery.queryAllApps(app);

        // Only the first app matches. "wx" are the initials of wei xin and fit none of di tu dao
        // hang.
        List<AppBean> byInitials = PackageQuery.queryForApplication(app, "wx");
        assertEquals(1, byInitials.size());
        assertEquals("com.example.chat", byInitials.get(0).packageName);

        List<AppBean> bySyllables = PackageQuery.queryForApplication(app, "ditu");
        assertEquals("地图导航", bySyllables.get(0).appName);
        // Letters that are neither initials nor syllables of any label give an empty list, not
        // null.
        assertTrue(PackageQuery.queryForApplication(app, "qq").isEmpty());
    }
}
