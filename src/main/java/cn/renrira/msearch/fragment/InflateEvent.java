/*
 * Carries the activity, XML AttributeSet and saved-state Bundle of an inflate call, along with the
 * owning fragment. All four are stored as given, the fragment both in FragmentEvent and in owner.
 */
package cn.renrira.msearch.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;

public final class InflateEvent extends FragmentEvent {
    public Activity activity;
    public AttributeSet attrs;
    public Bundle savedInstanceState;

    final BaseFragment owner;

    public InflateEvent(BaseFragment fragment, Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super(fragment);
        
        this.activity = activity;
        this.attrs= attrs;
        this.savedInstanceState = savedInstanceState;
        this.owner = fragment;
    }
}
