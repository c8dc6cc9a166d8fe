package cn.renrira.msearch.activity;

import android.app.Activity;
import android.net.Uri;

import cn.renrira.msearch.event.OpenBrowserEvent;
import cn.renrira.msearch.event.ResultClickEvent;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.view.tabsview.TabType;

import java.util.Map;

final class LoadUrlAction implements ActionHandler{
    LoadUrlAction(MsoAppIntentHandler msoappintenthandler) {
        owner = msoappintenthandler;
    }

    public final boolean handle(Map<String, String> map, Activity activity) {
        if (activity == null)
            return false;
        // Reads the raw data rather than the parsed params, so a url containing & or = stays
        // whole.
        String data = map.get("__rawData");
        if (data.contains("msoapp://loadurl?url=") == false)
            return false;
        try {
            String url = data.substring("msoapp://loadurl?url=".length(),
                    data.length());
            if (!isWebUrl(url))
                return false;
            QEventBus.getEventBus().post(new OpenBrowserEvent());
            // A sticky post keeps the event for subscribers that register after this call.
            QEventBus.getEventBus().postSticky(new ResultClickEvent(url, TabType.ADD.ordinal()));
        } catch (Exception e) {
            // Any runtime failure while cutting the URL or posting counts as not handled.
            return false;
        }
        return true;
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        // A URL with no scheme, e.g. a.com/page, also passes.
        return scheme == null || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme);
    }

    final MsoAppIntentHandler owner;

}
