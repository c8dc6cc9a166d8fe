/*
 * Subclasses Gson's TypeToken so that getType() yields the full Long2shortUrlModel type for
 * parsing.
 */
package cn.renrira.msearch.view.dialog;

import com.google.gson.reflect.TypeToken;

final class ShortUrlTypeToken extends TypeToken<UrlShareDialog.Long2shortUrlModel> {
    final ShortUrlResponseListener outer;

    ShortUrlTypeToken(ShortUrlResponseListener outer) {
        super();
        this.outer = outer;
    }
}
