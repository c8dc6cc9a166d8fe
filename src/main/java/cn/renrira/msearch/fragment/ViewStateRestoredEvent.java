package cn.renrira.msearch.fragment;

/**
 * Marks view state restore with no payload beyond the owning fragment.
 */
public final class ViewStateRestoredEvent extends FragmentEvent {
    final BaseFragment owner;

    public ViewStateRestoredEvent(BaseFragment fragment) {
        super(fragment);
        this.owner = fragment;
    }
}
