/*
 * Wraps a contact CacheItem in a BaseBean so contact matches can sit in the suggestion list.
 */
package cn.renrira.msearch.view.suggest;

import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.msearch.core.cache.model.CacheItem;

/**
 * 联系人数据项
 *
 */
public final class ContactItem extends BaseBean {

  public CacheItem contact;

  public ContactItem(CacheItem contact) {
    this.contact = contact;
  }

}
