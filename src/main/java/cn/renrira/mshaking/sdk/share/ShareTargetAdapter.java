/*
 * Feeds MoreShareDialog's grid from the dialog's shareTargets list, which it reads again on each
 * call. For each entry it binds the icon and label and attaches a click listener. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package cn.renrira.mshaking.sdk.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.a.a.IdRes;
import cn.renrira.a.a.LayoutRes;

public final class ShareTargetAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	final MoreShareDialog dialog;
	public ShareTargetAdapter(MoreShareDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// The grid only asks for positions below getCount, and a null list gives a count of 0, so
		// this get never runs on null.
		ResolveInfo resolveInfo = dialog.shareTargets.get(position);
		ShareTargetViewHolder holder = null;
		// A new view keeps its icon and label in a tagged holder, so recycled views skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(LayoutRes.s_dialog_more_list_item, null);
			holder = new ShareTargetViewHolder(dialog);
			holder.icon = (ImageView) convertView.findViewById(IdRes.share_more_item_icon);
			holder.label = (TextView) convertView.findViewById(IdRes.share_more_item_text);
			convertView.setTag(holder);
		} else {
			holder = (ShareTargetViewHolder) convertView.getTag();
		}
		holder.icon.setImageDrawable(resolveInfo.loadIcon(dialog.getContext().getPackageManager()));
		holder.label.setText(resolveInfo.loadLabel(dialog.getContext().getPackageManager()));
		// A new listener on every bind keeps a recycled view tied to this position's target rather
		// than its previous one.
		convertView.setOnClickListener(new ShareTargetClickListener(this, resolveInfo));
		return convertView;
	}

	@Override
	public final int getCount() {
		return null == dialog.shareTargets ? 0 : dialog.shareTargets.size();
	}

	@Override
	public final Object getItem(int position) {
		return null == dialog.shareTargets ? null : dialog.shareTargets.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
}
