/*
 * Completion callback for the boot count: it logs the finish and stamps today's date into the UI
 * setting, which ConnectedListener later reads back as the last counted date.
 */
package cn.renrira.service;

import cn.renrira.msearch._public._interface._ICountListener;
import cn.renrira.msearchpublic.util.DateUtil;
import cn.renrira.msearchpublic.util.Logger;

final class CountBootListener implements _ICountListener {

	final PushService service;

	CountBootListener(final PushService service) {
		this.service = service;
	}

	@Override
	public final void OnFinished(final String info, final boolean success) {
		Logger.logInfo("countBootByDate...done");
		// 记录本次启动已经统计过了
		final String date = DateUtil.currentDate();
		// The date is written whatever info and success report; with no UI setting nothing is
		// stored.
		if (service.getUiSetting() != null) {
			service.getUiSetting().setLastCountBootDate(date);
		}
	}
}
