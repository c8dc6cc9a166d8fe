package cn.renrira.mshaking.sdk;

/**
 * Hides the bars when run. It keeps a reference to the activity until it runs or is removed.
 */
final class HideBarsRunnable implements Runnable {
        final ShakingPreviewActivity activity;

        HideBarsRunnable(ShakingPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.hideBars();
        }
    }
