/*
 * A Runnable that, when run, tells the home page scroll view to select the view given at
 * construction.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

final class CardSelectionRunnable implements Runnable {

    final HomePageFragment fragment;

    final View view;

    CardSelectionRunnable(HomePageFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        fragment.scrollView.setCardSelection(view);
    }

}
