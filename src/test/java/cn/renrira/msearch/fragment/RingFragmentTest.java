/*
 * Robolectric test of the Ring tab from search to setting a ringtone. setUp clears the
 * SoundService, DownloadManager and ORMLite singletons, registers the audition URL with
 * ShadowMediaPlayer and points searchNativeBaseUrl at a local server. The test adds a RingFragment
 * to a BrowserActivity by hand and searches through reSearch. It plays a preview, starts a
 * download, and then sends the download-success broadcast itself, since the started service does
 * not run here. Finally it checks that the row offers Setting and that RingDialog shows its three
 * targets.
 */
package cn.renrira.msearch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.renrira.msearch.R;
import cn.renrira.msearch.Screen;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadService;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearch.util.Urls;
import cn.renrira.msearch.view.dialog.RingDialog;

/** J23: ring results list; Play previews a ring, Download starts it, a finished ring offers Setting (RingDialog: phone ring, notification, alarm). */
@RunWith(RobolectricTestRunner.class)
public class RingFragmentTest {

    /**
     * Play hands this URL to the player; ShadowMediaPlayer serves it from the registered media
     * info.
     */
    private static final String AUDITION = "http://media.example/rings/5.mp3";
    private MockWebServer server;
    private String savedBase;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(SoundService.class, "mSoundService", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDITION), new ShadowMediaPlayer.MediaInfo(30000, 0));
        server = new MockWebServer();
        server.start();
        savedBase = Urls.searchNativeBaseUrl;
        Urls.searchNativeBaseUrl = server.url("/api/search/").toString();
    }

    @After
    public void tearDown() throws Exception {
        Urls.searchNativeBaseUrl = savedBase;
        server.shutdown();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewDownloadThenSetAsRingtone() throws Exception {
        // The download URL sits on the test server and is also carried by the success broadcast
        // later, so the finished download and the listed ring share it.
        String downloadUrl = server.url("/ring/5.mp3").toString();
        server.enqueue(new MockResponse().setBody("{\"total\":1,\"end_state\":1,\"data\":[{\"id\":\"5\",\"title\":\"Bells\","
                + "\"author\":\"\",\"download_url\":\"" + downloadUrl + "\",\"audition_url\":\"" + AUDITION + "\","
                + "\"rescategory\":\"1\",\"format\":\"mp3\",\"scores\":\"4\",\"size\":\"120KB\",\"ring_time\":\"30\","
                + "\"category_name\":\"Classic\"}]}"));

        // The fragment is added directly instead of through openTab, so the activity needs no
        // query extra.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        RingFragment ring = new RingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ring).commit();
        // Idling runs the queued fragment transaction, so the fragment's view exists before
        // reSearch.
        shadowOf(Looper.getMainLooper()).idle();
        ring.reSearch("bells", "");
        // The search runs in the background; waitFor polls until the single ring is in the
        // adapter.
        AppGameFragmentTest.waitFor(() -> ring.mAdapter.getCount() == 1);
        // The whole path is checked: ring endpoint under the base URL, src=MSO_APP, the query and
        // page 1.
        assertEquals("/api/search/ring?src=MSO_APP&q=bells&page=1", server.takeRequest().getPath());

        View row = ring.mListNormal.getAdapter().getView(1, null, ring.mListNormal);
        assertEquals("Bells", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("120KB", ((TextView) row.findViewById(R.id.info_right)).getText().toString());
        TextView play = (TextView) row.findViewById(R.id.action_left);
        TextView action = (TextView) row.findViewById(R.id.action_right);
        assertEquals("Play", play.getText().toString());
        assertEquals("Download", action.getText().toString());
        // After 100 ms of layout, child 1 is the shown row for position 1, since the list is still
        // scrolled to its top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View shown = ring.mListNormal.getChildAt(1);
        Screen.assertWholeAndApart(shown.findViewById(R.id.info_left), shown.findViewById(R.id.info_right),
                shown.findViewById(R.id.action_left), shown.findViewById(R.id.action_right));

        // Play uses the audition_url from the search result directly; no detail call is queued on
        // the server.
        play.performClick();
        SoundService sound = SoundService.getInstance();
        AppGameFragmentTest.waitFor(() -> sound.getPlayStatus() == SoundService.PLAYING);
        assertEquals(AUDITION, sound.getPlayingUrl());

        action.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started-service intents are removed in order until the DownloadService one is found.
        while (!DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }

        // The finished file is made by hand and must be new, so a file left over from another run
        // fails the test here.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Bells.mp3");
        assertTrue(saved.createNewFile());
        DownloadBean bean = new DownloadBean();
        bean.url = downloadUrl;
        bean.downloadState = DownloadState.Complete;
        bean.filePath = saved.getPath();
        bean.fileName = "Bells.mp3";
        // The broadcast carries "success" and a Complete bean with the ring's download URL, as the
        // receiver reads them.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("brocast_download")
                .putExtra("conmmand_download", "success").putExtra("id_bean", bean));
        // Broadcasts are delivered on the main looper, so it is idled before the row is bound
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        ring.mListNormal.getAdapter().getView(1, row, ring.mListNormal);
        assertEquals("Setting", action.getText().toString());

        // On a finished ring the right button opens RingDialog.
        action.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RingDialog);
        TextView phone = (TextView) dialog.findViewById(R.id.ring_setting_phone);
        // isShown also requires every ancestor to be visible, so this checks that the dialog's
        // phone option really appears.
        assertTrue(phone.isShown());
        assertEquals("Phone ring", phone.getText().toString());
        assertEquals("Notification", ((TextView) dialog.findViewById(R.id.ring_setting_notify)).getText().toString());
        assertEquals("Alarm", ((TextView) dialog.findViewById(R.id.ring_setting_alarm)).getText().toString());
        // Choosing a target closes the dialog.
        phone.performClick();
        assertFalse(dialog.isShowing());
    }
}
