/*
 * Handles the save control. In touchMode 1 it saves the current picture and writes the surface's
 * parameter string plus fudu back into the bobo and the pager page, then toasts the outcome. In
 * other modes it removes a shaking point and recolors the play and download buttons.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class PreviewSaveClickListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        PreviewSaveClickListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View view) {
            if (activity.touchMode == 1) {
                int position;
                // Same readiness gate as the other buttons: without a viewPager, or while the
                // current page is not ready, only the loading toast is shown.
                if (activity.viewPager != null && activity.getWhetherOverParam(position = activity.viewPager.getCurrentItem())) {
                    if (activity.hintVisible) {
                        activity.hintVisible = false;
                        activity.guideView2.hideHint();
                    }
                    int positionOver[] = new int[1];
                    positionOver[0] = 0;
                    String temp[] = new String[1];
                    temp[0] = "";
                    position = activity.initialPosition;
                    // The list entry and pager are updated only when saveImageToDownload returns
                    // true; a false result only shows the failure toast.
                    if (activity.saveImageToDownload(temp, positionOver)) {
                        // The new param is the buildParam(true) result, a comma, then fudu. For
                        // example, a result P with fudu 3 gives "P,3".
                        String str = activity.surfaceView.buildParam(true) + "," + activity.fudu;
                        activity.boboList.get(activity.initialPosition).setParam(str);
                        if (activity.viewPager != null) {
                            // The pager receives through both calls the same string that was
                            // stored in the list entry.
                            activity.viewPager.setPageParam(activity.initialPosition, str);
                            activity.viewPager.refreshPageParam(activity.initialPosition, str);
                        }
                        // The save's out-parameter chooses the message: 0 gives s_pic_store_suc,
                        // and any other value gives the album variant.
                        if (positionOver[0] == 0) {
                            activity.showToast(ShakingStringRes.s_pic_store_suc, 0);
                        } else {
                            activity.showToast(ShakingStringRes.s_pic_store_suc_album, 0);
                        }
                    } else {
                        activity.showToast(ShakingStringRes.s_pic_store_failed, 0);
                    }
                } else {
                    activity.showToast(ShakingStringRes.s_picture_loading);
                }
            } else {
                // The point count is read before and after removal. A count below 12 afterwards
                // gives the play button its enabled color. A real drop, for example 12 to 11,
                // gives the download button its disabled color.
                int bei = activity.surfaceView.getCountOfBoboShape();
                activity.surfaceView.removeShakingPoint();
                int jian = activity.surfaceView.getCountOfBoboShape();
                if (jian < 12) {
                    activity.playButton.setTextColor(activity.colorEnabled);
                }
                if (jian < bei) {
                    activity.downloadButton.setTextColor(activity.colorDisabled);
                }
            }
        }
    }
