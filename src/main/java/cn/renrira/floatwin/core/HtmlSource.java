package cn.renrira.floatwin.core;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.floatwin.view.FloatIconView;
import cn.renrira.floatwin.view.FloatWebWindow;
import cn.renrira.floatwin.view.QuickSearchWindow;
import cn.renrira.msearch._public._interface._IServiceSetting;

/**
 * Owns the windows FloatWinManager drives: the float icon, the content window that shows pushed
 * pages, and the quick search window whose page (the config's content url) is fed app details by
 * JavaScript. Process-wide; create it on the main thread.
 */
public final class HtmlSource {
    private static HtmlSource instance;

    private final Context context;
    private _IServiceSetting setting;
    private final FloatIconView iconView;
    private final FloatWebWindow webWindow;
    private QuickSearchWindow searchWindow;

    public static synchronized HtmlSource getInstance(Context context) {
        if (instance == null) {
            instance = new HtmlSource(context);
        }
        return instance;
    }

    private HtmlSource(Context context) {
        this.context = context;
        iconView = new FloatIconView(context);
        webWindow = new FloatWebWindow(context);
    }

    public void setSetting(_IServiceSetting setting) {
        this.setting = setting;
        iconView.setSetting(setting);
    }

    /**
     * Url of the page the quick search window shows.
     */
    public String getContent() {
        return FloatConfigHolder.getInstance(context).config.getContentUrl();
    }

    private QuickSearchWindow getSearchWindow() {
        if (searchWindow == null) {
            searchWindow = new QuickSearchWindow(context);
            String url = getContent();
            if (!TextUtils.isEmpty(url)) {
                searchWindow.loadUrl(url);
            }
        }
        return searchWindow;
    }

    public boolean isShowing() {
        return iconView.isShown() || webWindow.isShown();
    }

    /**
     * True once the stored push message has been shown on the icon.
     */
    public boolean isPushShown() {
        return setting != null && setting.IsPushFloatShow();
    }

    public void show() {
        iconView.show();
    }

    public void hide() {
        iconView.hide();
    }

    /**
     * Closes the content window, which belongs to the icon it was opened from.
     */
    public void resetState() {
        webWindow.hide();
    }

    /**
     * Brings the icon back after the content window was closed.
     */
    public void reset() {
        iconView.show();
    }

    /**
     * Loads pushed content into the content window; the window shows it when the icon is tapped.
     */
    public void showPushContent(String url) {
        webWindow.loadUrl(url);
    }

    public void showPushMessage(String message) {
        if (iconView.isShown()) {
            iconView.showPushMessage(message);
        }
    }

    /**
     * Plays the configured arrival action on the icon (see FloatIconView.expandIcon).
     */
    public void sendAction(int action) {
        if (iconView.isShown()) {
            iconView.expandIcon(action);
        }
    }

    /**
     * Shows the content window with the pushed page.
     */
    public void showPush() {
        webWindow.show();
    }

    /**
     * Runs a "javascript:" url in the quick search page.
     */
    public void execJs(String js) {
        getSearchWindow().loadUrl(js);
    }

    /**
     * Shows the quick search window.
     */
    public void flush() {
        getSearchWindow().show();
    }

    public void release() {
        iconView.hide();
        webWindow.hide();
        if (searchWindow != null) {
            searchWindow.hide();
        }
    }

    public void destroy() {
        release();
        synchronized (HtmlSource.class) {
            instance = null;
        }
    }
}
