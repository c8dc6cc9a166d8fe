/*
 * A Handler that keeps its Context weakly and passes each message to Handler.handleMessage unless
 * that context is an Activity that is finishing.
 */
package cn.renrira.msearch.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakRefHandler extends Handler {
	WeakReference<Context> mWeakContext;

	public WeakRefHandler(Context context) {
		super();
		mWeakContext = new WeakReference<Context>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		// A cleared reference gives null, which is not an Activity, so the message is still passed
		// on.
		if (!(mWeakContext.get() instanceof Activity)
				|| !((Activity) mWeakContext.get()).isFinishing()) {
			if (mWeakContext != null) {
				super.handleMessage(msg);
			}
		}

	}
}
