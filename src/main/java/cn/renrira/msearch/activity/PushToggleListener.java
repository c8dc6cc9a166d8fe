/*
 * Flips the push box from another view and counts the result with UrlCount under PushOn. The new
 * value is worked out once, so the applied and counted states always match.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch._public.funccount.UrlCount;

final class PushToggleListener implements View.OnClickListener {

    final SettingMultiModeActivity activity;
    PushToggleListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean check = !activity.pushCheck.isChecked();
        activity.pushCheck.setChecked(check);
        UrlCount.functionCount(UrlCount.FunctionCount.PushOn, check);
    }

}
