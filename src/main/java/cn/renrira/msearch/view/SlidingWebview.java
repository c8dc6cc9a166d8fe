/*
 * Hosts a browser web view and a page progress bar inside a sliding layer, and moves both sideways
 * as the layer slides. computeScroll runs on each scroll frame and sets their x to the sliding bar
 * width scaled by openPercent. When the layer is opened or closed, the offset is set to 0 or to
 * the full bar width. Open and close events are passed to the UIManager and switch plugin playback
 * on or off. setUiManager must run before the web view gets its chrome client, page client and
 * download listener.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.view.ViewHelper;
import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearch.view.webview.PageProgressView;
import cn.renrira.msearch.view.webview.QihooDownloadListener;
import cn.renrira.msearch.view.webview.chromeclient.QihooWebChromeClient;
import cn.renrira.msearch.view.webview.webclient.SmallViewClient;

public class SlidingWebview extends SlidingLayer implements SlidingLayer.OnInteractListener{
    private BrowserWebView mBrowserWebView;
    private PageProgressView mPageProgressView;
    private int mSlidingBarWidth;
    private onScrollListener mScrollListener;
    private UIManager mUiManager;

    public SlidingWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is inflated, so the web view and progress fields stay null
        // there.
        initViews(context);
    }

    public SlidingWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SlidingWebview(Context context) {
        super(context);
        initViews(context);
    }
    
    public void setUiManager(final UIManager uiManager){
        mUiManager = uiManager;
        mBrowserWebView.getWebview()
            .setWebChromeClient(new QihooWebChromeClient(mBrowserWebView,mUiManager));
        mBrowserWebView.getWebview()
            .setWebViewClient(new SmallViewClient(mBrowserWebView,mUiManager));
        mBrowserWebView.getWebview()
            .setDownloadListener(new QihooDownloadListener(mUiManager, mBrowserWebView));
        // The error page's back action is sent to the manager's back-key handling.
        mBrowserWebView.setErrorBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiManager.onKeyBack();
            }
        });
    }

    private void initViews(Context context){
        if (!isInEditMode()){
            View view = 
                    LayoutInflater.from(context).inflate(R.layout.sliding_webview_content, null);
            addView(view);
            mBrowserWebView = (BrowserWebView)view.findViewById(R.id.content_webview);
            mPageProgressView = (PageProgressView)view.findViewById(R.id.progress);
            mSlidingBarWidth = (int) context.getResources().
                    getDimension(R.dimen.result_webview_slidingbar_width);
            setDrawingCacheEnabled(true);
            // Registers this view for its own open and close callbacks below.
            addOnInteractListener(this);
        }
    }

    /**
     * 判断是否处理
     */
    public boolean canGoback() {
        // Returns true when the page has history, or when there is none but the layer is open and
        // so can be closed. Otherwise it returns false.
        boolean canGoback = mBrowserWebView.canGoBack();
        if (!canGoback){
            if (isOpened()){
                canGoback = true;
            }else{
                canGoback = false;
            }
        }
        return canGoback;
    }
    
    /**
     * 后退
     */
    public void goBack() {
        // Same priority as canGoback: page history first, then close the open layer.
        boolean isCanBack = mBrowserWebView.canGoBack();
        if (isCanBack){
            mBrowserWebView.goBack();
        }else{
            if (isOpened()){
                closeLayer(true);
            }
        }
    }
    
    public void close(){
        mBrowserWebView.cleanPopView();
        // Runs the one-argument closeLayer below, which also clears history and loads a blank
        // page.
        closeLayer(true);
        setSlidingBarHide(true);
        mBrowserWebView.clearCache();
        mBrowserWebView.clearHistory();
    }
    
    @Override
    public void openLayer(boolean animated, boolean force){
        openLayerSetting();
        super.openLayer(animated, force);
    }
    
    @Override
    public void closeLayer(boolean animated, boolean force){
        if (mBrowserWebView != null){
            mBrowserWebView.clearCache();
        }
        // The closed position shifts the content right by the full bar width.
        setOffXWidth(mSlidingBarWidth);
        super.closeLayer(animated, force);
    }
    
    @Override
    public void openLayer(boolean animated){
        openLayerSetting();
        super.openLayer(animated);
    }
    
    private void openLayerSetting(){
        setSlidingBarHide(false);
        setOffXWidth(0);
    }
    
    @Override
    public void closeLayer(boolean animated){
        if (mBrowserWebView != null){
            mBrowserWebView.clearCache();
        }
        setOffXWidth(mSlidingBarWidth);
        // Unlike the two-argument form, this one also empties history and blanks the page.
        mBrowserWebView.clearHistory();
        mBrowserWebView.loadUrl("about:blank");
        super.closeLayer(animated);
    }
    
    public void setSlidingBarHide(boolean hide) {
        if (hide){
            // Only switches sliding on or off; nothing is hidden visually here.
            setSlidingEnabled(false);
        }else{
            setSlidingEnabled(true);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Defers to the sliding layer only when the web view reports canScrollLeft. Even then, if
        // the layer is open, a press further right than width/20 is not intercepted. Example: on a
        // 1080 px wide view, only presses within 54 px of the left edge can start a slide.
        return mBrowserWebView.canScrollLeft() && !(isOpened() && 
                ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() > getWidth()/20) ?
                        super.onInterceptTouchEvent(ev) : false;
    }
    
    @Override
    public void computeScroll() {
        if (mScrollListener != null)
            mScrollListener.onScroll();
        // Runs on every scroll frame, so the content follows the layer's position continuously.
        setOffXWidth((int) (mSlidingBarWidth*openPercent()));
        super.computeScroll();
    }
    
    public BrowserWebView getBrowserWebview() {
        return mBrowserWebView;
    }
    
    public void clearView(){
        mBrowserWebView.clearView();
    }
    
    public PageProgressView getProgressView(){
        return mPageProgressView;
    }
    
    public void setTitle(String title){
        
    }
    
    public void setOnScrollListener(onScrollListener l){
        mScrollListener = l;
    }
    
    public interface onScrollListener{
        public void onScroll();
    }
    
    public void setTitleIcon(Bitmap icon){
        
    }
    
    public float openPercent(){
        float width = (getWidth() - mSlidingBarWidth);
        // Fraction = -scrollX / (width - bar width). Example: width 1080, bar 60 and scrollX -510
        // give 0.5, so the offset is 30. scrollX equal to -(width - bar) gives 1, so the offset is
        // the full bar width. Positive scrollX is clamped to 0; there is no upper clamp.
        float openPercent = (0 - getScrollX())/width;
        if (openPercent < 0){
            openPercent = 0;
        }
        return openPercent;
    }

    private void setOffXWidth(int offset){
        // Negative offsets are ignored, and null views are skipped so this can run before
        // inflation.
        if (offset < 0)
            return;
        if (mBrowserWebView != null)
            ViewHelper.setX(mBrowserWebView, offset);
        if (mPageProgressView != null)
            ViewHelper.setX(mPageProgressView, offset);
    }

    @Override
    public void onOpened() {
        getBrowserWebview().setPluginPlay(true);
        if (mUiManager != null)
            mUiManager.onSlidingOpened();
    }

    @Override
    public void onOpen() {
        if (mUiManager != null)
            mUiManager.onSlidingOpen();
    }

    @Override
    public void onClosed() {
        getBrowserWebview().setPluginPlay(false);
        if (mUiManager != null)
            mUiManager.onSlidingClosed();
        setSlidingBarHide(true);
    }

    @Override
    public void onClose() {
        if (mUiManager != null)
            mUiManager.onSlidingClose();
        // Both the start and the end of closing disable sliding.
        setSlidingBarHide(true);
    }

    public void destory(){
        // Releases the web view and drops the manager, after which the manager callbacks are
        // skipped.
        mBrowserWebView.destory();
        mUiManager = null;
        removeAllViews();
    }
}
