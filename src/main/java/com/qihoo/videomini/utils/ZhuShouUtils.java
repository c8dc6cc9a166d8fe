/*
 * Connects a host app, reached through a ZhuShouListener bound with OnBind, to a separately
 * installed full-version video app, and keeps all shared state on the single object returned by
 * getInstance. Launch methods read the full version's installed version code and then take one of
 * two routes. They either build intents carrying the START_FROM marker, a stat-log string from the
 * listener and a "refm" source tag, or they offer to download the full version: they fetch its URL
 * and pass it to the listener. The bound listener, the pending PlayInfo, the open dialogs, the
 * per-class download listeners and the folder observer are all instance fields. OnBind must
 * therefore run before any download path can proceed, and after UnBind those paths report a
 * refusal.
 */
package com.qihoo.videomini.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.qihoo.videomini.AlbumDetailActivity;
import com.qihoo.videomini.ChannelTvActivity;
import com.qihoo.videomini.QihuVideoMainActivity;
import com.qihoo.videomini.R;
import com.qihoo.videomini.VideoDetailPageActivity;
import com.qihoo.videomini.VideoWebSiteActivity;
import com.qihoo.videomini.application.QihuVideoApplication;
import com.qihoo.videomini.httpservices.AsyncRequest;
import com.qihoo.videomini.httpservices.DownloadFullVersionUrlRequest;
import com.qihoo.videomini.httpservices.RequestSource;
import com.qihoo.videomini.httpservices.StreamUrlRequest;
import com.qihoo.videomini.listener.ZhuShouListener;
import com.qihoo.videomini.manager.SDCardManager;
import com.qihoo.videomini.model.ThirdExtraParams;
import com.qihoo.videomini.model.XstmInfo;
import com.qihoo.videomini.widget.CustomAlertDialog;
import com.qihoo.videomini.widget.CustomProgressAlertDialog;

