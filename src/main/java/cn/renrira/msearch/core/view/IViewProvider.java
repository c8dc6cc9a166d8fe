/*
 * Contract for an object that renders list items, follows onResume, onPause and onDestroy, and
 * reports user actions as ACTION_TOP or ACTION_DELETE with the item position.
 */
package cn.renrira.msearch.core.view;

import android.view.LayoutInflater;
import android.view.View;

import java.util.Observer;

public interface IViewProvider {
	public static final int ACTION_TOP = 1;
	public static final int ACTION_DELETE = 2;

	public interface OnUserActionListener {
		public void onAction(int action, int position);
	}

	public void onResume();

	public void onPause();

	public void onDestroy();

	public void setUserActionListener(OnUserActionListener listener);

	public View getItemView(View convertView, LayoutInflater inflater, Object data, int position);

	public void setDataChangeObserver(Observer observer);
}
