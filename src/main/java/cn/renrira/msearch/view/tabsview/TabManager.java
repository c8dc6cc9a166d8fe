/*
 * Process-wide store of open tabs that notifies observers. Every add, update, remove or clear runs
 * under the tabs list lock and then calls notifyObservers, which passes the live list to each
 * registered Observer such as TabsView. The singleton also listens on the browser activity's event
 * bus, so an activity start wipes all tabs and clears the image disk cache on a background thread.
 */
package cn.renrira.msearch.view.tabsview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.activity.ActivityStartEvent;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.jump.Observable;
import cn.renrira.msearch.jump.Observer;

import java.util.ArrayList;
import java.util.List;

public class TabManager implements Observable {

	private volatile static TabManager self = null;
	private volatile List<TabItem> tabs = new ArrayList<TabItem>();
	private volatile List<Observer> observers = new ArrayList<Observer>();

	private TabManager() {
	}
	
	/**
	 * Double-checked creation. Registration on the event bus happens once, inside the lock,
	 * together with construction.
	 */
	public static TabManager getInstance() {
		if (self == null) {
			synchronized (TabManager.class) {
				if (self == null) {
					self = new TabManager();
					QEventBus.getEventBus(BrowserActivity.class.getName()).register(self);
				}
			}
		}
		return self;
	}

	@Override
	protected void finalize() throws Throwable {
		QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
		super.finalize();
	}

	public void addTab(String source, String url, String title, Bitmap bitmap) {
		synchronized (tabs) {
			for (TabItem item : tabs) {
				// A URL that is already open only refreshes that tab's title, source and time, so
				// no duplicate is added.
				if (item.matchesUrl(url)) {
					item.setTitle(title);
					item.setSourceUrl(source);
					item.setTime(System.currentTimeMillis());
					return;

				}
			}

			TabItem tab = new TabItem(source, url, title, null);
			// At 50 tabs, the tab with the smallest time is removed first; on ties the earliest in
			// list order goes.
			if (tabs.size() >= 50) {
				synchronized (tabs) {
					// 超过上限时移除最早的tab
					TabItem deleteItem = null;
					for (TabItem tabItem : tabs) {
						if (deleteItem == null) {
							deleteItem = tabItem;
							continue;
						}
						if (deleteItem.getTime() > tabItem.getTime()) {
							deleteItem = tabItem;
						}
					}

					tabs.remove(deleteItem);

					if (deleteItem != null) {
						deleteItem.evictUrl();
					}
					notifyObservers();
				}
			}

			tabs.add(tab);
			notifyObservers();
		}
	}

	public void updateTab(String source, String url, String title, Bitmap bitmap) {
		synchronized (tabs) {
			for (TabItem item : tabs) {
				// Every tab with this source is updated, and each match sends its own
				// notification. about:blank never becomes a thumbnail key.
				if (item.matchesSource(source)) {
					if (!TextUtils.isEmpty(url) && !url.equals("about:blank"))
						item.setThumbKey(url);
					if (!TextUtils.isEmpty(title))
						item.setTitle(title);
					notifyObservers();
				}
			}
		}
	}

	public void removeTab(int location) {
		synchronized (tabs) {
			// Indexes at or above the size are ignored.
			if (location < tabs.size()) {
				TabItem tab = tabs.remove(location);
				tab.evictThumbKey();
				System.gc();
				notifyObservers();
			}
		}
	}

	public void clearTabs() {
		synchronized (tabs) {
			for (TabItem tab : tabs)
				tab.evictThumbKey();
			tabs.clear();
			System.gc();
			notifyObservers();
		}
	}

	public int getCount() {
		return tabs.size();
	}

	/**
	 * 传入当前位置返回TabItem
	 */
	public TabItem getTab(int location) {
		if (location >= getCount()) {
			return null;
		}
		return tabs.get(location);
	}

	public List<TabItem> getTabs() {
		return tabs;
	}

	/**
	 * Called by the event bus on the main thread. Thumbnails are not evicted tab by tab here; the
	 * whole disk cache is cleared on a new thread instead.
	 */
	public void onEventMainThread(ActivityStartEvent event) {
		synchronized (tabs) {
			for (TabItem tab : tabs)
				;
			tabs.clear();
		}
		notifyObservers();
		new Thread(new ClearCacheTask(this)).start();
	}

	public void setThumbnail(String url, Bitmap bitmap) {
		synchronized (tabs) {
			for (TabItem tab : tabs) {
				// Only the first tab whose thumbnail key equals the URL stores the bitmap.
				if (tab.matchesThumbKey(url)) {
					tab.saveThumbnail(bitmap);
					notifyObservers();
					break;
				}
			}
		}
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	/**
	 * Runs under the tabs lock, so observers see a stable list during update. Java locks are
	 * reentrant, so calls from methods that already hold the lock proceed.
	 */
	private void notifyObservers() {
		synchronized (tabs) {
			for (Observer observer : observers) {
				if (observer != null) {
					observer.update(this, tabs);
				}
			}
		}

	}

}
