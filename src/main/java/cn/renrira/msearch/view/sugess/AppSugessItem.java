/*
 * Suggestion entry that carries one app result bean in a public, reassignable field.
 */
package cn.renrira.msearch.view.sugess;

import cn.renrira.floatwin.view.SugessItem;
import cn.renrira.msearch.core.query.bean.AppBean;

public class AppSugessItem extends SugessItem {

    public AppBean mAppBean;

    public AppSugessItem(AppBean bean) {
        this.mAppBean = bean;
    }

}
