package cn.renrira.msearch.fragment;

import android.view.Menu;

/**
 * Carries the options menu being prepared, with the owning fragment.
 */
public final class PrepareOptionsMenuEvent extends FragmentEvent {

    public Menu menu;

    final BaseFragment owner;

    public PrepareOptionsMenuEvent(BaseFragment fragment, Menu menu) {
        super(fragment);

        this.menu = menu;
        this.owner = fragment;
    }
}
