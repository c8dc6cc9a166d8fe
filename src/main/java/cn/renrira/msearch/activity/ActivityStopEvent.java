package cn.renrira.msearch.activity;

/**
 * Activity Stop
 * 
 * 
 */
public final class ActivityStopEvent extends ActivityEvent {

    final BaseActivity host5;

    /**
     * Carries only the host; the inherited activity and tag stay null until set.
     */
    public ActivityStopEvent(BaseActivity activity) {
        super(activity);
        host5 = activity;
    }

}
