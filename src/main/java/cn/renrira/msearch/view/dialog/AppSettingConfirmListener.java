package cn.renrira.msearch.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Dismisses the dialog and opens the system details page of this application, where the floating
 * window permission can be granted.
 */
final class AppSettingConfirmListener implements View.OnClickListener {
    final AppSettingDialogBuilder owner;

    AppSettingConfirmListener(AppSettingDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", owner.context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
    }
}
