/*
 * Shows a grid of installed apps that accept plain-text ACTION_SEND, leaving out packages whose
 * names start with com.tencent.mm, com.sina or com.douban. The target list is queried once in the
 * constructor and served by StaggeredAdapter. Tapping a cell builds an ACTION_SEND aimed at that
 * app, carrying the title and URL from setShareInfo. Back reopens the main share dialog through
 * LotteryActivity, and cancel, back and every cell dismiss this dialog.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.activity.LotteryActivity;

import java.util.ArrayList;
import java.util.List;

public class MSearchShareMoreDialog extends Dialog implements View.OnClickListener {
	private GridView xListView = null;
	private List<ResolveInfo> mResolveInfos = null;
	LotteryActivity baseActivity = null;
	private String mTitle, mUrl;

	public MSearchShareMoreDialog(Context context) {
		super(context, R.style.DIALOG_TRANSPARENCY);
		// The cast requires a LotteryActivity context; showShareDialog is called on it from the
		// back button.
		baseActivity = (LotteryActivity)context;
		setContentView(R.layout.s_dialog_more);
		xListView = (GridView) findViewById(R.id.s_dialog_more_xlist);
		// The list is fixed when the dialog is built, so apps installed later appear only in a new
		// instance.
		mResolveInfos = getShareTargets(context);
		adapter = new StaggeredAdapter(context);
		xListView.setAdapter(adapter);
		findViewById(R.id.s_dialog_more_back).setOnClickListener(this);
		findViewById(R.id.s_dialog_more_cancel).setOnClickListener(this);
	}

	/**
	 * Must be called before a cell is tapped; otherwise string concatenation puts the text "null"
	 * in both places.
	 */
	public void setShareInfo(String title, String url){
		mTitle = title;
		mUrl = url;
	}

	@Override
	public void show() {
		if (isShowing()) {
			return;
		}
		super.show();
	}

	StaggeredAdapter adapter;

	public class StaggeredAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public StaggeredAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ResolveInfo resolveInfo = mResolveInfos.get(position);

			final ViewHolder holder;
			// New cells are inflated and cache their icon and label views in a ViewHolder tag;
			// recycled cells reuse that holder.
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.s_dialog_more_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.share_more_item_icon);
				holder.text = (TextView) convertView
						.findViewById(R.id.share_more_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageDrawable(resolveInfo
					.loadIcon(getContext().getPackageManager()));
			holder.text.setText(resolveInfo
					.loadLabel(getContext().getPackageManager()));
			// The click listener is replaced on every bind, so a recycled cell sends to the app at
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent targeted = new Intent(Intent.ACTION_SEND);
					targeted.setType("text/plain");
					targeted.setPackage(resolveInfo.activityInfo.packageName);
					// The package and class name pin the intent to the tapped activity before it
					// is wrapped in an untitled chooser.
					targeted.setClassName(resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name);
					// For a title T and URL U, the text becomes "T    (   U   )    ".
					targeted.putExtra(Intent.EXTRA_TEXT, mTitle + "    (   " + mUrl + "   )    ");
					Intent chooserIntent = Intent.createChooser(targeted, null);
					getContext().startActivity(chooserIntent);
					dismiss();
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			// A null list yields zero cells instead of an exception.
			return mResolveInfos == null ? 0 : mResolveInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mResolveInfos == null ? null : mResolveInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	class ViewHolder {
		private ImageView icon;
		private TextView text;
	}

	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * would throw ConcurrentModificationException. A package matching several prefixes is added
	 * more than once, which removeAll handles. A null query result is returned as is.
	 */
	private List<ResolveInfo> getShareTargets(Context activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> resolveInfos = activity.getPackageManager()
				.queryIntentActivities(intent, 0);
		if (resolveInfos != null) {
			List<ResolveInfo> removeInfos = new ArrayList<ResolveInfo>();
			for (ResolveInfo resolveInfo : resolveInfos) {
				if (resolveInfo.activityInfo.packageName
						.startsWith("com.tencent.mm")) {
					removeInfos.add(resolveInfo);
				}
				if (resolveInfo.activityInfo.packageName.startsWith("com.sina")) {
					removeInfos.add(resolveInfo);
				}
				if (resolveInfo.activityInfo.packageName
						.startsWith("com.douban")) {
					removeInfos.add(resolveInfo);
				}
			}
			// 删除微信、微博、豆瓣
			resolveInfos.removeAll(removeInfos);
		}
		return resolveInfos;
	}

	@Override
	public void onClick(View v) {
		// Back reopens the main share dialog; back and cancel both dismiss this one.
		if (v.getId() == R.id.s_dialog_more_back) {
			baseActivity.showShareDialog();
		}
		dismiss();
	}

}
