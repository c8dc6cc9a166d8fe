package webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WebView that keeps named scripts and runs them in each page it loads. The page clients of this
 * package (_WebViewClient, _chromewebclient) call injectJavascriptInterfaces as a page starts,
 * loads and gets its title, so a script added once reaches every later page.
 */
public class _webview extends WebView {

    /** Scripts by name, run in insertion order. */
    private final Map<String, String> scripts = new LinkedHashMap<String, String>();

    public _webview(Context context) {
        super(context);
    }

    public _webview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public _webview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes away a JavaScript bridge that the platform itself registers under this name (Android
     * 3.0 to 4.1 add "searchBoxJavaBridge_"), so pages cannot reach it.
     */
    public void addBridge(String name) {
        removeJavascriptInterfaceCompat(name);
    }

    /**
     * Installs this package's page clients, so scripts are injected even when no other client is
     * set. A client set later replaces them.
     */
    public void initExtras() {
        setWebViewClient(new _WebViewClient());
        setWebChromeClient(new _chromewebclient());
    }

    /**
     * removeJavascriptInterface exists from API 11; before that there is nothing to remove.
     */
    public void removeJavascriptInterfaceCompat(String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface(name);
        }
    }

    /**
     * Keeps a script under a name, replacing the one it had, to be run in every page.
     */
    public void AddJavaScriptString(String name, String script) {
        if (name != null && script != null) {
            scripts.put(name, script);
        }
    }

    /**
     * Runs all kept scripts again in the current page, e.g. after its interfaces were replaced.
     */
    public void ReIndectReady() {
        injectScripts(getUrl());
    }

    /**
     * Whether the kept scripts may run in the page at url; every page by default.
     */
    protected boolean canInjectScripts(String url) {
        return true;
    }

    void injectScripts(String url) {
        if (!canInjectScripts(url)) {
            return;
        }
        for (String script : scripts.values()) {
            if (script.length() > 0) {
                loadUrl(script);
            }
        }
    }

    /**
     * Runs the scripts of view, when it is a _webview, in its page at url.
     */
    public static void injectJavascriptInterfaces(WebView view, String url) {
        if (view instanceof _webview) {
            ((_webview) view).injectScripts(url);
        }
    }
}
