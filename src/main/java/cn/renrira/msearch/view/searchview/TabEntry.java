/*
 * Pairs a WebviewFragment with its TabInfo page and a tag string that
 * WebviewTabManager.findFragmentByTag matches against.
 */
package cn.renrira.msearch.view.searchview;

import cn.renrira.msearch.view.webview.TabInfo;

import java.util.UUID;

public final class TabEntry {
	public WebviewFragment fragment;
    public String tag;
    public TabInfo page;

    public TabEntry(WebviewFragment fragment, TabInfo page) {
        this.fragment = fragment;
        // When no tag is given, a random UUID string serves as one.
        this.tag = UUID.randomUUID().toString();
        this.page = page;
    }

    public TabEntry(WebviewFragment fragment, String tag, TabInfo page) {
        this.fragment = fragment;
        this.tag = tag;
        this.page = page;
    }

    /**
     * The page link is cleared and the fragment destroyed; the entry itself stays usable only for
     * its tag.
     */
    public final void release() {
        this.page = null;
        this.fragment.destroy();
    }
}
