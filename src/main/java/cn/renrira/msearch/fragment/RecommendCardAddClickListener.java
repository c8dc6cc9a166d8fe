package cn.renrira.msearch.fragment;

import android.view.View;

final class RecommendCardAddClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    RecommendCardAddClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The card id comes from the view's tag; a null tag becomes "null".
        fragment.cardManager.requestCards(String.valueOf(v.getTag()), true, v.getId(), -1, "");
    }
}
