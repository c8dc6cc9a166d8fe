/*
 * Ends the search settings activity on click by calling finish(), returning to the previous screen
 * in the back stack.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class SearchFinishListener implements View.OnClickListener {

    final SettingSearchActivity activity;
    SearchFinishListener(final SettingSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }

}
