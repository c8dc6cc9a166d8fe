/*
 * Bundles the Menu and MenuInflater used to build an options menu with the owning fragment, stored
 * both in the superclass and in owner.
 */
package cn.renrira.msearch.fragment;

import android.view.Menu;
import android.view.MenuInflater;

public final class CreateOptionsMenuEvent extends FragmentEvent {
    public Menu menu;
    public MenuInflater inflater;

    final BaseFragment owner;

    public CreateOptionsMenuEvent(BaseFragment fragment, Menu menu, MenuInflater inflater) {
        super(fragment);
        
        this.menu = menu;
        this.inflater = inflater;

        this.owner = fragment;
    }
}
