/*
 * Handler bound to the looper of the thread that creates it. It acts on message codes 258 to 265,
 * sent by the render callbacks, click listeners and guide runnables. Each case reads or writes
 * fields of ShakingPreviewActivity, such as touchMode, initialPosition, boboList, fudu and the
 * guide flags. Codes 260 to 265 advance the guide on guideView2, and most draw only for one
 * touchMode value. Any other code goes straight to Handler's default handling.
 */
package cn.renrira.mshaking.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

final class PreviewHandler extends Handler {
        final ShakingPreviewActivity activity;

        PreviewHandler(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                // Sent by RenderModeCallback.onRenderReady: hides the action controls, waits,
                // decides whether to hide the cover, and syncs the fudu if a sync is pending.
                case 258: {
                    activity.setActionVisibility(false);
                    try {
                        // Blocks the handler's thread for 35 ms before the cover is touched; an
                        // interrupt is logged and the case carries on.
                        Thread.sleep(35L);
                    } catch (InterruptedException exception) {
                        Logger.logError(exception);
                    }
                    // hide the cover once the frame has been rendered
                    if (activity.surfaceView.coverView != null && activity.boboList != null && activity.initialPosition < activity.boboList.size()) {
                        // A param whose leading count parses to 0 hides the cover only when
                        // touchMode is 0. Any other count hides it in every mode.
                        if (NetworkClient.parseLeadingCount(activity.boboList.get(activity.initialPosition).getParam()) == 0) {
                            if (activity.touchMode == 0) {
                                activity.surfaceView.coverView.setVisibility(4);
                            }
                        } else {
                            activity.surfaceView.coverView.setVisibility(4);
                        }
                    }
                    // PreviewPageChangeListener raises fuduSyncPending when a page settles. The
                    // next 258 then copies the surface's fudu into fudu and fuduPreview and
                    // updates the progress control once.
                    if (activity.fuduSyncPending) {
                        activity.fuduSyncPending = false;
                        activity.fudu = activity.fuduPreview = activity.surfaceView.getFudu();
                        activity.setFuduProgress(activity.fudu);
                    }
                    break;
                }
                // Sent by ShakeClickListener after the touch mode changes: applies touchMode as
                // the surface render mode, then reloads the current page with tag true.
                case 259: {
                    activity.surfaceView.setRenderMode(activity.touchMode);
                    activity.loadPageWithTag(activity.initialPosition, true);
                    break;
                }
                case 260: {
                    boolean isPlayMode;

                    // Set in every case, so the next onDrawFrame in RenderTickListener can start
                    // the timed guide chain even when touchMode is not 1.
                    activity.guideShowing = true;
                    if (activity.boboList == null) {
                        isPlayMode = false;
                    } else if (activity.initialPosition < activity.boboList.size() && !TextUtils.isEmpty(activity.boboList.get(activity.initialPosition).getParam())) {
                        if (NetworkClient.parseLeadingCount(activity.boboList.get(activity.initialPosition).getParam()) != 0) {
                            isPlayMode = true;
                        } else {
                            isPlayMode = false;
                        }
                    } else {
                        isPlayMode = false;
                    }
                    if (activity.touchMode == 1) {
                        activity.guideView2.setGuide(isPlayMode, 1);
                    }
                    break;
                }
                case 261: {
                    if (activity.touchMode == 1) {
                        activity.guideView2.setGuide(true, 2);
                    }
                    break;
                }
                // Cases 262 and 263 place the guide at getPositionXY, using index 0 as x and index
                // 1 as y, before showing step 3 or step 6 in touchMode 0.
                case 262: {
                    activity.updateFullPicGuide(true);
                    if (activity.touchMode == 0) {
                        int arrayOfInt[] = activity.surfaceView.getPositionXY();
                        activity.guideView2.setPosition(arrayOfInt[0], arrayOfInt[1]);
                        activity.guideView2.setGuide(true, 3);
                    }
                    break;
                }
                case 263: {
                    activity.updateResolutionGuide(true);
                    if (activity.touchMode == 0) {
                        int arrayOfInt[] = activity.surfaceView.getPositionXY();
                        activity.guideView2.setPosition(arrayOfInt[0], arrayOfInt[1]);
                        activity.guideView2.setGuide(true, 6);
                    }
                    break;
                }
                case 264: {
                    activity.updateShapeGuide(true);
                    if (activity.touchMode == 0) {
                        activity.guideView2.setGuide(true, 4);
                    }
                    break;
                }
                // Re-arms step five: stepFivePending and hintVisible are set in every mode, but
                // the step is drawn only in touchMode 1.
                case 265: {
                    activity.stepFivePending = true;
                    activity.hintVisible = true;
                    if (activity.touchMode == 1) {
                        activity.guideView2.setGuide(true, 5);
                    }
                    break;
                }
            }
            // Called after the switch for every code, including the handled ones.
            super.handleMessage(message);
        }
    }
