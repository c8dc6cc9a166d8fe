/*
 * Subclasses TypeToken so Gson's getType reports AppDetail; it also keeps a reference to the
 * callback that created it.
 */
package cn.renrira.msearch.activity;

import cn.renrira.msearch.bean.AppDetail;

import com.google.gson.reflect.TypeToken;

final class AppDetailTypeToken extends TypeToken<AppDetail> {
    final AppDetailCallback callback;

    AppDetailTypeToken(AppDetailCallback callback) {
        this.callback = callback;
    }

}
