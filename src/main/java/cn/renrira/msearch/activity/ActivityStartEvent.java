/*
 * Start event; it keeps a subclass host field that hides the base one.
 */
package cn.renrira.msearch.activity;

public final class ActivityStartEvent extends ActivityEvent {
    final BaseActivity host;

    public ActivityStartEvent(BaseActivity activity) {
        super(activity);
        host = activity;
    }
}
