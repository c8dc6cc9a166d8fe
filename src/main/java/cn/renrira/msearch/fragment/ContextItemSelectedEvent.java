/*
 * Wraps the selected context-menu MenuItem and the owning fragment into one FragmentEvent.
 */
package cn.renrira.msearch.fragment;

import android.view.MenuItem;

public final class ContextItemSelectedEvent extends FragmentEvent {
    public MenuItem item;

    final BaseFragment owner;

    public ContextItemSelectedEvent(BaseFragment fragment, MenuItem item) {
        super(fragment);

        this.item = item;

        this.owner = fragment;
    }
}
