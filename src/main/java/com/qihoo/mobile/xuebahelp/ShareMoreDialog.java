/*
 * Lists installed activities that accept an ACTION_SEND text/plain intent, minus those dropped by
 * package prefix or by one activity name. It shows them through an adapter over a list fixed at
 * construction. Tapping a row builds an explicit send intent for that activity, passes it to
 * BaseActivity.getShareUrl and closes the dialog. The back button closes the dialog and reopens
 * the detail or list share popup, chosen by _share_flag; cancel only closes it.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * “更多”分享对话框：列出其他可分享纯文本的应用（微信、微博、豆瓣等已在分享弹窗中的除外），
 * 选中后取分享链接并发给该应用
 */
public class ShareMoreDialog extends Dialog implements View.OnClickListener {

	private final BaseActivity mBaseActivity;
	private final List<ResolveInfo> mTargets;

	public ShareMoreDialog(BaseActivity activity) {
		super(activity, R.style.XUEBA_DIALOG_TRANSPARENCY);
		mBaseActivity = activity;
		setContentView(R.layout.xueba_share_dialog_more);
		mTargets = queryShareTargets(activity.getPackageManager());
		AbsListView list = (AbsListView) findViewById(R.id.s_dialog_more_xlist);
		list.setAdapter(new TargetAdapter());
		findViewById(R.id.xueba_dialog_more_back).setOnClickListener(this);
		findViewById(R.id.xueba_dialog_more_cancel).setOnClickListener(this);
	}

	/**
	 * The prefix tests drop every package whose name starts with a listed string, not only exact
	 * matches. A null query result gives an empty list, so the dialog then shows no rows.
	 */
	private static List<ResolveInfo> queryShareTargets(PackageManager pm) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
		List<ResolveInfo> targets = new ArrayList<ResolveInfo>();
		if (apps != null) {
			for (ResolveInfo info : apps) {
				String pkg = info.activityInfo.packageName;
				if (pkg.startsWith("com.tencent.mm") || pkg.startsWith("com.sina")
						|| pkg.startsWith("com.douban")
						|| info.activityInfo.name.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {
					continue;
				}
				targets.add(info);
			}
		}
		return targets;
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog first. Cancel has no branch of its own, so closing is all
		// it does.
		dismiss();
		if (v.getId() == R.id.xueba_dialog_more_back) {
			if (mBaseActivity._share_flag) {
				mBaseActivity.showDetailShare();
			} else {
				mBaseActivity.showListShare();
			}
		}
	}

	private class TargetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTargets.size();
		}

		@Override
		public Object getItem(int position) {
			return mTargets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ResolveInfo info = mTargets.get(position);
			if (convertView == null) {
				// Only a fresh row is inflated; a recycled row keeps its views and is refilled
				// below.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.xueba_dialog_more_list_item, null);
			}
			PackageManager pm = getContext().getPackageManager();
			((ImageView) convertView.findViewById(R.id.share_more_item_icon)).setImageDrawable(info.loadIcon(pm));
			((TextView) convertView.findViewById(R.id.share_more_item_text)).setText(info.loadLabel(pm));
			// A new listener is set on every bind, so a recycled row sends to the target now at
			// this position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent targeted = new Intent(Intent.ACTION_SEND);
					targeted.setType("text/plain");
					// Naming the package and class makes the intent explicit, so it goes straight
					// to that activity.
					targeted.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					mBaseActivity.getShareUrl(targeted);
					dismiss();
				}
			});
			return convertView;
		}
	}
}
