/*
 * Event carrying an activity result: the request code, the result code and the returned Intent,
 * stored as given in public fields next to the host.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;

public final class ActivityResultEvent extends ActivityEvent {

    final BaseActivity host;

    public ActivityResultEvent(BaseActivity activity, int requestCode,
            int resultCode, Intent data) {
        super(activity);

        // Fills this class's own host field, which hides the one the base constructor set.
        host = activity;

        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int requestCode;
    public int resultCode;
    public Intent data;
}
