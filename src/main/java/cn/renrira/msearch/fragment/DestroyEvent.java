/*
 * Carries only the fragment it concerns, passed to FragmentEvent and kept in owner.
 */
package cn.renrira.msearch.fragment;

public final class DestroyEvent extends FragmentEvent {
    final BaseFragment owner;

    public DestroyEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
