/*
 * Per-row view cache, set as the row view's tag by LocalImageAdapter. The adapter fills its views
 * when a row is inflated and updates path, param and position on every bind.
 */
package cn.renrira.mshaking.sdk;

import android.widget.CheckBox;
import android.widget.FrameLayout;

import cn.renrira.mshaking.sdk.view.ScaleImageView;

final class ListViewHolder {
    public FrameLayout container;
    public CheckBox checkBox;
    public FrameLayout checkBoxContainer;
    public ScaleImageView image;
    public String path;
    public String param;
    public int position;
    final ShakingLocalListActivity listActivity;

    ListViewHolder(ShakingLocalListActivity activity) {
        this.listActivity = activity;
    }
}
