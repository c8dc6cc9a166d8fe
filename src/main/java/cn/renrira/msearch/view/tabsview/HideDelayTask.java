/*
 * Delayed hide of the tab panel, posted by TabsButtonListener. It posts a close event first when
 * no tabs remain, then hides the owning TabsView.
 */
package cn.renrira.msearch.view.tabsview;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.CloseTabEvent;

final class HideDelayTask implements Runnable {

	final TabsButtonListener listener;

	HideDelayTask(TabsButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 没有tab的时候发送关闭事件
		if (TabManager.getInstance().getCount() == 0)
			QEventBus.getEventBus().post(new CloseTabEvent());
		listener.owner.setVisibility(View.GONE);
	}

}
