/*
 * Feeds the completed-downloads list from the fragment's manager. Each row shows the name, size
 * and file icon. A row whose file no longer exists on disk is deleted from the manager and a
 * refresh is requested through message 0, so missing files drop out as their rows are bound.
 * Tapping a row opens the file, and the cancel icon asks before deleting it.
 */
package cn.renrira.msearch.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.search.AppSearch;
import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.util.FileSizeUtil;

import java.io.File;

final class DownloadManagerAdapter extends BaseAdapter {

    final DownloadManagerFragment fragment;

    DownloadManagerAdapter(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.mManager.getCompletedCount();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.mManager.getCompletedAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids come from the bean itself, so they stay tied to the download rather than to its
        // position.
        return fragment.mManager.getCompletedAt(position).id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.fragment_download_manager_item, null);
        }
        final TextView title = (TextView) view.findViewById(R.id.download_item_title);
        final TextView size = (TextView) view.findViewById(R.id.download_item_size);
        final ImageView cancel = (ImageView) view.findViewById(R.id.download_item_cancel);
        final NetImageView filetype = (NetImageView) view.findViewById(R.id.download_item_icon);
        if (position <= getCount()) {
            DownloadBean bean = (DownloadBean) getItem(position);
            // A null bean returns the row as inflated or recycled, without rebinding.
            if (bean == null) {
                return view;
            }
            File file = new File(bean.filePath);
            // The row for a missing file is not rebound here; the message 0 refresh redraws the
            // list after the delete.
            if (!file.exists()) {
                fragment.mManager.delete(bean);
                fragment.mHandler.sendEmptyMessage(0);
            } else {
                // For APK files the icon is read from the package itself; any exception falls back
                // to the generic file-type image.
                if (bean.fileName.endsWith(".apk")) {
                    try {
                        filetype.setImageDrawable(AppSearch.getApkIcon(fragment.getActivity(), bean.filePath));
                    } catch (Exception e) {
                        filetype.setImageResource(R.drawable.filetype_other);
                    }
                } else {
                    // Other files get an icon URL chosen from the file path.
                    filetype.setImageUrl(FileSizeUtil.getIconUrl(fragment.getActivity(), bean.filePath));
                }
                title.setText(bean.fileName);
                size.setText(FileSizeUtil.formatSize(bean.count));
                view.setOnClickListener(new OpenFileClickListener(this, bean));
                cancel.setOnClickListener(new ManagerDeleteClickListener(this, bean));
            }
        }
        return view;
    }

}
