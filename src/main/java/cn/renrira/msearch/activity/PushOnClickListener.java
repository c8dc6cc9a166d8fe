/*
 * Records the push box's state with UrlCount under PushOn on a click. It reads the box without
 * flipping it, so the count shows whatever state the box holds at that moment.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class PushOnClickListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    PushOnClickListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean check = activity.pushCheck.isChecked();
        UrlCount.functionCount(UrlCount.FunctionCount.PushOn, check);
    }
}
