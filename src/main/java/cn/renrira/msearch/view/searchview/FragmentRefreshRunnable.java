/*
 * Runnable that calls refresh on the held WebviewFragment each time it runs, so a refresh can be
 * queued anywhere a Runnable is accepted.
 */
package cn.renrira.msearch.view.searchview;

final class FragmentRefreshRunnable implements Runnable {
    final WebviewFragment fragment;

	FragmentRefreshRunnable(WebviewFragment fragment) {
		this.fragment = fragment;
    }

    @Override
    public final void run() {
    	this.fragment.refresh();
    }
}
