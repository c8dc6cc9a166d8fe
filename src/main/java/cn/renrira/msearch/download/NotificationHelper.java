/*
 * Shows and cancels one "downloading" notification per download. The notification id is the hash
 * of the bean's url, so the same url reuses and cancels the same notification. Tapping the
 * notification opens DownloadActivity. The singleton keeps the last non-null Context passed to
 * getInstance and a map from file name to id.
 */
package cn.renrira.msearch.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.notification.NotificationBuilder;

import java.util.HashMap;
import java.util.Map;

public final class NotificationHelper {

    private static NotificationHelper instance;
    /**
     * Replaced by each non-null context passed to getInstance, and it must be set before either
     * notification method runs.
     */
    private static Context context;

    private Map<String,Integer> notificationIds;

    public static NotificationHelper getInstance(Context context){
        if(instance == null){
            instance = new NotificationHelper();
        }

        if(context != null){
            NotificationHelper.context = context;
        }
        return instance;
    }

    private NotificationHelper(){
        notificationIds = new HashMap<>();
    }

    public final void showNotification(DownloadBean bean){
        // The same url always gives the same id, so showing it again updates the existing
        // notification instead of adding one.
        int notifyId = bean.url.hashCode();
        Intent notificationIntent = new Intent(context, DownloadActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The fixed request code 2 with FLAG_UPDATE_CURRENT makes all these notifications share
        // one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 2,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        new NotificationBuilder(context).setTitle(bean.fileName).setContent(context.getString(R.string.downloading)).
                setNotificationId(notifyId).setIntent(contentIntent).showNotification();
        // Keyed by file name, so two downloads with the same name overwrite one entry.
        notificationIds.put(bean.fileName,notifyId);
    }

    public final void cancelNotification(DownloadBean bean){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is recomputed from the url hash, so canceling does not depend on the map entry.
        notificationManager.cancel(bean.url.hashCode());
        notificationIds.remove(bean.fileName);
    }
}
