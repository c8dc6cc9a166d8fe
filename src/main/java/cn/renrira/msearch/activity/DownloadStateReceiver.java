/*
 * Turns download broadcasts for the wallpaper currently being downloaded into short toasts on the
 * details screen. A series of filters returns early, so only broadcasts that pass every check
 * reach the toasts.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearchpublic.util.Logger;

final class DownloadStateReceiver extends BroadcastReceiver {
    final WallpaperDetailsActivity activity;

    DownloadStateReceiver(WallpaperDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logInfo(action);
        // The action is logged for every broadcast, but only the download action continues past
        // here.
        if (!action.equals("brocast_download")) {
            return;
        }
        // 操作命令
        String command = intent.getStringExtra("conmmand_download");
        // Delete commands are skipped before the bean is read.
        if (command.equals("delete_download")) {
            return;
        }
        DownloadBean bean = null;
        bean = (DownloadBean) intent.getParcelableExtra("id_bean");
        if (bean == null) {
            return;
        }
        // While downloadingUrl is null every bean is dropped; otherwise the bean's url must equal
        // it exactly.
        if (activity.downloadingUrl == null || !activity.downloadingUrl.equals(bean.url)) { // only care current wallpaper.
            return;
        }
        // Pending, Complete and Error each map to their own toast; any other state shows nothing.
        DownloadState state = bean.downloadState;
        if (state == DownloadState.Pending) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.downloading), Toast.LENGTH_SHORT).show();
        } else if (state == DownloadState.Complete) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.downloaded), Toast.LENGTH_SHORT).show();
        } else if (state == DownloadState.Error) {
            Toast.makeText(activity.getApplicationContext(), activity.getText(R.string.download_error), Toast.LENGTH_SHORT).show();
        }
    }
}
