/*
 * Opens SettingWebInfoActivity with the experience string as the "title" extra and a bundled HTML
 * asset as the "url" extra. The file URL points into the app's assets, so the page file is not
 * fetched from the network.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.IntentBuilder;

final class ExperienceInfoClickListener implements View.OnClickListener {

    final SettingUserHelpActivity activity;
    ExperienceInfoClickListener(final SettingUserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.experience))
                .putExtra("url", "file:///android_asset/html/software_statement.html")
                .start();
    }

}
