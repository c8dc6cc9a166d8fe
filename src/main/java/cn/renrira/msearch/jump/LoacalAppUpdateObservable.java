/*
 * Lets observers register for, unregister from and be notified of local app info updates.
 */
package cn.renrira.msearch.jump;

/**
 * 本地app信息更新的被观察者
 *
 */
public interface LoacalAppUpdateObservable {

    void addObserver(LocalAppUpdateObserver observer);

    void removeObserver(LocalAppUpdateObserver observer);

    void notifyObserver();
}
