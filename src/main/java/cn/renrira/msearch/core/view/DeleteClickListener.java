/*
 * Handles the delete button of CardActionPopup: it reports action code 2 with the popup's card id
 * and then dismisses the popup, doing both only when a listener is set.
 */
package cn.renrira.msearch.core.view;

import android.view.View;

/**
 * Listener for delete button
 */
final class DeleteClickListener implements View.OnClickListener {

        final CardActionPopup popup;

        DeleteClickListener(CardActionPopup popup){
            this.popup=popup;
        }

        @Override public final void onClick(View v) {
            if (popup.userActionListener != null) {
                popup.userActionListener.onItemSelected(2, popup.cardId);
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }
}
