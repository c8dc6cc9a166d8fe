/*
 * Click listener for the back button that simply finishes the message list screen.
 */
package cn.renrira.msearch.activity;

import android.view.View;

/**
 * 返回按钮监听器
 */
final class MsgInfoBackClickListener implements View.OnClickListener {
	final MsgInfoActivity activity;

	MsgInfoBackClickListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
