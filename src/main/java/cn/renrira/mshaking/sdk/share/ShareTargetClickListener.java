/*
 * Sends the share link to one chosen app: an explicit plain-text ACTION_SEND aimed at that
 * activity, with the link built using the package name as its channel.
 */
package cn.renrira.mshaking.sdk.share;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import cn.renrira.mshaking.sdk.ShakingStringRes;

final class ShareTargetClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	final ResolveInfo info;
	
	ShareTargetClickListener(ShareTargetAdapter adapter, ResolveInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(info.activityInfo.packageName);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		String shareUrl = adapter.dialog.buildShareUrl(info.activityInfo.packageName);
		// For example, share title "T" and link "u" give "T    (   u   )    ".
		intent.putExtra(Intent.EXTRA_TEXT, adapter.dialog.activity.getString(ShakingStringRes.s_share_title) + "    (   " + shareUrl + "   )    ");
		// The intent is wrapped in a chooser with no title, and the dialog is dismissed
		// afterwards.
		Intent chooser = Intent.createChooser(intent, null);
		adapter.dialog.getContext().startActivity(chooser);
		adapter.dialog.dismiss();
	};

}
