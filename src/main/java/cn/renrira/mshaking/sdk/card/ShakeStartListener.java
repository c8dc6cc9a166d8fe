/*
 * Shake callback set on the detector built in the provider's constructor; each shake calls
 * startPlayback, subject to its guards.
 */
package cn.renrira.mshaking.sdk.card;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;

final class ShakeStartListener implements RenderListener {
    final WantuCardProvider provider;

    ShakeStartListener(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onShake() {
        provider.startPlayback();
    }
}
