/*
 * Base event payload for activity lifecycle notifications; the constructor stores only the host,
 * leaving activity and tag null until a caller sets them.
 */
package cn.renrira.msearch.activity;

import android.app.Activity;

/**
 * Activity Events
 * 
 * 
 */
public class ActivityEvent {

    public ActivityEvent(BaseActivity activity) {
        this.host = activity;
    }

    public Activity activity;
    public String tag;
    final BaseActivity host;
}
