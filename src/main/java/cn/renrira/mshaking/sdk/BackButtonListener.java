/*
 * Click listener that passes a tap on its view to the activity's onBackPressed, so the tap takes
 * the same path as a back-key press.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
        final ShakingPreviewActivity activity;

        BackButtonListener(ShakingPreviewActivity context) {
            activity = context;
        }

        @Override
        public final void onClick(View view) {
            activity.onBackPressed();
        }
    }
