/*
 * Reports the quick-search box's state to UrlCount under NotifyOn on a click. It only reads the
 * box, and when the listener sits on the box itself this is already the toggled state.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class NotifyOnClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    NotifyOnClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        boolean check = activity.quickSearchCheck.isChecked();
        UrlCount.functionCount(UrlCount.FunctionCount.NotifyOn, check);
    }
}
