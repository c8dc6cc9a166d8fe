package cn.renrira.msearch.core.openid.douban;

/**
 * Result of a share to Douban.
 */
public interface IDoubanListener {

    void onComplete(Object result);

    void onError(Exception error);

    void onCancel();
}
