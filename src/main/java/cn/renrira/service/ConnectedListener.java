/*
 * When the push connection comes up, starts a per-date boot count through StatsReporter, passing
 * the last counted date and a CountBootListener to save the new one.
 */
package cn.renrira.service;

import cn.renrira.floatwin.util.StatsReporter;
import cn.renrira.msearch._public.push.PushConnectedListener;

final class ConnectedListener implements PushConnectedListener {

	final PushService service;
	
	ConnectedListener(final PushService service){
		this.service = service;
	}
	
	@Override
	public final void onConnected() {
		// 统计某天活跃用户数
		String lastBoostDate = "";
		// Without a UI setting the empty initial value is passed as the last date.
		if (service.getUiSetting() != null) {
			lastBoostDate = service.getUiSetting().getLastCountBootDate();
		}
		new StatsReporter(service).countBootByDate(service, lastBoostDate, new CountBootListener(service));
	}

}
