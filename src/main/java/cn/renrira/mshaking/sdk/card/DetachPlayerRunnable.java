/*
 * Posted by onPause on the static image, so the player leaves its parent on a later pass.
 */
package cn.renrira.mshaking.sdk.card;

final class DetachPlayerRunnable implements Runnable {
    final WantuCardProvider provider;

    DetachPlayerRunnable(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.detachPlayer();
    }
}
