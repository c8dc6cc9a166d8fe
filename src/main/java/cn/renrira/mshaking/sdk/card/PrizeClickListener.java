/*
 * Click handler for the prize image, attached once when the stub is first inflated. Each click
 * sends an in-process local broadcast with the prize action and adds one to the prize usage count.
 */
package cn.renrira.mshaking.sdk.card;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;

final class PrizeClickListener implements View.OnClickListener {
    final WantuCardProvider provider;

    PrizeClickListener(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("msearch_action_start_wantu_prize");
        LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(intent);
        UrlCount.functionCount(FunctionCount.WantuPrize);
    }
}
