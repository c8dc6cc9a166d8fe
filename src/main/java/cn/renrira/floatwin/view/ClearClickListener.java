/*
 * Click handler that passes the click to the edit view's close listener when one is set; otherwise
 * it empties the text field and returns focus to it.
 */
package cn.renrira.floatwin.view;

import android.view.View;

/**
 * 清除点击
 */
final class ClearClickListener implements View.OnClickListener {
    final QuickSearchViewEdit editView;

    ClearClickListener(QuickSearchViewEdit edit) {
        this.editView = edit;
    }

    @Override
    public final void onClick(View view) {
        if (this.editView.closeListener != null) {
            this.editView.closeListener.onClick(view);
        } else {
            this.editView.editView.setText("");
            this.editView.editView.requestFocus();
        }
    }
}
