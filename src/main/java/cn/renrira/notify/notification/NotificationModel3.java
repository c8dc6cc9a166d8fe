/*
 * Shows a notification with a custom layout holding a small logo, title, time and snippet plus a
 * larger push picture, styled from the "NotificationBar3" object of test.json. Two images load in
 * sequence. initModel resolves the small icon from the config URL or the bundled logo.
 * loadPushIcon then fetches the push content's picture URL, scales it, and only then runs
 * initNotification and sendNotification. Follow-up steps are posted to mHandler, so they run on
 * the looper of the thread that constructed the object. Nothing is posted unless there is a
 * picture URL and the scaled picture is non-null.
 */
package cn.renrira.notify.notification;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.app.Notification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.Model3Bean;
import cn.renrira.floatwin.listener.ModelImageListener;
import cn.renrira.floatwin.listener.OnGetBitmapListener;
import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.floatwin.utils.BitmapUtils;
import cn.renrira.floatwin.utils.UIUtils;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.core.util.ResolutionUtil;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModel3 extends NotificationBase {

	/**
	 * 小图标 | 标题/时间/摘要 | PushIcon
	 */
	private RemoteViews contentView;

	/**
	 * Created in the field initializer, which runs after the base constructor but before
	 * initModel, so it exists when callbacks post to it. It binds to the constructing thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();

	private Model3Bean mModel;

	private Bitmap mPushIcon;

	public NotificationModel3(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}

	@Override
	protected void initModel() {
		mModel = new Model3Bean();
		String fileName = "test.json";
		if (FileUtil.fileIsExists(mContext.getFilesDir().getPath() + "/" + fileName)) {
			String content = FileUtil.getFileData(mContext, fileName);
			LogUtils.d("content: " + content);
			try {
				JSONObject json = new JSONObject(content);
				// getJSONObject throws on a missing key, so an absent section is logged and the
				// Model3Bean defaults stay.
				if (json.getJSONObject("NotificationBar3") != null) {
					mModel.loadJsonString(json.getJSONObject("NotificationBar3")
							.toString());
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}

		if (!TextUtils.isEmpty(mModel.getIconUrl())) {
			OnGetBitmapListener mOnGetBitmapListener = new OnGetBitmapListener() {

				@Override
				public void onBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						mModel.setSmallIcon(bitmap);
					} else {
						mModel.setSmallIcon(getDefaultIcon());
					}
					// The second download is started through the handler rather than directly
					// inside this image callback.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							loadPushIcon();							
						}
					});
				}
			};
			String iconUrl = mModel.getIconUrl();
			mImageLoader.get(iconUrl, new ModelImageListener(mOnGetBitmapListener), 0, 0);
		} else {
			mModel.setSmallIcon(getDefaultIcon());
			loadPushIcon();
		}
	}
	
	/**
	 * Nothing happens when the picture URL is empty, or when the download or scaling gives null;
	 * in those cases the notification is never built.
	 */
	private void loadPushIcon() {
		String picUrl = mContentBean.getPicurl();
		if (!TextUtils.isEmpty(picUrl)) {
			OnGetBitmapListener getPushIconListener = new OnGetBitmapListener() {
				
				@Override
				public void onBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						// getSuitBitmap receives the context, the downloaded bitmap and 64; a null
						// result stops the flow here.
						mPushIcon = BitmapUtils.getSuitBitmap(mContext, bitmap, 64);
						if (mPushIcon != null) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									initNotification();
									sendNotification();
								}
							});
						}
					}
				}
			};
			mImageLoader.get(picUrl, new ModelImageListener(getPushIconListener), 0, 0);
		}
	}
	
	@Override
	protected void initNotification() {
		// super builds the intent, calls createNotification and sets the flags. The ticker and
		// small icon are set afterwards on the finished object.
		super.initNotification();

		notification.tickerText = mContentBean.getTitle() + " " + mContentBean.getSnippet();
		notification.icon = R.drawable.notification_small_icon;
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

		setContetView();
	}

	private void setContetView() {
		String time = DateFormat.format("kk:mm", System.currentTimeMillis())
				.toString();

		// 使用包名以及相应的layout资源ID来确定view
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.model3_view);

		// Set without a null check, because by the time this runs through loadPushIcon, mPushIcon
		// is non-null.
		contentView.setImageViewBitmap(R.id.model3_icon, mPushIcon);

		// The fallback decodes the same notify_logo24 drawable that getDefaultIcon returns.
		if (mModel.getSmallIcon() != null) {
			contentView.setImageViewBitmap(R.id.model3_content_icon,
					mModel.getSmallIcon());
		} else {
			contentView.setImageViewBitmap(R.id.model3_content_icon,
					BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.notify_logo24));
		}

		contentView.setTextViewText(R.id.model3_title, mContentBean.getTitle());
		contentView.setTextColor(R.id.model3_title,
				mModel.getTitleFontColor());
		
		contentView.setTextViewText(R.id.model3_time, time);
		contentView
				.setTextColor(R.id.model3_time, mModel.getTimeFontColor());

		contentView.setTextViewText(R.id.model3_snippet,
				UIUtils.ToDBC(mContentBean.getSnippet()));
		contentView.setTextColor(R.id.model3_snippet,
				mModel.getSnippetFontColor());

		contentView.setInt(R.id.model3_content_layout,
				"setBackgroundColor", mModel.getTemplateBgColor());

		// Low-pixel screens take 2 off each size, so a time size of 12 becomes 10.
		if (ResolutionUtil.isLowPixel(mContext)) {
			contentView.setFloat(R.id.model3_time, "setTextSize", mModel.getTimeFontSize() - 2);
			contentView.setFloat(R.id.model3_snippet, "setTextSize", mModel.getSnippetFontSize() - 2);
			contentView.setFloat(R.id.model3_title, "setTextSize", mModel.getTitleFontSize() - 2);
		} else {
			contentView.setFloat(R.id.model3_time, "setTextSize",
					mModel.getTimeFontSize());
			contentView.setFloat(R.id.model3_snippet, "setTextSize", mModel.getSnippetFontSize());
			contentView.setFloat(R.id.model3_title, "setTextSize", mModel.getTitleFontSize());
		}

		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.notify_logo24);
	}
}
