package cn.renrira.msearch.fragment;

import android.app.Activity;

/**
 * Pairs the owning fragment with an activity, stored as passed.
 */
public final class AttachEvent extends FragmentEvent {
    
    public Activity activity;

    final BaseFragment owner;

    public AttachEvent(BaseFragment fragment, Activity activity) {
        super(fragment);
        
        this.activity = activity;
        this.owner = fragment;
    }
}
