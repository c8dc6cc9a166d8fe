/*
 * Sends video links tapped in a WebView to a video player plugin, and shows download progress for
 * that plugin's installer. hitVideoPlugin stores the url, host and WebView, then posts a network
 * check to the handler. The handler either asks for confirmation off WiFi or calls headPcUrl.
 * headPcUrl resolves a redirect on a background thread, and play passes the result to ZhuShouUtils
 * on the WebView's thread. A callback from ZhuShouUtils, or a 15-second timeout, clears the
 * decoding flag and dismisses the progress dialog. Download broadcasts for apkUrl are formatted
 * and sent to ZhuShouUtils. setCurActivity must run first, because every dialog, toast and
 * download needs the activity.
 */
package cn.renrira.msearch.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.dialog.QihooProgressDialog;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.ToastUtils;
import cn.renrira.mshaking.sdk.log.Log;

import com.qihoo.videomini.listener.ZhuShouListener;
import com.qihoo.videomini.model.ThirdExtraParams;
import com.qihoo.videomini.utils.ZhuShouUtils;

import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class VideoPluginManager implements ZhuShouListener {
    /**
     * Desktop browser User-Agent sent on the HEAD request in requestByPost, so the request
     * identifies itself as a desktop browser rather than a mobile one.
     */
    public static final String HEAD_PC_URL_USER_AGENT = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.64 Safari/537.11";
    /**
     * Loaded into the WebView by endDecoding when removeBtn is true. It hides the element with
     * that id if the page has one, and does nothing otherwise.
     */
    public static final String REMOVE_PLAY_BTN_JS = "javascript:(function(){var e=document.getElementById('_qihoo_yingshi_play_btn');e&&(e.style.display='none')})();";
    /**
     * Message codes for handler. Every case except WHAT_DISMISS_DIALOG does nothing while activity
     * is null.
     */
    public static final int WHAT_CHECK_NETWORK = 3;
    public static final int WHAT_DISMISS_DIALOG = 2;
    public static final int WHAT_DOWNLOAD_APK = 4;
    public static final int WHAT_SHOW_DIALOG = 1;
    /**
     * Lock used only by getInstance to create the single manager lazily.
     */
    public static final Object sObject = new Object();
    public Activity activity = null;
    private String apkUrl = null;
    /**
     * Set to true when headPcUrl starts a resolution. Reset by endDecoding or timeountRunnable.
     * While it is true, further hits are dropped.
     */
    private boolean decoding = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so
     * getInstance must first run on a thread with a Looper, normally the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SHOW_DIALOG:
                    if (VideoPluginManager.this.activity != null) {
                        // The progress dialog is created once and reused until removeActivity
                        // discards it.
                        if (VideoPluginManager.this.mProgressDialog == null) {
                            VideoPluginManager.this.mProgressDialog = new QihooProgressDialog(VideoPluginManager.this.activity, false);
                        }
                        if (!VideoPluginManager.this.mProgressDialog.isShowing()) {
                            VideoPluginManager.this.mProgressDialog.show();
                            return;
                        }
                        return;
                    }
                    return;
                case WHAT_DISMISS_DIALOG:
                    if (VideoPluginManager.this.mProgressDialog != null && VideoPluginManager.this.mProgressDialog.isShowing()) {
                        VideoPluginManager.this.mProgressDialog.dismiss();
                        return;
                    }
                    return;
                case WHAT_CHECK_NETWORK:
                    if (VideoPluginManager.this.activity != null) {
                        if (!NetworkUtils.isNetworkConnected(VideoPluginManager.this.activity)) {
                            Toast.makeText(VideoPluginManager.this.activity, R.string.network_wrong, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (VideoPluginManager.this.hitHost != null && VideoPluginManager.this.hitUrl != null && VideoPluginManager.this.hitWebView != null) {
                            // Resolution starts at once when ZhuShouUtils says no mobile-data
                            // warning is needed, or when the device is on WiFi. Otherwise the user
                            // is asked first.
                            if (!ZhuShouUtils.getInstance().needShow3gAlertDialog(VideoPluginManager.this.activity) || NetworkUtils.isNetworkInWiFI(VideoPluginManager.this.activity)) {
                                VideoPluginManager.this.headPcUrl(VideoPluginManager.this.hitWebView, VideoPluginManager.this.hitUrl, VideoPluginManager.this.hitHost);
                                VideoPluginManager.this.hitWebView = null;
                                VideoPluginManager.this.hitUrl = null;
                                VideoPluginManager.this.hitHost = null;
                                return;
                            }
                            String title = VideoPluginManager.this.activity.getResources().getString(R.string.video_note_for_network_state);
                            String message = VideoPluginManager.this.activity.getResources().getString(R.string.video_is_continue_play_not_in_wifi);
                            String yesBtn = VideoPluginManager.this.activity.getResources().getString(R.string.video_play);
                            String noBtn = VideoPluginManager.this.activity.getResources().getString(R.string.cancel);
                            QihooDialog.Builder builder = new QihooDialog.Builder(VideoPluginManager.this.activity);
                            builder.setCancelable(false);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setPositiveButton(yesBtn, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The fields are read at click time, so a hitVideoPlugin call
                                    // made while the dialog is open changes which link gets
                                    // played.
                                    VideoPluginManager.this.headPcUrl(VideoPluginManager.this.hitWebView, VideoPluginManager.this.hitUrl, VideoPluginManager.this.hitHost);
                                    VideoPluginManager.this.hitWebView = null;
                                    VideoPluginManager.this.hitUrl = null;
                                    VideoPluginManager.this.hitHost = null;
                                }
                            });
                            // Cancel leaves the hit fields set. They are overwritten by the next
                            // hitVideoPlugin call.
                            builder.setNegativeButton(noBtn, null);
                            builder.show();
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                case WHAT_DOWNLOAD_APK:
                    // The url is stored before the network checks, so receiver can match progress
                    // for it even when no download starts here.
                    VideoPluginManager.this.apkUrl = (String) msg.obj;
                    if (VideoPluginManager.this.activity != null && NetworkUtils.isNetworkConnected(VideoPluginManager.this.activity)) {
                        // On WiFi the download starts at once. On mobile data a confirmation
                        // dialog starts it.
                        if (NetworkUtils.isNetworkInWiFI(VideoPluginManager.this.activity)) {
                            DownloadHandler.onDownloadStart(VideoPluginManager.this.activity, VideoPluginManager.this.apkUrl, null, null, "file");
                            return;
                        }
                        QihooDialog.Builder builder = new QihooDialog.Builder(VideoPluginManager.this.activity);
                        builder.setCancelable(false);
                        builder.setTitle(VideoPluginManager.this.activity.getResources().getString(R.string.video_is_install_video_plugin));
                        builder.setMessage(VideoPluginManager.this.activity.getResources().getString(R.string.video_play_video_not_in_wifi));
                        builder.setPositiveButton(VideoPluginManager.this.activity.getResources().getString(R.string.video_install_video_plugin), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.onDownloadStart(VideoPluginManager.this.activity, VideoPluginManager.this.apkUrl, null, null, "file");
                            }
                        });
                        builder.setNegativeButton(VideoPluginManager.this.activity.getResources().getString(R.string.cancel), null);
                        builder.show();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    private String hitHost;
    private String hitUrl;
    private WebView hitWebView;
    public static VideoPluginManager manager = null;
    private QihooProgressDialog mProgressDialog = null;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Expects extras holding a DownloadBean under "id_bean". Other parcelables and null
            // values are ignored.
            Parcelable temp = intent.getExtras().getParcelable("id_bean");
            if (temp != null && (temp instanceof DownloadBean)) {
                DownloadBean bean = (DownloadBean) temp;
                // Only the download whose url equals apkUrl updates the plugin's progress UI.
                if (bean.url != null && bean.url.equals(VideoPluginManager.this.apkUrl)) {
                    // bean.speed is divided as a long first. For example, 3000000 B/s gives 2929,
                    // and 2929/1024 ≈ 2.86 > 1, so the text is "2.86M/s". 512000 B/s gives 500, so
                    // the text is "500K/s".
                    float kSpeed = bean.speed / 1024L;
                    String speed;
                    if (kSpeed / 1024.0f > 1.0f) {
                        speed = String.format("%.2fM/s", Float.valueOf(kSpeed / 1024.0f));
                    } else {
                        speed = String.format("%.0fK/s", Float.valueOf(kSpeed));
                    }
                    // For example, 524288 bytes gives kCurrent 512, and 512/1024 = 0.5, so the
                    // text is "512K".
                    float kCurrent = bean.current / 1024.0f;
                    String current;
                    if (kCurrent / 1024.0f > 1.0f) {
                        current = String.format("%.2fM", Float.valueOf(kCurrent / 1024.0f));
                    } else {
                        current = String.format("%.0fK", Float.valueOf(kCurrent));
                    }
                    // Appends the total size. With count 10485760 the text becomes "512K /
                    // 10.00M".
                    float count = bean.count;
                    if (count / 1024.0f / 1024.0f > 1.0f) {
                        current = String.format("%s / %.2fM", current, Float.valueOf(count / 1024.0f / 1024.0f));
                    } else {
                        current = String.format("%s / %.0fK", current, Float.valueOf(count / 1024.0f));
                    }
                    int status = VideoPluginManager.this.getDownloadState(bean);
                    // The percent is current*100/count truncated to int. For example,
                    // 524288*100/10485760 = 5.
                    ZhuShouUtils.getInstance().updateProgress(speed, current, (int) ((bean.current * 100.0f) / bean.count), status);
                    // Error and Pause both count as failures here. The task is removed, so a
                    // paused plugin download does not resume from this list.
                    if (status == STATUS_DOWNLOAD_FAILED) {
                        Toast.makeText(context, R.string.video_download_failed, Toast.LENGTH_SHORT).show();
                        DownloadManager.getInstance().RemoveDownloadingTask(bean);
                    }
                }
                // Logs every DownloadBean received, including downloads for other urls.
                LogUtils.e(bean.toString());
            }
        }
    };
    /**
     * Scheduled by headPcUrl for 15 s. It lets a new hit through when no callback arrives, for
     * example after the HEAD thread threw.
     */
    Runnable timeountRunnable = new Runnable() {
        public void run() {
            VideoPluginManager.this.decoding = false;
            VideoPluginManager.this.handler.sendEmptyMessage(WHAT_DISMISS_DIALOG);
        }
    };

    /**
     * Private constructor, so instances come only from getInstance.
     */
    private VideoPluginManager() {
    }

    public void setCurActivity(Activity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * dismiss is wrapped in try because the dialog's window may already be gone. If dismiss
     * throws, mProgressDialog keeps its old value.
     */
    public void removeActivity() {
        this.activity = null;
        if (this.mProgressDialog != null) {
            try {
                this.mProgressDialog.dismiss();
                this.mProgressDialog = null;
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public ZhuShouListener getZhuShouListener() {
        return this;
    }

    /**
     * Only records the hit and posts WHAT_CHECK_NETWORK. All checks and dialogs run later on the
     * handler's thread.
     */
    public void hitVideoPlugin(String url, String host, WebView webView) {
        Log.e("hitVideoPlugin", new StringBuilder(String.valueOf(url)).append("          ").append(this.decoding).toString());
        this.hitHost = host;
        this.hitUrl = url;
        this.hitWebView = webView;
        this.handler.sendEmptyMessage(WHAT_CHECK_NETWORK);
    }

    /**
     * Does nothing while a resolution is in progress. Otherwise it removes any pending timeout and
     * reposts it, so only one 15-second timer is ever queued.
     */
    private void headPcUrl(final WebView webView, final String url, final String host) {
        if (!this.decoding) {
            this.decoding = true;
            this.handler.removeCallbacks(this.timeountRunnable);
            this.handler.postDelayed(this.timeountRunnable, 15000L);
            try {
                // The blocking HEAD request runs off the handler's thread. The progress dialog is
                // shown through a message because the dialog must be touched on the handler's
                // thread.
                new Thread() {
                    public void run() {
                        try {
                            Log.e("hitVideoPlugin", "show progress");
                            VideoPluginManager.this.handler.sendEmptyMessage(WHAT_SHOW_DIALOG);
                            Log.e("hitVideoPlugin", "get pc url");
                            String result = VideoPluginManager.requestByPost(url);
                            Log.e("hitVideoPlugin", "get pc url result: " + result);
                            VideoPluginManager.this.play(webView, result, host);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private void play(final WebView webView, final String url, final String host) {
        Log.e("hitVideoPlugin", "request play");
        // Posting to the WebView runs the plugin call on the WebView's UI thread, not the HEAD
        // thread.
        webView.post(new Runnable() {
            public void run() {
                ZhuShouUtils.Html5CallBack callback = new ZhuShouUtils.Html5CallBack() {
                    public boolean isClosed() {
                        return false;
                    }

                    // Each outcome cancels the timeout. An HTML5 result ends decoding and leaves
                    // the page's play button. Any other result shows a failure toast and hides the
                    // button.
                    public void notifyRequest(String url, boolean isFromHtml5) {
                        VideoPluginManager.this.handler.removeCallbacks(VideoPluginManager.this.timeountRunnable);
                        if (isFromHtml5) {
                            VideoPluginManager.this.endDecoding(webView, false);
                        } else {
                            ToastUtils.show(webView.getContext(), webView.getResources().getString(R.string.video_try_to_plugin_failed));
                            VideoPluginManager.this.endDecoding(webView, true);
                        }
                        Log.e("hitVideoPlugin", "notifyRequest: " + isFromHtml5);
                    }

                    // When the user declines the plugin download, decoding ends and the play
                    // button is hidden. The method returns false.
                    public boolean onDownloadApkRefused() {
                        VideoPluginManager.this.handler.removeCallbacks(VideoPluginManager.this.timeountRunnable);
                        VideoPluginManager.this.endDecoding(webView, true);
                        Log.e("hitVideoPlugin", "onDownloadApkRefused");
                        return false;
                    }

                    public void preparePlay() {
                    }
                };
                String tmpUrl = url;
                if (url != null) {
                    tmpUrl = url.split("\\?")[0];
                }
                ZhuShouUtils.getInstance().playVideoFromHtml5(VideoPluginManager.this.activity, URLEncoder.encode(tmpUrl), host, callback, new ThirdExtraParams());
                LogUtils.e("hitVideoPlugin", tmpUrl);
            }
        });
    }

    public static String requestByPost(String url) {
        String result = url;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // Redirects are turned off so the 302 and its Location header reach this code instead of
        // being followed.
        httpclient.getParams().setParameter("http.protocol.handle-redirects", Boolean.valueOf(false));
        HttpHead head = new HttpHead(url);
        head.setHeader("User-Agent", HEAD_PC_URL_USER_AGENT);
        try {
            HttpResponse response = httpclient.execute(head);
            int statusCode = response.getStatusLine().getStatusCode();
            Header[] headers = response.getAllHeaders();
            if (headers != null && statusCode == 302) {
                String locationResult = null;
                // The first header named exactly "Location" wins. The name comparison is
                // case-sensitive.
                for (Header header : headers) {
                    if (header.getName().equals("Location")) {
                        locationResult = header.getValue();
                    }
                    if (locationResult != null) {
                        result = locationResult;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            // Runs on success and on failure, so each call releases its own client's connections.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Clears decoding so the next hit can start. It then dismisses the dialog through the handler
     * so that work happens on the handler's thread.
     */
    private void endDecoding(WebView webView, boolean removeBtn) {
        this.decoding = false;
        if (removeBtn) {
            webView.loadUrl(REMOVE_PLAY_BTN_JS);
        }
        this.handler.sendEmptyMessage(WHAT_DISMISS_DIALOG);
    }

    /**
     * Maps DownloadBean states to ZhuShouListener status codes. Stop and Pending count as not
     * downloaded, and Error and Pause count as failed.
     */
    private int getDownloadState(DownloadBean bean) {
        switch (bean.downloadState) {
            case Stop:
                return STATUS_NOT_DOWNLOAD;
            case Pending:
                return STATUS_NOT_DOWNLOAD;
            case Progress:
                return STATUS_DOWNLOADING;
            case Complete:
                return STATUS_DOWNLOADED;
            case Error:
                return STATUS_DOWNLOAD_FAILED;
            case Pause:
                return STATUS_DOWNLOAD_FAILED;
            default:
                return STATUS_NOT_DOWNLOAD;
        }
    }

    /**
     * The caller registers and unregisters this receiver.
     */
    public BroadcastReceiver getDownloadReceiver() {
        return this.receiver;
    }

    /**
     * Creates the manager on first call under sObject. Later calls return the same instance.
     */
    public static VideoPluginManager getInstance() {
        VideoPluginManager videoPluginManager;
        synchronized (sObject) {
            if (manager == null) {
                manager = new VideoPluginManager();
            }
            videoPluginManager = manager;
        }
        return videoPluginManager;
    }

    public boolean isDownloadNZCompressdApk() {
        return false;
    }

    public void onSearchNeedUpdateApk(Activity act) {
    }

    /**
     * Returns the current activity, which is null between removeActivity and the next
     * setCurActivity call.
     */
    public Context getContext() {
        return this.activity;
    }

    public void init(JSONObject root) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public int getDownloadingStatus(String str) {
        return 0;
    }

    public String getZhuShouParams(String str_got) {
        return null;
    }

    /**
     * Ignores every argument except url. It records url in apkUrl so receiver reports its
     * progress, starts the download, and always returns 0.
     */
    public int downloadYingShiApk(String name, int version, String from, String url, String packageName, String extra, ThirdExtraParams extraParams) {
        this.apkUrl = url;
        DownloadHandler.onDownloadStart(this.activity, this.apkUrl, null, null, "file");
        return 0;
    }

    public void doSearch() {
    }

    public String getStatLog(int hitType, int hit) {
        return null;
    }
}
