/*
 * Defines the shared skeleton for push notifications. The constructor captures the context, the
 * push content, an image loader and the system NotificationManager, and each subclass constructor
 * then calls initModel to start its own flow. initNotification builds the tap intent, delegates to
 * createNotification to construct the notification object, and then applies sound, vibration,
 * lights and auto-cancel. sendNotification then posts it. Every subclass posts under the same
 * static id, so a newer notification replaces the previous one.
 */
package cn.renrira.notify.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.util.UrlUtils;

import com.android.volley.toolbox.ImageLoader;

import java.util.Random;

public abstract class NotificationBase {

	/**
	 * Shared by all subclasses, so each post replaces whatever this app last showed under this id.
	 */
	public static int notification_id = 99999;

	protected Notification notification;

	protected NotificationManager notificationManager;

	protected ImageLoader mImageLoader;

	protected Context mContext;

	protected PushNotificationMessage.NotificationBarContent mContentBean;

	public NotificationBase(Context context,
			PushNotificationMessage.NotificationBarContent content) {
		mContext = context;
		mContentBean = content;
		mImageLoader = HttpManager.getInstance().getImageLoaderWithoutSd();
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected abstract void initModel();

	protected void initNotification() {
		Intent intent = new Intent("cn.renrira.msearch.pushservice");
		intent.setPackage(mContext.getPackageName());

		String link = mContentBean.getLink();
		if (!TextUtils.isEmpty(link)) {
			String src = UrlUtils.getUrlValueWithKey(link, "src");
			intent.putExtra("src", src);
			intent.putExtra("url", link);
			intent.putExtra("frompush", "1");
		}
		// nextInt(1000) yields 0 to 999, so the code lies between 1 and 1000; a draw of 0 gives 1.
		// Different codes keep separate PendingIntents, so FLAG_UPDATE_CURRENT only overwrites the
		// extras of one that has the same code.
		int requestCode = new Random().nextInt(1000) + 1;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		// createNotification must assign notification, because the lines below dereference it.
		createNotification(contentIntent);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = contentIntent;
	}

	protected abstract Bitmap getDefaultIcon();

	protected abstract void createNotification(PendingIntent contentIntent);
	
	public void sendNotification() {
		notificationManager.notify(notification_id, notification);
	}

}
