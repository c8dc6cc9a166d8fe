/*
 * Tests the preview screen opened the way a result page does: Jsbobo.hookzutu starts
 * ShakingPreviewActivity from a plain activity, and the test builds it from that intent. The group
 * info comes from WantuServer's getZutuGroupInfoForApp answer, whose list items each point at a
 * .png the server draws. Tests wait with WantuServer.waitFor until the index text and pictures are
 * in. Covered are loading, playing and saving, a server errno, a four-page jump that needs drawn
 * frames before the pager settles, and NewGLRender's hit test for one elliptical area.
 */
package cn.renrira.mshaking.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.renrira.msearch.jsInterface.Jsbobo;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.view.ShakingViewPager;

/**
 * J64 preview and play: the result page's JavaScript bobo interface opens a gallery group; its
 * pictures come from the server into the pager; play enters the point editor, done returns to
 * play, and save copies the picture into "my pictures"; the toolbar hides and the screen lock
 * follows the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakingPreviewActivityTest {
    /**
     * Created fresh for each test and closed afterwards, which restores the API host.
     */
    private WantuServer ws;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ws = new WantuServer();
    }

    @After
    public void tearDown() throws Exception {
        ws.close();
    }

    /**
     * One list entry of the group answer. Its image URL is on the local server, and every entry
     * shares the same size and cup_pos.
     */
    private String image(String name, String title) {
        return "{\"qhimg_url\":\"" + ws.url("/" + name + ".png") + "\",\"pic_title\":\"" + title
                + "\",\"pic_width\":40,\"pic_height\":30,\"imgkey\":\"k_" + name + "\",\"cup_pos\":\"1,100,100,50,50,0.3\"}";
    }

    /** Opens the preview the way a result page does: window.bobo.hookzutu(...) on Jsbobo. */
    private ShakingPreviewActivity openGroupFromPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Jsbobo js = new Jsbobo();
        js.setContext(page);
        // The arguments reappear in the group request checked below: g7 as id, beauty as ch, c1 as
        // cid, t1 as tid and "0" as i.
        js.hookzutu("g7", "beauty", "c1", "t1", "0", "");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShakingPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShakingPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void galleryGroupLoadsPlaysAndSavesToMyPictures() throws Exception {
        ws.answer("getZutuGroupInfoForApp", "{\"errno\":0,\"ch\":\"beauty\",\"cid\":\"c1\",\"group_id\":\"g7\",\"dataindex\":0,\"list\":["
                + image("p1", "cat") + "," + image("p2", "cat") + "," + image("p3", "cat") + "]}");
        // Save writes under external storage, so it is marked mounted first. The saved path is
        // expected to contain WantuDownload.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final ShakingPreviewActivity a = openGroupFromPage();
        final TextView index = (TextView) a.findViewById(R.id.s_tab_pic_index);
        // The index text stays empty until the group answer is applied. Three items on the first
        // page give 1/3.
        WantuServer.waitFor(() -> index.getText().length() > 0);
        assertEquals("1/3", index.getText().toString());
        assertEquals("cat", ((TextView) a.findViewById(R.id.s_tab_pic_title)).getText().toString());
        assertTrue(ws.request("getZutuGroupInfoForApp").getPath().contains("&ch=beauty&cid=c1&tid=t1&i=0&count=20&id=g7"));
        final String first = ws.url("/p1.png");
        // Waits until ImageFetcher reports the first picture's bitmap loaded before play is
        // tapped.
        WantuServer.waitFor(() -> ImageFetcher.getInstance(a).isBitmapLoaded(first));

        Button play = (Button) a.findViewById(R.id.s_preview_play);
        // Play enters the point editor. Share then acts as done, and the download button shows
        // backup.
        play.performClick();
        assertEquals(app.getString(R.string.s_add_point), play.getText().toString());
        a.findViewById(R.id.s_preview_share).performClick();
        assertEquals(app.getString(R.string.s_backup), ((Button) a.findViewById(R.id.s_preview_download)).getText().toString());

        // Download copies the shown picture into my pictures: one database row under
        // WantuDownload, plus the success toast.
        a.findViewById(R.id.s_preview_download).performClick();
        assertEquals(app.getString(R.string.s_pic_store_suc), ShadowToast.getTextOfLatestToast());
        ArrayList<LocalBoboImage> mine = new ShakingDbHelper(app).getAllLocalImages();
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).path, mine.get(0).path.contains("WantuDownload"));

        // Hiding the toolbar sets the bottom bar to GONE. The lock button then leaves orientation
        // to the sensor.
        a.findViewById(R.id.s_toolbar_hide).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.play_bottom_layout).getVisibility());
        a.findViewById(R.id.s_screen_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
    }

    @Test
    public void serverRefusalIsShownAndTheWaitEnds() throws Exception {
        // errno 3 with a msg: the msg is toasted, and the index stays empty because no list was
        // applied.
        ws.answer("getZutuGroupInfoForApp", "{\"errno\":3,\"ch\":\"beauty\",\"cid\":\"c1\",\"msg\":\"group gone\"}");
        final ShakingPreviewActivity a = openGroupFromPage();
        WantuServer.waitFor(() -> "group gone".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) a.findViewById(R.id.s_tab_pic_index)).getText().toString());
    }

    @Test
    public void jumpingFourPagesStillShowsTheNewPage() throws Exception {
        // Builds six entries, p1 to p6, so the index starts at 1/6.
        String list = image("p1", "cat");
        for (int i = 2; i <= 6; i++) {
            list += "," + image("p" + i, "cat");
        }
        ws.answer("getZutuGroupInfoForApp", "{\"errno\":0,\"ch\":\"beauty\",\"cid\":\"c1\",\"group_id\":\"g7\",\"dataindex\":0,\"list\":[" + list + "]}");
        final ShakingPreviewActivity a = openGroupFromPage();
        final TextView index = (TextView) a.findViewById(R.id.s_tab_pic_index);
        WantuServer.waitFor(() -> index.getText().length() > 0);
        assertEquals("1/6", index.getText().toString());

        // Same bobos, position 4, which is the fifth picture. The index text is 1-based, so 5/6 is
        // expected.
        a.setData(a.mBobos, 4);
        // The pager scrolls to the page as the screen draws, so draw a second of frames.
        View screen = a.getWindow().getDecorView();
        // The bitmap has the window's size, so each draw covers the whole decor view.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms is about a second of looper time, with one draw per frame.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(frame);
        }
        // The pager is the first child of framelayout2. It must be on item 4, and the view for
        // item 4 must be attached to this pager.
        ShakingViewPager pager = (ShakingViewPager) ((ViewGroup) a.findViewById(R.id.framelayout2)).getChildAt(0);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("5/6", index.getText().toString());
        assertSame(pager, pager.getConvertView(4).getParent());
    }

    @Test
    public void touchNearTheLongAxisEndIsInsideAnEllipticalArea() {
        NewGLRender r = new NewGLRender();
        r.setScreenSize(1000, 1000, 1000, 1000, false);
        // One area at the centre, rx 0.25 and ry 0.05 of the picture, so wide and flat.
        r.setParams("1,0.5,0.5,0.25,0.05,0.3");
        // Reading the area as centred at 500,500 with half-axes of 250 and 50 pixels: (700,500)
        // lies 200 along the long axis, 0.8 of rx, so it is inside. (500,270) lies 230 off along
        // the short axis, well past 50, so it is outside.
        assertEquals(1, r.isInBoboArea(700, 500));
        assertEquals(0, r.isInBoboArea(500, 270));
    }
}
