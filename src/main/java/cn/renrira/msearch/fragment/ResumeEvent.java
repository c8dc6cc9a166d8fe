/*
 * Event with no payload beyond its fragment, which is stored through super and in owner.
 */
package cn.renrira.msearch.fragment;

public final class ResumeEvent extends FragmentEvent {
    final BaseFragment owner;

    public ResumeEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
