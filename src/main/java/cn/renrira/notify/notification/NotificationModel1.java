/*
 * Shows a notification with a custom layout of icon, title, time and snippet, styled from the
 * "NotificationBar1" object of test.json in the app's files directory. Construction runs
 * initModel, which loads the style into a Model1Bean. It then either fetches the configured icon
 * asynchronously or takes the launcher icon, and in both cases ends with initNotification and
 * sendNotification. The inherited initNotification calls createNotification, which builds with
 * Notification.Builder and then swaps in the RemoteViews from setContetView.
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
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.Model1Bean;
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

public class NotificationModel1 extends NotificationBase {
	/**
	 * 图标 | 标题 | 时间 | 摘要
	 */
	private RemoteViews contentView;

	private Model1Bean mModel;

	public NotificationModel1(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}

	@Override
	protected void initModel() {
		mModel = new Model1Bean();
		String fileName = "test.json";
		// If the file is missing or parsing fails, mModel keeps the values a fresh Model1Bean
		// carries.
		if (FileUtil.fileIsExists(mContext.getFilesDir().getPath() + "/" + fileName)) {
			String content = FileUtil.getFileData(mContext, fileName);
			LogUtils.d("content: " + content);
			try {
				JSONObject json = new JSONObject(content);
				// JSONObject.getJSONObject throws JSONException for a missing key rather than
				// returning null, so a missing section ends in the catch below.
				if (json.getJSONObject("NotificationBar1") != null) {
					mModel.loadJsonString(json.getJSONObject("NotificationBar1")
							.toString());
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}

		// With an icon URL, posting waits for the image callback, and the 0, 0 arguments ask
		// Volley's ImageLoader for no size limit. Once onBitmap is called, a null bitmap falls
		// back to the launcher icon, so the notification is still built and sent.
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

		notification = mNotifyBuilder.setContentTitle(mContentBean.getTitle())
				.setContentText(mContentBean.getSnippet())
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent)
				.setPriority(Notification.PRIORITY_MAX)
				.setAutoCancel(true).build();

		// Runs after build so that the custom RemoteViews replaces the content view the builder
		// produced.
		setContetView();
	}

	private void setContetView() {
		LogUtils.d("mModel is" + mModel);

		// The time text is taken when the view is built, which is just before posting.
		String time = DateFormat.format("kk:mm", System.currentTimeMillis())
				.toString();

		// 使用包名以及相应的layout资源ID来确定view
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.model1_view);

		if (mModel.getBigIcon() != null) {
			contentView.setImageViewBitmap(R.id.model1_icon, mModel.getBigIcon());
		} else {
			contentView.setImageViewBitmap(R.id.model1_icon,
					getDefaultIcon());
		}
		// The icon background color is applied to both the icon container and the image so that
		// they match.
		contentView.setInt(R.id.model1_icon_layout, "setBackgroundColor",
				mModel.getIconbgcolor());
		contentView.setInt(R.id.model1_icon, "setBackgroundColor",
				mModel.getIconbgcolor());

		contentView.setTextViewText(R.id.model1_title, mContentBean.getTitle());
		contentView.setTextColor(R.id.model1_title, mModel
				.getTitleFontColor());

		// On low-pixel screens every text size shrinks by 2, so a title size of 14 becomes 12.
		// setTextSize through RemoteViews takes the value in sp.
		if (ResolutionUtil.isLowPixel(mContext)) {
			contentView.setFloat(R.id.model1_title, "setTextSize", mModel.getTitleFontSize() - 2);
			contentView.setFloat(R.id.model1_time, "setTextSize",
					mModel.getTimeFontSize() - 2);
			contentView.setFloat(R.id.model1_snippet, "setTextSize", mModel.getSnippetFontSize() - 2);
		} else {
			contentView.setFloat(R.id.model1_title, "setTextSize", mModel.getTitleFontSize());
			contentView.setFloat(R.id.model1_time, "setTextSize",
					mModel.getTimeFontSize());
			contentView.setFloat(R.id.model1_snippet, "setTextSize", mModel.getSnippetFontSize());
		}
		contentView.setTextViewText(R.id.model1_time, time);
		contentView
				.setTextColor(R.id.model1_time, mModel.getTimeFontColor());

		contentView.setTextViewText(R.id.model1_snippet,
				UIUtils.ToDBC(mContentBean.getSnippet()));
		contentView.setTextColor(R.id.model1_snippet,
				mModel.getSnippetFontColor());

		contentView.setInt(R.id.model1_content_layout,
				"setBackgroundColor", mModel.getTemplateBgColor());
		LogUtils.d("mModel's color" + mModel.getTemplateBgColor());

		notification.tickerText = mContentBean.getTitle() + " " + mContentBean.getSnippet();
		notification.icon = R.drawable.notification_small_icon;
		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.ic_launcher);
	}

}
