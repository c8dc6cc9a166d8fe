/*
 * Keeps a permanent search shortcut in the notification shade. The constructor builds the
 * notification at once: a builder supplies ticker, small icon and priority, and setContetView
 * attaches a custom layout whose regions open search, voice search or a settings screen through
 * activity PendingIntents. initNotification then marks the notification ongoing. Callers show or
 * remove it with notifyNocation and cancleNocation, both keyed on the fixed id 999.
 */
package cn.renrira.notify.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.msearchpublic.util.AdaptationUtil;

/**
 * 搜索常驻通知栏
 * 
 */
@SuppressLint("NewApi")
public class NotificationMsearch {
	private Notification notification;
	private RemoteViews contentView;
	private NotificationManager notificationManager;

	/**
	 * With a fixed id, repeated notifyNocation calls replace the same entry instead of adding new
	 * ones.
	 */
	public static final int notification_id = 999;
	private Context mContext;
	
	public static final String QUICK_SEARCH_KEY = "quick_search";
	public static final String QUICK_SEARCH_VALUE = "quick_search";

	public NotificationMsearch(Context context) {
		this.mContext = context;
		initNotification();
	}

	private void initNotification() {
		// Created before the notification exists; it is attached only after createNotification
		// returns, since the notification field is null until then.
		PendingIntent contentPendingIntent = createQuickMsearchPendingIntent("cn.renrira.msearch.quicksearch","");
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		createNotification();
		// Plain assignment replaces every flag the builder set, including the auto-cancel bit, so
		// only the ongoing flag remains and the entry cannot be swiped away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.contentIntent = contentPendingIntent;
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void createNotification() {
		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext);

		notification = mNotifyBuilder
				.setContentTitle("")
				.setContentText("")
				.setTicker(
						mContext.getResources().getString(
								R.string.notify_quick_message_ticket))
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.search)
				.setPriority(Notification.PRIORITY_MAX).setAutoCancel(true)
				.build();
		setContetView();
	}

	private void setContetView() {
		contentView = new RemoteViews(mContext.getPackageName(),R.layout.notification_msearch);
		// The setting and voice icons are shown and wired only on versions AdaptationUtil marks as
		// supporting quick search; otherwise the layout's own visibility applies.
		if (AdaptationUtil.isQuickSearchVersion()) {
			contentView.setViewVisibility(R.id.setting_logo, View.VISIBLE);
			contentView.setOnClickPendingIntent(R.id.setting_logo,
					createQuickMsearchPendingIntent("cn.renrira.msearch.settingMultiMode", ""));

			//语音搜索
			contentView.setViewVisibility(R.id.voice_logo, View.VISIBLE);
			// Only the voice entry passes a non-empty src, so only its intent carries the src
			// extra.
			contentView.setOnClickPendingIntent(R.id.voice_logo,createQuickMsearchPendingIntent("cn.renrira.msearch.speech", "msearch_app_notify_voice"));
		}
		contentView.setOnClickPendingIntent(R.id.Layout_notify_msearch,createQuickMsearchPendingIntent("cn.renrira.msearch.quicksearch",""));
		notification.contentView = contentView;
	}

	/**
	 * 跳转搜索
	 * @param src 来源
	 */
	private PendingIntent createQuickMsearchPendingIntent(String intentAction,String src) {
		// Every PendingIntent shares request code R.string.app_name and FLAG_UPDATE_CURRENT;
		// PendingIntent matching compares actions, not extras, so the three actions stay separate,
		// while two requests with the same action refresh one shared intent's extras.
		Intent contentIntent = new Intent();
		contentIntent.setAction(intentAction);
		contentIntent.putExtra(QUICK_SEARCH_KEY,QUICK_SEARCH_VALUE);
		if(!TextUtils.isEmpty(src))
			contentIntent.putExtra("src", src);
		// The settings action also gets mode 3 and the title string's resource id, not its text.
		if(intentAction.equals("cn.renrira.msearch.settingMultiMode")){ /*type = 3*/
			contentIntent.putExtra("mode", 3);
			contentIntent.putExtra("title", R.string.set_quick_search);
		}
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings an
		// existing instance forward by clearing activities above it.
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(mContext,R.string.app_name, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void notifyNocation() {
		// notificationManager is set in the constructor, so this works right after construction.
		this.notificationManager.notify(notification_id, notification);
	}
	
	public void cancleNocation() {
		notificationManager.cancel(notification_id);
	}

}
