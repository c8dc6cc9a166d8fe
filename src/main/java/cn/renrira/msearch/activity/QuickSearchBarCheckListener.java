/*
 * Passes each checked-state change of its button to SettingMultiModeActivity.sendCommand as the
 * quick search bar command with the new state, so turning it off is sent just as turning it on is.
 */
package cn.renrira.msearch.activity;

import android.widget.CompoundButton;

import cn.renrira.service.uisetting.ActionCommand;

final class QuickSearchBarCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingMultiModeActivity activity;
    QuickSearchBarCheckListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        SettingMultiModeActivity.sendCommand(activity, ActionCommand.ACT_CMD_SET_QUICK_SEARCH_BAR, isChecked);
    }

}
