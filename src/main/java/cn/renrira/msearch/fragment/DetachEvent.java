/*
 * Holds nothing but the originating fragment, given to the superclass and stored in owner.
 */
package cn.renrira.msearch.fragment;

public final class DetachEvent extends FragmentEvent {
    final BaseFragment owner;

    public DetachEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
