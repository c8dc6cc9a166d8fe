/*
 * Runs downloads as a started service: a "download_command" extra of "start_download" or
 * "restart_download" plus a "param_data" key selects a bean already held by the shared
 * DownloadManager, and download() starts a file transfer for it. The transfer callbacks update
 * that bean's state, byte counts and speed in place and broadcast it on the "brocast_download"
 * action, limited to this package, which the download and search fragments listen for. On success
 * the manager marks the bean completed and a success message is sent through BroadCastWrapper;
 * when the service is destroyed the manager saves all its data. Binding is not offered.
 */
package cn.renrira.msearch.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;

/**
 * 下载服务
 */
public class DownloadService extends Service{
	
	/**
	 * Process-wide manager singleton, set in onCreate; the beans it hands out are the same objects
	 * the callbacks below mutate.
	 */
	public DownloadManager mDownloadManager;
	
	public final static int START_ALL_DOWNLOAD_FLAG = 111;
	public final static int START_DOWNLOAD_FLAG = 222;
	public final static int STOP_ALL_DOWNLOAD_FLAG = 333;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		mDownloadManager = DownloadManager.getInstance();
		super.onCreate();
	}
	
	@Override
	public void onDestroy(){
		//存储下载的数据
		mDownloadManager.saveAll();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		if ( intent != null && intent.getExtras() != null ){
			String command = intent.getExtras().getString("download_command");
			// Start and restart share one path; download() cancels any handler the bean already
			// has, so a restart replaces the running transfer.
			if ( command.equals("start_download") || command.equals("restart_download") ){
				String strkey = intent.getExtras().getString("param_data");
				if ( !TextUtils.isEmpty(strkey) ){
					// Only keys already registered with the manager start anything; an unknown key
					// is ignored.
					DownloadBean bean = mDownloadManager.getDownloadingByKey(strkey);
					if ( bean != null ){
						download(bean);
					}
				}
			}else if ( command.equals("pause_download") ){
				
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载指定任务，并通过广播通知下载状态
	 * 
	 * @param bean
	 */
	private void download( final DownloadBean bean ) {
		AjaxCallBack<File> downloadCallBack = new AjaxCallBack<File>() {
			// Bytes received at the previous progress callback; speed is the difference between
			// callbacks, e.g. 300000 then 450000 gives 150000.
			long lastCount = 0;

			@Override
			public void onStart() {
				bean.downloadState = DownloadState.Pending;
				Intent intent = new Intent("brocast_download");
				// Restricting the broadcast to this package keeps delivery within the app's own
				// receivers.
				intent.setPackage(getPackageName());
				intent.putExtra("conmmand_download", "start_download");
				intent.putExtra("id_bean", bean);
				sendBroadcast(intent);
				LogUtils.d("downlaod start");
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				bean.count = count;
				bean.current = current;
				bean.speed = current - lastCount;
				lastCount = current;

				Intent intent = new Intent("brocast_download");
				intent.setPackage(getPackageName());
				intent.putExtra("conmmand_download", "loading_download");
				intent.putExtra("id_bean", bean);
				sendBroadcast(intent);

				// The state changes to Progress only after the first loading broadcast has been
				// sent.
				bean.downloadState = DownloadState.Progress;
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File t) {
				bean.downloadState = DownloadState.Complete;

				// The manager records completion before the success message is sent.
				mDownloadManager.markCompleted(bean);
				
    				//发送下载消息
    				BroadCastWrapper.DownLoadMessage msg = (new BroadCastWrapper()).new DownLoadMessage();
    				if ( msg != null ){
    					msg.SendSucussMessage(DownloadService.this, bean);
    				}    				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				Intent intent = new Intent("brocast_download");
				intent.setPackage(getPackageName());
				intent.putExtra("conmmand_download", "stop_download");
				intent.putExtra("id_bean", bean);
				// Default outcome is Stop; errorNo 0 changes it to Pause, and a message containing
				// 416 (the HTTP status for an unsatisfiable range) overrides both with Complete.
				bean.downloadState = DownloadState.Stop;
				LogUtils.d("onFailure = " + strMsg);
				if (errorNo == 0) {
					bean.downloadState = DownloadState.Pause;
				}
				if (!TextUtils.isEmpty(strMsg) && strMsg.contains("416")) {
					bean.downloadState = DownloadState.Complete;
				}
				// Sent only after the final state has been chosen.
				sendBroadcast(intent);
				Config.mkDir();
				super.onFailure(t, errorNo, strMsg);
			}

		};

		// Cancelling first keeps an earlier transfer for this bean from running alongside the new
		// one.
		if (bean.downloadHandler != null) {
			bean.downloadHandler.cancel();
		}

		// The handler is kept on the bean so a later download() call for the same bean can cancel
		// it.
		bean.downloadHandler = new DownloadFileHandler().startDownloadFileByUrl(bean.url,
				bean.filePath, downloadCallBack);
	}

}
