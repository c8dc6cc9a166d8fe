/*
 * Carries the fragment plus a boolean hidden flag copied from the constructor argument.
 */
package cn.renrira.msearch.fragment;

public final class HiddenChangedEvent extends FragmentEvent {
    public boolean hidden;
    final BaseFragment owner;

    public HiddenChangedEvent(BaseFragment fragment, boolean hidden) {
        super(fragment);

        this.owner = fragment;

        this.hidden = hidden;
    }
}
