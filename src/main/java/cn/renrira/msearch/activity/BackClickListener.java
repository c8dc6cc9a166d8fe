/*
 * Click listener that hands a click to the web view activity's back handling, as if the back key
 * were pressed.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
