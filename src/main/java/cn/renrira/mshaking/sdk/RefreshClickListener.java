/*
 * Click handler that starts picking an image from the gallery through the home activity.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ShakingHomeActivity activity;

	RefreshClickListener(ShakingHomeActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(final View v) {
        activity.pickImageFromGallery();
    }
}
