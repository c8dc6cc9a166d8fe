package cn.renrira.msearch.fragment;

/**
 * Marks low memory with no payload beyond the owning fragment.
 */
public final class LowMemoryEvent extends FragmentEvent {
    final BaseFragment owner;

    public LowMemoryEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
