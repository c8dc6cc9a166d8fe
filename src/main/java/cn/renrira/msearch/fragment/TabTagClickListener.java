package cn.renrira.msearch.fragment;

import android.view.View;

final class TabTagClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    TabTagClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The tag text comes from the view's tag; a null tag becomes "null".
        fragment.cardManager.requestCards(String.valueOf(v.getTag()), true, v.getId(), -1, "");
    }
}
