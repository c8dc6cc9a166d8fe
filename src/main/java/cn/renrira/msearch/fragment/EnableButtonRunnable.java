/*
 * Re-enables the home page's add-card layout when run, and does nothing if that layout is null.
 */
package cn.renrira.msearch.fragment;

final class EnableButtonRunnable implements Runnable {

    final HomePageFragment fragment;

    EnableButtonRunnable(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.addCardLayout != null) {
            fragment.addCardLayout.setEnabled(true);
        }
    }

}
