/*
 * Dispatches the local activity's message codes on the thread whose looper created it: 256 after
 * rendering, 257 to reattach a page, 258 and 259 after an upload finishes or fails, and 262 to 265
 * to step the guide. Runnables and callbacks in this package post these codes, often with delays,
 * and the cases read and write shared activity fields such as editMode, gestureBusy and
 * guideShown. Unknown codes do nothing here.
 */
package cn.renrira.mshaking.sdk;

import android.os.Handler;
import android.os.Message;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.log.LogHelper;

final class LocalActivityHandler extends Handler {

	final ShakingLocalActivity activity;

	LocalActivityHandler(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		int location[] = { 0, 0 };
		boolean flag = true;
		boolean flag1 = true;
		switch (message.what) {
			case 256: {
				activity.postSave(false);
				try {
					// Pauses this handler's thread 35 ms after postSave before hiding the overlay;
					// an interruption is logged and the work goes on.
					Thread.sleep(35L);
				}
				catch (InterruptedException interruptedexception) {
					Logger.logError(interruptedexception);
				}
				if (activity.surfaceView.imageView != null) {
					activity.surfaceView.imageView.setVisibility(4);
				}
				// gestureBusy is set when a page settles; the surface value is copied once into
				// fudu, currentFudu and the progress, then the flag is cleared.
				if (activity.gestureBusy) {
					activity.gestureBusy = false;
					float fudu = activity.surfaceView.getFudu();
					activity.fudu = fudu;
					activity.currentFudu = fudu;
					activity.setFuduProgress(activity.fudu);
				}
			}
			break;
			case 257: {
				activity.surfaceView.setRenderMode(activity.editMode);
				activity.attachToPage(activity.currentPosition, flag);
				break;
			}
			case 258: {
				try {
					activity.hideLoading();
				}
				catch (Exception exception) {
					LogHelper.logDebug("Bobo_Debug", (new StringBuilder("dismissProgressDialog err:")).append(exception.toString()).toString());
				}
				activity.sendBobo(activity.bobo);
				activity.setBoboText("", false);
				activity.setBoboEnabled(true);
				break;
			}
			case 259: {
				activity.hideLoading();
				if (activity.stateHolder.cancelled) {
					activity.showToast(ShakingStringRes.s_upload_pic_cancel, 0);
				}
				else {
					activity.showToast(ShakingStringRes.s_network_connect_error, 0);
				}
				break;
			}
			case 262: {
				activity.postGuideShow(flag1);
				// Guide phases 3, 6 and 4 are applied only in edit mode 0, while the post calls
				// before them run in every mode.
				if (activity.editMode != 0) {
					break;
				}
				int pos[] = activity.surfaceView.getPositionXY();
				activity.firstPlayGuide.setPosition(pos[0], pos[1]);
				activity.firstPlayGuide.setPhase(flag1, 3);
				break;
			}
			case 263: {
				activity.postStartPhase(flag1);
				if (activity.editMode != 0) {
					break;
				}
				int pos[] = activity.surfaceView.getPositionXY();
				activity.firstPlayGuide.setPosition(pos[0], pos[1]);
				activity.firstPlayGuide.setPhase(flag1, 6);
				break;
			}

			case 264: {
				activity.postStopPhase(flag1);
				if (activity.editMode != 0) {
					break;
				}
				activity.firstPlayGuide.setPhase(flag1, 4);
				break;
			}

			case 265: {
				activity.guideActive = true;
				activity.guideShown = true;
				// Edit mode 1 moves the guide to phase 5.
				if (activity.editMode == 1) {
					activity.firstPlayGuide.setPhase(flag1, 5);
				}
				break;
			}

			default:
				break;
		}
		super.handleMessage(message);
	}
}
