package cn.renrira.msearch.fragment;

/**
 * Carries a request code, hidden flag and index; none are range-checked here.
 */
public final class PermissionResultEvent extends FragmentEvent {
    public int requestCode;
    public boolean hidden;
    public int index;

    final BaseFragment owner;

    public PermissionResultEvent(BaseFragment fragment, int requestCode, boolean hidden, int index) {
        super(fragment);

        this.requestCode = requestCode;
        this.hidden = hidden;
        this.index = index;

        this.owner = fragment;
    }
}
