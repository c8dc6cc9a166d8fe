/*
 * Sends the push setting command through SettingMultiModeActivity.sendCommand on each
 * checked-state change of its button, with the new state, so turning it off is sent just as
 * turning it on is.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.service.uisetting.ActionCommand;

final class PushCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingMultiModeActivity activity;
    PushCheckListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingMultiModeActivity.sendCommand(activity, ActionCommand.ACT_CMD_SETPUSH, isChecked);
    }

}
