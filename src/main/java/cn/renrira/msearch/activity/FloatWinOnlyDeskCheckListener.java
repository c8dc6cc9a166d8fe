/*
 * Passes each change of the desktop-only option to SettingMultiModeActivity.sendCommand with the
 * only-desk command and the new checked state as it stands, so the command follows the box both on
 * and off.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.service.uisetting.ActionCommand;

final class FloatWinOnlyDeskCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingMultiModeActivity activity;
    FloatWinOnlyDeskCheckListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingMultiModeActivity.sendCommand(activity, ActionCommand.ACT_CMD_SET_FLOAT_WIN_ONLY_DESK, isChecked);
    }

}
