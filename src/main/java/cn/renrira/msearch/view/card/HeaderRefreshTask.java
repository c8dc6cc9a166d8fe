/*
 * Switches the header's weather and date, then reposts itself after switchInterval, repeating
 * until it is removed from owner.handler.
 */
package cn.renrira.msearch.view.card;

final class HeaderRefreshTask implements Runnable {
	MainHeader owner;
    HeaderRefreshTask(MainHeader owner) {
    	this.owner = owner;
    }

	@Override
	public final void run() {
		MainHeader.switchWeatherAndDate(owner);
		// 循环处理
		owner.handler.postDelayed(this, owner.switchInterval);
	}
}
