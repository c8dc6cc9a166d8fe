/*
 * In edit mode 1, saves the current image's surface params and file time to the data helper and
 * the pager; in other modes, clears all shapes and recolors the play and download buttons from the
 * shape counts.
 */
package cn.renrira.mshaking.sdk;

import android.text.TextUtils;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.FileUtils;

import java.io.File;

final class SaveClickListener implements View.OnClickListener {

	final ShakingLocalActivity activity;

	SaveClickListener(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void onClick(View v) {
        int undo = 0;
        int redo = 0;
        if (activity.editMode == 1) {
            if (activity.guideShown) {
                activity.guideShown = false;
                activity.firstPlayGuide.dismissGuide();
            }
            // The param is the exported surface params plus fudu, e.g. exported "a,b" with fudu
            // 0.5 gives "a,b,0.5"; if the stored value reads back empty, five zeros are used.
            String param = (new StringBuilder()).append(activity.surfaceView.exportParams(true)).append(",").append(activity.fudu).toString();
            activity.currentImage.setParam(param);
            if (TextUtils.isEmpty(activity.currentImage.getParam())) {
                param = "0,0,0,0,0";
                activity.currentImage.setParam("0,0,0,0,0");
            }
            String time = FileUtils.formatModifiedTime(new File(activity.currentImage.getPath()));
            activity.currentImage.setTime(time);
            // A new image has id 0 and takes the id returned by the save.
            long l = activity.dataHelper.saveLocalImage(activity.currentImage);
            if (activity.currentImage.id == 0L)
                activity.currentImage.id = l;

            if (activity.viewPager != null) {
                activity.viewPager.saveParams(activity.currentPosition, param);
                activity.viewPager.updateParams(activity.currentPosition, param);
            }
            activity.showToast(ShakingStringRes.s_pic_store_suc, 0);
            activity.markSaved(true);
            return;
        }
        activity.firstPlayGuide.startPhase();
        activity.firstPlayGuide.stopPhase();
        undo = activity.surfaceView.getCountOfBoboShape();
        activity.surfaceView.clearAll();
        redo = activity.surfaceView.getCountOfBoboShape();
        // Counts before and after clearAll set the colors: fewer than 12 shapes left enables play,
        // and any drop greys the download button.
        if (redo < 12) {
            activity.playButton.setTextColor(activity.grayEnabledColor);
        }
        if (redo < undo) {
            activity.downloadButton.setTextColor(activity.grayDisabledColor);
        }
	}
}
