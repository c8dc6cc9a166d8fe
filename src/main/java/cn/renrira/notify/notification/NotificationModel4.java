/*
 * Builds and posts a custom-layout push notification once its two images are ready. The
 * constructor calls initModel, which loads style settings from an optional local JSON file into a
 * Model4Bean and then fetches the corner icon. Only after that step finishes does loadPushIcon
 * fetch the pushed picture. When the picture arrives and scales, initNotification and
 * sendNotification run on the handler's thread, and setContetView fills the RemoteViews from the
 * bean and the shared mPushIcon. If the picture URL is empty, or its download or scaling yields
 * null, no notification is posted.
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
import android.widget.RemoteViews;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.Model4Bean;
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

/**
 * 推送通知栏的实现模块
 * 
 */

public class NotificationModel4 extends NotificationBase {
	private RemoteViews contentView ;
	private Bitmap mPushIcon;// 推送过来的图
	private Model4Bean mModel;
	/**
	 * Created during construction, so it posts to the Looper of the constructing thread; both
	 * download callbacks hop back through it before touching the notification.
	 */
	private Handler  mHandler = new Handler();

	public NotificationModel4(Context context, PushNotificationMessage.NotificationBarContent bean) {
		super(context, bean);
		initModel();
	}
	@Override
	protected void initModel() {// 加载json 文件的推送数据和下载对应的小图
		mModel = new Model4Bean();
		// The file is optional; without it, or if parsing fails, the bean keeps its own default
		// colors, sizes and icon URL.
		if (FileUtil.fileIsExists(mContext.getFilesDir().getPath()  + "/test.json")) {
			String content = FileUtil.getFileData(mContext, "test.json");
			LogUtils.d("content: " + content);
			try {
				JSONObject obj = new JSONObject(content);
				// getJSONObject throws JSONException when the key is missing, so a file without
				// NotificationBar4 ends in the catch and leaves the bean unchanged.
				if(obj.getJSONObject("NotificationBar4") !=null){
					mModel.loadJsonString(obj.getJSONObject("NotificationBar4").toString());
				}
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
		// The corner icon is fetched first, so the small icon is already set when loadPushIcon
		// runs, and the two downloads happen one after the other.
		if(!TextUtils.isEmpty(mModel.getIconUrl())){//下载角标图
			OnGetBitmapListener mOnGetBitmapListener = new OnGetBitmapListener(){
				
				@Override
				public void onBitmap(final Bitmap bitmap) {
					if(bitmap == null){//图片下载失败 使用默认角标图
						mModel.setSmallIcon(getDefaultIcon());
					}else{
						mModel.setSmallIcon(bitmap);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							loadPushIcon();
						}
					});
				}
			};
			String url = mModel.getIconUrl();
			mImageLoader.get(url, new ModelImageListener(mOnGetBitmapListener),0,0);
		}else{
			// With no icon URL, the default icon is set and the picture download starts at once on
			// the calling thread.
			mModel.setSmallIcon(getDefaultIcon());
			loadPushIcon();
		}
	}
	private void loadPushIcon() {//下载推送过来的icon
		String url = mContentBean.getPicurl();
		if(!TextUtils.isEmpty(url)){
			OnGetBitmapListener mOnGetBitmapListener = new OnGetBitmapListener(){

				@Override
				public void onBitmap(Bitmap bitmap) {
					// A null bitmap ends the chain without any message: nothing is built or sent.
					if(bitmap != null){
						// Scaled through getSuitBitmap with a target of 64; a null result also
						// stops the chain.
						mPushIcon = BitmapUtils.getSuitBitmap(mContext,bitmap,64);
						if(mPushIcon != null){
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									initNotification();//默认角标和推送大图都下载成功后再初始化通知栏
									sendNotification();
								}
							});
						}
					}
				}
			};
			mImageLoader.get(url, new ModelImageListener(mOnGetBitmapListener),0,0);
		}
	}
	/**
	 * Runs the superclass setup first, which must leave the notification field non-null, then sets
	 * the ticker to the snippet alone and fixes the status-bar icon.
	 */
	protected void initNotification(){
		super.initNotification();
		notification.tickerText = mContentBean.getSnippet();
		notification.icon = R.drawable.notification_small_icon;
	}
	/**
	 * Built with Notification.Builder and set to cancel on tap; setContetView must run after build
	 * because it writes into the built notification and replaces its default layout.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void createNotification(PendingIntent contentPendingIntent) {
		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext);

		notification = mNotifyBuilder.setContentTitle(mContentBean.getTitle())
				.setContentText(mContentBean.getSnippet())
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentPendingIntent)
				.setPriority(Notification.PRIORITY_MAX).setAutoCancel(true)
				.build();
		
		setContetView();
	}
	/**
	 * 自定义通知栏布局
	 */
	private void setContetView() {
		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.model4_view);
		// When reached through loadPushIcon, mPushIcon is non-null here, because that path posts
		// only after scaling succeeds.
		contentView.setImageViewBitmap(R.id.model4_icon, mPushIcon);
		// The fallback decodes the same resource that getDefaultIcon returns.
		if(mModel.getSmallIcon() != null){
			contentView.setImageViewBitmap(R.id.model4_subscript_icon, mModel.getSmallIcon());
		}else{
			contentView.setImageViewBitmap(R.id.model4_subscript_icon, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notify_logo24));
		}

		contentView.setTextViewText(R.id.model4_snippet,
				UIUtils.ToDBC(mContentBean.getSnippet()));
		contentView.setTextColor(R.id.model4_snippet, mModel.getSnippetFontColor());
		contentView.setTextColor(R.id.model4_subscript, mModel.getSubscriptFontColor());
		contentView.setInt(R.id.model4_title_layout, "setBackgroundColor", mModel.getTemplateBgColor());
		// Low-resolution screens get both text sizes two units smaller; for example, a bean size
		// of 14 becomes 12 there.
		if(ResolutionUtil.isLowPixel(mContext)){
			contentView.setFloat(R.id.model4_subscript, "setTextSize", mModel.getSubscriptFontSize() - 2);
			contentView.setFloat(R.id.model4_snippet, "setTextSize", mModel.getSnippetFontSize() -2);
		}else{
			contentView.setFloat(R.id.model4_subscript, "setTextSize", mModel.getSubscriptFontSize());
			contentView.setFloat(R.id.model4_snippet, "setTextSize",mModel.getSnippetFontSize());
		}
				
		notification.contentView = contentView;
	}

	@Override
	protected Bitmap getDefaultIcon() {
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.notify_logo24);
	}
}
