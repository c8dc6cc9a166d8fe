/*
 * Opens a completed download's file at its stored path through ApkInstaller when the row is
 * tapped; the bean is the one captured when the row was bound.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearchpublic.util.ApkInstaller;

final class OpenFileClickListener implements View.OnClickListener {

    final DownloadManagerAdapter adapter;

    final DownloadBean bean;

    OpenFileClickListener(DownloadManagerAdapter adapter, DownloadBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        ApkInstaller.openFile(adapter.fragment.getActivity(), bean.filePath);
    }

}
