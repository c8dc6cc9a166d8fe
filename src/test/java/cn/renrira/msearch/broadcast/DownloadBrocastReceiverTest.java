/*
 * Feeds "brocast_download" broadcasts, each carrying a command and a DownloadBean, while
 * BrowserActivity is running, then reads the posted notifications and started activities. A
 * notes.txt bean posts nothing. The game.apk bean posts a notification under the bean's id, 7, on
 * start and replaces it on success. Success also starts an ACTION_VIEW intent typed as an apk
 * package archive. The main activity is built first because the receiver is expected to react only
 * while it runs.
 */
package cn.renrira.msearch.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;

/**
 * J27: while the main screen runs, an apk download's start and success broadcasts post a
 * notification that opens the download center; success also opens the apk. Other files post none.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadBrocastReceiverTest {

    /**
     * Command and bean travel as the conmmand_download and id_bean extras, spelled as the receiver
     * reads them. Idling afterward delivers the broadcast.
     */
    private static void send(Context context, String command, DownloadBean bean) {
        Intent intent = new Intent("brocast_download");
        intent.putExtra("conmmand_download", command);
        intent.putExtra("id_bean", bean);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Bean id 7 becomes the notification id checked below. The url and fileName follow the given
     * name, and the state starts as Pending.
     */
    private static DownloadBean bean(String name, File file) {
        DownloadBean bean = new DownloadBean();
        bean.id = 7;
        bean.url = "http://files.example/" + name;
        bean.fileName = name;
        bean.filePath = file.getPath();
        bean.downloadState = DownloadState.Pending;
        return bean;
    }

    @Test
    public void apkStartAndSuccessPostNotificationsThatOpenTheDownloadCenter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity main = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Writes 16 bytes so the file exists with content at the bean's filePath before success
        // asks to open it.
        File apk = new File(app.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[16]);
        }

        // The non-apk name posts no notification even though its filePath points at the apk file,
        // so the choice rests on the file name.
        send(app, "start_download", bean("notes.txt", apk));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        send(app, "start_download", bean("game.apk", apk));
        Notification started = shadowOf(nm).getNotification(7);
        assertEquals("game.apk", shadowOf(started).getContentTitle().toString());
        assertEquals(app.getString(R.string.downloading), shadowOf(started).getContentText().toString());
        // The notification's PendingIntent must open DownloadActivity.
        Intent tap = shadowOf(started.contentIntent).getSavedIntent();
        assertEquals(DownloadActivity.class.getName(), tap.getComponent().getClassName());

        send(app, "success_download", bean("game.apk", apk));
        Notification done = shadowOf(nm).getNotification(7);
        assertEquals(app.getString(R.string.download_complete), shadowOf(done).getContentText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        // Success may start other activities before the installer, so earlier intents are skipped
        // until the first ACTION_VIEW.
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        main.finish();
    }
}
