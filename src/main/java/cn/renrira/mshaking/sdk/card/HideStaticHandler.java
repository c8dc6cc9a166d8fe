/*
 * Handler the provider uses to post and cancel its runnables. A message with code 273 hides the
 * static image linked to the player, and is skipped when either is null.
 */
package cn.renrira.mshaking.sdk.card;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideStaticHandler extends Handler {
    final WantuCardProvider provider;

    HideStaticHandler(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 273: // 隐藏静态图像
                if (provider.player != null && provider.player.staticImage != null) {
                    provider.player.staticImage.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
