/*
 * Posted runnable that reloads the pager's current page with tag false; it does nothing when the
 * activity has no viewPager.
 */
package cn.renrira.mshaking.sdk;

final class ReloadCurrentRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        ReloadCurrentRunnable(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void run() {
            if (activity.viewPager != null) {
                activity.loadPageWithTag(activity.viewPager.getCurrentItem(), false);
            }
        }
    }
