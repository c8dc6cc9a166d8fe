/*
 * Opens BrowserActivity on the forum URL from UrlBuilder. FLAG_ACTIVITY_CLEAR_TOP means an
 * existing BrowserActivity in the task has the activities above it cleared, and no new one is
 * stacked above them.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearch.util.IntentBuilder;

final class ForumLinkClickListener implements View.OnClickListener {

    final SettingVersionActivity activity;
    ForumLinkClickListener(final SettingVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        new IntentBuilder(activity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("url", UrlBuilder.forumUrl)
                .setTargetClass(BrowserActivity.class).start();
    }

}
