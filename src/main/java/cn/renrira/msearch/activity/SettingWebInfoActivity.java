/*
 * Shows an HTML page named by the "title" and "url" intent extras inside a QihooWebview with
 * JavaScript turned off. Links tapped in the page are not followed in place; each is handed to
 * BrowserActivity under the same "url" key.
 */
package cn.renrira.msearch.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.view.webview.QihooWebview;

/**
 * 设置 --- 显示文本化 的WebViewActivity。如：加入用户体验计划
 *
 * 从Bundle获得的内容：
 * title：标题
 * url：html的url
 */
public class SettingWebInfoActivity extends BaseActivity {
    private TextView mBackButton;
    private QihooWebview mQihooWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_web_info);
        mBackButton = (TextView)findViewById(R.id.back);

        //返回
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQihooWebview = (QihooWebview)findViewById(R.id.qihooWebview_info);
        mQihooWebview.getSettings().setJavaScriptEnabled(false);//WebView不支持JavaScript
        // Every navigation the page attempts goes through this client, so the info page itself
        // stays on the URL it was given.
        mQihooWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                new ActivityBuilder(SettingWebInfoActivity.this).setTargetClass(BrowserActivity.class)
                        .addParam("url", url).start();
                // Returning true tells the WebView the URL was handled, which stops it from
                // loading the link itself.
                return true;
            }
        });

        Bundle bundle = getIntent().getExtras();
        // When the activity is started without extras, the title stays at its layout text and
        // nothing is loaded.
        if(bundle != null){
            mBackButton.setText(bundle.getString("title"));// title
            mQihooWebview.loadUrl(bundle.getString("url")); //url
        }
    }
}
