/*
 * Binds one Music item to a list row: it shows the title and subtitle, mirrors the shared
 * SoundService's state for the item's play link in a progress bar and a play or pause label, and
 * toggles playback when the right action is tapped. The constructor registers mSoundListener with
 * the service and destory removes it, so the two calls must pair up or the listener outlives the
 * holder. The progress bar's tag holds the bound item, and the listener reads it to decide whether
 * a progress event belongs to this row. When a tapped item has no MusicDetail, the detail is
 * fetched over HTTP, parsed, stored into the matching entry of mDataList and then played.
 */
package cn.renrira.msearch.view.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearch.util.SoundService;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicHolder extends Holder implements View.OnClickListener {
	private TextView title;
	private TextView subtitle;
	private TextView info_right;
	private View mConvertView;
	private TextView action_play;
	private ProgressBar progress;
	private TextView action_left;
	/**
	 * Last item bound through getView; resume uses it to refresh the play state.
	 */
	Music current_music;
	/**
	 * Arguments to setPlayButton: PLAY shows the play label, and any other value shows the pause
	 * label.
	 */
	int PLAY = 0;
	int PAUSE = 1;
	private ArrayList<Music> mDataList;
	private int offest_x;// progress初始位置

	public MusicHolder() {
		mFrom = 2;
		mSoundService = SoundService.getInstance();
		addObserver();
	}

	@Override
	public void initView(View convertView) {
		// Must run before getView, which writes into the views looked up here. The left action and
		// the right info are hidden because this row offers only the play action.
		mConvertView = convertView;
		this.title = (TextView) mConvertView.findViewById(R.id.title);
		this.subtitle = (TextView) convertView.findViewById(R.id.info_left);
		this.info_right = (TextView) convertView.findViewById(R.id.info_right);
		this.info_right.setVisibility(View.GONE);
		this.progress = (ProgressBar) convertView.findViewById(R.id.progress);
		this.action_left = (TextView) convertView.findViewById(R.id.action_left);
		this.action_left.setVisibility(View.GONE);
		this.action_play = (TextView) convertView
				.findViewById(R.id.action_right);
		this.action_play.setOnClickListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			Object data) {
		this.mConvertView = convertView;
		if (data instanceof Music) {
			Music music = (Music) data;
			current_music = music;
			// Both tags point at the bound item: onClick reads the button's tag and the sound
			// listener reads the progress bar's tag, so they must be set before any click or
			// progress event for this row.
			action_play.setTag(music);
			progress.setTag(music);
			String title_str = music.getTitle();
			String subtitle_str = music.getSubtitle();
			// An empty title leaves the view's old text, so a recycled row that showed "A" still
			// shows "A" when the new item's title is empty.
			if (!TextUtils.isEmpty(title_str)) {
				title.setText(title_str);

			}
			if (!TextUtils.isEmpty(subtitle_str)) {
				subtitle.setText(subtitle_str);

			}

			MusicDetail detail = music.getMusicDetail();
			updatePlayState(detail);
		}
		return convertView;
	}

	public void setDataList(ArrayList<Music> data) {
		mDataList = data;
	}

	public void updatePlayState(MusicDetail detail) {
		// check player status
		if (mSoundService == null) {
			mSoundService = SoundService.getInstance();
		}
		// Reset to a hidden bar and the play label first, so a null detail, an empty play link or
		// an unmatched status all end in that state.
		progress.setVisibility(View.INVISIBLE);
		setPlayButton(PLAY);
		if (detail != null) {
			String auditionUrl = detail.getPlaylinkUrl();
			if (!TextUtils.isEmpty(auditionUrl)) {
				int status = mSoundService.getPlayingStatusByUrl(auditionUrl);
				// Example: status 2 shows the bar with max getDuration() and the current position
				// but keeps the play label; statuses 1 and 5 show the same bar with the pause
				// label; status 3 hides it.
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
	};

	private SoundService mSoundService;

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

	SoundService.SoundListener mSoundListener = new SoundService.SoundListener() {

		public void onPrepared(String url) {

		}

		public void onPlaying(int value, int max, String url) {
			// Only the row whose bound play link equals url shows progress, and every other row
			// hides its bar. Example: value 30000 with max 60000 fills the bar halfway.
			Music music = (Music) progress.getTag();
			if (music != null) {
				MusicDetail detail = music.getMusicDetail();
				if (detail != null) {
					if (detail.getPlaylinkUrl().equals(url)) {
						progress.setVisibility(View.VISIBLE);
						progress.setMax(max);
						progress.setProgress(value);
					} else {
						progress.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

		public boolean onError(String url) {
			// Resets the service's status and asks for a redraw, so rows fall back to the play
			// label.
			mSoundService.playerStatusReset();
			notifyStateChange();

			return false;
		}

		public void onCompletion(String url) {
			// Asks for a redraw so rows re-read the service's status after playback ends.
			notifyStateChange();
		}
	};

	@Override
	public void destory() {
		super.destory();
		removeObserver();

	}

	/**
	 * Pauses the shared service itself, whatever track it is playing, not only this row's.
	 */
	public void pause() {
		super.pause();
		if (mSoundService != null) {
			mSoundService.pause();
		}
	}

	public void resume() {
		super.resume();

		// Re-reads the service status for the last bound item, since playback may have changed
		// while paused.
		if (current_music != null) {
			updatePlayState(current_music.getMusicDetail());
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.action_right:
				Music music = (Music) arg0.getTag();
				MusicDetail music_detail = music.getMusicDetail();
				// Without a detail there is no play link yet: the detail is fetched asynchronously
				// and the service is stopped now, so the old track ends before the fetched one
				// starts.
				if (music_detail == null) {
					// 当music_detail not exist 时，网络请求数据，播放歌曲
					if (checkNetWorkOpen()) {
						requestMusicDetail(music.getAudition_url());
						mSoundService.stop();
					} else {
						// With no network this break skips notifyStateChange and leaves the row as
						// it was.
						break;
					}

				} else {
					playMusic(music_detail);
				}
				// Redraw after each handled tap so all rows pick up the new status.
				notifyStateChange();
				break;
		}
	}

	private void playMusic(MusicDetail music_detail) {
		// The service status for the link picks the action: 1 pauses, 2 plays, 3 stops and plays
		// again, 5 stops, and anything else does nothing. Starting playback also needs the
		// network.
		String url = music_detail.getPlaylinkUrl();
		if (!TextUtils.isEmpty(url)) {
			int status = mSoundService.getPlayingStatusByUrl(url);
			switch (status) {
			case 1:
				mSoundService.pause();
				break;
			case 2:
				if (checkNetWorkOpen()) {
					mSoundService.play(url, false, 2);
				}
				break;
			case 3:
				if (checkNetWorkOpen()) {
					mSoundService.stop();
					mSoundService.play(url, false, 2);
				}
				break;
			case 5:
				mSoundService.stop();
				break;
			default:
				break;
			}
		}

	}

	private void requestMusicDetail(String auditionUrl) {
		FinalHttp fh = new FinalHttp();
		fh.get(auditionUrl, new AjaxCallBack<String>() {
			public void onSuccess(String jsonString) {
				MusicDetail detail;
				// parseMusicDetail returns null for malformed JSON, so an empty or malformed body
				// reaches the error toast.
				if (TextUtils.isEmpty(jsonString)) {
					detail = null;

				} else {

					detail = parseMusicDetail(jsonString);

				}
				// A detail is stored only when setDataList has been called; without the list, even
				// a parsed detail takes the error branch and shows the parse-failed toast. The
				// loop stops at the first Music whose song id matches.
				if (detail != null && mDataList != null) {
					for (Object object : mDataList) {
						if (object instanceof Music) {
							Music music = (Music) object;
							if (music.getSongId().equals(detail.getSongId())) {
								music.setMusicDetail(detail);
								break;
							}
						}
					}
					// Play and redraw only after the detail is stored, so the next bind finds the
					// play link through updatePlayState.
					playMusic(detail);
					notifyStateChange();
				} else {
					LogUtils.e("parse music detail error!");
					Toast.makeText(
							QihooApplication.getInstance(),
							QihooApplication.getInstance().getString(
									R.string.parse_failed), Toast.LENGTH_SHORT)
							.show();
				}
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtils.e("request music detail error!");
				Toast.makeText(
						QihooApplication.getInstance(),
						QihooApplication.getInstance().getString(
								R.string.network_wrong), Toast.LENGTH_SHORT)
						.show();
			}

		});
	}

	/**
	 * Absent keys become "" through optString and 0 through optInt. Malformed JSON is logged, and
	 * null is returned.
	 */
	private MusicDetail parseMusicDetail(String jsonString) {
		MusicDetail mDetail = new MusicDetail();
		try {
			JSONObject object = new JSONObject(jsonString);
			mDetail.setSongId(object.optString("songId"));
			mDetail.setSongName(object.optString("songName"));
			mDetail.setDuration(object.optString("duration"));
			mDetail.setSingerId(object.optString("singerId"));
			mDetail.setSingerName(object.optString("singerName"));
			mDetail.setSingerImg(object.optString("singerImg"));
			mDetail.setAlbumId(object.optString("albumId"));
			mDetail.setAlbumName(object.optString("albumName"));
			mDetail.setImageOrigin(object.optString("imageOrigin"));
			mDetail.setAlbumImg(object.optString("albumImg"));
			mDetail.setImage(object.optString("image"));
			mDetail.setImageLarge(object.optString("imageLarge"));
			mDetail.setOriginalServiceEngName(object
					.optString("originalServiceEngName"));
			mDetail.setServiceEngName(object
					.optString("serviceEngName"));
			mDetail.setServiceName(object.optString("serviceName"));
			mDetail.setServiceUrl(object.optString("serviceUrl"));
			mDetail.setPlaylinkUrl(object.optString("playlinkUrl"));
			// downStatus is the only integer read; the download URL comes from the downLandingUrl
			// key.
			mDetail.setDownloadStatus(object.optInt("downStatus"));
			mDetail.setDownloadUrl(object.optString("downLandingUrl"));
		} catch (JSONException e) {
			LogUtils.e("musicList exception : data " + e.getMessage());
			LogUtils.e(e);
			return null;
		}
		return mDetail;
	}

}
