/*
 * Counts the display-on-desk box's state with UrlCount under WindowOn on a click. It reads the box
 * without changing it, so it reports whatever state the box holds at that moment.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class WindowOnClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    WindowOnClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean check = activity.displayOnDeskCheck.isChecked();
        UrlCount.functionCount(UrlCount.FunctionCount.WindowOn, check);
    }
}
