/*
 * Click handler for the home web search entry. Each click posts a FloatSearchEvent on the default
 * bus with an empty word and the WebPage search type ordinal.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.FloatSearchEvent;
import cn.renrira.msearch.view.searchview.SearchType;

final class WebPageClickListener implements View.OnClickListener
{
    final HomePageScrollView scrollView;

    WebPageClickListener(HomePageScrollView scrollview)
    {
        scrollView = scrollview;
    }

    @Override
    public final void onClick(View v)
    {
        String word = "";
        QEventBus.getEventBus().post(new FloatSearchEvent(word, SearchType.WebPage.ordinal()));
    }
}
