/*
 * Turns download events for one bean into state changes on that bean. Each event sends a
 * "brocast_download" intent limited to the app's own package, with the bean as id_bean and a
 * start, loading or stop command. Success instead marks the bean completed in the service's
 * DownloadManager and sends the success message through BroadCastWrapper. Progress events also
 * work out speed from the previous event.
 */
package cn.renrira.msearch.download;

import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.core.request.ResponseCallback;
import cn.renrira.msearchpublic.util.Logger;

final class DownloadProgressListener extends ResponseCallback {
    final DownloadService service;
    final DownloadBean bean;
    /**
     * Bytes reported at the previous onProgress; it starts at 0.
     */
    long lastBytes = 0L;

    DownloadProgressListener(DownloadService service, DownloadBean bean) {
        this.service = service;
        this.bean = bean;
    }

    @Override
    public final void onSuccess(Object o) {
        this.bean.downloadState = DownloadState.Complete;
        this.service.mDownloadManager.markCompleted(this.bean);
        new BroadCastWrapper().new DownLoadMessage().SendSucussMessage(this.service, this.bean);
    }

    @Override
    public final void onStart() {
        this.bean.downloadState = DownloadState.Pending;
        Intent intent = new Intent("brocast_download");
        intent.setPackage(this.service.getPackageName());
        intent.putExtra("conmmand_download", "start_download");
        intent.putExtra("id_bean", this.bean);
        this.service.sendBroadcast(intent);
        Logger.logInfo("downlaod start");
        super.onStart();
    }

    @Override
    public final void onProgress(long count, long currentLet) {
        this.bean.count = count;
        this.bean.current = currentLet;
        // Speed is the byte change since the last callback, not a per-second rate. Going from 2048
        // to 6144 gives 4096. The first callback counts from 0.
        this.bean.speed = currentLet - this.lastBytes;
        this.lastBytes = currentLet;

        Intent intent = new Intent("brocast_download");
        intent.setPackage(this.service.getPackageName());
        intent.putExtra("conmmand_download", "loading_download");
        intent.putExtra("id_bean", this.bean);
        this.service.sendBroadcast(intent);
        // The state is set after sendBroadcast, so the intent just sent still carries the previous
        // state, such as Pending.
        this.bean.downloadState = DownloadState.Progress;
        super.onProgress(count, currentLet);
    }

    @Override
    public final void onFailure(Throwable throwable, int statusCode, String responseString) {
        Intent intent = new Intent("brocast_download");
        intent.setPackage(this.service.getPackageName());
        intent.putExtra("conmmand_download", "stop_download");
        intent.putExtra("id_bean", this.bean);
        // Stop is the default and Pause wins when statusCode is 0. Complete wins over both
        // whenever the response text contains "416".
        this.bean.downloadState = DownloadState.Stop;
        Logger.logInfo("onFailure = " + responseString);
        if (statusCode == 0) {
            this.bean.downloadState = DownloadState.Pause;
        }
        if(!TextUtils.isEmpty(responseString) && responseString.contains("416")) {
            this.bean.downloadState = DownloadState.Complete;
        }
        // Sent after the state is settled, so receivers see the final state.
        this.service.sendBroadcast(intent);
        AppPreferences.createDataDirectories();
        super.onFailure(throwable, statusCode, responseString);
    }
}
