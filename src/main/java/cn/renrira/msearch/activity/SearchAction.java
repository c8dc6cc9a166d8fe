package cn.renrira.msearch.activity;

import android.app.Activity;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.event.OpenBrowserEvent;
import cn.renrira.msearch.event.SearchEvent;
import cn.renrira.msearch.fragment.HomePageFragment;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearch.view.tabsview.TabType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

final class SearchAction implements ActionHandler {
    SearchAction(MsoAppIntentHandler msoappintenthandler) {
        owner = msoappintenthandler;
    }

    final MsoAppIntentHandler owner;
    public final boolean handle(Map<String, String> params, Activity activity) {
        if (activity == null)
            return false;
        if (params.containsKey("query") &&
                !params.get("query").isEmpty()) {
            String query = params.get("query");
            try {
                // Decoding turns + and percent escapes into characters, e.g. a+b%20c becomes a b
                // c.
                query = URLDecoder.decode(query, "utf-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            QEventBus.getEventBus().post(new OpenBrowserEvent());
            // A sticky post keeps the search event for subscribers that register after this call;
            // the source string marks this entry path.
            QEventBus.getEventBus().postSticky(new SearchEvent(query, "msearch_app_open_in_app", SearchType.WebPage.ordinal(),
                    TabType.ADD.ordinal()));
        } else {
            QEventBus.getEventBus().post(new FragmentSwitchEvent(
                    HomePageFragment.class, false));
        }
        // Both branches report handled, including the home page fallback.
        return true;
    }


}
