/*
 * Shows a grid of installed apps that accept plain-text shares, minus a few excluded packages and
 * activities, and sends a share link to the one tapped. The constructor queries the targets once
 * and binds StaggeredAdapter to them. show(Bobo) must run before any tap, because the row click
 * handler and the back button both read mBobo. On a tap, makeGifAndGetUrl asks HttpHelper for a
 * link and polls a shared flag array for up to about three seconds before falling back to a static
 * share URL, and then a chooser aimed at that activity is started.
 */
package cn.renrira.mshaking.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.tools.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreShareDialog extends Dialog implements View.OnClickListener {

	private GridView xListView = null;
	private Bobo mBobo;
	private List<ResolveInfo> mResolveInfos = null;
	ShakingBaseActivity baseActivity = null;
	StaggeredAdapter adapter;

	public MoreShareDialog(Context context) {
		super(context, R.style.DIALOG_TRANSPARENCY);
		// The context must be a ShakingBaseActivity or this cast throws; the activity is used
		// later for the image-source flag, strings and reopening the share dialog.
		baseActivity = (ShakingBaseActivity) context;
		setContentView(R.layout.s_dialog_more);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		xListView = (GridView) findViewById(R.id.s_dialog_more_xlist);
		
		// Targets are read only here, so apps installed after construction do not appear until a
		// new dialog is built.
		mResolveInfos = getShareTargets(context);
		adapter = new StaggeredAdapter(context);
		xListView.setAdapter(adapter);
		findViewById(R.id.s_dialog_more_back).setOnClickListener(this);
		findViewById(R.id.s_dialog_more_cancel).setOnClickListener(this);
	}

	/**
	 * mBobo is replaced even when the dialog is already showing, so a repeat call retargets later
	 * taps without showing it again.
	 */
	public void show(Bobo bobo) {
		mBobo = bobo;
		if(!isShowing()){
			super.show();
		}
	}

	/**
	 * 获取设备中可分享纯文本的应用，并排除部分应用。
	 */
	private List<ResolveInfo> getShareTargets(Context activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		// If the query returns null, null is stored and getCount reports 0 rows.
		if (resolveInfos != null) {
			// Matches are collected and removed after the loop, because removing from the list
			// while iterating it would throw ConcurrentModificationException.
			List<ResolveInfo> removeInfos = new ArrayList<ResolveInfo>();
			for (ResolveInfo resolveInfo : resolveInfos) {
				// 筛除个别应用
				if (resolveInfo.activityInfo.packageName.startsWith("com.tencent.mm")) {
					removeInfos.add(resolveInfo);
				}
				if (resolveInfo.activityInfo.packageName.startsWith("com.sina")) {
					removeInfos.add(resolveInfo);
				}
				if (resolveInfo.activityInfo.packageName.startsWith("com.douban")) {
					removeInfos.add(resolveInfo);
				}
				// Unlike the prefix checks above, these two compare the full activity class name.
				if (resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {
					removeInfos.add(resolveInfo);
				}
				if (resolveInfo.activityInfo.name.equals("com.qihoo.appstore.activities.MainActivity")) {
					removeInfos.add(resolveInfo);
				}
			}
			resolveInfos.removeAll(removeInfos);
		}
		return resolveInfos;
	}
	
	private String makeGifAndGetUrl(final String shareTo)
	{
		String res = null;
		int waitTime = 3000;
		// 3000 / 100 = 30 polls of 100 ms, so the calling thread waits at most about 3 seconds.
		int cnt = waitTime/100;
		int[] flag = {0};
		String[] ret = {""};
		boolean isFromUser = baseActivity.getImageSrc();
		HttpHelper.requestToMakeGif(mBobo.getImgkey(), mBobo.getParam(), null,isFromUser, shareTo, ret, flag);
		// The loop ends as soon as flag[0] becomes non-zero. An interrupt is only logged and
		// polling continues.
		while(flag[0] == 0 && cnt > 0)
		{
			--cnt;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				LogUtils.e(e);
			}
		}
		Log.d("Bobo_Debug", "url:"+ret[0]);
		//此处获取URL为空或者打开失败则直接使用合成的静态分享图
		if (flag[0] == 1 && !TextUtils.isEmpty(ret[0])) {
			res = ret[0];
		} else {
			if (!TextUtils.isEmpty(mBobo.getParam())) {
				int count = HttpHelper.getBoboCount(mBobo.getParam());
				// A count of 0 uses the static URL. Otherwise makeShareUrl is tried, and a null
				// result also falls back to the static URL.
				if (count == 0) {
					res = ShakingConstants.getConcatStaticUrl(mBobo.getImgkey());
				} else {
					res = ShakingConstants.makeShareUrl(mBobo.getImgkey(), mBobo.getParam());
					if (res == null) res = ShakingConstants.getConcatStaticUrl(mBobo.getImgkey());
				}
			} else {
				res = ShakingConstants.getConcatStaticUrl(mBobo.getImgkey());
			}
		}
		return res;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView text;
	}

	public class StaggeredAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		public StaggeredAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ResolveInfo resolveInfo = mResolveInfos.get(position);
			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in the tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.s_dialog_more_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.share_more_item_icon);
				holder.text = (TextView) convertView.findViewById(R.id.share_more_item_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageDrawable(resolveInfo.loadIcon(getContext().getPackageManager()));
			holder.text.setText(resolveInfo.loadLabel(getContext().getPackageManager()));
			// The listener is set again on every bind, so a recycled row always shares to its
			// current resolveInfo.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent targeted = new Intent(Intent.ACTION_SEND);
					targeted.setType("text/plain");
					targeted.setPackage(resolveInfo.activityInfo.packageName);
					// Setting the exact class makes the chooser offer only this one activity.
					targeted.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					// The target's package name is passed to the link request as shareTo.
					final String url = makeGifAndGetUrl(resolveInfo.activityInfo.packageName);
					targeted.putExtra(Intent.EXTRA_TEXT, baseActivity.getString(R.string.s_share_title) + "    (   " + url + "   )    ");
					Intent chooserIntent = Intent.createChooser(targeted, null);
					getContext().startActivity(chooserIntent);
					MoreShareDialog.this.dismiss();
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back reopens the main share dialog with the same item. Both buttons then dismiss this
		// dialog.
		if (id == R.id.s_dialog_more_back) {
			baseActivity.showShareDialog(mBobo);
		}
		dismiss();
	}
}
