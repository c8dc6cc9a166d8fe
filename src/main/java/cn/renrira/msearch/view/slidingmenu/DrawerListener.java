/*
 * Callbacks taking the drawer view, one for opening and one for closing.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.view.View;

public interface DrawerListener {
	 void onDrawerOpened(View drawerView);

	 void onDrawerClosed(View drawerView);
}
