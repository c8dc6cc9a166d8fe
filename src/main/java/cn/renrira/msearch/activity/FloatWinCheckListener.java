/*
 * Reacts to the floating window switch. It sends the new state as a command, shows or hides the
 * desktop-only option to match, and when the switch is turned on it may show an app settings
 * dialog.
 */
package cn.renrira.msearch.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import cn.renrira.msearch.view.dialog.AppSettingDialogBuilder;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.service.uisetting.ActionCommand;

final class FloatWinCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SettingMultiModeActivity activity;
    FloatWinCheckListener(final SettingMultiModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        SettingMultiModeActivity.sendCommand(activity, ActionCommand.ACT_CMD_SET_FLOAT_WIN_ON, isChecked);
        // The desktop-only row and the divider, when there is one, share one visibility. It is
        // GONE when the switch is off, so neither takes up layout space.
        final int visibility = isChecked ? View.VISIBLE : View.GONE;
        activity.onlyOnDeskLayout.setVisibility(visibility);
        if (activity.divider != null) {
            activity.divider.setVisibility(visibility);
        }

        // On Xiaomi / MIUI devices, prompt the user to grant the floating window permission
        if (isChecked) {
            // The dialog shows when the manufacturer matches the fixed vendor string (ignoring
            // case) or the brand matches it exactly. Failing both, it shows when the system
            // property read is non-empty. Turning the switch off never shows it.
            if (!"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && !"Xiaomi".equals(Build.BRAND)) {
                String miuiVersionName = DeviceInfo.getSystemProperty("ro.miui.ui.version.name");
                if (!TextUtils.isEmpty(miuiVersionName)) {
                    new AppSettingDialogBuilder(activity).show();
                }
            } else {
                new AppSettingDialogBuilder(activity).show();
            }
        }
    }

}
