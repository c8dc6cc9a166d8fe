/*
 * Caches one grid cell's icon and label views for ShareTargetAdapter's view recycling.
 */
package cn.renrira.mshaking.sdk.share;

import android.widget.ImageView;
import android.widget.TextView;

final class ShareTargetViewHolder {
	ImageView icon;
	TextView label;
	final MoreShareDialog dialog;
	ShareTargetViewHolder(MoreShareDialog dialog) {
		this.dialog = dialog;
	}

}
