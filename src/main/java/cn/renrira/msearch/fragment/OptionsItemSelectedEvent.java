/*
 * Wraps the selected options MenuItem with its fragment; the fragment is stored both by the
 * superclass and in owner.
 */
package cn.renrira.msearch.fragment;

import android.view.MenuItem;

public final class OptionsItemSelectedEvent extends FragmentEvent {

    public MenuItem item;

    final BaseFragment owner;

    public OptionsItemSelectedEvent(BaseFragment fragment, MenuItem item) {
        super(fragment);
        
        this.item = item;

        this.owner = fragment;
    }
}
