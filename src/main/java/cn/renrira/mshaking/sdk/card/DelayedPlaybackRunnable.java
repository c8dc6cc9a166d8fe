/*
 * Posted by onResume 200 ms after restoring the current bitmap; startPlayback's own guards decide
 * the outcome.
 */
package cn.renrira.mshaking.sdk.card;

final class DelayedPlaybackRunnable implements Runnable {
    final WantuCardProvider provider;

    DelayedPlaybackRunnable(WantuCardProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        provider.startPlayback();
    }
}
