/*
 * Clicking this view tells the home page's card manager to clear its cards; nothing else happens
 * here.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

final class ClearCardClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    ClearCardClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.cardManager.clearCards();
    }
}
