/*
 * Opens SettingWebInfoActivity on the bundled privacy statement HTML asset. It passes the
 * localized privacy statement title as the "title" extra and the asset file URL as the "url"
 * extra, so the page file comes from app assets.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch.util.IntentBuilder;

final class PrivacyStatementClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;

    PrivacyStatementClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setTargetClass(SettingWebInfoActivity.class)
                .putExtra("title", activity.getResources().getString(R.string.privacy_statement))
                .putExtra("url", "file:///android_asset/html/privacy_statement.html").start();
    }
}
