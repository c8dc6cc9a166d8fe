/*
 * Starts an update check through the PullDataManager singleton, then shows a loading indicator
 * with the update-checking text.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.update.PullDataManager;
import cn.renrira.msearch.util.UiUtils;
import cn.renrira.msearchpublic.util.Logger;

final class CheckUpdateClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;
    CheckUpdateClickListener(final SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The pull starts before any loading UI is shown, so a failure further down cannot stop
        // the check.
        PullDataManager.getInstance().startPullData(activity, false);
        try {
            // Any exception while showing the indicator, such as a resource lookup failure, is
            // only logged, and the check that has already started goes on.
            UiUtils.showLoading(activity, activity.getResources().getString(R.string.update_checking));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
