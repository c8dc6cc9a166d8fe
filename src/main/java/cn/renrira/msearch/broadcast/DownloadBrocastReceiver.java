/*
 * Handles the app's "brocast_download" broadcast for .apk files only, branching on the
 * "conmmand_download" extra. A start command posts a downloading notification that opens
 * DownloadActivity. A success command opens the saved file, hides the download view of the browser
 * in the current search fragment, and posts a completion notification. The UIManager given at
 * construction supplies the search view. Other commands and non-apk files are ignored.
 */
package cn.renrira.msearch.broadcast;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.notification.NotificationBuilder;
import cn.renrira.msearch.view.searchview.SearchBrowserView;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.FileUtil;
import cn.renrira.msearchpublic.util.LogUtils;

/**接收apk下载开始和下载完成的广播
 * 
 *
 */
public class DownloadBrocastReceiver extends BrowserReceiver {
    
    /**
     * Read only on success, so it must be non-null by the time a success broadcast arrives.
     */
    private UIManager mUiManager;

    public DownloadBrocastReceiver(UIManager manager){
        this.mUiManager = manager;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        if(intent != null && intent.getAction().equals("brocast_download")){
        	// This is the bean the sender put under the "id_bean" key.
        	DownloadBean idbean = intent.getParcelableExtra("id_bean");
        	// The extension check is case-sensitive, so "game.APK" is ignored.
        	if(idbean !=null && idbean.fileName.endsWith(".apk")){
        		
                String command = intent.getStringExtra("conmmand_download");
                
                LogUtils.d("mDownloadBroadcastReceiver command = " + command);
                if("start_download".equals(command)){
                    
                    LogUtils.d("start download");
                    Intent notificationIntent = new Intent(context, DownloadActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 2 with FLAG_UPDATE_CURRENT makes the start and success branches
                    // share one PendingIntent, updating it instead of creating a second.
                    PendingIntent mContentIntent = PendingIntent.getActivity(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    
                    // Uses the file name as the title; setNotificationId is given the url hash and
                    // then the bean id.
                    new NotificationBuilder(context).setTitle(idbean.fileName)//通知栏标题 
                                                    .setContent(context.getString(R.string.downloading))//通知栏内容  
                                                    .setNotificationId(idbean.url.hashCode())
                                                    .setNotificationId(idbean.id)
                                                    .setIntent(mContentIntent)//点击启动intent  
                                                    .showNotification();
                    
                }else if("loading_download".equals(command)){
                    
                    // 下载中不做处理
                    
                }else if("success_download".equals(command)){
                    
                    // Opens the downloaded file right away, before the UI update and the
                    // notification.
                    FileUtil.openFile(context, idbean.filePath);
                    // Every link in the chain is null-checked, so a missing search view, fragment
                    // or WebView only skips hiding the download view.
                    SearchBrowserView searchView = mUiManager.getSearchBrowserView();
                    if(searchView != null){
                        SearchTypeFragment fragment = searchView.getContentLayout().getCurrentFragment();
                        if (fragment != null){
                            BrowserWebView  browser = fragment.getBrowserWebview();
                            if(browser != null){
                                browser.showDownloadView(false);
                            }
                        }
                    }
                    Intent notificationIntent = new Intent(context, DownloadActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PendingIntent mContentIntent = PendingIntent.getActivity(context, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    
                    // Mirrors the start notification, with the download-complete text instead.
                    new NotificationBuilder(context).setTitle(idbean.fileName)  
                                                    .setContent(context.getString(R.string.download_complete))  
                                                    .setNotificationId(idbean.url.hashCode())
                                                    .setNotificationId(idbean.id)
                                                    .setIntent(mContentIntent)
                                                    .showNotification();
                    
                }

        	}
        }
        
    }
}
