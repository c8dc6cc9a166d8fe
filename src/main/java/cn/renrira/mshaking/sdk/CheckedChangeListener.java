/*
 * Copies a checkbox's checked state into the bCheck flag of the image whose list position is
 * stored in the checkbox's tag.
 */
package cn.renrira.mshaking.sdk;

import android.widget.CompoundButton;

import cn.renrira.msearchpublic.util.Logger;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LocalImageAdapter adapter;

    CheckedChangeListener(LocalImageAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            // The tag is the row position that LocalImageAdapter sets on each bind; a position
            // past the end of the list is logged and ignored.
            Integer tag = (Integer) button.getTag();
            this.adapter.listActivity.images.get(tag).bCheck = isChecked;
        } catch (IndexOutOfBoundsException e) {
            Logger.logError((Throwable) e);
        }
    }
}
