/*
 * Flips the desktop-only box from another view and reports the new value to UrlCount under
 * TableOnlyOn. Working out the value once keeps the applied and counted states the same.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class TableOnlyToggleListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    TableOnlyToggleListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean check = !activity.onlyOnDeskCheck.isChecked();
        activity.onlyOnDeskCheck.setChecked(check);
        UrlCount.functionCount(UrlCount.FunctionCount.TableOnlyOn, check);
    }

}
