/*
 * Posted by setShaking(true) 200 ms after reattaching the player, to start playback.
 */
package cn.renrira.mshaking.sdk.card;

final class ShakingStartRunnable implements Runnable {
    final WantuCardProvider provider;

    ShakingStartRunnable(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.startPlayback();
    }
}
