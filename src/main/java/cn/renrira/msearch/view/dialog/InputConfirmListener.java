/*
 * When confirm is pressed, collects the text of every field in the input layout and hands the
 * texts to the builder's callback.
 */
package cn.renrira.msearch.view.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.EditTextWithDelete;

final class InputConfirmListener implements DialogInterface.OnClickListener {
    final MultiInputDialogBuilder owner;
    final LinearLayout layout;

    InputConfirmListener(MultiInputDialogBuilder owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each child is cast to EditTextWithDelete, so the layout must hold only such fields. They
        // are read in the order the values were given.
        String[] results = new String[layout.getChildCount()];
        for (int i=0; i < layout.getChildCount(); i++) {
            EditTextWithDelete tmpEditText = (EditTextWithDelete)layout.getChildAt(i);
            results[i] = tmpEditText.getText().toString();
            // The first empty field shows a toast and stops the loop, so the callback receives
            // either all values non-empty or nothing at all.
            if (TextUtils.isEmpty(results[i])) {
                Toast.makeText(this.owner.context, R.string.input_can_not_be_null, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (this.owner.callback != null) {
            this.owner.callback.onConfirm(results);
        }
    }
}
