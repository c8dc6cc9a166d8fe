package cn.renrira.msearch.fragment;

import android.view.Menu;

/**
 * Carries the options menu being closed, with the owning fragment.
 */
public final class OptionsMenuClosedEvent extends FragmentEvent {

    public Menu menu;

    final BaseFragment owner;

    public OptionsMenuClosedEvent(BaseFragment fragment, Menu menu) {
        super(fragment);

        this.menu = menu;
        this.owner = fragment;
    }
}
