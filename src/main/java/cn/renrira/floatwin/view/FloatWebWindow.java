/*
 * Full-screen dimmed overlay window holding one web view, centred at a configured percentage of
 * the screen width. show() and hide() only post messages 1 and 2 to a WindowHandler, which adds or
 * removes the view and rebuilds params and layout on each show. A down outside the web view, a
 * back release or any key release hides the window, and in mode 2 also resets the HTML source.
 */
package cn.renrira.floatwin.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.renrira.floatwin.core.FloatConfigHolder;
import cn.renrira.floatwin.core.HtmlSource;
import cn.renrira.floatwin.util.DensityUtil;
import cn.renrira.floatwin.jsInterface.InjdectJs;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearch.view.webview.FloatChromeClient;

/**
 * 媒介
 */
public final class FloatWebWindow extends RelativeLayout implements View.OnKeyListener, View.OnTouchListener {
    final Context context;
    WindowManager.LayoutParams windowParams;
    WindowManager windowManager;
    Handler handler = new WindowHandler(this);
    /**
     * Union of the children's bounds, computed on the first down after each show and cleared by
     * the hide handler.
     */
    Rect touchBounds;
    private FWebView webView;
    /**
     * Counts adds of the web view so the repeated initLayout calls add it only once.
     */
    private int viewAdded = 0;

    public FloatWebWindow(Context context) {
        super(context);
        this.context = context;
        // The web view is created once; params and layout are built here and again on every show.
        this.webView = new FWebView(this.context);
        this.initWindowParams();
        this.initLayout();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A down outside the children hides, and in mode 2 the HTML source is reset.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (this.touchBounds == null) {
                this.touchBounds = this.getFloatWindowRect();
            }

            // With no children the rect stays inverted and contains no point, so any down hides.
            if (!this.touchBounds.contains((int) x, (int) y)) {
                this.hide();
                if (FloatConfigHolder.getInstance(this.context).config.getmMode() == 2) {
                    HtmlSource.getInstance(this.context).reset();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // The back press hides on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.hide();
            if (FloatConfigHolder.getInstance(this.context).config.getmMode() == 2) {
                HtmlSource.getInstance(this.context).reset();
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Every key release is handled here, so any key, not only back, hides the window.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.hide();
            if (FloatConfigHolder.getInstance(this.context).config.getmMode() == 2) {
                HtmlSource.getInstance(this.context).reset();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public final void show() {
        if (this.isShown() && this.handler != null) {
            // Hidden at once: a queued hide would also drop the show queued below.
            this.handler.dispatchMessage(this.handler.obtainMessage(2));
        }

        // A show that is already queued is not queued a second time.
        if (this.handler != null && !this.handler.hasMessages(1)) {
            this.handler.sendEmptyMessage(1);
        }

    }

    public final void hide() {
        // Likewise, only one hide is queued at a time.
        if (this.handler != null && !this.handler.hasMessages(2)) {
            this.handler.sendEmptyMessage(2);
        }

    }

    final void initWindowParams() {
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.windowParams = new WindowManager.LayoutParams();
        // A system alert window that covers the whole screen and is locked to portrait.
        this.windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.windowParams.format = PixelFormat.RGBA_8888;

        this.windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    final void initLayout() {
        int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        int padding = (100 - FloatConfigHolder.getInstance(this.context).config.getWinWidth()) / 100 * widthPixels;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setBackgroundColor(-1728053248);
        this.setPadding(padding, padding, padding, padding);
        this.setLayoutParams(layoutParams);
        // Web view width is winWidth percent of the screen: with 1080 px and 80, that is 864 px.
        LayoutParams webParams = new LayoutParams(widthPixels * FloatConfigHolder.getInstance(this.context).config.getWinWidth() / 100, LayoutParams.WRAP_CONTENT);
        webParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (this.webView != null) {

            this.webView.setLayoutParams(webParams);
            if (this.viewAdded == 0) {
                this.addView(this.webView);
                ++this.viewAdded;
            }

            // Clients and JavaScript injection are applied again on each call, replacing the
            // earlier clients.
            this.webView.setWebChromeClient(new FloatChromeClient());
            this.webView.setWebViewClient(new FloatWebViewClient(this));

            InjdectJs.InjectAllJsNode(this.getContext(), this.webView);
            this.webView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        }
        // Focus lets key events reach onKey and dispatchKeyEvent.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setOnKeyListener(this);
        this.setOnTouchListener(this);

    }

    /**
     * Loads into the one web view; the null branch only logs.
     */
    public final void loadUrl(String url) {
        if (this.webView != null) {
            this.webView.loadUrl(url);
        } else {
            Logger.logDebug("error! mFloatWebView is null !!!");
        }

    }

    /**
     * Builds the smallest rect holding every child, starting inverted so the first child sets each
     * edge. On the two device models checked by DeviceInfo, 30 dp is added to the bottom edge.
     */
    private Rect getFloatWindowRect() {
        int bottomExtra = 0;
        if (DeviceInfo.isMeizuM9() || DeviceInfo.isMeizuMx()) {
            bottomExtra = DensityUtil.dip2px(this.context, 30.0F);
        }

        Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            rect.left = Math.min(rect.left, child.getLeft());
            rect.right = Math.max(rect.right, child.getRight());
            rect.top = Math.min(rect.top, child.getTop());
            rect.bottom = Math.max(rect.bottom, child.getBottom() + bottomExtra);
        }
        return rect;
    }
}
