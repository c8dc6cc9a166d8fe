/*
 * Bridge exposed as Androidnovel that hands novel actions from the page to an external reader app.
 * Each method stores the URLs it receives in shared fields and first tries to open the app URI.
 * When that fails, it loads the read URL, asks through a dialog, or starts the APK download. Work
 * that touches views goes through the main-looper handler, which reads the same fields, so a later
 * call can change them before a queued message runs.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.manager.NovelManager;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.QihooWebview;

public class JsNovel extends JsInterface {

	private Context mContext;

	private BrowserWebView mBrowserWebView;

	private final int CANCEL = 1;
	private final int DOWNLOAD = 2;

	private String readUrl;
	private String apkDownloadUrl;
	private String appUri;

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void setWebview(WebView webview) {
		super.setWebview(webview);
		if (webview instanceof QihooWebview) {
			// The BrowserWebView is expected as the WebView's grandparent; if it is not found,
			// mBrowserWebView keeps its previous value.
			ViewParent parent = webview.getParent();
			if (parent != null) {
				parent = parent.getParent();
				if ((parent != null) && (parent instanceof BrowserWebView)) {
					mBrowserWebView = (BrowserWebView) parent;
				}
			}
		}
	}

	@Override
	public boolean canInject() {
		return true;
	}

	@JavascriptInterface
	public void continueRead(String readUrl, String apkUrl, String uri) {
		this.readUrl = readUrl;
		this.apkDownloadUrl = apkUrl;
		this.appUri = uri;
		// Only when no app opens the URI does the page fall back to reading in the browser through
		// the CANCEL message.
		if (!openApp(appUri)) {
			handler.sendEmptyMessage(CANCEL);
		}
	}

	@JavascriptInterface
	public void add2BookShelf(String apkUrl, String uri) {
		apkDownloadUrl = apkUrl;
		appUri = uri;
		if (!openApp(appUri)) {
			showDialog(mContext.getString(R.string.novel_add2shelf_dialog_msg),
					null);
		}
	}

	@JavascriptInterface
	public void cacheWholeBook(String apkUrl,String uri) {
		apkDownloadUrl = apkUrl;
		appUri = uri;
		if (!openApp(appUri)) {
			showDialog(
					mContext.getString(R.string.novel_cache_dialog_msg), null);
		}
	}
	
	@JavascriptInterface
	public void download(String apkUrl,String uri){
		apkDownloadUrl = apkUrl;
		appUri = uri;
		if (!openApp(appUri)) {
			handler.sendEmptyMessage(DOWNLOAD);
		}
	}

	private void showDialog(final String msg,
			final android.content.DialogInterface.OnClickListener cancelListener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				QihooDialog.Builder builder = new QihooDialog.Builder(mContext);
				builder.setTitle(mContext.getString(R.string.novel_dialog_title))
						.setMessage(msg)
						.setPositiveButton(mContext.getString(R.string.add),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// download tries the app URI once more before falling back
										// to the DOWNLOAD message.
										download(apkDownloadUrl, appUri);
									}
								})
						.setNegativeButton(mContext.getString(R.string.cancel),
								cancelListener).show();
			}
		});
	}

	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCEL:
				// An empty or null read URL leaves the page as it is.
				if (!TextUtils.isEmpty(readUrl)) {
					mBrowserWebView.loadUrl(readUrl);
				}
				break;
			case DOWNLOAD:
				NovelManager.getInstance().download(mBrowserWebView,
						apkDownloadUrl, appUri);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns false when parsing or startActivity throws, for example on a null URI or when no
	 * activity matches the intent. NEW_TASK lets a non-Activity context start the activity.
	 */
	public boolean openApp(String app_url) {
		boolean flag = false;
		try {
			Uri uri = Uri.parse(app_url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

}
