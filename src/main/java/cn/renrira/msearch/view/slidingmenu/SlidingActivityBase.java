package cn.renrira.msearch.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for an activity hosting a SlidingMenu. It supplies the behind view (by layout id, by
 * View, or by View with LayoutParams) and switches between the content, the menu and the secondary
 * menu.
 */
public interface SlidingActivityBase {

	/**
	 * Sets whether the SlidingMenu is attached to the ActionBar.
	 * 
	 * @param enabled
	 *            whether or not the SlidingMenu is attached to the ActionBar
	 */
	public void setSlidingActionBarEnabled(boolean enabled);

	/**
	 * @see #setBehindContentView(android.view.View,
	 *      android.view.ViewGroup.LayoutParams)
	 * 
	 * @param id
	 *            The desired layout resource identifier
	 */
	public void setBehindContentView(int id);

	/**
	 * Set the View which will be in the SlidingMenu.
	 * 
	 * @param v
	 *            The View which will be in the SlidingMenu
	 */
	public void setBehindContentView(View v);

	/**
	 * Set the View which will be in the SlidingMenu.
	 * 
	 * @param v
	 *            the View which will be in the SlidingMenu
	 * @param params
	 *            the ViewGroup.LayoutParams to set to the new View
	 */
	public void setBehindContentView(View v, android.view.ViewGroup.LayoutParams params);

	/**
	 * Get the SlidingMenu from the SlidingActivity.
	 * 
	 * @return the SlidingMenu associated with this activity.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice
	 * versa.
	 */
	public void toggle();

	/**
	 * Shows the content
	 */
	public void showContent();

	/**
	 * Shows the menu
	 */
	public void showMenu();

	/**
	 * Shows the secondary menu
	 */
	public void showSecondaryMenu();
}
