/*
 * Carries a LayoutInflater and a saved-state Bundle together with the owning fragment, which is
 * passed up to FragmentEvent and also kept in owner.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;

public final class CreateViewEvent extends FragmentEvent {
    public LayoutInflater inflater;

    public Bundle savedInstanceState;

    final BaseFragment owner;

    public CreateViewEvent(BaseFragment fragment, LayoutInflater inflater, Bundle savedInstanceState) {
        super(fragment);
        
        this.inflater = inflater;
        this.inflater = inflater;

        this.savedInstanceState = savedInstanceState;

        this.owner = fragment;
    }
}
