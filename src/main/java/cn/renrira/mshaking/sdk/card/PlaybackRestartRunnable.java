/*
 * Posted by createView through the static image, so startPlayback runs on a later UI pass.
 */
package cn.renrira.mshaking.sdk.card;

final class PlaybackRestartRunnable implements Runnable {
	final WantuCardProvider provider;
	
	PlaybackRestartRunnable(WantuCardProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void run() {
        provider.startPlayback();
	}
}
