/*
 * Binds one Ring to a list row that has a play button on the left, a download or setting button on
 * the right, a title, time, size and a progress bar. Play state comes from the shared SoundService
 * for the ring's audition URL, and download state comes from the ring itself. mSoundListener is
 * registered in the constructor and removed in destory, and it moves the bar while the service
 * plays. The right button's action is chosen by comparing its shown text with the setting and
 * download strings, so setDownLoadActionStatus and onClick must use the same labels.
 */
package cn.renrira.msearch.view.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearch.view.dialog.RingDialog;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;

public class RingHolder extends Holder implements View.OnClickListener {
	/** item-单元格 */
	TextView title;
	TextView time;
	TextView size;
	TextView action_download;
	TextView action_play;
	ProgressBar progress = null;
	Drawable drawable_pause, drawable_play;
	Context mContext;
	/**
	 * Last ring bound by getView; resume refreshes its buttons.
	 */
	Ring current_ring;
	int PLAY = 0;
	int PAUSE = 1;

	/** init */
	public RingHolder(Context c) {
		mContext = c;
		mFrom = 4;
		mSoundService = SoundService.getInstance();
		addObserver();
	}

	private SoundService mSoundService;

	private final SoundService.SoundListener mSoundListener = new SoundService.SoundListener() {

		public void onPrepared(String url) {

		}

		public void onPlaying(int value, int max, String url) {
			// The progress bar's tag is the bound ring, so only the row whose audition URL equals
			// url shows the bar, and other rows hide theirs. Example: value 15000 with max 60000
			// fills a quarter of it.
			Ring ring = ((Ring) progress.getTag());
			if (ring != null) {

				if (ring.getAuditionUrl().equals(url)) {
					progress.setVisibility(View.VISIBLE);
					progress.setMax(max);
					progress.setProgress(value);
				} else {
					progress.setVisibility(View.INVISIBLE);
				}
			}
		}

		public boolean onError(String url) {
			// Resets the service's status and redraws so rows show the play label again.
			mSoundService.playerStatusReset();
			notifyStateChange();
			return false;
		}

		public void onCompletion(String url) {
			notifyStateChange();
		}
	};

	public void addObserver() {
		if (mSoundService != null) {
			mSoundService.addSoundListener(mSoundListener);
		}
	}

	public void removeObserver() {
		if (mSoundService != null) {
			mSoundService.removeSoundListener(mSoundListener);
		}
	}

