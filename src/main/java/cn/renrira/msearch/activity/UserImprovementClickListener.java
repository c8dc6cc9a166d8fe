/*
 * Opens SettingWebInfoActivity on the bundled user improvement plan HTML asset. It uses the same
 * experience string as title that ExperienceInfoClickListener uses, so the two differ only in the
 * asset file they load.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.IntentBuilder;

final class UserImprovementClickListener implements View.OnClickListener {

    final SettingUserHelpActivity activity;

    UserImprovementClickListener(final SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.experience))
                .putExtra("url", "file:///android_asset/html/user_improvement_plan.html")
                .start();
    }
}
