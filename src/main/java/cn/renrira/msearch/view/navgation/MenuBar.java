/*
 * Browser toolbar of six image buttons that passes clicks to a UIManager or straight to the
 * attached BrowserWebView. initViews inflates menu_bar and wires each button to onClick.
 * setUiManager and setBrowserWebView must both be called before buttons are pressed, because
 * onClick uses those fields without null checks. The close and refresh buttons take turns being
 * visible, driven by setProgress and by a close tap.
 */
package cn.renrira.msearch.view.navgation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.webview.BrowserWebView;

public class MenuBar extends LinearLayout implements View.OnClickListener {

    private ImageView mHomeImageView;
    private ImageView mCloseImageView;
    private ImageView mShareImageView;
    private ImageView mPreImageView;
    private ImageView mNextImageView;
    private ImageView mRefreshImageView;

    private UIManager mUiManager;


    private BrowserWebView mBrowserWebView;

    private OnWebviewCannotGoBackListener m_backListener;

    public interface OnWebviewCannotGoBackListener {
        void onGoBack();
    }

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MenuBar(Context context) {
        super(context);
        initViews(context);
    }

    public BrowserWebView getBrowserWebView() {
        return mBrowserWebView;
    }

    /**
     * Attaching a web view also updates whether the forward button is enabled.
     */
    public void setBrowserWebView(BrowserWebView webView) {
        mBrowserWebView = webView;
        jugeMenuItemEnable();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back goes through UIManager.onKeyBack instead of the web view, while forward calls
            // the web view directly.
            case R.id.nav_pre:
                mUiManager.onKeyBack();
                break;
            case R.id.nav_next:
                mBrowserWebView.goForward();
                break;
            case R.id.nav_home:
                mUiManager.goHome();
                break;
            case R.id.nav_refresh:
                mUiManager.reload();
                break;
            case R.id.nav_close:
                // Stopping the load swaps the close button for refresh, the same state that
                // setProgress(false) sets.
                mBrowserWebView.stopLoading();
                mCloseImageView.setVisibility(View.GONE);
                mRefreshImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.nav_share:
                mUiManager.shareWebView();
                break;
            default:
                break;
        }

    }


    public void setUiManager(UIManager uiManager) {
        this.mUiManager = uiManager;
    }

    /**
     * Enables the forward button only while the web view can go forward. With no web view attached
     * nothing changes.
     */
    public void jugeMenuItemEnable() {
        if (mBrowserWebView != null) {
            mNextImageView.setEnabled(mBrowserWebView.canGoForward());
        }
    }

    public void setProgress(boolean isFinish) {
        // false shows refresh and hides close, and true shows close and hides refresh.
        if (!isFinish) {
            mCloseImageView.setVisibility(View.GONE);
            mRefreshImageView.setVisibility(View.VISIBLE);
        } else {
            mCloseImageView.setVisibility(View.VISIBLE);
            mRefreshImageView.setVisibility(View.GONE);
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.menu_bar, this);
        // In the layout editor the buttons are not looked up or wired, so all six fields stay null
        // there.
        if (!isInEditMode()) {

            mHomeImageView = (ImageView) findViewById(R.id.nav_home);
            mNextImageView = (ImageView) findViewById(R.id.nav_next);
            mCloseImageView = (ImageView) findViewById(R.id.nav_close);
            mShareImageView = (ImageView) findViewById(R.id.nav_share);
            mPreImageView = (ImageView) findViewById(R.id.nav_pre);
            mRefreshImageView = (ImageView) findViewById(R.id.nav_refresh);
            mHomeImageView.setOnClickListener(this);
            mNextImageView.setOnClickListener(this);
            mPreImageView.setOnClickListener(this);
            mRefreshImageView.setOnClickListener(this);
            mCloseImageView.setOnClickListener(this);
            mShareImageView.setOnClickListener(this);
        }
    }
}
