/*
 * Toggles the quick-search box from another view and reports the new state to UrlCount under
 * NotifyOn. The state is worked out once, so the same value is both applied and counted.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class NotifyToggleListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    NotifyToggleListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        boolean check = !activity.quickSearchCheck.isChecked();
        activity.quickSearchCheck.setChecked(check);
        UrlCount.functionCount(UrlCount.FunctionCount.NotifyOn, check);
    }

}
