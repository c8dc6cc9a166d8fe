/*
 * Shows a notification with a custom layout of icon, snippet and subscript, styled from the
 * "NotificationBar2" object of test.json in the app's files directory. initModel loads a
 * Model2Bean and takes the icon either from its URL asynchronously or from the launcher drawable,
 * then runs initNotification and sendNotification. createNotification builds through
 * Notification.Builder and replaces the content view with the one setContetView makes. No title or
 * time is placed in the custom layout.
 */
package cn.renrira.notify.notification;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.app.Notification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.Model2Bean;
import cn.renrira.floatwin.listener.ModelImageListener;
import cn.renrira.floatwin.listener.OnGetBitmapListener;
import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.floatwin.utils.UIUtils;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel2 extends NotificationBase {
	/**
	 * 图标 | 摘要 | 角标
	 */
	private RemoteViews contentView;

	private Model2Bean mModel;

	public NotificationModel2(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}

	@Override
	protected void initModel() {
		mModel = new Model2Bean();
		String fileName = "test.json";
		if (FileUtil.fileIsExists(mContext.getFilesDir().getPath() + "/" + fileName)) {
			String content = FileUtil.getFileData(mContext, fileName);
			LogUtils.d("content: " + content);
			try {
				JSONObject json = new JSONObject(content);
				// A missing "NotificationBar2" key makes getJSONObject throw, so the catch logs it
				// and the bean's defaults stay.
				if (json.getJSONObject("NotificationBar2") != null) {
					mModel.loadJsonString(json.getJSONObject("NotificationBar2")
							.toString());
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}

		// On this path the notification is built and sent only inside onBitmap; a null bitmap
		// gives the launcher icon.
		if (!TextUtils.isEmpty(mModel.getIconUrl())) {
			OnGetBitmapListener mOnGetBitmapListener = new OnGetBitmapListener() {

				@Override
				public void onBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						mModel.setBigIcon(bitmap);
					} else {
						mModel.setBigIcon(getDefaultIcon());
					}
					initNotification();
					sendNotification();
				}
			};
			String iconUrl = mModel.getIconUrl();
			mImageLoader.get(iconUrl, new ModelImageListener(mOnGetBitmapListener), 0, 0);
		} else {
			mModel.setBigIcon(getDefaultIcon());
			initNotification();
			sendNotification();
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void createNotification(PendingIntent contentIntent) {
		Notification.Builder mNotifyBuilder = new Notification.Builder(
				mContext);

		// Maximum priority and auto-cancel are set on the builder. The base class then adds sound,
		// vibration and lights to the built object.
		notification = mNotifyBuilder.setContentTitle(mContentBean.getTitle())
				.setContentText(mContentBean.getSnippet())
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent)
				.setPriority(Notification.PRIORITY_MAX)
				.setAutoCancel(true).build();

		// Must run after build, since it sets notification.contentView on the built object.
		setContetView();
	}

	private void setContetView() {
		LogUtils.d("Model2 : " + mModel);
		// 使用包名以及相应的layout资源ID来确定view
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.model2_view);

		// initModel normally sets the icon before this runs; the launcher decode here covers a
		// null icon.
		if (mModel.getBigIcon() != null) {
			contentView.setImageViewBitmap(R.id.model2_icon, mModel.getBigIcon());
		} else {
			contentView.setImageViewBitmap(R.id.model2_icon,
					BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.ic_launcher));
		}

		contentView.setInt(R.id.model2_icon_layout, "setBackgroundColor",
				mModel.getIconbgcolor());
		contentView.setInt(R.id.model2_icon, "setBackgroundColor",
				mModel.getIconbgcolor());

		contentView.setTextViewText(R.id.model2_content,
				UIUtils.ToDBC(mContentBean.getSnippet()));
		contentView.setTextColor(R.id.model2_content, mModel.getSnippetFontColor());

		// No text is set on the subscript view here, only its color and its size.
		contentView.setTextColor(R.id.model2_subscript,
				mModel.getSubscriptFontColor());

		contentView.setInt(R.id.model2_content_layout, "setBackgroundColor",
				mModel.getTemplateBgColor());
		
		// Low-pixel screens get both sizes reduced by 2, so a snippet size of 13 becomes 11.
		if (ResolutionUtil.isLowPixel(mContext)) {
			contentView.setFloat(R.id.model2_content, "setTextSize",
					mModel.getSnippetFontSize() - 2);
			contentView.setFloat(R.id.model2_subscript, "setTextSize", mModel.getSubscriptFontSize() - 2);
		} else {
			contentView.setFloat(R.id.model2_content, "setTextSize",
					mModel.getSnippetFontSize());
			contentView.setFloat(R.id.model2_subscript, "setTextSize", mModel.getSubscriptFontSize());
		}
		LogUtils.d("mModel's color" + mModel.getTemplateBgColor());

		// Unlike the other custom templates, the ticker carries only the snippet, not the title
		// plus the snippet.
		notification.tickerText = mContentBean.getSnippet(); //在状态栏有个动画效果显示的text
		notification.icon = R.drawable.notification_small_icon;
		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
	}

}
