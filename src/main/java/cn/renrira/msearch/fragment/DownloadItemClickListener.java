/*
 * Toggles a download row between running and paused when it is tapped. A running download gets the
 * paused icon, text and empty speed at once, before the manager is told to pause, so the row
 * changes without waiting for a refresh. Any other state is simply resumed through the manager,
 * and the row is redrawn later.
 */
package cn.renrira.msearch.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.FileSizeUtil;
import cn.renrira.msearch.R;

final class DownloadItemClickListener implements View.OnClickListener {

    final DownloadAdapter adapter;

    final DownloadBean bean;

    final NetImageView icon;

    final TextView speedText;

    final TextView statusText;

    final ImageView statusIcon;

    /**
     * The parameter order differs from the field order; DownloadAdapter passes its progress
     * TextView as statusText and its speed TextView last.
     */
    DownloadItemClickListener(DownloadAdapter adapter, DownloadBean bean, NetImageView icon, TextView statusText, ImageView statusIcon, TextView speedText) {
        this.adapter = adapter;
        this.bean = bean;
        this.icon = icon;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.speedText = speedText;
    }

    @Override
    public final void onClick(View v) {
        if (bean.downloadState == DownloadState.Progress) {
            icon.setImageUrl(FileSizeUtil.getIconUrl(adapter.fragment.getActivity(), bean.fileName));
            statusText.setText(R.string.download_paused);
            statusIcon.setImageResource(R.drawable.download_pause);
            speedText.setText("");
            adapter.fragment.mDownloadManager.pause(bean);
        } else {
            adapter.fragment.mDownloadManager.resume(bean);
        }
    }

}
