/*
 * Handles a click that, in edit mode 1, hides the guide and re-renders the current page, and
 * otherwise only recolors buttons or warns that the limit is reached.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class AddBoboClickListener implements View.OnClickListener {

	final ShakingLocalActivity activity;

	AddBoboClickListener(ShakingLocalActivity shakinglocalactivity) {
		super();
		activity = shakinglocalactivity;
	}

	@Override
	public final void onClick(View v) {
        if(activity.editMode == 1){
            if (activity.guideShown) {
                activity.guideShown = false;
                activity.firstPlayGuide.dismissGuide();
            }
            activity.postGuideHide(0);
            if (activity.surfaceView.imageView != null) {
                activity.surfaceView.imageView.setVisibility(View.VISIBLE);
            }
            activity.movingState.setFudu(0);
            activity.postToggleMode(activity.editMode, 0);
            // Message 257 makes the handler reapply the render mode and reattach the current page.
            activity.handler.sendEmptyMessage(257);
            return;
        }
        // With zero points only the download button is recolored; with any points the play button
        // is greyed and a limit toast is shown.
        if(activity.surfaceView.getPointCount() == 0){
            activity.downloadButton.setTextColor(activity.grayEnabledColor);
            return;
        }
        activity.playButton.setTextColor(activity.grayDisabledColor);
        activity.showToast(ShakingStringRes.s_addbobo_to_max, 0);
	}
}
