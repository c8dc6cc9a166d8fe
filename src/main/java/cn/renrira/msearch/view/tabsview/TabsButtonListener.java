/*
 * Single click handler for the panel buttons, chosen by view id.
 */
package cn.renrira.msearch.view.tabsview;

import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch.event.FloatSearchEvent;
import cn.renrira.msearch.view.searchview.SearchType;

final class TabsButtonListener implements View.OnClickListener {

	final TabsView owner;

	TabsButtonListener(TabsView tabsView) {
		this.owner = tabsView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			owner.postDelayed(new HideDelayTask(this), 200); // 稍微延时响应关闭事件
			break;
		// The large empty-state image and the small new-tab button both open a web-page search
		// with empty text.
		case R.id.img_new_tab_big:
		case R.id.img_new_tab:
			UrlCount.functionCount(FunctionCount.NewLabel);
			QEventBus.getEventBus().post(
					new FloatSearchEvent("", SearchType.WebPage.ordinal()));
			break;
		// TabManager and the adapter's copy are cleared separately, because the adapter holds its
		// own list. The empty state is shown before either call.
		case R.id.btn_del_all:
			owner.emptyImage.setVisibility(View.VISIBLE);
			owner.deleteAllButton.setEnabled(false);
			TabManager.getInstance().clearTabs();
			owner.adapter.clear();
			UrlCount.functionCount(FunctionCount.DelAllLabel);
			break;
		}

	}

}
