/*
 * Holds a single shared instance that passes local app scan results on to its registered
 * observers. Once registered as a LocalAppUtil listener, localAppCheckFinished runs on the scan
 * thread and caches LocalAppUtil's inject string. It then calls update on each observer, passing
 * that string as the only extra argument, so observers are called on that thread.
 */
package cn.renrira.msearch.jump;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地app信息更新的被观察者的实现类
 *
 */
public class LocalAppUpdateManager implements LoacalAppUpdateObservable, LocalAppUtil.ILocalAppInfoListener {

    private List<LocalAppUpdateObserver> observerList;
    /**
     * The field is volatile so the double-checked locking in getInstance never returns a partly
     * built instance.
     */
    private static volatile LocalAppUpdateManager instance = null;
    /**
     * Starts as an empty string, so observers notified before any scan receive "".
     */
    private String localAppInfos = "";

    private LocalAppUpdateManager() {
        observerList = new ArrayList<LocalAppUpdateObserver>();
    }

    public static LocalAppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (LocalAppUpdateManager.class) {
                if (instance == null) {
                    instance = new LocalAppUpdateManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void addObserver(LocalAppUpdateObserver observer) {
        observerList.add(observer);
    }

    @Override
    public void removeObserver(LocalAppUpdateObserver observer) {
        observerList.remove(observer);
    }

    @Override
    public void notifyObserver() {
        for (LocalAppUpdateObserver observer : observerList) {
            // Null entries are allowed in the list and skipped here.
            if (observer != null) {
                observer.update(this, localAppInfos);
            }
        }
    }

    @Override
    public void localAppCheckFinished() {
        // Reads the string through JavascriptInject, which turns an empty value into "". The cache
        // therefore only changes when a scan has finished.
        localAppInfos = JavascriptInject.GetLocalAppInject();
        notifyObserver();
    }

    public String getLocalAppInfos() {
        return localAppInfos;
    }

    public void setLocalAppInfos(String localAppInfos) {
        this.localAppInfos = localAppInfos;
    }
}
