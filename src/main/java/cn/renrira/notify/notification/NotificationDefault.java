/*
 * Builds and posts a plain system-layout notification showing the push title and snippet, with no
 * remote config or image download. Construction runs initModel, which calls this class's own
 * initNotification and then sendNotification at once. createNotification is left empty because the
 * overridden initNotification builds the notification itself.
 */
package cn.renrira.notify.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.UrlUtils;

public class NotificationDefault extends NotificationBase {
	
	public NotificationDefault(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}

	@Override
	protected void initModel() {
		initNotification();
		sendNotification();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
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
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code is a fixed resource id, so every notification from this class shares
		// one PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest link.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				R.string.notify_app_name, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Starts with the launcher drawable as the icon; it is replaced with
		// notification_small_icon at the end of this method.
		notification = new Notification(R.drawable.ic_launcher,
				mContentBean.getSnippet(), System.currentTimeMillis());
		notification.setLatestEventInfo(mContext, mContentBean.getTitle(),
				mContentBean.getSnippet(), contentIntent);

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Maximum priority is applied only when AdaptationUtil.isBigContentViewVersion returns
		// true; otherwise the default priority stays.
		if (AdaptationUtil.isBigContentViewVersion()) {
			notification.priority = Notification.PRIORITY_MAX;
		}
		
		notification.tickerText = mContentBean.getTitle() + " " + mContentBean.getSnippet();
		notification.contentIntent = contentIntent;
		notification.icon = R.drawable.notification_small_icon;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return null;
	}

	@Override
	protected void createNotification(PendingIntent contentIntent) {
	}

}
