/*
 * One playback request: an immutable url and optional website set at construction, plus a mutable
 * WebView and pre-check flag. PlayerManager reads these and calls back onPlaySuccessed or
 * onPlayFailure, which subclasses implement.
 */
package cn.renrira.msearch.player;

import android.webkit.WebView;

/**
 * 一次交给播放插件的播放请求：视频页面地址和所属视频网站，播放结果回调给子类
 */
public abstract class VideoPlayRequest {

    private final String url;
    private final String website;
    private WebView webView;
    private boolean needPreCrack;

    /**
     * @param url 视频页面地址，所属网站由配置的视频网站规则查找
     */
    public VideoPlayRequest(String url) {
        // A null website makes PlayerManager look the site up from the address.
        this(url, null);
    }

    public VideoPlayRequest(String url, String website) {
        this.url = url;
        this.website = website;
    }

    public String getUrl() {
        return url;
    }

    public String getWebsite() {
        return website;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public boolean isNeedPreCrack() {
        return needPreCrack;
    }

    /**
     * 播放前先检查插件能否解析这个地址
     */
    public void setNeedPreCrack(boolean needPreCrack) {
        this.needPreCrack = needPreCrack;
    }

    public abstract void onPlaySuccessed();

    /**
     * @param e     失败原因，可为null
     * @param force 用户拒绝安装播放器等主动放弃的失败
     */
    public abstract void onPlayFailure(Throwable e, boolean force);
}
