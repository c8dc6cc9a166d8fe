/*
 * A single grid cell that inflates its layout into itself and shows selection by switching the
 * title's text colour and its own background between two resources, keeping its own selected flag.
 */
package cn.renrira.msearch.view.searchview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public class SearchViewGridItem extends LinearLayout {

	private boolean isSelected = false;
	public TextView mTitleTextView;

	public SearchViewGridItem(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.search_view_type_grid_item, this);
		// In the layout editor the title view is not looked up, so mTitleTextView stays null
		// there.
		if (isInEditMode()) {
			return;
		}
		mTitleTextView = (TextView) findViewById(R.id.search_grid_item_text);
		mTitleTextView.setSelected(false);
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelect(boolean isSelected, Integer... position) {
		if (isSelected) {
			mTitleTextView.setTextColor(getContext().getResources().getColor(
					R.color.qihoo_text_green));
			setBackgroundResource(R.drawable.search_type_button_bg);
		} else {
			mTitleTextView.setTextColor(getContext().getResources().getColor(
					R.color.qihoo_text_normal));
			setBackgroundResource(R.color.transparent);
		}
		this.isSelected = isSelected;
	}
}
