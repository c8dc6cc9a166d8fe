/*
 * Ends a slide transition: it clears animating, then restarts playback unless the card is paused.
 */
package cn.renrira.mshaking.sdk.card;

final class ResumeAfterTipRunnable implements Runnable {
    final WantuCardProvider provider;

    ResumeAfterTipRunnable(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.animating = false;
        if (!provider.paused)
            provider.startPlayback();
    }
}
