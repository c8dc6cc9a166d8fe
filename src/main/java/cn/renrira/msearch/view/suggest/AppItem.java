/*
 * Wraps an AppInfo in a BaseBean so app matches can sit in the suggestion list.
 */
package cn.renrira.msearch.view.suggest;

import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.msearch.core.cache.model.AppInfo;

/**
 * 应用数据项
 *
 */
public final class AppItem extends BaseBean {

  public AppInfo app;

  public AppItem(AppInfo app) {
    this.app = app;
  }

}
