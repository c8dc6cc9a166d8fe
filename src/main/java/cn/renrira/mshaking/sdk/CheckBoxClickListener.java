/*
 * Keeps the list activity's checked count in step with taps on a row's checkbox, and enables the
 * delete action while at least one item is checked.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final LocalImageAdapter adapter;

    CheckBoxClickListener(LocalImageAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // A CheckBox toggles itself before onClick runs, so unchecked here means this tap cleared
        // it; delete is disabled only when the count drops to 0.
        if (!((CheckBox) view).isChecked()) {
            this.adapter.listActivity.checkedCount--;
            if (this.adapter.listActivity.checkedCount == 0) {
                this.adapter.listActivity.setDeleteEnabled(false);
            }
        } else {
            this.adapter.listActivity.checkedCount++;
            this.adapter.listActivity.setDeleteEnabled(true);
        }
    }
}
