/*
 * Pause event; it declares its own host field, which hides the base class field, and sets both to
 * the same activity.
 */
package cn.renrira.msearch.activity;

/**
 * Activity Pause
 * 
 * 
 */
public final class ActivityPauseEvent extends ActivityEvent {

    public ActivityPauseEvent(BaseActivity activity) {
        super(activity);
        host = activity;
    }

    final BaseActivity host;

}
