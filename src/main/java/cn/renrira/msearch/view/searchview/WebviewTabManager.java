/*
 * Single shared registry of browser tabs, kept as three lists: tabs holds open entries in order,
 * pages holds TabInfo pages for index lookups, and closedTabs holds entries cut off by trimAfter.
 * addTab, insertFirst and appendTab enforce the maxSize cap of 10 by evicting an entry. Eviction
 * either drops one reference on the evicted entry's fragment or destroys it. The other methods
 * look entries up by page index, tag or WebView, or step to the next entry. Only addTab appends to
 * pages; insertFirst and appendTab change tabs alone.
 */
package cn.renrira.msearch.view.searchview;

import android.webkit.WebView;

import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearch.view.webview.TabInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebviewTabManager {
	/**
	 * volatile lets the double-checked lazy initialisation in getInstance hand other threads a
	 * fully constructed instance.
	 */
	private static volatile WebviewTabManager instance;
    /**
     * addTab counts open plus closed entries against this cap, while insertFirst and appendTab
     * count open tabs only.
     */
    private final int maxSize = 10;
    private List<TabEntry> tabs;
    private List<TabInfo> pages;
    private List<TabEntry> closedTabs;

    private WebviewTabManager() {
        this.tabs = new ArrayList();
        this.pages = new ArrayList();
        this.closedTabs = new ArrayList();
    }

    public static WebviewTabManager getInstance() {
        if (instance == null) {
            synchronized(WebviewTabManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new WebviewTabManager();
                }
            }
        }

        return instance;
    }

    // Open and closed tabs together are kept below maxSize; the oldest one is released first.
    public final void addTab(TabEntry entry) {
        // Example: 4 closed plus 5 open is 9, under 10, so the entry is appended with no eviction.
        if (this.closedTabs.size() + this.tabs.size() < this.maxSize) {
            this.tabs.add(entry);
            this.pages.add(entry.page);
        } else {
            TabEntry oldest;
            // At the cap, the oldest closed entry (index 0) is evicted before any open tab is
            // touched.
            if (this.closedTabs.size() > 0) {
                oldest = this.closedTabs.remove(0);
                // A fragment with refcount above 1 only loses one reference; at 1 or below it is
                // destroyed.
                if (oldest.fragment.getRefCount() > 1) {
                    oldest.fragment.decrementRefCount();
                } else {
                    oldest.fragment.destroy();
                }

                this.tabs.add(entry);
                this.pages.add(entry.page);
            } else {
                // With no closed entries, the oldest open tab is evicted; for example, 10 open
                // tabs lose index 0 before the append. pages keeps all of its entries here.
                if (this.tabs.size() >= this.maxSize) {
                    oldest = this.tabs.get(0);
                    if (oldest.fragment.getRefCount() > 1) {
                        oldest.fragment.decrementRefCount();
                    } else {
                        oldest.fragment.destroy();
                    }

                    this.tabs.remove(0);
                }

                this.tabs.add(entry);
                this.pages.add(entry.page);
            }
        }

    }

    /**
     * Every open and closed entry is released, which destroys each fragment, and then all three
     * lists are emptied.
     */
    public final void clearTabs() {
        for (TabEntry it : this.tabs) {
            it.release();
        }
        for (TabEntry it : this.closedTabs) {
            it.release();
        }

        this.tabs.clear();
        this.pages.clear();
        this.closedTabs.clear();
    }

    // Drops the pages after the given tab and moves the later tabs to the closed list.
    public final void trimAfter(TabEntry entry) {
        if (entry != null) {
            // Example: with 6 pages and a tab at page index 2, the loop runs 6 - 3 = 3 times and
            // keeps pages 0 to 2; if index + 1 is at least the page count, nothing is removed.
            int index = entry.page.index;
            int pageCount = this.pages.size();

            for(int i = 0; i < pageCount - (index + 1); ++i) {
                // Each pass removes the current last element, so the remaining positions never
                // shift under the loop.
                this.pages.remove(pageCount - i - 1);
            }

            // Later tabs are gathered first and moved afterwards, because removing from tabs while
            // iterating it would throw ConcurrentModificationException.
            ArrayList laterTabs = new ArrayList();
            Iterator iterator = this.tabs.iterator();

            while(iterator.hasNext()) {
                TabEntry tab = (TabEntry)iterator.next();
                // Tabs are selected by their TabInfo.index value, not by their position in the
                // list.
                if (tab.page.index > index) {
                    laterTabs.add(tab);
                }
            }

            this.closedTabs.addAll(laterTabs);
            this.tabs.removeAll(laterTabs);
        }

    }

    /**
     * Linear scan that returns the first open tab with the given page index, or null; closed tabs
     * are not searched.
     */
    public final TabEntry findTabByIndex(int index) {
        TabEntry result = null;
        Iterator iterator = this.tabs.iterator();

        while(iterator.hasNext()) {
            TabEntry tab = (TabEntry)iterator.next();
            if (tab.page.index == index) {
                result = tab;
                break;
            }
        }

        return result;
    }

    public final WebviewFragment findFragmentByTag(String tag) {
        TabEntry entry;
        // Open tabs are scanned newest first, so among duplicate tags the last-added open entry
        // wins. Every stored tag must be non-null because equals is called on it.
        for(int i = this.tabs.size() - 1; i >= 0; --i) {
            entry = this.tabs.get(i);
            if (entry.tag.equals(tag)) {
                return entry.fragment;
            }
        }

        Iterator iterator = this.tabs.iterator();

        do {
            if (!iterator.hasNext()) {
                // Only after the open tabs give no match are the closed tabs searched in insertion
                // order, with null when nothing matches.
                iterator = this.closedTabs.iterator();

                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    entry = (TabEntry)iterator.next();
                } while(!entry.tag.equals(tag));

                return entry.fragment;
            }

            entry = (TabEntry)iterator.next();
        } while(!entry.tag.equals(tag));

        return entry.fragment;
    }

    public final TabInfo getPage(int index) {
        // Any index outside 0 to pages.size() - 1, negatives included, gives null instead of
        // throwing.
        if (index < this.pages.size() && index >= 0) {
            return this.pages.get(index);
        } else {
            return null;
        }
    }

    public final void insertFirst(TabEntry entry) {
        WebviewFragment last;
        // At the cap, the tab in the last position is evicted to make room at the front; closed
        // tabs do not count.
        if (this.tabs.size() >= this.maxSize) {
            last = this.tabs.get(this.tabs.size() - 1).fragment;
            if (last.getRefCount() > 1) {
                last.decrementRefCount();
            } else {
                last.destroy();
            }

            this.tabs.remove(this.tabs.size() - 1);
        }

        this.tabs.add(0, entry);
    }

    public final TabEntry nextTab(TabEntry entry) {
        TabEntry next = null;
        if (entry != null) {
            // indexOf matches by equals, so a null entry, an entry not in tabs or the last tab
            // yields null.
            int position = this.tabs.indexOf(entry);
            if (position >= 0 && position < this.tabs.size() - 1) {
                next = this.tabs.get(position + 1);
            }
        }

        return next;
    }

    /**
     * Same rule as nextTab, applied to pages: a null, unknown or last page gives null.
     */
    public final TabInfo nextPage(TabInfo page) {
        TabInfo next = null;
        if (page != null) {
            int position = this.pages.indexOf(page);
            if (position >= 0 && position < this.pages.size() - 1) {
                next = this.pages.get(position + 1);
            }
        }

        return next;
    }

    public final void appendTab(TabEntry entry) {
        WebviewFragment first;
        // At the cap, the first open tab is evicted before the new entry goes to the end.
        if (this.tabs.size() >= this.maxSize) {
            first = this.tabs.get(0).fragment;
            if (first.getRefCount() > 1) {
                first.decrementRefCount();
            } else {
                first.destroy();
            }

            this.tabs.remove(0);
        }

        this.tabs.add(entry);
    }

    public final int getLastPageIndex() {
        // With no open tabs the result is 0, the same as for a lone tab at page index 0.
        return this.tabs != null && this.tabs.size() != 0 ? this.tabs.get(this.tabs.size() - 1).page.index : 0;
    }

    public final TabInfo findTabByWebView(WebView webView) {
        // Only the app's own WebView subclass can match; any other WebView, or null, returns null
        // at once. Matching is by reference, over open tabs only.
        if (webView instanceof QihooWebview) {
            Iterator iterator = this.tabs.iterator();

            while(iterator.hasNext()) {
                TabEntry tab = (TabEntry)iterator.next();
                if (tab.fragment.getWebview() == webView) {
                    return tab.page;
                }
            }
        }

        return null;
    }
}
