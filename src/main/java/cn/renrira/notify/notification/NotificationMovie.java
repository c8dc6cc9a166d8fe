/*
 * Builds a film-style push notification whose expanded view shows a pushed picture. initModel
 * loads style settings from the NotificationBar5 entry of an optional local JSON file into a
 * Model5Bean, then downloads the picture. The callback scales the picture into mBitmap and at once
 * builds and sends the notification on the callback's own thread. The large view is attached only
 * when AdaptationUtil reports support; otherwise only the standard title and snippet appear.
 */
package cn.renrira.notify.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.Model5Bean;
import cn.renrira.floatwin.listener.ModelImageListener;
import cn.renrira.floatwin.listener.OnGetBitmapListener;
import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.floatwin.utils.BitmapUtils;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送通知栏电影的实现模块
 * 
 */

public class NotificationMovie extends NotificationBase {

	private RemoteViews bigContentView;
	private Bitmap mBitmap;
	private Model5Bean mModel;

	public NotificationMovie(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}
	@Override
	protected void initModel() {
		mModel = new Model5Bean();
		if (FileUtil.fileIsExists(mContext.getFilesDir().getPath() + "/test.json")) {
			String content = FileUtil.getFileData(mContext, "test.json");
			LogUtils.d("content: " + content);
			try {
				JSONObject obj = new JSONObject(content);
				// A missing NotificationBar5 key throws and is caught below, so the bean keeps its
				// defaults.
				if(obj.getJSONObject("NotificationBar5") !=null){
					mModel.loadJsonString(obj.getJSONObject("NotificationBar5").toString());
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
		String url = mContentBean.getPicurl();
		// With no URL nothing is built or sent, because initNotification is reached only from the
		// download callback.
		if(!TextUtils.isEmpty(url)){
			OnGetBitmapListener mOnGetBitmapListener = new OnGetBitmapListener() {
				
				@Override
				public void onBitmap(Bitmap bitmap) {
					// A failed download likewise sends nothing.
					if(bitmap != null){
						// Scaled with a target of 170 before setBigContentView reads it.
						mBitmap = BitmapUtils.getSuitBitmap(mContext, bitmap,170);
						initNotification();
						sendNotification();
					}
				}
			};
			mImageLoader.get(url, new ModelImageListener(mOnGetBitmapListener),0,0);
		}
	}
	protected void initNotification(){
		super.initNotification();
		// The ticker joins title and snippet with a space; for example, "Title" and "Now showing"
		// give "Title Now showing".
		notification.tickerText = mContentBean.getTitle() + " "
				+ mContentBean.getSnippet();
		notification.icon = R.drawable.notification_small_icon;
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void createNotification(PendingIntent contentPendingIntent) {

		// Built with the Notification constructor and setLatestEventInfo rather than
		// Notification.Builder, so title, snippet and intent go into the standard layout.
		notification = new Notification(R.drawable.ic_launcher,
				mContentBean.getTitle(), System.currentTimeMillis());

		notification.setLatestEventInfo(mContext,
				mContentBean.getTitle(), mContentBean.getSnippet(),
				contentPendingIntent);
		// Priority and the expanded view are set only on versions where AdaptationUtil allows a
		// big content view.
		if(AdaptationUtil.isBigContentViewVersion()){
			notification.priority = Notification.PRIORITY_MAX;
			setBigContentView();
		}
	}
	@SuppressLint("NewApi")
	private void setBigContentView(){
		bigContentView = new RemoteViews(mContext.getPackageName(), R.layout.remoteview_notification);
		bigContentView.setTextViewText(R.id.TextView_content, mContentBean.getTitle());
		bigContentView.setTextColor(R.id.TextView_content, mModel.getSnippetFontColor());
		bigContentView.setFloat(R.id.TextView_content, "setTextSize", mModel.getSnippetFontSize());
		bigContentView.setInt(R.id.TextView_content, "setBackgroundColor", mModel.getTemplateBgColor());
		// mBitmap was set before initNotification in the download callback, so the picture is
		// present here.
		bigContentView.setImageViewBitmap(R.id.Imageview_moview, mBitmap);
		notification.bigContentView = bigContentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return null;
	}

}
