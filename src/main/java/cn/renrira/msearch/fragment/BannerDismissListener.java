/*
 * Hides the home page banner and records the dismissed card's id in preferences, appending it to
 * earlier ids with an underscore, so dismissing cards 12 then 34 stores "12_34".
 */
package cn.renrira.msearch.fragment;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.json.HomeCardConf.BannerCard;

final class BannerDismissListener implements View.OnClickListener {

    final HomePageFragment fragment;

    final BannerCard card;

    BannerDismissListener(HomePageFragment fragment, BannerCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        fragment.bannerView.setVisibility(View.GONE);
        String bannerId = AppPreferences.getBannerCard();
        // With no stored ids yet, the id is written alone so the list never starts with an
        // underscore.
        if (!TextUtils.isEmpty(bannerId)) {
            AppPreferences.setBannerCard(bannerId + "_" + card.getId());
        } else {
            AppPreferences.setBannerCard(String.valueOf(card.getId()));
        }
    }

}
