/*
 * Item factory the swipe list uses to delete a row. It drops the row from the adapter at once,
 * shows the empty state if no rows remain, and defers the TabManager removal through
 * PostRemoveTask.
 */
package cn.renrira.msearch.view.tabsview;

import android.view.View;

import cn.renrira.msearch.view.EnhancedListView;
import cn.renrira.msearch.view.ItemView;
import cn.renrira.msearch.view.ItemViewFactory;

final class TabRemoveListener implements ItemViewFactory {

	final TabsView owner;

	TabRemoveListener(TabsView tabsView) {
		this.owner = tabsView;
	}

	@Override
	public ItemView createItemView(EnhancedListView listView, int position) {

		listView.commitPending();

		owner.adapter.removeAt(position);
		if (owner.adapter.getCount() == 0) {
			owner.emptyImage.setVisibility(View.VISIBLE);
			owner.deleteAllButton.setEnabled(false);
		}
		owner.tabList.post(new PostRemoveTask(this, position));

		return null;
	}

}
