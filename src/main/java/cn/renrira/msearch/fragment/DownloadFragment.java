/*
 * Download center list. The adapter reads its rows directly from the DownloadManager singleton,
 * and every refresh goes through mHandler message 0, which creates the adapter on first use, shows
 * either the clear button or the empty view, and calls notifyDataSetChanged. That message is sent
 * when the view is created, on resume, on each download broadcast, and after a delete or a
 * clear-all. Tapping a row pauses or resumes it; the cancel icon deletes it after a confirmation
 * dialog.
 */
package cn.renrira.msearch.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.ViewFinder;
import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.handler.WeakRefHandler;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearch.view.ListEmptyView;
import cn.renrira.msearch.view.dialog.QihooDialog;

/**
 * 下载中心界面
 * 
 */
public class DownloadFragment extends Fragment {
	ListView mDownloadListView;
	ListEmptyView mEmptyView;
	//下载队列
	DownloadManager mDownloadManager;
	//清除全部记录
	Button mCleanButton;
	
	//设置adapter
	BaseAdapter mAdapter;

	/**
	 * Holds no list of its own; count and rows are read from the manager on every call, so
	 * refreshing only needs notifyDataSetChanged.
	 */
	private class DownloadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDownloadManager.getDownloadingCount();
		}

		@Override
		public Object getItem(int position) {
			return mDownloadManager.getDownloadingAt(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when an entry is deleted.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			final DownloadBean bean = (DownloadBean) getItem(position);

            // With no bean at this position the passed-in view is returned as it came.
            if ( bean == null ){
                return view;
            }

			//创建条目视图
			if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_download_item, null);
			} 
            final View convertView = view;
            
			ImageView closeImageView = (ImageView) ViewFinder.findViewCached(convertView, R.id.download_item_cancel);
			TextView titleTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.download_item_title);
			final TextView progressTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.download_item_progress);
			final TextView speedTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.download_item_speed);
			final ProgressBar progressBar = (ProgressBar) ViewFinder.findViewCached(convertView, R.id.download_item_progressbar);
			final NetImageView iconImageView = (NetImageView) ViewFinder.findViewCached(convertView, R.id.download_item_icon);
			final ImageView statusIcon = (ImageView) ViewFinder.findViewCached(convertView, R.id.download_item_status_icon);
			
			titleTextView.setText(bean.fileName);
			iconImageView.setImageUrl(StringUtils.getFileType(getActivity(), bean.fileName));

			// The guard avoids dividing by zero before the size is known; e.g. 250 of 1000 bytes
			// gives 25.
			if (bean.count > 0) {
				progressBar.setProgress((int) (((float) bean.current / (float) bean.count) * 100));
			}

			progressTextView.setText(StringUtils.getFileSize2String(bean.current) + "/" + StringUtils.getFileSize2String(bean.count));

			// Listeners are set again on each bind so a recycled row acts on the bean now shown in
			// it.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A running download has its row switched to the paused look at once, before
					// the manager pauses it; any other state is handed to resume.
					if (bean.downloadState == DownloadState.Progress) {
						iconImageView.setImageUrl(StringUtils.getFileType(getActivity(), bean.fileName));
						progressTextView.setText(R.string.download_paused);
						statusIcon.setImageResource(R.drawable.download_pause);
						speedTextView.setText("");
						mDownloadManager.pause(bean);
					} else {
						mDownloadManager.resume(bean);
					}
				}
			});

			closeImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new QihooDialog.Builder(getActivity()).setTitle(R.string.alert)
							.setMessage(R.string.ensure_delete_download)
							.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (mDownloadManager.delete(bean)) {
												Toast.makeText(getActivity(), R.string.delete_success, Toast.LENGTH_SHORT).show();
												// Refreshes the list and the empty view after a
												// successful delete.
												mHandler.sendEmptyMessage(0);
											} else {
												Toast.makeText(getActivity(), R.string.delete_faile,Toast.LENGTH_SHORT).show();
											}
										}
									}).setNegativeButton(R.string.cancel, null).show();

				}
			});

			// 处理各种状态
			if (bean.downloadState == DownloadState.Pause) {
				iconImageView.setImageUrl(StringUtils.getFileType(getActivity(), bean.fileName));
				progressTextView.setText(R.string.download_paused);
				statusIcon.setImageResource(R.drawable.download_pause);
				speedTextView.setText("");
			} else if (bean.downloadState == DownloadState.Progress) {
				bean.downloadState = DownloadState.Progress;
				progressTextView.setText(StringUtils.getFileSize2String(bean.current) + "/" + StringUtils.getFileSize2String(bean.count));
				if (bean.count > 0) {
					progressBar.setProgress((int) (((float) bean.current / (float) bean.count) * 100));
				}
				speedTextView.setVisibility(View.VISIBLE);
				// The speed value is the byte difference between the last two progress callbacks,
				// shown with a "/s" suffix.
				speedTextView.setText(StringUtils.getFileSize2String(bean.speed) + "/s");
				statusIcon.setImageResource(R.drawable.download_begin);
			} else if (bean.downloadState == DownloadState.Complete) {
				notifyDataSetChanged();
			} else if (bean.downloadState == DownloadState.Error) {
				statusIcon.setImageResource(R.drawable.download_fail);
				speedTextView.setVisibility(View.INVISIBLE);
				speedTextView.setText("");
				progressTextView.setText(R.string.download_error);
			} else if (bean.downloadState == DownloadState.Stop) {
				progressTextView.setText(R.string.download_pending);
				speedTextView.setText("");
				statusIcon.setImageResource(R.drawable.download_wait);
			}
			return view;
		}
	}

	/**
	 * 创建下载列表界面和清除按钮
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view.
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_download, null);
		//下载列表
		mDownloadListView = (ListView)rootView.findViewById(R.id.download_list);
		mEmptyView = (ListEmptyView)rootView.findViewById(R.id.download_list_tips);
		mEmptyView.setTitleText(new int[]{ R.string.download_empty });
		//获取下载manager
        mDownloadManager = DownloadManager.getInstance();
        
        mCleanButton = (Button)rootView.findViewById(R.id.clean_his_btn);
        mCleanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new QihooDialog.Builder(getActivity()).setTitle(R.string.alert)
						.setMessage(R.string.ensure_clean_all)
						.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//清楚全部记录
										mDownloadManager.deleteAllUncompleted();
									    mHandler.sendEmptyMessage(0);
									}
								}).setNegativeButton(R.string.cancel, null).show();
			}
		});
        // First refresh, which also creates and attaches the adapter.
        mHandler.sendEmptyMessage(0);
        return rootView;
	}
	
    @Override
	public void onResume(){
		//注册下载监听广播，并刷新下载列表
	    getActivity().registerReceiver(mDownloadReceiver, new IntentFilter("brocast_download"));
		mHandler.sendEmptyMessage(0);
		super.onResume();
	}

	@Override
	public void onPause(){
		//注销下载广播
		getActivity().unregisterReceiver(mDownloadReceiver);
		super.onPause();
	}
	
	/**
	 * 下载广播接受
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 下载状态广播事件，刷新列表
			mHandler.sendEmptyMessage( 0 );
		}
	};
    
	/**
	 * Single refresh path for the screen; only message 0 does work.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Created on the first refresh, after onCreateView has set mDownloadListView.
				if ( mAdapter == null ){
					mAdapter = new DownloadAdapter();
					mDownloadListView.setAdapter(mAdapter);
				}
				
				int iSize = mDownloadManager.getDownloadingCount();
				
				// With no entries the clear button is hidden and the empty-list tips are shown;
				// otherwise the reverse.
				if ( iSize == 0 ){
					mCleanButton.setVisibility(View.GONE); 
					mEmptyView.setVisibility(View.VISIBLE);
				}else{
					mCleanButton.setVisibility(View.VISIBLE); 
					mEmptyView.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
