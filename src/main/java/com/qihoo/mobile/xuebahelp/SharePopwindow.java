/*
 * Shows a focusable popup of share buttons and routes each click to a BaseActivity action after
 * closing the popup. One loop over BUTTON_IDS wires the click listeners, and ids missing from the
 * inflated layout are skipped instead of failing. The two WeChat buttons call one method, and so
 * do the two QQ buttons, with a boolean choosing the variant. The more button opens the detail or
 * list variant according to _share_flag.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 分享弹窗：微信、朋友圈、微博、QQ空间、QQ好友、豆瓣、复制链接和更多；
 * 分享内容（列表页或详情页）由BaseActivity._share_flag决定
 */
public class SharePopwindow extends PopupWindow implements View.OnClickListener {

	private final BaseActivity mBaseActivity;

	private static final int[] BUTTON_IDS = { R.id.xueba_dialog_rapid_weixin,
			R.id.xueba_dialog_rapid_weixin_friends, R.id.xueba_dialog_rapid_weibo,
			R.id.xueba_dialog_rapid_qzone, R.id.xueba_dialog_rapid_qq_friends,
			R.id.xueba_dialog_rapid_douban, R.id.xueba_dialog_rapid_cope_link,
			R.id.xueba_dialog_rapid_more, R.id.xueba_dialog_rapid_cancel };

	public SharePopwindow(Activity context, BaseActivity baseActivity) {
		super(LayoutInflater.from(context).inflate(R.layout.xueba_share_dialog, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mBaseActivity = baseActivity;
		View root = getContentView();
		// A button added to the layout also needs its id added to BUTTON_IDS, or its clicks never
		// reach onClick.
		for (int id : BUTTON_IDS) {
			View button = root.findViewById(id);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		// a background lets a touch outside the popup or BACK close it
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The id is read and the popup closed before dispatch, for every button. Cancel matches no
		// branch, so closing is its whole effect.
		dismiss();
		if (id == R.id.xueba_dialog_rapid_weixin) {
			mBaseActivity.startWeixinShare(false);
		} else if (id == R.id.xueba_dialog_rapid_weixin_friends) {
			mBaseActivity.startWeixinShare(true);
		} else if (id == R.id.xueba_dialog_rapid_weibo) {
			mBaseActivity.startWeiboShare();
		} else if (id == R.id.xueba_dialog_rapid_qzone) {
			mBaseActivity.startQQShare(false);
		} else if (id == R.id.xueba_dialog_rapid_qq_friends) {
			mBaseActivity.startQQShare(true);
		} else if (id == R.id.xueba_dialog_rapid_douban) {
			mBaseActivity.startDoubanShare();
		} else if (id == R.id.xueba_dialog_rapid_cope_link) {
			mBaseActivity.copyUrl();
		} else if (id == R.id.xueba_dialog_rapid_more) {
			if (mBaseActivity._share_flag) {
				mBaseActivity.showDetailShareMore();
			} else {
				mBaseActivity.showListShareMore();
			}
		}
	}
}
