/*
 * Checks DownloadActivity's two tabs against real database rows, which saved writes through
 * DownloadDBHelper before the activity starts. Rows are read by asking the adapters of the
 * fragments in mFragments for fresh views, then clicked directly, with dialogs confirmed through
 * ShadowDialog. setUp clears the DownloadManager singleton and OpenHelperManager's cached helper
 * and count, so each test opens a fresh helper on the current application instead of one kept from
 * an earlier test. idle advances the main looper 200 ms so refreshes posted after a load or delete
 * have landed before counts and tab positions are read.
 */
package cn.renrira.msearch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import cn.renrira.msearch.R;
import cn.renrira.msearch.db.DownloadDBHelper;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadService;
import cn.renrira.msearch.download.DownloadState;

/**
 * J28: the download center lists the saved downloads in two tabs. Downloading: resume, delete.
 * Completed: open, clear all. With none it shows the empty tip.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Reset through reflection because these are static caches. helper is cleared and
        // instanceCount zeroed together so the manager's reference count matches the absent
        // helper.
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "helper", null);
        ReflectionHelpers.setStaticField(OpenHelperManager.class, "instanceCount", 0);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The file is written, as 2048 zero bytes, only when withFile is true. So the paused entry has
     * no file on disk, while the completed one has a file that clear-all can be shown to delete.
     */
    private DownloadBean saved(String name, DownloadState state, boolean withFile) throws Exception {
        File file = new File(app.getFilesDir(), name);
        if (withFile) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
        }
        // The download URL is built from the name, so each saved entry in a test has its own URL.
        DownloadBean bean = DownloadManager.createBean(null, "ua", "http://files.example/" + name, name, null);
        bean.filePath = file.getPath();
        bean.downloadState = state;
        // count 2048 with current 512 gives the row progress values to render. For the paused row
        // the test still expects a paused text rather than these numbers.
        bean.count = 2048;
        bean.current = 512;
        bean.time = new Date();
        // Rows must be stored before the activity is built, since the tabs and their counts are
        // read when it starts.
        new DownloadDBHelper(app).createOrUpdate(bean);
        return bean;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * getView with a null convertView inflates a new row bound to that position. This does not
     * depend on the ListView having laid out any children, and clicks on it reach the listeners
     * the adapter attaches.
     */
    private static View row(DownloadActivity a, int tab, int position) {
        ListView list = (ListView) a.mFragments[tab].getView().findViewById(R.id.download_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void withNoDownloadsShowsTheEmptyTip() {
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();

        assertEquals(View.VISIBLE, a.findViewById(R.id.tips).getVisibility());
        assertEquals(View.GONE, a.mPager.getVisibility());
        // With nothing stored, the tip replaces the pager and the tab label still shows a count of
        // 0.
        assertEquals("Downloading ( 0 )", a.w_downloadingRadioButton.getText().toString());
    }

    @Test
    public void pausedRowResumesOnTapAndDeleteMovesToTheCompletedTab() throws Exception {
        saved("movie.mp4", DownloadState.Pause, false);
        saved("song.mp3", DownloadState.Complete, true);
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();

        assertEquals("Downloading ( 1 )", a.w_downloadingRadioButton.getText().toString());
        assertEquals("Download complete ( 1 )", a.w_downloadCompeleteRadioButton.getText().toString());
        // When an unfinished download exists, the pager opens on tab 0.
        assertEquals(0, a.mPager.getCurrentItem());
        View r = row(a, 0, 0);
        assertEquals("movie.mp4", ((TextView) r.findViewById(R.id.download_item_title)).getText().toString());
        assertEquals("Download paused", ((TextView) r.findViewById(R.id.download_item_progress)).getText().toString());

        r.performClick();
        // Started services queue up in order. The loop drains entries until it finds
        // DownloadService or runs out, so unrelated services started on the way are skipped.
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull(service);
        assertEquals("restart_download", service.getStringExtra("download_command"));

        // Delete asks first. Once the only unfinished entry is gone, its count drops to 0 and the
        // pager moves to the completed tab.
        r.findViewById(R.id.download_item_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();
        idle();

        assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Downloading ( 0 )", a.w_downloadingRadioButton.getText().toString());
        assertEquals(1, a.mPager.getCurrentItem());
    }

    @Test
    public void completedRowOpensTheFileAndClearAllEmptiesTheTab() throws Exception {
        DownloadBean song = saved("song.mp3", DownloadState.Complete, true);
        DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        // With only a completed entry, the pager opens straight on tab 1.
        assertEquals(1, a.mPager.getCurrentItem());

        row(a, 1, 0).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is expected to be handed over as a content URI whose path equals the stored
        // file path.
        assertEquals("content", view.getData().getScheme());
        assertEquals(song.filePath, view.getData().getPath());

        a.mFragments[1].getView().findViewById(R.id.clean_his_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ensure).performClick();
        idle();

        assertEquals("Download complete ( 0 )", a.w_downloadCompeleteRadioButton.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tips).getVisibility());
        // Clear-all removes the file on disk as well as the row.
        assertFalse(new File(song.filePath).exists());
    }
}
