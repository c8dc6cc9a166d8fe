/*
 * Collects notification settings through chained setters, then turns them into one posted
 * status-bar notification. The constructor creates a bare Notification. Every setter except
 * addFlag only stores a value; addFlag writes straight into that Notification. showNotification
 * reads the stored values, adds sound and auto-cancel, fills the content with setLatestEventInfo,
 * posts it through NotificationManager and returns it. Settings must therefore be made before
 * showNotification, and setIntent is expected before it runs.
 */
package cn.renrira.msearch.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import cn.renrira.msearch.R;

/**
 * Each builder owns one Notification. Calling showNotification again re-applies the stored values
 * to that same object and posts it again.
 */
public class NotificationBuilder {


    private String mTickerText = "";
    private String mTitleText = "";
    private String mConentText = "";
    private PendingIntent mIntent;
    /**
     * Zero means no id was chosen. showNotification then draws a random id and keeps it in this
     * field.
     */
    private int mNotificationId = 0;
    /**
     * Zero, the default for an int field, means no icon was set.
     */
    private int mDrawableId;
    private Context mContext;
    private RemoteViews mView;
    private Notification notification;

    /**
     * 构建notification
     */
    public NotificationBuilder(Context context) {
        mContext = context;
        notification = new Notification();
    }

    /**
     * 设置notificationId
     */
    public NotificationBuilder setNotificationId(int id) {
        this.mNotificationId = id;
        return this;
    }

    /**
     * 设置图标
     */
    public NotificationBuilder setIcon(int resId) {
        this.mDrawableId = resId;
        return this;
    }


    /**
     * 设置下载通知文字
     */
    public NotificationBuilder setTicker(String text) {
        this.mTickerText = text;
        return this;
    }


    /**
     * 设置通知标题
     */
    public NotificationBuilder setTitle(String text) {
        this.mTitleText = text;
        return this;
    }


    /**
     * 设置通知内容
     */
    public NotificationBuilder setContent(String content) {
        this.mConentText = content;
        return this;
    }


    public NotificationBuilder setIntent(PendingIntent intent) {
        this.mIntent = intent;
        return this;
    }

    public NotificationBuilder setContentView(RemoteViews view) {
        this.mView = view;
        return this;
    }


    public NotificationBuilder addFlag(int flag) {
        // Flags are OR-ed in right away and accumulate across calls. showNotification always adds
        // FLAG_AUTO_CANCEL on top, and nothing here clears a flag.
        notification.flags |= flag;
        return this;
    }


    /**
     * 显示通知
     */
    public Notification showNotification() {

        // Sound is added on every post, whatever flags were set.
        notification.defaults |= Notification.DEFAULT_SOUND;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        //设置通知图标
        if (mDrawableId != 0) {
            notification.icon = mDrawableId;
        } else {
            notification.icon = R.drawable.ic_launcher;
        }

        if (mView != null) {
            notification.contentView = mView;
        }


        //设置下载通知文字
        notification.tickerText = mTickerText;

        //通知栏title
        assert mIntent != null;
        // This call reads mContext, so the Context given to the constructor must still be usable
        // at show time.
        notification.setLatestEventInfo(mContext, mTitleText, mConentText, mIntent);
        notification.icon = R.drawable.notification_small_icon;


        //发出通知
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(ns);
        //如果notification的id不存在，创建随机的id
        if (mNotificationId == 0) {
            // Math.random() gives a value in [0, 1), so the id lands in 0 to 9999; for example,
            // 0.4321 × 10000 gives 4321. The id is stored back, so a later show on the same
            // builder reuses it.
            mNotificationId = (int) (Math.random() * 10000);
        }
        // notify replaces any notification already posted with the same id.
        mNotificationManager.notify(mNotificationId, notification);

        return notification;

    }

}
