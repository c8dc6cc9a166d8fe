/*
 * Plays one audio source at a time through a shared MediaPlayer, tracking a status of STOP,
 * PREPARE, PLAYING, PAUSE or RELEASE; it also registers audio files as the ringtone, alarm or
 * notification sound. play runs a small state machine that stops or resumes the current source
 * before preparing a new one asynchronously. onPrepared starts playback, and onError and
 * onCompletion return the status to STOP. A SoundTimer thread is woken through the mWait lock and
 * posts a heartbeat every second while playing, so the Handler can push position and duration to
 * SoundListener observers. destory ends that thread, releases the player and clears the singleton.
 */
package cn.renrira.msearch.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.constant.RingConstant;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class SoundService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static final String AUDIO_URI_PRE = "content://media/external/audio/media/";
	public MediaPlayer mMediaPlayer;
	private String playingUrl;
	/**
	 * Monitor shared with SoundTimer: notify wakes it from its PAUSE or STOP waits, and it also
	 * times the one-second sleep while PLAYING.
	 */
	private Object mWait;
	/**
	 * Volatile because SoundTimer reads it on its own thread while callers and player callbacks
	 * change it.
	 */
	private volatile int status = STOP;
	public static final int PLAYING = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 3;
	public static final int RELEASE = 4;
	public static final int PREPARE = 5;
	private SoundTimer mSoundTimer;

	private static SoundService mSoundService;
	private int mCurrentPosition;
	private int mDuration;
	public int mPlayType;

	public static final int PLAY_RING = 1;
	public static final int PLAY_MUSIC = 2;

	public int getPlayType() {
		return mPlayType;
	}

	public SoundService() {
		init();
	}

	private void init() {
		mMediaPlayer = new MediaPlayer();
		observers = new ArrayList<SoundListener>();
		status = STOP;
		mSoundTimer = new SoundTimer();
		mWait = new Object();
		mSoundTimer.start();
		mCurrentPosition = 0;
		mDuration = 0;
	}

	/**
	 * Creates the shared instance lazily; after destory clears it, the next call builds a new
	 * player and timer thread.
	 */
	public static SoundService getInstance() {
		if (mSoundService == null) {
			mSoundService = new SoundService();
		}
		return mSoundService;
	}

	/**
	 * Heartbeat interval, in milliseconds, used by SoundTimer while PLAYING.
	 */
	protected int STEP_TIME = 1000;

	/**
	 * Loops until destory clears flag. The flag and status checks inside the synchronized blocks
	 * stop it from waiting after a change made before it took the lock.
	 */
	class SoundTimer extends Thread {
		boolean flag = true;

		public void run() {
			super.run();
			while (flag) {
				switch (status) {
				case PLAYING:
					// The update itself runs on the Handler's looper thread, not on this timer
					// thread.
					mHandler.sendEmptyMessage(MSG_WHAT_HEARTBEAT);
					try {
						synchronized (mWait) {
							mWait.wait(STEP_TIME);
						}
					} catch (InterruptedException e) {
						LogUtils.e(e);
					}

					break;
				case PAUSE:
					try {
						synchronized (mWait) {
							if (flag && status == PAUSE) {
								mWait.wait();
							}
						}
					} catch (InterruptedException e) {
						LogUtils.e(e);
					}
					break;
				case STOP:
					try {
						synchronized (mWait) {
							if (flag && status == STOP) {
								mWait.wait();
							}
						}
					} catch (InterruptedException e) {
						LogUtils.e(e);
					}
					break;
				}
			}
		}
	}

	/**
	 * Trace: while paused on a.mp3, play("a.mp3") resumes it and wakes the timer. play("b.mp3")
	 * instead stops, loops once more into STOP, then resets and prepares b.mp3. From PLAYING or
	 * PREPARE the first pass stops and the second pass prepares. An empty path only records the
	 * play type.
	 */
	public void play(String pathOrUrl, boolean isLoop, int playtype) {
		LogUtils.d("name:" + pathOrUrl);
		mPlayType = playtype;
		if (!TextUtils.isEmpty(pathOrUrl)) {

			boolean temp = true;
			while (temp) {
				switch (status) {
				case PLAYING:
				case PREPARE:
					status = STOP;
					playingUrl = null;

					mMediaPlayer.stop();

					break;
				case PAUSE:
					if (!pathOrUrl.equals(playingUrl)) {
						status = STOP;
						playingUrl = null;
						mMediaPlayer.stop();
						break;
					}
					status = PLAYING;

					mMediaPlayer.start();
					temp = false;

					synchronized (mWait) {
						mWait.notify();
					}
					break;
				case STOP:
					status = PREPARE;
					playingUrl = pathOrUrl;

					// reset returns a stopped or previously used player to idle, the state
					// setDataSource requires.
					mMediaPlayer.reset();
					try {
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mMediaPlayer.setDataSource(pathOrUrl);
						mMediaPlayer.setLooping(isLoop);
						mMediaPlayer.setOnPreparedListener(this);
						mMediaPlayer.setOnCompletionListener(this);
						mMediaPlayer.setOnErrorListener(this);
						// Playback starts later in onPrepared. If setup throws, the status goes
						// back to STOP and listeners are told through onError.
						mMediaPlayer.prepareAsync();

					} catch (Exception e) {
						LogUtils.e(e);
						status = STOP;
						playingUrl = null;
						notifyError(pathOrUrl);
					}
					temp = false;

					// Zeroed even when setup fails, so the getters report 0 until the first
					// heartbeat.
					mCurrentPosition = 0;
					mDuration = 0;

					break;
				}
			}
		} 
	}

	public void pause2Play() {
		if (status == PAUSE) {
			status = PLAYING;
			mMediaPlayer.start();
			synchronized (mWait) {
				mWait.notify();
			}

		}
	}

	public void stop() {
		if (status != STOP) {
			status = STOP;
			playingUrl = null;
			try {
				mMediaPlayer.stop();
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}

	public void pause() {
		if (status == PLAYING) {
			status = PAUSE;
			mMediaPlayer.pause();
		}
	}

	public int getPlayStatus() {
		return status;
	}

	public String getPlayingUrl() {
		return playingUrl;
	}

	/**
	 * Returns the status only for the url currently loaded; any other or empty url reads as STOP.
	 */
	public int getPlayingStatusByUrl(String soundUrl) {
		if (!TextUtils.isEmpty(playingUrl) && !TextUtils.isEmpty(soundUrl)
				&& soundUrl.equals(playingUrl)) {
			return status;
		} else {
			return STOP;
		}
	}

	public interface SoundListener {
		void onPrepared(String pathOrUrl);

		boolean onError(String pathOrUrl);

		void onCompletion(String pathOrUrl);

		void onPlaying(int currentPosition, int duration, String pathOrUrl);
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * Resets only the bookkeeping; the MediaPlayer itself is left untouched.
	 */
	public void playerStatusReset() {
		mCurrentPosition = 0;
		mDuration = 0;
		status = STOP;
	}

	public void onPrepared(MediaPlayer mp) {
		// Checking PREPARE means a stop() issued during async preparation leaves the player idle
		// instead of starting it.
		if (mMediaPlayer != null && status == PREPARE) {
			status = PLAYING;
			mMediaPlayer.start();

			synchronized (mWait) {
				mWait.notify();
			}
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		String url = playingUrl;
		status = STOP;
		playingUrl = null;
		notifyError(url);
		// Returning false makes MediaPlayer call onCompletion as well, and by then playingUrl is
		// already null.
		return false;
	}

	public void onCompletion(MediaPlayer mp) {
		String url = playingUrl;
		status = STOP;
		playingUrl = null;

		notifyCompletion(url);
	}

	private ArrayList<SoundListener> observers;

	public void addSoundListener(SoundListener sl) {
		observers.add(sl);
	}

	public void removeSoundListener(SoundListener sl) {
		observers.remove(sl);
	}

	public void removeAllSoundListener() {
		observers.clear();
	}

	protected void notifyPrepared(String pathOrUrl) {
		for (SoundListener listener : observers) {
			listener.onPrepared(pathOrUrl);
		}
	}

	protected void notifyError(String pathOrUrl) {
		for (SoundListener listener : observers) {
			listener.onError(pathOrUrl);
		}
	}

	protected void notifyCompletion(String pathOrUrl) {
		for (SoundListener listener : observers) {
			listener.onCompletion(pathOrUrl);
		}
	}

	protected void notifyPlaying(int currentPosition, int duration,
			String pathOrUrl) {
		for (SoundListener listener : observers) {
			listener.onPlaying(currentPosition, duration, pathOrUrl);
		}
	}

	/**
	 * 销毁对象
	 */
	public void destory() {
		// Clears flag and notifies under the lock, so a waiting timer wakes, sees flag false and
		// leaves its loop.
		if (mSoundService != null) {
			synchronized (mWait) {
				mSoundTimer.flag = false;
				mWait.notify();
			}

			if (getPlayStatus() == PREPARE) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			status = RELEASE;
			mSoundService = null;
		}
	}

	public final int MSG_WHAT_HEARTBEAT = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the service. Field
	 * initializers run before init starts the timer, so the Handler exists before the first
	 * heartbeat.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_HEARTBEAT:
				// Skips ticks while buffering, or when the state changed after the message was
				// posted.
				if (status != PLAYING || !mMediaPlayer.isPlaying()) {
					break;
				}
				mCurrentPosition = mMediaPlayer.getCurrentPosition();
				mDuration = mMediaPlayer.getDuration();

				notifyPlaying(mCurrentPosition, mDuration, playingUrl);
				break;
			}
		}
	};

	/**
	 * Returns without effect on a null argument, an unknown ringtype or a missing file; of the
	 * three IS_ flags only the one matching ringtype is true.
	 */
	public void setRingByType(Context context, String ringPath, String title,
			int ringtype) {
		if (null == ringPath || null == title || null == context) {
			return;
		}
		Boolean bIsRing = false;
		Boolean bIsAlarm = false;
		Boolean bIsNotification = false;
		int settingtype = 0;
		switch (ringtype) {
		case RingConstant.RING_TYPE_RINGTONE:
			settingtype = RingtoneManager.TYPE_RINGTONE;
			bIsRing = true;
			break;
		case RingConstant.RING_TYPE_ALARM:
			bIsRing = false;
			settingtype = RingtoneManager.TYPE_ALARM;
			bIsNotification = false;
			bIsAlarm = true;
			break;
		case RingConstant.RING_TYPE_NOTIFICATION:
			bIsRing = false;
			settingtype = RingtoneManager.TYPE_NOTIFICATION;
			bIsAlarm = false;
			bIsNotification = true;
			break;
		default:
			return;
		}

		File k = new File(ringPath);
		if (null != k && k.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.MediaColumns.SIZE, k.length());
			values.put(MediaStore.Audio.Media.ARTIST, title);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, bIsRing);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, bIsNotification);
			values.put(MediaStore.Audio.Media.IS_ALARM, bIsAlarm);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			final Uri mBaseUri = MediaStore.Audio.Media
					.getContentUriForPath(k.getAbsolutePath());
			Cursor cursor = null;
			try {
				// Looks up an existing MediaStore row by absolute path; values is used only if an
				// insert is needed.
				cursor = context.getContentResolver().query(mBaseUri,
						new String[] { MediaStore.MediaColumns._ID,
								MediaStore.MediaColumns.DATA },
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { k.getAbsolutePath() },
						null);
				// 已存在则复用其记录，否则插入新记录
				Uri newUri = null;
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Rebuilds the row's content URI from the external-audio prefix and the _ID
					// column.
					newUri = Uri.parse(AUDIO_URI_PRE + cursor.getString(0));
				} else {
					newUri = context.getContentResolver().insert(mBaseUri,values);
				}
			

				// On this model the notification sound is written to a system setting key instead
				// of through RingtoneManager.
				if (android.os.Build.MODEL.equals("HW-W820")
						&& settingtype == RingtoneManager.TYPE_NOTIFICATION) {
					Settings.System.putString(
							context.getContentResolver(),
							"mms_notification_sound",
							newUri.toString());
				} else {
					RingtoneManager.setActualDefaultRingtoneUri(context,
							settingtype, newUri);
				}
				Toast.makeText(context,
						context.getString(R.string.set_ring_success),
						Toast.LENGTH_SHORT).show();
			} catch (Throwable e) {
				// Any failure in the lookup, insert or setting shows the failure toast; the
				// finally block still closes the cursor.
				LogUtils.d("SetRing exception!!");
				Toast.makeText(context,
						context.getString(R.string.set_ring_failed),
						Toast.LENGTH_SHORT).show();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}

	}
}
