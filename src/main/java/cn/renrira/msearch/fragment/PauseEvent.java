/*
 * Carries only the fragment, stored by FragmentEvent and again in owner.
 */
package cn.renrira.msearch.fragment;

public final class PauseEvent extends FragmentEvent {
    final BaseFragment owner;

    public PauseEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
