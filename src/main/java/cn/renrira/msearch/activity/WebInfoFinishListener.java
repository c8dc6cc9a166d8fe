/*
 * Closes the web info activity with finish() on click, returning to the screen beneath it in the
 * back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class WebInfoFinishListener implements View.OnClickListener {

    final SettingWebInfoActivity activity;
    WebInfoFinishListener(final SettingWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
