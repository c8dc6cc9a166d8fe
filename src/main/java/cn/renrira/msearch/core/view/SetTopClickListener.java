/*
 * Handles the set-top button of CardActionPopup: it reports action code 1 with the popup's card id
 * and dismisses the popup, and does nothing while no listener is set.
 */
package cn.renrira.msearch.core.view;

import android.view.View;

/**
 * Listener for set top button
 */
final class SetTopClickListener implements View.OnClickListener {

        final CardActionPopup popup;

        SetTopClickListener(CardActionPopup popup){
            this.popup=popup;
        }

        @Override public final void onClick(View v) {
            if (popup.userActionListener != null) {
                popup.userActionListener.onItemSelected(1, popup.cardId);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }
}
