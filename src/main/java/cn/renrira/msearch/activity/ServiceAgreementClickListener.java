/*
 * Opens SettingWebInfoActivity with the service agreement string as the "title" extra and a
 * bundled HTML asset file URL as the "url" extra. The page file comes from the app's assets and
 * not from a remote server.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.IntentBuilder;

final class ServiceAgreementClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    ServiceAgreementClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.service_agreement))
                .putExtra("url", "file:///android_asset/html/software_statement.html").start();
    }
}
