/*
 * Handles a tap on a tab row: posts a selection event with the row position, counts the tap, and
 * hides the panel.
 */
package cn.renrira.msearch.view.tabsview;

import android.view.View;
import android.widget.AdapterView;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch.event.TabSelectEvent;

final class TabItemClickListener implements AdapterView.OnItemClickListener {

	final TabsView owner;

	TabItemClickListener(TabsView tabsView) {
		this.owner = tabsView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		QEventBus.getEventBus().post(new TabSelectEvent(position));

		// The counted index runs from the end: with 5 rows, position 0 is reported as 5 and
		// position 4 as 1.
		int i = owner.tabList.getCount() - position;
		UrlCount.functionCount(FunctionCount.Label.getAction()
				+ String.valueOf(i));
		owner.setVisibility(View.GONE);
	
	}

}
