/*
 * Carries only its fragment, stored by the superclass and in owner.
 */
package cn.renrira.msearch.fragment;

public final class StartEvent extends FragmentEvent {
    final BaseFragment owner;

    public StartEvent(BaseFragment fragment) {
        super(fragment);
        this.owner = fragment;
    }
}
