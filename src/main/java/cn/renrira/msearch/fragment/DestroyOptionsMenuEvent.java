package cn.renrira.msearch.fragment;

/**
 * Marks the destruction of the options menu with no payload beyond the owning fragment.
 */
public final class DestroyOptionsMenuEvent extends FragmentEvent {
    final BaseFragment owner;

    public DestroyOptionsMenuEvent(BaseFragment fragment) {
        super(fragment);

        this.owner = fragment;
    }
}
