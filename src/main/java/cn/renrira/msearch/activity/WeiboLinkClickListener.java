/*
 * Opens BrowserActivity on a fixed URL from UrlBuilder with FLAG_ACTIVITY_CLEAR_TOP. An existing
 * BrowserActivity in the task has the activities above it cleared, and no new one is stacked above
 * them.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.util.IntentBuilder;

final class WeiboLinkClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;
    WeiboLinkClickListener(final SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("url", UrlBuilder.weiboUrl)
                .setTargetClass(BrowserActivity.class).start();
    }

}
