/*
 * Refreshable hook that makes the home page card layout refresh its cards whenever refresh is
 * called.
 */
package cn.renrira.msearch.fragment;

import cn.renrira.msearch.view.card.Refreshable;

final class HomeCardCallback implements Refreshable {

    final HomePageFragment fragment;

    HomeCardCallback(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void refresh() {
        fragment.cardLayout.refreshCards();
    }

}
