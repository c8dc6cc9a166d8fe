/*
 * Registers a receiver for connectivity broadcasts and keeps the last reported state in a volatile
 * field that getState reads without locking. The state is UNKNOWN until the first broadcast
 * arrives, and again after stopListening. Start and stop are synchronized and do nothing when
 * already in the requested mode.
 */
package com.qihoo.speechrecognition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 监听网络连接变化，记录当前是否有网络
 */
class NetworkConnectivityListener {

	public enum State {
		UNKNOWN, CONNECTED, NOT_CONNECTED
	}

	private Context mContext;
	private volatile State mState = State.UNKNOWN;
	private boolean mListening;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving after stopListening, and any other action, are ignored.
			if (!mListening || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				return;
			}
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			// When the extra is absent, its default of false counts as connected.
			mState = noConnectivity ? State.NOT_CONNECTED : State.CONNECTED;
		}
	};

	public synchronized void startListening(Context context) {
		if (!mListening) {
			mContext = context;
			mListening = true;
			context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public synchronized void stopListening() {
		if (mListening) {
			// Unregisters through the context used to register, then drops that reference.
			mContext.unregisterReceiver(mReceiver);
			mContext = null;
			mState = State.UNKNOWN;
			mListening = false;
		}
	}

	public State getState() {
		return mState;
	}
}
