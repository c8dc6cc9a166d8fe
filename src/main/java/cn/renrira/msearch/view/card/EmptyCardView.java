/*
 * Implements ViewProvider and OnClickListener with no visible behaviour. createView returns null,
 * getViewType returns -1 like the other card providers before a title exists, and the binding,
 * lifecycle and click callbacks do nothing. Only setUserActionListener keeps state.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;

public class EmptyCardView implements View.OnClickListener , ViewProvider {

	private UserActionListener userActionListener;

	@Override
	public final void setState(int position) {
	}

	@Override
	public final int getViewType() {
		return -1;
	}

	@Override
	public final void setUserActionListener(UserActionListener listener) {
		this.userActionListener = listener;
	}

	@Override
	public final void onAttach() {

	}

	@Override
	public final void onResume() {

	}

	@Override
	public final void onDestroy() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final View createView(Context context, LayoutInflater inflater,
			Object data, int state) {
		return null;
	}

	@Override
	public final void bindData(Context context, Object data) {
	}
}
