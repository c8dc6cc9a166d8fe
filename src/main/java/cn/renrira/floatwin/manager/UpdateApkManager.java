package cn.renrira.floatwin.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.renrira.floatwin.FloatIdRes;
import cn.renrira.floatwin.LayoutRes;
import cn.renrira.floatwin.R;
import cn.renrira.floatwin.StringRes;
import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearchpublic.util.FileUriProvider;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version in the push process. The apk address is the update info the app
 * saved under "apk_url" in the "pref_update_service" preferences. Progress shows in the
 * v5_notification_download notification; when the file is complete a tap on the notification
 * installs it.
 */
public class UpdateApkManager {
    public static final String PREF_APK_URL = "apk_url";
    private static final String APK_FILE = "msearch_update.apk";
    private static final int NOTIFICATION_ID = 99998;

    private Context mContext;
    private _IServiceSetting mSetting;
    private FloatWindowMgr mFloatWindowMgr;
    private NotificationManager mNotificationManager;
    private Thread mDownloadThread = null;

    public UpdateApkManager(Context context, _IServiceSetting setting, FloatWindowMgr floatWindowMgr) {
        mContext = context;
        mSetting = setting;
        mFloatWindowMgr = floatWindowMgr;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Does nothing while a download runs or when no apk address is saved.
     */
    public synchronized void startDownload() {
        if (mDownloadThread != null) {
            return;
        }
        final String url = mContext.getSharedPreferences(PreferenceKeys.PREF_UPDATESERVICE_NAME,
                Context.MODE_MULTI_PROCESS).getString(PREF_APK_URL, null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mDownloadThread = new Thread("UpdateApkManager") {
            @Override
            public void run() {
                download(this, url);
            }
        };
        mDownloadThread.start();
    }

    /**
     * Stops a running download; its notification is removed.
     */
    public synchronized void onDestroy() {
        mDownloadThread = null;
    }

    private synchronized boolean isCurrent(Thread thread) {
        return mDownloadThread == thread;
    }

    private void download(Thread self, String url) {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        File apk = new File(dir, APK_FILE);
        boolean done = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long loaded = 0;
                int lastPercent = -1;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (!isCurrent(self)) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    loaded += count;
                    int percent = total > 0 ? (int) (loaded * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        showProgress(percent);
                    }
                }
                done = isCurrent(self);
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        synchronized (this) {
            if (mDownloadThread != self) {
                mNotificationManager.cancel(NOTIFICATION_ID);
                return;
            }
            mDownloadThread = null;
        }
        if (done) {
            showFinished(apk);
        } else {
            showFailed();
        }
    }

    private RemoteViews buildViews(String title, int percent) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), LayoutRes.v5_notification_download);
        views.setImageViewResource(FloatIdRes.notificationImage, R.drawable.ic_launcher);
        views.setTextViewText(FloatIdRes.notificationTitle, title);
        views.setProgressBar(FloatIdRes.notificationProgress, 100, percent, false);
        views.setTextViewText(FloatIdRes.notificationPercent, percent + "%");
        return views;
    }

    private void showProgress(int percent) {
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContent(buildViews(mContext.getString(StringRes.v5_downloading), percent))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void showFinished(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileUriProvider.getUri(apk), "application/vnd.android.package-archive");
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContent(buildViews(mContext.getString(StringRes.v5_download_success_click_and_update), 100))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void showFailed() {
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.notification_small_icon)
                .setContent(buildViews(mContext.getString(StringRes.v5_download_failed), 0))
                .setAutoCancel(true)
                .build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
}
