/*
 * FragmentEvent that also carries the created view and its saved-state bundle; it keeps its own
 * owner field, set to the same BaseFragment as the parent's.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.View;

public final class ViewCreatedEvent extends FragmentEvent {

    final BaseFragment owner;

    public View view;

    public Bundle savedState;

    public ViewCreatedEvent(BaseFragment owner, View view, Bundle savedState) {
        super(owner);
        this.owner = owner;
        this.view = view;
        this.savedState = savedState;
    }

}
