/*
 * Click listener that closes the app-info activity by calling finish, without setting a result.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final AppInfoActivity activity;

    FinishClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
