/*
 * Shows a lottery prize page in a BrowserWebView loaded from the intent's "url" extra, under a
 * fixed title. The back image and the web view's error-back action both finish the activity. It
 * also offers two share dialogs, each created on first use and kept for reuse.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.dialog.MSearchShareDialog;
import cn.renrira.msearch.view.dialog.MSearchShareMoreDialog;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.NormalDownloadListener;
import cn.renrira.msearch.view.webview.chrome.ProgressChromeClient;
import cn.renrira.msearch.view.webview.webclient.CommonWebviewClient;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;

public class LotteryActivity extends ShakingBaseActivity {

    private BrowserWebView mWebView;
    private String mUrl;

    private TextView mTitleTextView;

    private MSearchShareMoreDialog moreDialog = null;

    private MSearchShareDialog shareDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        mWebView = (BrowserWebView) findViewById(R.id.lottery_web);

        mWebView.setErrorBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called here so mUrl is set before loadUrl runs later in onCreate.
        onNewIntent(getIntent());

        mTitleTextView = (TextView) findViewById(R.id.back);
        mTitleTextView.setText(getText(R.string.lottery_prize_title));

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView.setWebChromeClient(new ProgressChromeClient(mWebView.getWebview(), null));
        CommonWebviewClient commonWebviewClient = new CommonWebviewClient(mWebView);
        mWebView.setWebViewClient(commonWebviewClient);
        mWebView.setDownloadListener(new NormalDownloadListener(this, mWebView));
        mWebView.loadUrl(mUrl);
    }

    /**
     * Only stores the url; the page is loaded in onCreate, so an intent arriving later does not
     * load anything by itself. Null intents are ignored, and super is called only for non-null
     * ones.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reuses one dialog but sets the share info on every call, so each call shows the latest
     * content.
     */
    public void showShareDialog(String title, String content, String urlPic, String url) {
        if (shareDialog == null) {
            shareDialog = new MSearchShareDialog(this);
        }
        shareDialog.setShareInfo(title, content, urlPic, url);
        shareDialog.show();
    }

    /**
     * Shows the dialog with whatever info it last had, and does nothing before the four-argument
     * overload has created it.
     */
    public void showShareDialog() {
        if (shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * Share info is set only when the dialog is first created, so later calls show it with the
     * first title and url.
     */
    public void showMoreShareDialog(String title, String url) {
        if (moreDialog == null) {
            moreDialog = new MSearchShareMoreDialog(this);
            moreDialog.setShareInfo(title, url);
        }
        moreDialog.show();
    }

}
