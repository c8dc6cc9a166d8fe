/*
 * Posts ShowMenuEvent on the untagged default bus, not the home page's tagged bus, then counts one
 * Menu use.
 */
package cn.renrira.msearch.view.card;

import android.view.View;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.event.ShowMenuEvent;

final class MenuClickListener implements View.OnClickListener {
	MainHeader owner;
    MenuClickListener(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void onClick(View v) {
		QEventBus.getEventBus().post(new ShowMenuEvent());
		UrlCount.functionCount(UrlCount.FunctionCount.Menu);
	}
}
