/*
 * Carries a Bundle and the fragment it was raised for; the fragment goes both to FragmentEvent and
 * to owner.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;

public final class ViewStateRestoredEvent extends FragmentEvent {

    final BaseFragment owner;

    public Bundle bundle;

    public ViewStateRestoredEvent(BaseFragment owner, Bundle bundle) {
        super(owner);
        this.owner = owner;
        this.bundle = bundle;
    }

}
