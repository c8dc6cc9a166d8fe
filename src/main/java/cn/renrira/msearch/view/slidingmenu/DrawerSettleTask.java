/*
 * Runnable that calls settle on the held DrawerHost each time it runs.
 */
package cn.renrira.msearch.view.slidingmenu;

final class DrawerSettleTask implements Runnable {
	final DrawerHost drawer;

	DrawerSettleTask(DrawerHost drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
    	drawer.settle();
    }
}
