/*
 * Base event that carries the BaseFragment which raised it, plus a fragment and tag that are set
 * after construction.
 */
package cn.renrira.msearch.fragment;

import android.support.v4.app.Fragment;

public class FragmentEvent {

    final BaseFragment owner;

    public Fragment fragment;

    public String tag;

    public FragmentEvent(BaseFragment owner) {
        this.owner = owner;
    }

}
