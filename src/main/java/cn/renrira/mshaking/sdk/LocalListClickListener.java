/*
 * Click handler that opens the local list screen. It builds an explicit Intent for
 * ShakingLocalListActivity and hands it to the activity's launchIntent method.
 */
package cn.renrira.mshaking.sdk;

import android.content.Intent;
import android.view.View;

final class LocalListClickListener implements View.OnClickListener {
    final ShakingHomeActivity activity;

    LocalListClickListener(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final Intent intent = new Intent(activity,
                ShakingLocalListActivity.class);
        activity.launchIntent(intent);
    }
}
