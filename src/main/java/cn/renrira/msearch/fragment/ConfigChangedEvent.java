/*
 * Carries the new Configuration together with the fragment it was raised for; that fragment is
 * kept both in the superclass and in owner.
 */
package cn.renrira.msearch.fragment;

import android.content.res.Configuration;

public final class ConfigChangedEvent extends FragmentEvent {

    public Configuration newConfig;

    final BaseFragment owner;

    public ConfigChangedEvent(BaseFragment fragment, Configuration newConfig) {
        super(fragment);
        
        this.newConfig = newConfig;

        this.owner = fragment;
    }
}
