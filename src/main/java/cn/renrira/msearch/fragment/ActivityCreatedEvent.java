/*
 * Pairs a fragment with a Bundle as one FragmentEvent; the fragment is passed up to the superclass
 * and also kept in owner.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;

public final class ActivityCreatedEvent extends FragmentEvent {
    public Bundle bundle;

    final BaseFragment owner;

    public ActivityCreatedEvent(BaseFragment fragment, Bundle bundle) {
        super(fragment);

        this.bundle = bundle;
        this.owner = fragment;
    }
}
