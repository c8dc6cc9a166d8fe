/*
 * Holds a Bundle and the fragment that raised the event; the fragment is stored both by
 * FragmentEvent and in owner.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;

public final class CreateEvent extends FragmentEvent {
    public Bundle bundle;

    final BaseFragment owner;

    public CreateEvent(BaseFragment fragment, Bundle bundle) {
        super(fragment);
        
        this.bundle = bundle;

        this.owner = fragment;
    }
}