import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuShouUtils implements AsyncRequest.OnRecivedDataListener {

	/**
	 * Created lazily by the synchronized getInstance; every path in this class, including calls
	 * written as getInstance().X, reaches this one object, so all fields below are shared by all
	 * callers.
	 */
	private static ZhuShouUtils instance = null;
	/**
	 * Dialogs are kept in fields so that a second request, made while one is still showing, reuses
	 * the check in isShowing instead of stacking another window.
	 */
	CustomAlertDialog downloadFullVersioDialogWithBtn;
	CustomProgressAlertDialog downloadFullVersioDialog;
	CustomAlertDialog playDialog;

	/**
	 * Video stored when a download is offered with a non-null PlayInfo; playCurrentVideo consumes
	 * it, and every outcome of its dialog resets it to null, so it is offered at most once.
	 */
	private PlayInfo currentInfo;
	
	// 全量版本启动来源
	/** The play-address service; not final, so a test can point it at a local server. */
	public static String XSTM_MOVIE_URL = "http://xstm.v.360.cn/movie/";
	/**
	 * Intent extra key; the value ZHUSHOU (1) is put under it on intents launched from here.
	 */
	public static final String START_FROM = "startfrom"; 
	public static final String ZHUSHOU_PARAMS = "zhushouParams"; //zhushou统计日志参数
	public static final int ZHUSHOU = 1;
	
	/**
	 * 	
	 * 统计参数pageType定义
	 */
	private int pageType = 0;
	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	/**
	 * 	1-频道首页
	 *  2-频道
	 *  3-专辑详情
	 *  4-排行榜
	 *  5-视频详情
	 *  6-离线下载
	 *  7-离线管理
	 *  8-历史记录
	 *  9-html5
	 *  10-搜索
	 * 
	 */	
	public final int PAGE_HOME_CHANNEL = 1;
	public final int PAGE_CHANNEL = 2;
	public final int PAGE_ALBUM = 3;
	public final int PAGE_RANK = 4;
	public final int PAGE_VIDEO_DETAIL = 5;
	public final int PAGE_OFFLINE = 6;
	public final int PAGE_OFFLINE_MANAGEMENT = 7;
	public final int PAGE_HISTORY = 8;
	public final int PAGE_HTML5 = 9;
	public final int PAGE_SEARCH = 10;
	/**
	 * Only read and written through its accessors; the launch paths here pass ACT constants
	 * straight to getStatLog instead of reading this field.
	 */
	private int actType = 0;
	public int getActType() {
		return actType;
	}

	public void setActType(int actType) {
		this.actType = actType;
	}
	
	/**
	 * 1-浏览，2-播放，3-下载，4-html5播放
	 */
	public final int ACT_BROWSE = 1;
	public final int ACT_PLAY = 2;
	public final int ACT_PLAY_HTML5 = 4;
	public final int ACT_DOWNLOAD = 3;

	/**
	 * Set by OnBind and cleared by UnBind; most uses check it for null and then skip the stat log
	 * or refuse the download.
	 */
	private ZhuShouListener zsListener;

    /**
     * Keyed by class, so each class holds at most one download listener and registering again
     * replaces it; every access synchronizes on the map itself.
     */
    private HashMap<Class<?>, OnDownloadListener> mMap;
    /**
     * A single Toast is reused so that repeated messages replace each other instead of queueing.
     */
    private Toast mToast;
    /**
     * At most one folder observer exists; registerVideoCallBack stops the previous one before
     * creating a new one.
     */
    private VideoObserver mObserver;

	public static synchronized ZhuShouUtils getInstance() {
		if (instance == null) {
			instance = new ZhuShouUtils();
		}
		return instance;
	}
	
	public ZhuShouListener getZhuShouListener(){
		return zsListener;
	}
	
	public void playCurrentVideo(final Context context){
		// Does nothing unless a video was stored earlier and the full version reports version code
		// 19 or higher; if a play dialog is already showing it is left alone.
		if (currentInfo != null && checkFullVersionExist(context)){
			if (playDialog == null || !playDialog.isShowing()){
				// Uses the application context because the caller may not be an activity; this
				// window type also needs the system alert window permission at run time.
				playDialog = new CustomAlertDialog(context.getApplicationContext(), R.style.ConfirmDialogNoFloating);
				playDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//设置为系统级别的Dialog，这样才能在其他应用界面也显示Dialog
				playDialog.setContentGravity(Gravity.CENTER);
				playDialog.setBottomViewVisible(View.VISIBLE);
				playDialog.setTitleText(R.string.play_dialog_title);
				playDialog.setContentText(context.getString(R.string.play_dialog_message, currentInfo.title));
				//反过来了
				playDialog.setOkBtnText(R.string.play_dialog_cancel);
				playDialog.setCancelBtnText(R.string.play_dialog_ok);
				// Dismissing with back or outside the dialog also drops the pending video, so it
				// will not be offered again.
				playDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						currentInfo = null;
					}
				});
				playDialog.registerListener(new CustomAlertDialog.AlertDialogBtnOnClickListener() {
					
					@Override
					public void onOkBtnClick() {
						currentInfo = null;
					}
					
					@Override
					public void onCancelBtnClick() {
						// Checks currentInfo again, because it can be cleared between show and
						// click.
						LogUtils.i("meng", "auto play current video. info: " + currentInfo);
						if(currentInfo != null){
                            Intent intent = new Intent();
                            intent.setAction("com.qihoo.video.minihandlerplayactivity");
                            intent.putExtra("id", currentInfo.id);
                            intent.putExtra("title", currentInfo.title);
                            // A cat of 0 is sent as -1; startActivityByUri applies the same
                            // mapping to its play intent.
                            intent.putExtra("cat", currentInfo.cat == 0 ? (byte) -1 : currentInfo.cat);
                            intent.putExtra("playIndex", currentInfo.playIndex);
                            intent.putExtra("varietyIndex", currentInfo.varietyIndex);
                            intent.putExtra("xstm", currentInfo.xstm);
                            intent.putExtra("refUrl", currentInfo.refUrl);
                            intent.putExtra("selectedWebSiteIndex", currentInfo.selectedWebSiteIndex);
                            intent.putExtra("isLoadHistory", currentInfo.isLoadHistory);
                            // Adds START_FROM and a stat log for the home-channel page with the
                            // play action, then clears the stored video.
                            getInstance().startActivityWithParams(context, intent,
                    				getInstance().PAGE_HOME_CHANNEL, getInstance().ACT_PLAY);
                            currentInfo = null;
						}
					}
				});
				playDialog.show();
			}
		}
	}
	

	/**
	 * 启动指定界面
	 * @param context
	 * @param acttionActivity
	 */
	public void startActivityInOriginal(Context context, String acttionActivity) {
		// When the full version is missing or older than 19, the download is offered instead of
		// the launch, with no pending video and the default plugin message.
		if (!getInstance().checkFullVersionExist(context)) {
			getInstance().downloadFullVersionApk(context,
					null,
					context.getResources().getString(
							R.string.download_apk_3g_title_plug_in_message2));
		} else {
			Intent intent = new Intent();
			String zsParams = "";
			// With no bound listener the intent carries no stat-log extra at all.
			if(getInstance().getZhuShouListener() != null){
				//请求参数
				zsParams = getInstance().getZhuShouListener().getStatLog(0, getInstance().ACT_BROWSE);
				if ( acttionActivity.equals( "com.qihoo.video.minihistoryactivity") ){
					zsParams = getInstance().getZhuShouListener().getStatLog(getInstance().PAGE_HISTORY, getInstance().ACT_PLAY);
				} else if (acttionActivity.equals( "com.qihoo.video.miniofflineactivity")) {
					zsParams = getInstance().getZhuShouListener().getStatLog(ZhuShouUtils.getInstance().PAGE_OFFLINE_MANAGEMENT, getInstance().ACT_DOWNLOAD);
					intent.putExtra("index", 1);
				}
				LogUtils.d("ZHUSHOU_PARAMS", zsParams);
				intent.putExtra(ZHUSHOU_PARAMS, zsParams);
			}

			intent.putExtra(START_FROM, ZHUSHOU);
			intent.setAction(acttionActivity);
			// Goes through startActivityWithChannel, which adds the "refm" source before starting.
			startActivityWithChannel(context, intent);
		}
	}
	
	/**
	 * Private, so getInstance is the only way to get the object; the map is built here so that the
	 * synchronized blocks always have a non-null monitor.
	 */
	private ZhuShouUtils() {
		if (mMap == null) {
            mMap = new HashMap<>();
        }
	}

	public void OnBind(Context ctx ,ZhuShouListener listener) {
		// Stores the context application-wide; the response callback in requestFullVersionUrl
		// later reads resources through QihuVideoApplication.getContext().
		QihuVideoApplication.setContext(ctx);
		LogUtils.d("meng", "OnBind: +"+listener + "   zsListener  :"+zsListener);
		if(zsListener != null){
			zsListener = null;
		}
		zsListener = listener;

		String packageName = ctx.getResources().getString(R.string.package_name);
		// The min_version resource must be an integer string; otherwise Integer.valueOf throws and
		// OnBind ends before init is called.
		int minVersionCode = Integer.valueOf(ctx.getResources().getString(R.string.min_version));
		JSONObject obj = new JSONObject();
		// put with an int and a String cannot fail here, so the empty catch is never reached.
		try {
			obj.put("minVersionCode", minVersionCode);
			obj.put("packageName", packageName);
		} catch (JSONException e) {
		}
		// The listener passed in must be non-null, since init is called on it directly.
		zsListener.init(obj);
	}

	/**
	 * 添加下载进度通知
	 * <p/>
	 * 1、状态 0 还没有开始，1 正在下载 2 下载完成，但是没有进行 3 下载失败</br>
	 *
	 * @param formatSpeed   --下载器显示用的
	 * @param completeSize  -- 文件总大小
	 * @param progress      下载百分比
	 * @param status        下载器的状态
	 */
	public void updateProgress(String formatSpeed, String completeSize, int progress, int status) {
		LogUtils.d("meng", "updateProgress --->formatSpeed:" + formatSpeed + " completeSize:" + completeSize
				+ " progress:" + progress + " status:" + status);
		// The lock is held while every listener runs, so registration from another thread waits
		// until the broadcast ends; the delivery order follows HashMap iteration and is
		// unspecified.
		synchronized (mMap){
			if ( mMap.size() > 0){
                Collection<OnDownloadListener> listeners = mMap.values();
                for ( OnDownloadListener listener: listeners ) {
                    listener.onDownloadUpdate(formatSpeed, completeSize, progress, status);
                }
			}
		}

	}


    public void registerDownloadListener(Class<?> cls , OnDownloadListener listener) {
        synchronized (mMap){
            mMap.put(cls , listener);
        }

    }

    public void unregisterDownloadListener(Class<?> cls) {
        synchronized (mMap) {
            if ( mMap.containsKey(cls)) {
                mMap.remove(cls);
            }
        }

    }

	public void UnBind(){
		LogUtils.d("meng", "UnBind --->+"+zsListener );
		// After this, downloadFullVersionApkWithCallBack reports a refusal and returns, and the
		// stat-log lookups yield null or are skipped.
		zsListener = null;
	}
	
	public int getFullVersionCode(Context context){
		// -1 means the package is not installed; callers compare the result against 19 and 25.
		int versionCode = -1;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("com.qihoo.video", PackageManager.GET_META_DATA);
			if(pi != null){
				versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	public boolean checkFullVersionExist(Context context) {
		return getFullVersionCode(context) >= 19;
	}
	public boolean checkFullVersionSuppotedUri(Context context) {
		return getFullVersionCode(context) >= 25;
	}
	
	public void downloadFullVersionApk(Context mContext, PlayInfo info, String downloadApkMsg){
		// Passes no callback and no params; a null info keeps any video that was stored earlier.
		downloadFullVersionApkWithCallBack(mContext, info, null, null, downloadApkMsg);
	}

	/**
	 *
	 * @param mContext
	 * @param model
	 */
	public void downloadFullVersionApkWithCallBack(final Context mContext, final PlayInfo info, final Html5CallBack callback, final ThirdExtraParams model, String downloadApkMsg) {
		// A null or empty message is replaced by the default plugin message; the OK label is then
		// chosen by whether the final text equals that default.
		if (TextUtils.isEmpty(downloadApkMsg)) {
			downloadApkMsg = mContext.getResources().getString(
					R.string.download_apk_3g_title_plug_in_message2);
		}
		String text = downloadApkMsg;
		String textOk = "";
		if (downloadApkMsg.equals(mContext.getResources().getString(R.string.download_apk_3g_title_plug_in_message2))) {
			textOk = mContext.getResources().getString(R.string.download_dialog_ok_browser);
		} else {
			textOk = mContext.getResources().getString(R.string.play_dialog_ok_browser);
		}

		// Only a non-null info overwrites the stored video, which playCurrentVideo later offers to
		// play.
		if ( info != null ) {
			currentInfo = info;
		}

		LogUtils.d("meng" ,"downloadFullVersionApk " + mContext);
		// Three early exits follow, each notifying an open callback of refusal: the device or ROM
		// is unsupported (an error dialog was already shown), there is no network (toast), or no
		// listener is bound.
		if (!isSupportedByPhoneOrRom(mContext, SupportCheckUtils.SUPPORT_DOWNLOAD)){
			LogUtils.d("meng" ,"not supported");
			if (callback != null && !callback.isClosed()){
				callback.onDownloadApkRefused();
			}
			return;
		}

		if (!NetWorkState.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.network_invaild), Toast.LENGTH_SHORT).show();
			if (callback != null && !callback.isClosed()){
				callback.onDownloadApkRefused();
			}
			return;
		}
		if (zsListener == null) {
			if (callback != null && !callback.isClosed()){
				callback.onDownloadApkRefused();
			}
			return;
		}
		// Not started or failed asks the user first; downloading or downloaded goes straight to
		// downloadApk; any other status does nothing.
		int state = zsListener.getDownloadingStatus("yingshi");
		switch (state) {
		case ZhuShouListener.STATUS_NOT_DOWNLOAD:// 还没有开始
		case ZhuShouListener.STATUS_DOWNLOAD_FAILED:// 下载失败
			if (downloadFullVersioDialogWithBtn == null || !downloadFullVersioDialogWithBtn.isShowing()) {
				downloadFullVersioDialogWithBtn = new CustomAlertDialog(
						mContext, R.style.ConfirmDialogNoFloating);
				downloadFullVersioDialogWithBtn.setContentText(text);
				downloadFullVersioDialogWithBtn.setOkBtnEnabled(true);
				downloadFullVersioDialogWithBtn
				.setCancelBtnText(R.string.download_dialog_cancel_browser);
				downloadFullVersioDialogWithBtn.setCancelable(true);
				downloadFullVersioDialogWithBtn.setOkBtnText(textOk);
				downloadFullVersioDialogWithBtn
				.setBottomViewVisible(View.VISIBLE);

				// This overrides the earlier setCancelable(true), so back cannot dismiss the
				// dialog and only its buttons end it.
				downloadFullVersioDialogWithBtn.setCancelable(false);
				downloadFullVersioDialogWithBtn.registerListener(new CustomAlertDialog.AlertDialogBtnOnClickListener() {

					@Override
					public void onOkBtnClick() {
						// Continues only with usable external storage; otherwise shows a toast and
						// reports refusal.
						if (!SDCardManager.getInstance().haveSDCardUsable()) {
							showToast(mContext,R.string.not_sdcard_for_download);
							if (callback != null && !callback.isClosed()){
								callback.onDownloadApkRefused();
							}
						} else {
							downloadApk(mContext, model);
						}
					}

					@Override
					public void onCancelBtnClick() {
						if (callback != null && !callback.isClosed()){
							callback.onDownloadApkRefused();
						}
					}
				});
				downloadFullVersioDialogWithBtn.show();
			}

			break;

		case ZhuShouListener.STATUS_DOWNLOADING:// 正在下载
		case ZhuShouListener.STATUS_DOWNLOADED:// 下载完成
			downloadApk(mContext, model);
			break;
		default:
			break;
		}
	}

	private void downloadApk(Context context, ThirdExtraParams model) {
		// Reads the status again. Not started or failed requests the URL and then shows the
		// progress dialog if online; downloading only shows the dialog; downloaded requests the
		// URL and returns with no dialog; other statuses return. With no listener, nothing
		// happens.
		if(zsListener != null){
			LogUtils.d("meng", "getDownloadingStatus" + zsListener.getDownloadingStatus("yingshi"));
			switch (zsListener.getDownloadingStatus("yingshi")) {
			case ZhuShouListener.STATUS_NOT_DOWNLOAD:// 还没有开始
			case ZhuShouListener.STATUS_DOWNLOAD_FAILED:// 下载失败
				requestFullVersionUrl(context, model);
				break;
			case ZhuShouListener.STATUS_DOWNLOADING:// 正在下载
				break;
			case ZhuShouListener.STATUS_DOWNLOADED:// 下载完成
				requestFullVersionUrl(context, model);
				return;
			default:
				return;
			}
			if (!NetWorkState.isNetworkAvailable(context)) {
				showToast(context, R.string.network_invaild);
				return;
			}
			// The progress dialog is not stacked, and its bottom view is hidden, so it shows no
			// buttons.
			if (downloadFullVersioDialog == null || !downloadFullVersioDialog.isShowing()) {
				downloadFullVersioDialog = new CustomProgressAlertDialog(context,
						R.style.ConfirmDialog, R.string.download_dialog_message);
				downloadFullVersioDialog.setBottomViewVisible(View.GONE);
				downloadFullVersioDialog.show();
			}
		}

	}
	
	private boolean isSupportedByPhoneOrRom(Context mContext, int supportFlag){
		// True only when SupportCheckUtils accepts the phone for the flag and QvodUtils.getCpuType
		// returns without throwing; each failure shows a one-button error dialog and returns
		// false.
		boolean result = false;
		CustomAlertDialog errorDialog = new CustomAlertDialog(mContext, R.style.ConfirmDialogNoFloating);
		errorDialog.setOkBtnText(R.string.common_ok);
		errorDialog.setContentGravity(Gravity.CENTER);
		//检测手机
		if (SupportCheckUtils.isPhoneSupport(supportFlag)) {
			try {
				QvodUtils.getCpuType();
				result = true;
			} catch (Exception e) {
				errorDialog.setContentText(R.string.cpu_not_support);
				errorDialog.show();
			}
		} else {
			errorDialog.setContentText(R.string.rom_not_support);
			errorDialog.show();
		}
		
		return result;
	}
	
	public boolean isSupportPhoneType() {
		// Same two checks as isSupportedByPhoneOrRom, but for the playing flag and with no dialog.
		boolean result = false;
		//检测手机
		if (SupportCheckUtils.isPhoneSupport(SupportCheckUtils.SUPPORT_PLAYING)) {
			try {
				QvodUtils.getCpuType();
				result = true;
			} catch (Exception e) {
				result = false;
			}
		} 
		return result;
	}
	
	public void requestFullVersionUrl(final Context ctx, final ThirdExtraParams model) {
		// Offline, it only shows a toast. Online, it runs the request with the CPU type as its
		// argument and hands the resulting URL to the listener's downloadYingShiApk.
		if (NetWorkState.isNetworkAvailable(ctx)) {
			try {
				DownloadFullVersionUrlRequest request = new DownloadFullVersionUrlRequest(null, null, null);
				request.setOnRecivedDataListener(new AsyncRequest.OnRecivedDataListener() {
					@Override
					public void OnRecivedData(AsyncRequest request, Object obj) {
						if(request instanceof DownloadFullVersionUrlRequest){
							String dowloadUrl = null;
							// A result that is not a String leaves the URL null, and it is passed
							// on as null.
							if(obj!= null && obj instanceof String ){
								dowloadUrl = (String) obj;
							}
							LogUtils.d("meng", "完整版影视大全下载地址:" + dowloadUrl);
							String packageName = QihuVideoApplication.getContext().getResources().getString(R.string.package_name);
							// Falls back to 19 when the min_version resource is not an integer.
							int minVersionCode = 19;
							try {
								minVersionCode = Integer.parseInt(QihuVideoApplication.getContext().getResources().getString(R.string.min_version));
							} catch (NumberFormatException e) {
							}
							
							String appName = QihuVideoApplication.getContext().getResources().getString(R.string.full_version_app_name);
							String iconUrl = QihuVideoApplication.getContext().getResources().getString(R.string.icon_url);
							// If the listener was unbound before the response arrived, the URL is
							// dropped.
							if(zsListener != null){
								// A null model is replaced by params marked as started from the
								// plugin.
								if(model == null){
									ThirdExtraParams params = new ThirdExtraParams();									
									params.setStartFromType(ThirdExtraParams.StartFromType.FORM_PLUGIN);
									zsListener.downloadYingShiApk(packageName, minVersionCode, appName, dowloadUrl, iconUrl, "yingshi", params);
								}else{
									zsListener.downloadYingShiApk(packageName, minVersionCode, appName, dowloadUrl, iconUrl, "yingshi", model);
								}
							}
						}
					}
				});
				request.execute(QvodUtils.getCpuType());
			} catch (Exception e) {
			}
		} else {
			showToast(ctx, R.string.network_invaild);
		}
	}
	
	private void showToast(Context context,int id){
		// Ids of zero or less are ignored; after the first call the Toast keeps the context it was
		// first made with.
		if(id > 0 ){
			if(mToast == null){
				mToast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
			}else{
				mToast.setText(id);
			}
			mToast.show();
		}
	}

	/**
	 * The requests in this class use their own anonymous listeners, so this implementation is not
	 * the one they call back.
	 */
	@Override
	public void OnRecivedData(AsyncRequest request, Object obj) {

	}
	
	/**
	 * 播放对象
	 *
	 */
	public static class PlayInfo{
		public String id;
		public String title;
		public byte cat;
		public String xstm;
		public String refUrl;
		public int playIndex;
		public String varietyIndex;
		public int selectedWebSiteIndex;
		public boolean isLoadHistory;
		//助手的个统计参数
		public String zhushouParams;

		@Override
		public String toString() {
			return "auto play info: " + "id:[" + id + "] title[" + title + "] cat:[" + cat + "] playIndex:[" + playIndex + "] varietyIndex:[" + varietyIndex + "] xstm:["
					+ xstm + "] refUrl:[" + refUrl + "] selectedWebSiteIndex[" + selectedWebSiteIndex + "] isLoadHistory:[" + isLoadHistory + "]";
		}
	}
	
	/**
	 * 判断是否能根据Uri启动到mini版本的特定界面
	 * @param context
	 * @return
	 */
	public boolean isSupportStartActivityByUri(Context context, Uri uri) {
		// A null URI or one rejected by ConstantUtil.isValidPath gives false. Channel, album,
		// web-play and detail paths are always true; the play path needs 19 or higher, and any
		// other path needs 25, which matches the last branch of startActivityByUri.
		boolean supported = true;
		if (uri == null || !ConstantUtil.isValidPath(uri)	) {
			supported = false;
		} else {
			// Paths are matched by the hash code of the path string against ConstantUtil
			// constants, so two paths with equal hashes take the same branch.
			int path = uri.getPath().hashCode();
			supported = path == ConstantUtil.PATH_CHANNEL 
					|| path == ConstantUtil.PATH_ALBUMDETAIL
					|| path == ConstantUtil.PATH_WEB_PLAY 
					|| path == ConstantUtil.PATH_DETAILPAGE;
			if (!supported) {				
				int versionCode = getFullVersionCode(context);
				if (path == ConstantUtil.PATH_PLAY_VIDEO) {// 播放详情的支持需要校验版本号
					supported = versionCode >= 19;
				} else {
					supported = versionCode >= 25;
				}
			}
			
		}
		return supported;
	}
	
	/**
	 * 判断是否为支持的Uri然后启动到mini的指定界面
	 * @param context
	 * @param intent
	 */
	public void startActivityByUri(Context context, Intent intent) {
		// A null context, intent, URI or an empty path returns without starting anything.
		if (context == null || intent == null) {
			return;
		}
		
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		
		String path = uri.getPath();
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		Intent startIntent = new Intent();
		// Either the new intent or the caller's intent may be started below, so both need a new
		// task when the context is not an activity; setFlags replaces any flags the caller set.
		if (! (context instanceof Activity) ) {
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Bundle bundle = new Bundle();
		int tag = 0;
		int versionCode = getFullVersionCode(context);
		LogUtils.i("meng", "助手push下发地址解析出来的path:"+path);
		LogUtils.i("meng", "助手push下发的 uri:"+uri);
		tag = path.hashCode();
		// 频道
			if (tag == ConstantUtil.PATH_CHANNEL) {	
				// Needs numeric catid and tid; a missing or non-numeric value makes parseInt
				// throw, and the method returns without a launch.
				try {
					String channelName = uri.getQueryParameter("title");
					String catId = uri.getQueryParameter("catid");
					String tid = uri.getQueryParameter("tid");
					int catIdInt =  Integer.parseInt(catId);
					int tidInt    =  Integer.parseInt(tid);
					bundle.putInt("tid", tidInt);
					bundle.putInt("cat", catIdInt);
					bundle.putString("title", channelName);
					startIntent.setClass(context, ChannelTvActivity.class);
					startIntent.putExtras(bundle);
					context.startActivity(startIntent);
				} catch (Exception e) {
					return;
				}
				// 首页
			} else if (tag == ConstantUtil.PATH_QIHUVIDEOMAIN) {	
				// A missing or non-numeric index falls back to 0, the first tab.
				int index = 0;
				try {
					index = Integer.parseInt(uri.getQueryParameter("index"));
				} catch (Exception e) {
				}
				bundle.putInt("index", index);
				startIntent.setClass(context, QihuVideoMainActivity.class);
				startIntent.putExtras(bundle);
				context.startActivity(startIntent);
				// 专辑详情
			} else if (tag == ConstantUtil.PATH_ALBUMDETAIL) {	
				// Needs a numeric topicid; otherwise it returns without a launch.
				try {
					String albumName = uri.getQueryParameter("title");
					String topicid = uri.getQueryParameter("topicid");
					int topicidInt =  Integer.parseInt(topicid);
					bundle.putInt("KEY_ALBUM_ID", topicidInt);
					bundle.putString("KEY_ALBUM_NAME", albumName);
					startIntent.setClass(context, AlbumDetailActivity.class);
					startIntent.putExtras(bundle);
					context.startActivity(startIntent);
				} catch (Exception e) {
					return;
				}
				// web播放
			} else if(tag == ConstantUtil.PATH_WEB_PLAY){	
				// The url may be null; the bundle added here is empty.
				String url = uri.getQueryParameter("url");
				startIntent.putExtra("loadUrl", url);

				startIntent.setClass(context, VideoWebSiteActivity.class);
				startIntent.putExtras(bundle);
				context.startActivity(startIntent);
				// 详情页
			} else if (tag == ConstantUtil.PATH_DETAILPAGE) {	
				// From 25 on, the caller's intent is forwarded with a detail/browse stat log; for
				// older versions a local detail intent is built, and startDetailActivity still
				// retargets it to the full version at 19 or higher.
				if (versionCode >= 25) {
					intent.putExtra(START_FROM, ZHUSHOU);
					ZhuShouListener zhuShouListener = getInstance().getZhuShouListener();
					//请求参数
					String zsParams = zhuShouListener == null ? null : zhuShouListener.getStatLog(
							getInstance().PAGE_VIDEO_DETAIL, 
							getInstance().ACT_BROWSE);
					intent.putExtra(ZHUSHOU_PARAMS, zsParams);
					startActivityWithChannel(context, intent);
				} else {
					String title = uri.getQueryParameter("title");
					String videoid = uri.getQueryParameter("videoid");
					String catStr = uri.getQueryParameter("cat");
					// Defaults to 1. A value of "0" or a non-numeric value keeps 1; for example,
					// cat=3 gives 3.
					byte cat = 1;
					if (catStr != null) {
						try {
							if (Byte.parseByte(catStr) != 0) {
								cat = Byte.parseByte(catStr);
							}
						} catch (NumberFormatException e) {
						}
					}
					bundle.putString("videoid", videoid);
					bundle.putString("title", title);
					bundle.putByte("cat", cat);
					startIntent.setClass(context, VideoDetailPageActivity.class);
					startIntent.putExtras(bundle);
					startDetailActivity(context, startIntent);
				}

				// 直接播放
			} else if (tag == ConstantUtil.PATH_PLAY_VIDEO) {	
				// From 25 on, the caller's intent is forwarded and any stat log it already carries
				// is kept; only an empty one is filled with home-channel/play.
				if (versionCode >= 25) {		
					//传递启动来源给完整版
					intent.putExtra(START_FROM, ZHUSHOU);
					String zsParams = intent.getStringExtra(ZHUSHOU_PARAMS);
					if(TextUtils.isEmpty(zsParams)) {
						ZhuShouListener zhuShouListener = getZhuShouListener();
						//请求参数
						zsParams = zhuShouListener == null ? null : zhuShouListener.getStatLog(
								getInstance().PAGE_HOME_CHANNEL, 
								getInstance().ACT_PLAY);
						LogUtils.d("meng", "跳转直接播放助手参数:" + zsParams);
						intent.putExtra(ZHUSHOU_PARAMS, zsParams);

					}
					startActivityWithChannel(context, intent);
				} else {	
					// Between 19 and 24 a play intent is rebuilt from the query; below 19 nothing
					// is launched.
					if (versionCode >= 19) {
						PlayInfo info = new PlayInfo();
						try {
							info.title = uri.getQueryParameter("title");
							info.refUrl = uri.getQueryParameter("url");
							String catStr = uri.getQueryParameter("cat");
							// A missing cat gives 0; a value outside the byte range or a
							// non-numeric one throws, and the catch below aborts the launch.
							info.cat = catStr != null && Byte.parseByte(catStr) != 0 ? Byte.parseByte(catStr) : (byte) 0;
							switch (info.cat) {
							case 0:
								String website = uri.getQueryParameter("website");
								// For example, website "a" and url "p q" give XSTM_MOVIE_URL +
								// "a?url=p%20q", because the reference URL is encoded.
								info.xstm = XSTM_MOVIE_URL + website + "?url=" + Uri.encode(info.refUrl);
								break;
							case 1:
								info.id = uri.getQueryParameter("id");
								// getIntQueryParamter returns -1 when the parameter is missing or
								// non-numeric.
								info.selectedWebSiteIndex = getIntQueryParamter(uri, "websiteindex");
								break;
							case 2:
							case 4:
								info.id = uri.getQueryParameter("id");
								info.playIndex = getIntQueryParamter(uri, "playindex");
								info.selectedWebSiteIndex = getIntQueryParamter(uri, "websiteindex");
								break;// 综艺
							case 3:
								info.id = uri.getQueryParameter("id");
								info.selectedWebSiteIndex = getIntQueryParamter(uri, "websiteindex");
								info.varietyIndex = uri.getQueryParameter("varietyindex");
								info.xstm = uri.getQueryParameter("xstm");
								break;
							default:
								break;
							}

							// Same action and extras as playCurrentVideo, including the mapping of
							// cat 0 to -1.
							Intent palyIntent = new Intent("com.qihoo.video.minihandlerplayactivity");
							if (! (context instanceof Activity) ) {
								palyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							}
							palyIntent.putExtra("id", info.id);
							palyIntent.putExtra("title", info.title);
							palyIntent.putExtra("cat", info.cat == 0 ? (byte) -1 : info.cat);
							palyIntent.putExtra("xstm", info.xstm);
							palyIntent.putExtra("refUrl", info.refUrl);
							palyIntent.putExtra("playIndex", info.playIndex);
							palyIntent.putExtra("varietyIndex", info.varietyIndex);
							palyIntent.putExtra("selectedWebSiteIndex", info.selectedWebSiteIndex);
							palyIntent.putExtra("isLoadHistory", info.isLoadHistory);
							palyIntent.putExtra(START_FROM, ZHUSHOU);
							// A stat log supplied by the caller wins; the listener is asked only
							// when it is empty.
							String zsParams = intent.getStringExtra(ZHUSHOU_PARAMS);
							if(TextUtils.isEmpty(zsParams)) {
								ZhuShouListener zhuShouListener = getZhuShouListener();
								//请求参数
								zsParams = zhuShouListener == null ? null : zhuShouListener.getStatLog(
										getInstance().PAGE_HOME_CHANNEL, 
										getInstance().ACT_PLAY);
								LogUtils.d("meng", "跳转直接播放助手参数:" + zsParams);

							}
							palyIntent.putExtra(ZHUSHOU_PARAMS, zsParams);
							startActivityWithChannel(context, palyIntent);

						} catch (UnsupportedOperationException e) {
							return;
						} catch (NullPointerException e) {
							return;
						} catch (Exception e) {
							return;
						}
					}
				}


			} else {
				// Any other path is forwarded unchanged only from version 25 on.
				if (versionCode >= 25) {
					context.startActivity(intent);
				}
			}

	}
	
	private int getIntQueryParamter(Uri uri, String KEY) {
        // Returns -1 for a null URI, an empty key, or a missing or non-numeric value; for example,
        // "websiteindex=2" gives 2 and "websiteindex=x" gives -1.
        int res = -1;
        if (uri != null && !TextUtils.isEmpty(KEY)) {
            try {
                String value = uri.getQueryParameter(KEY);
                res = Integer.parseInt(value);
            } catch (UnsupportedOperationException | NullPointerException | NumberFormatException e) {
            }
        }
        return res;
    }
	
	
	/**
	 * 启动详情页
	 * @param context
	 * @param intent
	 */
	public void startDetailActivity(Context context, Intent intent) {
		// At 19 or higher the explicit component replaces any class already set, and the start
		// marker and a detail/browse stat log are added; otherwise the local detail activity is
		// used with no stat log.
		if (checkFullVersionExist(context)) {
			ComponentName componentName = new ComponentName("com.qihoo.video",
					"com.qihoo.video.VideoDetailPageActivity");
			intent.setComponent(componentName);
			//添加启动来源
			intent.putExtra(START_FROM, ZHUSHOU);
			//请求参数
			ZhuShouListener zhuShouListener = getInstance().getZhuShouListener();
			String zsParams = zhuShouListener == null ? null : zhuShouListener.getStatLog(
					getInstance().PAGE_VIDEO_DETAIL, 
					getInstance().ACT_BROWSE);
			intent.putExtra(ZHUSHOU_PARAMS, zsParams);
		} else {
			intent.setClass(context, VideoDetailPageActivity.class);
		}
		startActivityWithChannel(context, intent);
	}
	
	
	/**
	 * 启动方法
	 */
	public void startActivityWithParams(Context context, Intent intent, int pageType, int actType) {
		// The stat log is added only when a listener is bound; START_FROM and "refm" are always
		// added.
		if (context == null || intent == null) {
			return;
		}
		//添加启动来源
		intent.putExtra(START_FROM, ZHUSHOU);
		if(getInstance().getZhuShouListener() != null){
			//请求参数
			String zsParams = getInstance().getZhuShouListener().getStatLog(pageType, actType);
			intent.putExtra(ZHUSHOU_PARAMS, zsParams);
		}
		intent.putExtra("refm", RequestSource.CHANNEL);
		context.startActivity(intent);
	}
	
	/**
	 * 启动方法
	 */
	public void startActivityWithChannel(Context context, Intent intent) {
		// A null context or intent is ignored; otherwise only the "refm" source is added before
		// starting.
		if (context == null || intent == null) {
			return;
		}
		intent.putExtra("refm", RequestSource.CHANNEL);
		context.startActivity(intent);
	}
	
	public void registerVideoCallBack(CallBack callBack){
		// A null callback is ignored and any existing observer keeps running.
		if(callBack != null){
			if(mObserver != null){
				mObserver.stopWatching();
				mObserver = null;
			}
			// Watches the download folder that AppFolderManager reports.
			String path = AppFolderManager.getInstance().getDownloadFolder();
			mObserver = new VideoObserver(path , callBack);
			mObserver.startWatching();
		}
	}
	
	/**
	 * 详述：提供CallBack回调接口用于其他程序监听下载的变化
	 */
	public interface CallBack {
		void onCallBack(int videoCount);
	}
	
	public void unRegisterVideoCallBack(CallBack callBack){
		// Stops the single observer, whichever callback is passed.
		if(mObserver != null){
			mObserver.stopWatching();
			mObserver = null;
		}
	}
	
	private class VideoObserver extends FileObserver{

		private String mPath;
        private CallBack mCallBack;
        private Handler mHandler;
        
		public VideoObserver(String path ,final CallBack callBack ) {
			super(path);
			this.mPath = path;
            this.mCallBack = callBack;
            // FileObserver events arrive on a background thread; the no-argument Handler binds to
            // the looper of the thread that built the observer, so counting and the callback run
            // there, and that thread must have a looper.
            mHandler = new Handler(){
            	@Override
            	public void handleMessage(Message msg) {
            		int num = getViedoCount();
            		if ( mCallBack != null){
                        mCallBack.onCallBack(num);
                    }
            		return;
            	};
            };
		}
		
		@Override
	    public void startWatching() {
	        super.startWatching();
            // Posts one message right away, so the callback receives the current count without
            // waiting for a file event.
            Message.obtain(mHandler).sendToTarget();
	    }

		@Override
		 public void onEvent(int event, String path) {
	        // Only create, delete and move events cause a recount; writes to a file in progress do
	        // not.
	        if ( (event & (FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF)) != 0 ){
	        	 Message.obtain(mHandler).sendToTarget();
	        }
	    }
		
		/**
		 * 获得路径下所有视频个数
		 * 
		 * @return
		 */
		private static final String DEFAULT_OFFLINE_VIDEO_FILE_MATCH = ".*((_[0-9]+)|(.tmp))$";
		private Pattern pattern = null;
		private int getViedoCount() {
			int fileCount = 0;

			// Counts the direct children of the folder that do not match the pattern; directories
			// always count. For example, "a.mp4" and a subfolder count, while "a_3" and "a.tmp" do
			// not. A missing folder gives 0.
			if (!TextUtils.isEmpty(mPath)) {
				// The pattern is compiled again on each count and stored in the field the filter
				// reads.
				pattern = Pattern.compile(DEFAULT_OFFLINE_VIDEO_FILE_MATCH);
				File downLoadFolder = new File(mPath);
				FileFilter filter = new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						boolean isFind = true;
						String fileName = pathname.getName();
						if (pathname.isFile()) {
							Matcher matcher = pattern.matcher(fileName);
							if (matcher.matches()) {
								isFind = false;
							}
						}
						return isFind;
					}
				};

				File[] listFiles = downLoadFolder.listFiles(filter);
				if (listFiles != null) {
					fileCount = listFiles.length;
				}
			}

			return fileCount;
		}
		
	}
	
	
	/**
	 * 添加下载进度通知
	 * <p/>
	 * 1、状态 0 还没有开始，1 正在下载 2 下载完成，但是没有进行 3 下载失败</br>
	 *
	 *
	 */
	public interface OnDownloadListener{
		/**
		 *
		 * @param formatSpeed --下载器显示用的
		 * @param completeSize -- 文件总大小
		 * @param progress 下载百分比
		 * @param status 下载器的状态
		 */
		void onDownloadUpdate(String formatSpeed, String completeSize, int progress, int status);
	}


	/**
	 * 半全量Html5回调
	 */
	public interface Html5CallBack{
		//正式开始准备调用播放前的回调
		void preparePlay();

		//无法下载或拒绝下载完整版时回调
		boolean onDownloadApkRefused();

		//是否已被关闭，如果被关闭，则不再回调activity中方法，以防止Activity已被释放还去调用Null Pointer错误
		boolean isClosed();

		//校验播放地址后回调校验结果
		void notifyRequest(String requestUrl,boolean isChecked);
	}

	/**
	 * 检测特定网站播放下的视频地址支持度
	 *
	 */
	public void preCrackVideo(Activity activity, final String requestUrl, String website, final Html5CallBack callBack,final ThirdExtraParams model) {
		// The request URL is appended as it is, without encoding.
		String url = XSTM_MOVIE_URL + website + "?url=" + requestUrl;

		StreamUrlRequest request = new StreamUrlRequest(activity,null,null);
		request.setOnRecivedDataListener(new AsyncRequest.OnRecivedDataListener() {

			@Override
			public void OnRecivedData(AsyncRequest request, Object obj) {
				// The callback gets true only for an XstmInfo with a non-empty xstm and errorCode
				// 0; every other response gives false; a null or closed callback gets nothing.
				if (request instanceof StreamUrlRequest && obj != null
						&& obj instanceof XstmInfo) {
					XstmInfo xstmInfo = (XstmInfo) obj;
					if (TextUtils.isEmpty(xstmInfo.xstm)
						|| xstmInfo.errorCode != 0) {
						if (callBack != null && !callBack.isClosed()){
			        		callBack.notifyRequest(requestUrl,false);
			        	}
					}else{
						if (callBack != null && !callBack.isClosed()){
			        		callBack.notifyRequest(requestUrl,true);
			        	}
					}
				} else {
					if (callBack != null && !callBack.isClosed()){
		        		callBack.notifyRequest(requestUrl,false);
		        	}
				}
			}
		});
		request.executeOnPoolExecutor(url, null, null, 0 , RequestSource.CHANNEL,null);
	}

	/**
	 * 播放指定来源的视频
	 * @param requestUrl 需要播放的视频网站地址
	 */
	public void playVideoFromHtml5(Activity activity, final String requestUrl, final String website, final Html5CallBack callBack, final ThirdExtraParams model) {
		final Context context = activity;
		// Same verification as preCrackVideo, but after a true result it goes on to play.
		String url = XSTM_MOVIE_URL + website + "?url=" + requestUrl;

		StreamUrlRequest request = new StreamUrlRequest(activity,null,null);
		request.setOnRecivedDataListener(new AsyncRequest.OnRecivedDataListener() {

			@Override
			public void OnRecivedData(AsyncRequest request, Object obj) {
				if (request instanceof StreamUrlRequest && obj != null
						&& obj instanceof XstmInfo) {
					XstmInfo xstmInfo = (XstmInfo) obj;
					if (TextUtils.isEmpty(xstmInfo.xstm)
						|| xstmInfo.errorCode != 0) {
						if (callBack != null && !callBack.isClosed()){
			        		callBack.notifyRequest(requestUrl,false);
			        	}
					}else{
						if (callBack != null && !callBack.isClosed()){
			        		callBack.notifyRequest(requestUrl,true);
			        	// Below 19 it offers the download and passes the callback and model, so a
			        	// refusal reaches this caller.
			        	if (!checkFullVersionExist(context)) {
			        		downloadFullVersionApkWithCallBack(context, null, callBack, model, context.getResources().getString(R.string.download_apk_3g_title_plug_in_message));
			        	}else{
			        		callBack.preparePlay();
			        		Intent intent = new Intent();
						    // startActivityByUri takes this path's play branch. From 25 on it
						    // forwards this intent; between 19 and 24 it rebuilds a play intent,
						    // where the missing cat gives 0 and the xstm is built from website and
						    // url.
						    String scheme = "qhvideo://vapp.360.cn/playvideo?url="+requestUrl+"&website="+website+"&startfrom=inside";
						    intent.setData(Uri.parse(scheme));
							intent.putExtra(START_FROM, ZHUSHOU);
							//请求参数
							ZhuShouListener zhuShouListener = getZhuShouListener();
							String zsParams = zhuShouListener == null ? null : zhuShouListener.getStatLog(
									getInstance().PAGE_HTML5,
									getInstance().ACT_PLAY_HTML5);
							LogUtils.d("meng", "跳转直接播放助手参数:" + zsParams);
							// Because this stat log is set, startActivityByUri keeps it instead of
							// asking the listener again.
							intent.putExtra(ZHUSHOU_PARAMS, zsParams);
						    startActivityByUri(context, intent);
			        	}
			        	}
					}
				} else {
					if (callBack != null && !callBack.isClosed()){
		        		callBack.notifyRequest(requestUrl,false);
		        	}
				}
			}
		});
		request.executeOnPoolExecutor(url, null, null, 0 , RequestSource.CHANNEL,null);
	}
	
	/**
	 * 是否显示缩略图
	 * 
	 * @param isShow
	 */
	public void setIsShowPicture(boolean isShow) {
		// Passes the setting to the shared FinalBitmap instance.
		FinalBitmap.getInstance().setIsShowNetPic(isShow);
	}
		
	public boolean needShow3gAlertDialog(Context context){
		// True when the full version is not installed (-1) or its version code is exactly 25, 26,
		// 27, 30 or 31; any other code, such as 19, 28 or 29, gives false.
		boolean needShow = false;
		int versionCode = getFullVersionCode(context);
		switch(versionCode) {
			case -1:
			case 25:
			case 26:
			case 27:
			case 30:	
			case 31:
				needShow = true;
				break;
			default:
				break;
		}
		return needShow;
	}
}
