/*
 * Click listener that sends the user back by calling AddCardActivity.goBack; it holds no other
 * state.
 */
package cn.renrira.msearch.activity;

import android.view.View;

final class AddCardClickListener implements View.OnClickListener {
    AddCardClickListener(AddCardActivity addcardactivity) {
        activity = addcardactivity;
    }

    public final void onClick(View view) {
        activity.goBack();
    }

    final AddCardActivity activity;
}
