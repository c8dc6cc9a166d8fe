/*
 * Wraps a message CacheEntry in a BaseBean so SMS matches can sit in the suggestion list.
 */
package cn.renrira.msearch.view.suggest;

import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.msearch.core.cache.model.CacheEntry;

/**
 * 短信数据项
 *
 */
public final class SmsItem extends BaseBean {

  public CacheEntry sms;

  public SmsItem(CacheEntry sms) {
    this.sms = sms;
  }

}
