/*
 * Handler that keeps only a weak reference to its Context and drops messages once that context is
 * a finishing Activity; messages still pass when the context is not an Activity or has been
 * collected.
 */
package cn.renrira.msearch.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

	WeakReference<Context> contextRef;
	
	public SafeHandler(Context context) {
		contextRef = new WeakReference<Context>(context);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!(contextRef.get() instanceof Activity) || !((Activity) contextRef.get()).isFinishing() ) {
			if (contextRef != null) {
				super.handleMessage(msg);
			}
		}
	}
}
