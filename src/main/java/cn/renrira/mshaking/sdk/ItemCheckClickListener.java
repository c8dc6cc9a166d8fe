/*
 * Handles taps on a row's checkbox container. It looks up that row's checkbox, flips it and
 * updates the checked count, enabling delete while any item is checked.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;
import android.widget.CheckBox;

final class ItemCheckClickListener implements View.OnClickListener {
    final LocalImageAdapter adapter;

    ItemCheckClickListener(LocalImageAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        // containerCheckBoxes maps each container to its checkbox; LocalImageAdapter fills it when
        // a row is inflated.
        CheckBox checkBox = this.adapter.listActivity.containerCheckBoxes.get(view);
        if (checkBox.isChecked()) {
            // setChecked also fires CheckedChangeListener, which writes the new state into the row
            // image's bCheck.
            checkBox.setChecked(false);
            this.adapter.listActivity.checkedCount--;
            if (this.adapter.listActivity.checkedCount == 0) {
                this.adapter.listActivity.setDeleteEnabled(false);
            }
        } else {
            checkBox.setChecked(true);
            this.adapter.listActivity.checkedCount++;
            this.adapter.listActivity.setDeleteEnabled(true);
        }
    }
}
