/*
 * Stop event; its own host field hides the base host, and both hold the same activity.
 */
package cn.renrira.msearch.activity;

/**
 * Activity Stop
 * 
 * 
 */
public final class ActivityStopEvent extends ActivityEvent {

    final BaseActivity host;

    public ActivityStopEvent(BaseActivity activity) {
        super(activity);
        host = activity;
    }

}
