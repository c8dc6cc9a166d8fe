package cn.renrira.msearch.view.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import webview._webview;

/**
 * The app's web view. Its kept scripts run only in pages whose host is on the inject white list,
 * when one has been set.
 */
public class QihooWebview extends _webview {

    /** Hosts, or parent domains, whose pages get the scripts; null lets every page have them. */
    private List<String> injectWhiteList;

    public QihooWebview(Context context) {
        super(context);
    }

    public QihooWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QihooWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void SetInjectJsWhite(List<String> whiteList) {
        injectWhiteList = whiteList == null ? null : new ArrayList<String>(whiteList);
    }

    @Override
    protected boolean canInjectScripts(String url) {
        if (injectWhiteList == null) {
            return true;
        }
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String item : injectWhiteList) {
            if (item == null || item.length() == 0) {
                continue;
            }
            String domain = item.toLowerCase();
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the kept script of that name and runs it in the current page at once.
     */
    public void reAddJsString(String name, String script) {
        AddJavaScriptString(name, script);
        if (script != null && script.length() > 0 && canInjectScripts(getUrl())) {
            loadUrl(script);
        }
    }

    /**
     * True when the page is at its left edge, so a rightward drag is free to move what holds
     * this view.
     */
    public boolean canScrollLeft() {
        return !canScrollHorizontally(-1);
    }
}
