/*
 * Carries only the fragment, given to the superclass and stored in owner.
 */
package cn.renrira.msearch.fragment;

public final class ViewDestroyedEvent extends FragmentEvent {
    final BaseFragment owner;

    public ViewDestroyedEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
