/*
 * Silences the ringer and puts it back through the system `AudioManager`. `setMutex` saves the
 * current ringer mode and sets silent; `restoreMutex` sets the saved mode again. `setRingMode`
 * returns 0 on success and -1 when the call throws.
 */
package com.qihoo.mobile.xuebahelp;

import android.content.Context;
import android.media.AudioManager;

import cn.renrira.msearchpublic.util.LogUtils;

public class CameraSoundManager {
	private AudioManager mAudioManager;
	private int mPrevRingerMode;
	private int mCurRingerMode;

	CameraSoundManager(Context context) {
		mAudioManager = (AudioManager) context.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// `getRingMode` reports this value until a `setRingMode` succeeds; ringer changes made
		// elsewhere are not seen.
		mCurRingerMode = mAudioManager.getRingerMode();
	}

	public int setRingMode(int iMode) {
		int ret = -1;
		try {
			mAudioManager.setRingerMode(iMode);
			mCurRingerMode = iMode;
			ret = 0;
		} catch (Exception e) {
			LogUtils.e(e);
		}

		return ret;
	}

	public int getRingMode() {
		return mCurRingerMode;
	}

	public int setMutex() {
		mPrevRingerMode = mAudioManager.getRingerMode();
		return setRingMode(AudioManager.RINGER_MODE_SILENT);
	}

	public int restoreMutex() {
		// Before any `setMutex` call the saved mode is the int default 0, which equals
		// `AudioManager.RINGER_MODE_SILENT`.
		return setRingMode(mPrevRingerMode);
	}
}
