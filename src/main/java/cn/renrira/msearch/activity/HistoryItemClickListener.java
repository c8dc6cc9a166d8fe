/*
 * Opens a history entry in the browser when its row is tapped. The entry is looked up by the group
 * and child positions captured when the row was built. The entry's URL is passed on as it is, and
 * the value of its "src" query parameter, when there is one, is passed as a separate extra.
 */
package cn.renrira.msearch.activity;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch.bean.HistorySearchBean;
import cn.renrira.msearch.util.IntentBuilder;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

final class HistoryItemClickListener implements View.OnClickListener {
    final HistoryExpandableAdapter adapter;
    final int groupPosition;
    final int childPosition;

    HistoryItemClickListener(HistoryExpandableAdapter adapter, int groupPosition,
        int childPosition) {
        super();
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public final void onClick(View v) {
        // The entry is read again at click time, so a list that has been reloaded since the row
        // was drawn decides which bean is opened.
        List<HistorySearchBean> list = adapter.activity.getGroupItems(groupPosition);
        if (list != null) {
            HistorySearchBean bean = list.get(childPosition);
            if (bean != null) {

                String strUrl = bean.url;
                String source = "";
                if (!TextUtils.isEmpty(strUrl)) {
                    try {
                        // The URL is decoded as UTF-8 before its query is parsed. For example, a
                        // URL ending in "?q=a&src=home" yields the source "home", and a URL
                        // without src yields "".
                        final String decode = URLDecoder.decode(strUrl, "utf-8");
                        Map<String, String> params = UrlUtil.parseQueryParams(decode);
                        source = params.containsKey("src") ? params.get("src") : "";
                    } catch (UnsupportedEncodingException e) {
                        // A malformed percent escape makes URLDecoder throw
                        // IllegalArgumentException. Either failure is logged and the source stays
                        // empty, but the URL still opens.
                        Logger.logException(e);
                    } catch (IllegalArgumentException e) {
                        Logger.logException(e);
                    }
                }
                IntentBuilder builder = new IntentBuilder(adapter.activity);
                // The undecoded URL is the one sent to the browser; decoding is only used to find
                // the source.
                builder.putExtra("url", strUrl);
                // The src extra is added only when a non-empty source was found.
                if (!TextUtils.isEmpty(source)) {
                    builder.putExtra("src", source);
                }
                builder.setTargetClass(BrowserActivity.class).start();
            }
        }
    }
}
