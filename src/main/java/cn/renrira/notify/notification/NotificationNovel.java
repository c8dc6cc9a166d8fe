/*
 * Stores a context and a ready-built notification passed to its constructor, and defines no
 * methods that act on them.
 */
package cn.renrira.notify.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.renrira.floatwin.push.NovelNotificationMessage;

/**
 * 小说推送通知栏
 */
public class NotificationNovel{
    
    private Context mContext;
    private Notification mNotification;
    private NotificationManager mManager;
    private NovelNotificationMessage mNotificationMessage;
    
    public NotificationNovel(Context context,Notification notification) {
        this.mContext = context;
        this.mNotification = notification;
    }
    
}
