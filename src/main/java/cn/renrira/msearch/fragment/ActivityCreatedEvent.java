package cn.renrira.msearch.fragment;

/**
 * Marks activity creation with no payload beyond the owning fragment.
 */
public final class ActivityCreatedEvent extends FragmentEvent {
    final BaseFragment owner;

    public ActivityCreatedEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
