/*
 * Carries a Bundle and the fragment it belongs to; the fragment is kept by FragmentEvent and in
 * owner.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;

public final class SaveInstanceStateEvent extends FragmentEvent {

    public Bundle bundle;

    final BaseFragment owner;

    public SaveInstanceStateEvent(BaseFragment fragment, Bundle bundle) {
        super(fragment);

        this.bundle = bundle;
        this.owner = fragment;
    }
}
