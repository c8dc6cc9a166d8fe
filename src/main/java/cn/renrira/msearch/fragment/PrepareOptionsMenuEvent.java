/*
 * Holds the options Menu and the fragment that owns it; the fragment is also passed to
 * FragmentEvent.
 */
package cn.renrira.msearch.fragment;

import android.view.Menu;

public final class PrepareOptionsMenuEvent extends FragmentEvent {
    public Menu menu;

    final BaseFragment owner;

    public PrepareOptionsMenuEvent(BaseFragment fragment, Menu menu) {
        super(fragment);

        this.menu = menu;
        this.owner = fragment;
    }
}
