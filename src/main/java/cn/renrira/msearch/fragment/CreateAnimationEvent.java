package cn.renrira.msearch.fragment;

/**
 * Carries the transit, enter flag and next animation; none are range-checked here.
 */
public final class CreateAnimationEvent extends FragmentEvent {
    public int transit;
    public boolean enter;
    public int nextAnim;

    final BaseFragment owner;

    public CreateAnimationEvent(BaseFragment fragment, int transit, boolean enter, int nextAnim) {
        super(fragment);

        this.transit = transit;
        this.enter = enter;
        this.nextAnim = nextAnim;

        this.owner = fragment;
    }
}
