/*
 * Handles a tap on the home page banner card. When the card's URL passes UrlUtil.isUrl, it appends
 * a click-count parameter and asks the app to load the result by sending a local broadcast
 * carrying the URL extra. Any other URL is ignored without feedback.
 */
package cn.renrira.msearch.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.json.HomeCardConf.BannerCard;
import cn.renrira.msearchpublic.util.UrlUtil;

final class BannerClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    final BannerCard card;

    BannerClickListener(HomePageFragment fragment, BannerCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        String url = card.getUrl();
        if (UrlUtil.isUrl(url)) {
            // The click parameter string is joined straight onto the URL, with no separator added
            // here.
            String cardClickParam = UrlCount.getCardClickParam("-100", "title", "title");
            String urlParam = url + cardClickParam;
            Intent intent = new Intent("msearch_action_start_url");
            intent.putExtra("extra_load_url", urlParam);
            LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
        }
    }
}
