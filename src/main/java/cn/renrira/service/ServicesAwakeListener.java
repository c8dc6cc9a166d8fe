/*
 * Records an AwakeService function count and a log line when the alliance wake-up reports at least
 * one woken app; a null result or an empty list records nothing.
 */
package cn.renrira.service;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearchpublic.util.Logger;

import com.qihoo.alliance.AppInfo;
import com.qihoo.alliance.AwakeListener;
import com.qihoo.alliance.AwakeResult;

import java.util.List;

/**
 * Receives the result of the alliance wake-up started in PushService.onCreate.
 */
final class ServicesAwakeListener implements AwakeListener {

	final PushService service;

	ServicesAwakeListener(final PushService service) {
		this.service = service;
	}

	@Override
	public final void onAwakeFinished(final AwakeResult response) {
		// The do/while(false) lets each check break out to the single exit without nesting.
		do {
			if (response == null) {
				break;
			}

			final List<AppInfo> awakeAppInfos = response.appInfos;
			// The count runs only past this point, so an absent or empty app list skips both the
			// count and the log.
			if (awakeAppInfos == null || awakeAppInfos.size() <= 0) {
				// 没有被唤醒的应用则不统计
				break;
			}
			UrlCount.functionCount(UrlCount.FunctionCount.AwakeService);
			Logger.logWithTag(PushService.class.getSimpleName(), "awakeServicesDelay");
		} while (false);
	}
}
