/*
 * Receives the outcome of the recommendation request started by requestBoboList. Both outcomes
 * clear the loading flag so a later request can start. Failure shows a network toast; a non-empty
 * list replaces the provider's cards and schedules the next switch.
 */
package cn.renrira.mshaking.sdk.card;

import android.widget.Toast;

import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.ArrayList;

final class BoboRequestListener implements RecommendCallback {
	final WantuCardProvider provider;
	
	BoboRequestListener(WantuCardProvider provider) {
		this.provider = provider;
	}

	@Override
	public final void onFailure() {
		provider.loading = false;
		Toast.makeText(AppConfig.getContext(), ShakingStringRes.s_network_is_invalid, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(ArrayList<Bobo> data) {
		provider.loading = false;
        // A null or empty list leaves the old cards and any pending switch as they were.
        if (data != null && data.size() > 0) {
            provider.bobos = data;
            // 保证卡片数据加载后，开始回点动画
            provider.handler.removeCallbacks(provider.nextCardRunnable);
            long now = System.currentTimeMillis();
            // Example: a list that arrives 900 ms after createView stamped requestStartTime posts
            // the switch 1600 ms later.
            if (now - provider.requestStartTime < 2500) { // 距创建不足2500毫秒时延后播放
                provider.handler.postDelayed(provider.nextCardRunnable, 2500 - (now - provider.requestStartTime));
            } else
                provider.handler.post(provider.nextCardRunnable);
        }
	}
}
