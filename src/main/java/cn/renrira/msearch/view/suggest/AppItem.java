package cn.renrira.msearch.view.suggest;

import cn.renrira.floatwin.view.BaseBean;
import cn.renrira.msearch.core.cache.model.AppInfo2;

/**
 * 应用数据项
 *
 */
public final class AppItem extends BaseBean {

  /**
   * Wraps an app match so the adapter binds it as a type 5 row.
   */
  public AppInfo2 app;

  public AppItem(AppInfo2 app) {
    this.app = app;
  }

}
