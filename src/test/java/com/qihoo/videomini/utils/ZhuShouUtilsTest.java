/*
 * Tests ZhuShouUtils, which sends video screens either into an installed full video app or into
 * the embedded mini main activity. The tests install a fake com.qihoo.video package with a chosen
 * versionCode through the shadow package manager. They then read the intent the activity would
 * start. One test binds VideoPluginManager's listener first, and tearDown unbinds after every
 * test.
 */
package com.qihoo.videomini.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.renrira.msearch.video.VideoPluginManager;
import com.qihoo.videomini.QihuVideoMainActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhuShouUtilsTest {

    @After
    public void tearDown() {
        // The instance from getInstance keeps the bound listener (checked with assertSame below),
        // so it is unbound here to keep one test's binding out of the next.
        ZhuShouUtils.getInstance().UnBind();
    }

    @Test
    public void boundVideoAppOpensItsPageWhenFullVersionInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The current activity is set on the plugin manager before its listener is bound.
        VideoPluginManager.getInstance().setCurActivity(activity);
        ZhuShouUtils.getInstance().OnBind(activity, VideoPluginManager.getInstance().getZhuShouListener());
        assertSame(VideoPluginManager.getInstance(), ZhuShouUtils.getInstance().getZhuShouListener());

        PackageInfo video = new PackageInfo();
        video.packageName = "com.qihoo.video";
        // 30 is above the threshold of 19 checked in fullVersionNeedsVersion19.
        video.versionCode = 30;
        shadowOf(activity.getPackageManager()).installPackage(video);

        ZhuShouUtils.getInstance().startActivityInOriginal(activity, "com.qihoo.video.minihistoryactivity");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qihoo.video.minihistoryactivity", started.getAction());
        // The started intent carries START_FROM set to ZHUSHOU.
        assertEquals(ZhuShouUtils.ZHUSHOU, started.getIntExtra(ZhuShouUtils.START_FROM, 0));
    }

    @Test
    public void pushUriOpensMiniHomeWhichHandsOnToFullVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The uri's index=2 query becomes the int extra "index" on the intent for
        // QihuVideoMainActivity.
        ZhuShouUtils.getInstance().startActivityByUri(activity,
                new Intent().setData(Uri.parse("qhvideo://vapp.360.cn/main?index=2")));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(QihuVideoMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("index", 0));

        PackageInfo video = new PackageInfo();
        video.packageName = "com.qihoo.video";
        video.versionCode = 30;
        shadowOf(activity.getPackageManager()).installPackage(video);
        // The full app is installed only after the mini home intent is built; starting the mini
        // activity with that intent then forwards to the full app's main activity with the same
        // index and finishes the mini one.
        QihuVideoMainActivity mini = Robolectric.buildActivity(QihuVideoMainActivity.class, home).setup().get();
        Intent full = shadowOf(mini).getNextStartedActivity();
        assertEquals("com.qihoo.video.QihuVideoMainActivity", full.getComponent().getClassName());
        assertEquals(2, full.getIntExtra("index", 0));
        assertEquals(true, mini.isFinishing());
    }

    @Test
    public void fullVersionNeedsVersion19() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo video = new PackageInfo();
        video.packageName = "com.qihoo.video";
        // 18 fails and 19 passes, so the check needs versionCode of at least 19; installing the
        // same package name again replaces the earlier info.
        video.versionCode = 18;
        shadowOf(activity.getPackageManager()).installPackage(video);
        assertEquals(false, ZhuShouUtils.getInstance().checkFullVersionExist(activity));
        video.versionCode = 19;
        shadowOf(activity.getPackageManager()).installPackage(video);
        assertEquals(true, ZhuShouUtils.getInstance().checkFullVersionExist(activity));
    }

    @Test
    public void unboundDetailPageOpensInFullVersion() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo video = new PackageInfo();
        video.packageName = "com.qihoo.video";
        video.versionCode = 30;
        shadowOf(activity.getPackageManager()).installPackage(video);

        // No listener is bound in this test, and the detail page opens in the full app with
        // videoid passed through.
        Intent detail = new Intent();
        detail.putExtra("videoid", "12345");
        detail.putExtra("title", "Movie");
        detail.putExtra("cat", (byte) 1);
        ZhuShouUtils.getInstance().startDetailActivity(activity, detail);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qihoo.video.VideoDetailPageActivity", started.getComponent().getClassName());
        assertEquals("12345", started.getStringExtra("videoid"));
        assertEquals(ZhuShouUtils.ZHUSHOU, started.getIntExtra(ZhuShouUtils.START_FROM, 0));
    }
}
