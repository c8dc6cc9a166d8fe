/*
 * Click listener for a close control; a tap calls the activity's onBackPressed, the same method
 * BackButtonListener uses.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        CloseButtonListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View view) {
            activity.onBackPressed();
        }
    }
