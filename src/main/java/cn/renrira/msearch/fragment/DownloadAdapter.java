/*
 * Feeds the in-progress download list. The item count and rows are read from the fragment's
 * download manager on each call, so the list shows whatever the manager holds when it redraws.
 * Each row shows the file name, type icon, byte progress and a status badge chosen by the download
 * state. Each bind also attaches fresh listeners: pause/resume on the row and delete on the cancel
 * icon. DownloadHandler creates this adapter and calls notifyDataSetChanged when the data changes.
 */
package cn.renrira.msearch.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ViewFinder;
import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.FileSizeUtil;

final class DownloadAdapter extends BaseAdapter {

    final DownloadFragment fragment;

    DownloadAdapter(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.mDownloadManager.getDownloadingCount();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.mDownloadManager.getDownloadingAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when an earlier item is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DownloadBean bean = (DownloadBean) getItem(position);
        View view = convertView;
        // When the manager has no bean at this position, convertView is returned untouched.
        if (bean != null) {
            if (view == null) {
                view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fragment_download_item, null);
            }
            // Views are looked up through ViewFinder's cache on each bind; the view with id
            // download_item_cancel serves as the delete icon.
            ImageView icon = (ImageView) ViewFinder.findViewCached(view, R.id.download_item_cancel);
            final TextView title = (TextView) ViewFinder.findViewCached(view, R.id.download_item_title);
            final TextView progress = (TextView) ViewFinder.findViewCached(view, R.id.download_item_progress);
            final TextView speed = (TextView) ViewFinder.findViewCached(view, R.id.download_item_speed);
            final ProgressBar progressbar = (ProgressBar) ViewFinder.findViewCached(view, R.id.download_item_progressbar);
            final NetImageView filetype = (NetImageView) ViewFinder.findViewCached(view, R.id.download_item_icon);
            final ImageView downloadFlag = (ImageView) ViewFinder.findViewCached(view, R.id.download_item_status_icon);

            title.setText(bean.fileName);
            filetype.setImageUrl(FileSizeUtil.getIconUrl(fragment.getActivity(), bean.fileName));
            // The percentage is current*100/count computed in float, then truncated: 750 of 1000
            // bytes gives 75. A count of 0 leaves the bar as it was and avoids a division by zero.
            if (bean.count > 0) {
                progressbar.setProgress((int) (bean.current * 100f / bean.count));
            }
            progress.setText(FileSizeUtil.formatSize(bean.current) + "/" + FileSizeUtil.formatSize(bean.count));
            // Listeners are rebuilt on every bind, so a recycled row never acts on the bean it
            // showed before.
            view.setOnClickListener(new DownloadItemClickListener(this, bean, filetype, progress, downloadFlag, speed));
            icon.setOnClickListener(new DownloadDeleteClickListener(this, bean));
            // Speed is made visible again here because the error branch hides it on a row that may
            // later be recycled.
            speed.setVisibility(View.VISIBLE);
            if (bean.downloadState == DownloadState.Pause) {
                filetype.setImageUrl(FileSizeUtil.getIconUrl(fragment.getActivity(), bean.fileName));
                progress.setText(R.string.download_paused);
                downloadFlag.setImageResource(R.drawable.download_pause);
                speed.setText("");
            } else if (bean.downloadState == DownloadState.Progress) {
                bean.downloadState = DownloadState.Progress;
                progress.setText(FileSizeUtil.formatSize(bean.current) + "/" + FileSizeUtil.formatSize(bean.count));
                if (bean.count > 0) {
                    progressbar.setProgress((int) (bean.current * 100f / bean.count));
                }
                speed.setText(FileSizeUtil.formatSize(bean.speed) + "/s");
                downloadFlag.setImageResource(R.drawable.download_begin);
            } else if (bean.downloadState == DownloadState.Complete) {
                notifyDataSetChanged();
            } else if (bean.downloadState == DownloadState.Error) {
                downloadFlag.setImageResource(R.drawable.download_fail);
                speed.setVisibility(View.INVISIBLE);
                speed.setText("");
                progress.setText(R.string.download_error);
            } else if (bean.downloadState == DownloadState.Stop) {
                progress.setText(R.string.download_pending);
                speed.setText("");
                downloadFlag.setImageResource(R.drawable.download_wait);
            }
        }
        return view;
    }

}
