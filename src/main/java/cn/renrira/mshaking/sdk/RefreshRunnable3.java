package cn.renrira.mshaking.sdk;

/**
 * Hides the bars when run. It keeps a reference to the activity until it runs or is removed.
 */
final class RefreshRunnable3 implements Runnable {
        final ShakingPreviewActivity activity;

        RefreshRunnable3(ShakingPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            activity.hideBars();
        }
    }
