/*
 * Scroll-to-top tap handler. It hides the new-items badge, sets isInitialized, shows the hint, and
 * moves whichever list is active to its first item with smooth scrolling on.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ScrollTopClickListener implements View.OnClickListener {
    final ShakingHomeActivity activity;

    ScrollTopClickListener(ShakingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.refreshNewBadge.setVisibility(View.GONE);
        // ShakeListener reads this flag on its next frame while the list is empty, clears it,
        // stops scrolling and cancels the toast.
        activity.isInitialized = true;
        if (activity.surfaceView.hintView != null) {
            activity.surfaceView.hintView.setVisibility(View.VISIBLE);
        }

        if (activity.isHomeListActive) {
            // A running scroll is stopped only when the list is not already showing its first
            // item, before jumping to position 0.
            if (activity.homeList.getFirstVisiblePosition() != 0) {
                activity.homeList.stopScroll();
            }
            activity.homeList.setSelection(0);
            activity.homeList.setSmoothScroll(true);
        } else {
            activity.userList.setSelection(0);
            activity.userList.setSmoothScroll(true);
        }
    }
}
