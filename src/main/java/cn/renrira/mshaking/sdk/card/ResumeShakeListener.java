/*
 * Shake callback set on the detector that onResume creates; each shake goes to startPlayback,
 * which may ignore it.
 */
package cn.renrira.mshaking.sdk.card;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;

final class ResumeShakeListener implements RenderListener {
    final WantuCardProvider provider;

    ResumeShakeListener(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onShake() {
        provider.startPlayback();
    }
}
