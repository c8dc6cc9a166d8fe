/*
 * Counts the desktop-only box's state with UrlCount under TableOnlyOn on a click. It only reads
 * the box, and when the listener sits on the box itself this is already the toggled state.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class TableOnlyOnClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    TableOnlyOnClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean check = activity.onlyOnDeskCheck.isChecked();
        UrlCount.functionCount(UrlCount.FunctionCount.TableOnlyOn, check);
    }
}
