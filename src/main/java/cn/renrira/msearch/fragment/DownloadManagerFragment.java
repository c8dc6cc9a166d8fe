/*
 * Lists the downloads that DownloadManager reports as completed and lets the user open a file,
 * delete one entry, or clear every completed entry after a confirmation dialog. Every refresh goes
 * through message 0 on mHandler, which creates ManagerAdapter once, reattaches it, swaps between
 * the clean button and the empty view by the completed count, and notifies the adapter. Resuming,
 * becoming visible, a single delete, a clear-all and finding a missing file all send that message.
 * The adapter keeps no copy of the data: getCount, getItem and getView read DownloadManager on
 * each call, so the list shows what the manager holds at that moment.
 */
package cn.renrira.msearch.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.core.view.image.netimageview.NetImageView;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.handler.WeakRefHandler;
import cn.renrira.msearch.util.StringUtils;
import cn.renrira.msearch.view.ListEmptyView;
import cn.renrira.msearch.view.dialog.QihooDialog;
import cn.renrira.msearchpublic.util.FileUtil;

import java.io.File;

/**
 * 下载管理
 *
 */
public class DownloadManagerFragment extends Fragment {

	private View mRootView;
	ListView mDownloadListView;
	BaseAdapter mAdapter;
	ListEmptyView mEmptyView;
	/**
	 * Singleton assigned in onCreateView. The adapter is only set on mDownloadListView, which is
	 * assigned in the same block, so the list never queries it while it is null.
	 */
	DownloadManager mManager;
	Button mCleanButton;

	WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The null checks let this message arrive before onCreateView has run, for example
				// from setUserVisibleHint. In that case only the adapter is created, and the
				// button and empty view are left alone.
				if (null == mAdapter) {
					mAdapter = new ManagerAdapter();
				}

				if (null != mDownloadListView) {
					mDownloadListView.setAdapter(mAdapter);
				}

				if (null != mManager && mManager.getCompletedCount() == 0) {
					if (null != mCleanButton)
						mCleanButton.setVisibility(View.GONE);
					if (null != mEmptyView)
						mEmptyView.setVisibility(View.VISIBLE);
				} else {
					if (null != mCleanButton)
						mCleanButton.setVisibility(View.VISIBLE);
					if (null != mEmptyView)
						mEmptyView.setVisibility(View.GONE);
				}

				if (null != mDownloadListView)
					mAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates only once and keeps mRootView for later onCreateView calls, so the same views,
		// listeners and adapter are reused when the view is requested again.
		if (null == mRootView || null == mDownloadListView) {
			mRootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_download, null);
			mDownloadListView = (ListView) mRootView
					.findViewById(R.id.download_list);
			mEmptyView = (ListEmptyView) mRootView
					.findViewById(R.id.download_list_tips);
			mEmptyView.setTitleText(new int[] { R.string.download_compelete_empty });
			mManager = DownloadManager.getInstance();
			mCleanButton = (Button) mRootView.findViewById(R.id.clean_his_btn);
			mCleanButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new QihooDialog.Builder(getActivity())
							.setTitle(R.string.alert)
							.setMessage(R.string.ensure_clean_all)
							.setPositiveButton(R.string.ensure,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// The clear runs 100 ms later on a Handler created on
											// the thread handling the click. It then refreshes
											// this list and, when hosted by DownloadActivity, has
											// the activity update its download count.
											new Handler().postDelayed(
													new Runnable() {

														@Override
														public void run() {
															mManager
																	.deleteAllCompleted();
															mHandler.sendEmptyMessage(0);
															// 更新
															if (getActivity() instanceof DownloadActivity) {
																((DownloadActivity) getActivity())
																		.refreshDownloadItemsNum();
															}
														}
													}, 100);
										}
									})
							.setNegativeButton(R.string.cancel, null).show();
				}
			});
		}
		return mRootView;
	};

	@Override
	public void onResume() {
		// Refreshes on every resume so entries added or removed while the fragment was hidden are
		// shown.
		mHandler.sendEmptyMessage(0);
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Also refreshes when this becomes the visible page. This call may come before
		// onCreateView, which the handler's null checks allow.
		if (isVisibleToUser)
			mHandler.sendEmptyMessage(0);
		super.setUserVisibleHint(isVisibleToUser);
	}

	class ManagerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mManager.getCompletedCount();
		}

		@Override
		public Object getItem(int position) {
			return mManager.getCompletedAt(position);
		}

		@Override
		public long getItemId(int position) {
			return mManager.getCompletedAt(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_download_manager_item, null);
			}

			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.download_item_title);
			TextView sizeTextView = (TextView) convertView
					.findViewById(R.id.download_item_size);
			ImageView closeImageView = (ImageView) convertView
					.findViewById(R.id.download_item_cancel);
			NetImageView iconImageView = (NetImageView) convertView
					.findViewById(R.id.download_item_icon);

			if (position <= getCount()) {
				final DownloadBean bean = (DownloadBean) getItem(position);
				if (null == bean)
					return convertView;

				// A record whose file no longer exists is removed from the manager and a refresh
				// is posted. This row is returned without its title, size or listeners being set.
				File file = new File(bean.filePath);
				if (!file.exists()) {
					mManager.delete(bean);
					mHandler.sendEmptyMessage(0);
				} else {
					// APK files show the icon read from the package file itself, and any exception
					// while loading it falls back to filetype_other. Other files get an image from
					// the type StringUtils derives from the path.
					if (bean.fileName.endsWith(".apk")) {
						try {
							iconImageView.setImageDrawable(PackageQuery
									.loadUninstallApkIcon(getActivity(),
											bean.filePath));
						} catch (Exception e) {
							iconImageView
									.setImageResource(R.drawable.filetype_other);
						}
					} else {
						iconImageView.setImageUrl(StringUtils.getFileType(
								getActivity(), bean.filePath));
					}

					titleTextView.setText(bean.fileName);
					sizeTextView.setText(StringUtils
							.getFileSize2String(bean.count));

					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtil.openFile(getActivity(), bean.filePath);
						}
					});

					closeImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							new QihooDialog.Builder(getActivity())
									.setTitle(R.string.alert)
									.setMessage(R.string.ensure_delete_download)
									.setPositiveButton(R.string.ensure,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// delete reports success as a boolean. On success
													// the list is refreshed; on failure only a toast is
													// shown and the entry stays.
													if (mManager
															.delete(bean)) {
														Toast.makeText(
																getActivity(),
																R.string.delete_success,
																Toast.LENGTH_SHORT)
																.show();
														mHandler.sendEmptyMessage(0);
													} else {
														Toast.makeText(
																getActivity(),
																R.string.delete_faile,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											})
									.setNegativeButton(R.string.cancel, null)
									.show();
						}
					});
				}
			}

			return convertView;
		}
	}

}