	/**
	 * Offers to download the ring again when its saved file is missing.
	 * 
	 * @param ring
	 */
	private void fileNotExists(final Ring ring) {
		// Confirming restarts the download from the ring's download URL with its suffix; cancel
		// only dismisses.
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle(R.string.file_not_exist);
		ab.setIcon(android.R.drawable.ic_dialog_alert);
		ab.setMessage(R.string.confirm_retry);
		ab.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				DownloadHandler.onDownloadStart(mContext, ring.getDownloadUrl(),
						null, null, ring.getSuffix());
			}
		});
		ab.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		ab.create().show();
	}

	public View getView(int position, View convertView, ViewGroup parent,
			Object data) {
		// data must be a Ring and initView must have run, since the views written here are looked
		// up there.
		Ring ring = (Ring) data;
		current_ring = ring;
		String title_string = ring.getName();
		String time_string = RingPlayTimeFormat.playTimeFormat(ring
				.getAllTime());
		String size_string = ring.getSizeStr();

		// Empty strings leave the view's previous text, which on a recycled row belongs to an
		// earlier ring.
		if (!TextUtils.isEmpty(title_string)) {
			this.title.setText(title_string);
		}
		if (!TextUtils.isEmpty(time_string)) {
			this.time.setText(time_string);

		}
		if (!TextUtils.isEmpty(size_string)) {
			this.size.setText(size_string);
		}

		// These tags give onClick and the sound listener the ring behind this row.
		action_play.setTag(ring);
		action_download.setTag(ring);
		progress.setTag(ring);
		initActionView(ring);
		return convertView;

	}

	public void initView(View convertView) {
		this.title = (TextView) convertView.findViewById(R.id.title);
		this.time = (TextView) convertView.findViewById(R.id.info_left);
		this.size = (TextView) convertView.findViewById(R.id.info_right);
		this.action_download = (TextView) convertView
				.findViewById(R.id.action_right);
		this.action_play = (TextView) convertView
				.findViewById(R.id.action_left);
		this.progress = (ProgressBar) convertView.findViewById(R.id.progress);
		action_download.setOnClickListener(this);
		action_play.setOnClickListener(this);
	}

	private void initActionView(Ring ring) {
		// Fetches the service again in case the constructor got none.
		if (mSoundService == null) {
			mSoundService = SoundService.getInstance();
		}

		setAuditionActionStatus(ring);
		setDownLoadActionStatus(ring);

	}

	private void setDownLoadActionStatus(Ring ring) {
		DownloadState state = ring.getDownloadState();
		// Complete shows the setting label; Progress or Pending shows the downloading label, which
		// onClick does not act on; any other state, null included, shows the download label.
		if (state == DownloadState.Complete) {
			action_download.setText(R.string.setting);
			action_download
					.setBackgroundResource(R.drawable.ring_setting_btn_bg);
		} else if (state == DownloadState.Progress
				|| state == DownloadState.Pending) {
			action_download.setText(R.string.downloading);
			action_download
					.setBackgroundResource(R.drawable.new_card_install_btn_bg);
		} else {
			action_download.setText(R.string.download);
			action_download
					.setBackgroundResource(R.drawable.new_card_install_btn_bg);
		}

	}

	private void setAuditionActionStatus(Ring ring) {
		// Reset to a hidden bar and the play label first, so an empty audition URL or an unmatched
		// status ends in that state. Statuses 1 and 5 show the bar with the pause label, 2 shows
		// it with the play label, and 3 hides it.
		progress.setVisibility(View.INVISIBLE);
		setPlayButton(PLAY);
		if (ring != null) {
			String auditionUrl = ring.getAuditionUrl();

			if (!TextUtils.isEmpty(auditionUrl)) {
				int status = mSoundService.getPlayingStatusByUrl(auditionUrl);
				switch (status) {
				case 1:
				case 5:
					progress.setVisibility(View.VISIBLE);
					progress.setMax(mSoundService.getDuration());
					progress.setProgress(mSoundService.getCurrentPosition());
					setPlayButton(PAUSE);
					break;
				case 2:
					progress.setVisibility(View.VISIBLE);
					progress.setMax(mSoundService.getDuration());
					progress.setProgress(mSoundService.getCurrentPosition());
					setPlayButton(PLAY);
					break;
				case 3:
					progress.setVisibility(View.INVISIBLE);
					setPlayButton(PLAY);
					break;
				default:
					break;
				}
			}

		}
	}

	private void setPlayButton(int play) {
		if (play == PLAY) {
			action_play.setText(R.string.ring_action_play);
		} else {
			action_play.setText(R.string.ring_action_pause);
		}

	}

	@Override
	public void pause() {
		super.pause();

		// Pauses the shared service, whatever it is playing.
		if (mSoundService != null) {

			mSoundService.pause();
		}

	}

	@Override
	public void resume() {
		super.resume();

		// Re-reads both play and download state for the last bound ring.
		if (current_ring != null) {
			initActionView(current_ring);
		}

	}

	@Override
	public void destory() {
		super.destory();
		removeObserver();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.action_right:
				Ring ring = (Ring) v.getTag();
				TextView action_right = (TextView) v;
				// The button's text decides the action; a downloading label matches neither branch
				// and only triggers the redraw.
				String action_str = action_right.getText().toString();
				String setting_str = QihooApplication.getInstance().getString(
						R.string.setting);
				String download_str = QihooApplication.getInstance()
						.getString(R.string.download);
				if (action_str.equals(setting_str)) {// setting
					String savePath = ring.getSavedPath();
					File f = new File(savePath);
					// A missing saved file offers a new download instead of the dialog.
					if (f.exists()) {
						RingDialog dialog = new RingDialog(mContext, savePath,
								ring.getName());
						// The system alert window type lets the dialog show above other windows;
						// Android allows it only with the overlay permission.
						dialog.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dialog.show();
					} else {
						fileNotExists(ring);
					}

				} else if (action_str.equals(download_str)) {// download
					// The log line runs only when onDownloadStart returns true.
					if (DownloadHandler.onDownloadStart(mContext,
							ring.getDownloadUrl(), null, null, ring.getSuffix())) {
						LogUtils.d("download:" + ring.getDownloadUrl());
					}

				}
				notifyStateChange();
				break;
			case R.id.action_left:
				Ring music_ring = (Ring) v.getTag();
				if (music_ring != null) {
					String url = music_ring.getAuditionUrl();
					if (!TextUtils.isEmpty(url)) {
						// The status picks the same actions as MusicHolder.playMusic: 1 pauses, 2
						// plays, 3 stops and plays again, 5 stops, and playing needs the network.
						// The play call here passes 1 where MusicHolder passes 2.
						int status = mSoundService.getPlayingStatusByUrl(url);
						switch (status) {
						case 1:
							mSoundService.pause();
							break;
						case 2:
							if (checkNetWorkOpen()) {
								mSoundService.play(url, false, 1);
							}
							break;
						case 3:
							if (checkNetWorkOpen()) {
								mSoundService.stop();
								mSoundService.play(url, false, 1);
							}
							break;
						case 5:
							mSoundService.stop();
							break;
						default:
							break;
						}

						// Redraw only when the ring had an audition URL.
						notifyStateChange();
					}
				}
				break;
		}
	}

}
