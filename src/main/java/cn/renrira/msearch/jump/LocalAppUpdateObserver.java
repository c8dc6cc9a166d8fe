/*
 * Receives update callbacks; LocalAppUpdateManager passes the inject string as the first argument.
 */
package cn.renrira.msearch.jump;

/**
 * 本地app信息更新的观察者
 *
 */
public interface LocalAppUpdateObserver {

    void update(LoacalAppUpdateObservable observable, Object... args);
}
