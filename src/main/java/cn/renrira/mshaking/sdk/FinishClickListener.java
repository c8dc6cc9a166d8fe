/*
 * Closes the list activity by calling its finish method when the view is clicked.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final ShakingLocalListActivity listActivity;

    FinishClickListener(ShakingLocalListActivity activity) {
        this.listActivity = activity;
    }

    public final void onClick(View view) {
        this.listActivity.finish();
    }
}
