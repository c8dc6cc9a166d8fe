/*
 * Finishes a swipe removal after the list view has updated. It removes the tab at the same
 * position from TabManager, broadcasts a nav refresh carrying that position, and counts the
 * deletion.
 */
package cn.renrira.msearch.view.tabsview;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch.event.RefreshNavEvent;

final class PostRemoveTask implements Runnable {

	final TabRemoveListener listener;
	final int position;

	PostRemoveTask(TabRemoveListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void run() {
		TabManager.getInstance().removeTab(position);
		QEventBus.getEventBus().post(new RefreshNavEvent(position));
		UrlCount.functionCount(FunctionCount.DelLabel);
	}

}
