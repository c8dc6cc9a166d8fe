/*
 * Event holding just the fragment, passed to FragmentEvent and kept in owner.
 */
package cn.renrira.msearch.fragment;

public final class StopEvent extends FragmentEvent {

    final BaseFragment owner;

    public StopEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
