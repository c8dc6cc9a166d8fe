/*
 * Event naming a fragment class to show and, in a final flag, whether the switch joins the back
 * stack.
 */
package cn.renrira.msearch.event;

public final class FragmentSwitchEvent {
	public final Class<?> fragmentClass;
	public final boolean addToBackStack;

	public FragmentSwitchEvent(Class<?> fragmentClass, boolean addToBackStack) {
		this.fragmentClass = fragmentClass;
		this.addToBackStack = addToBackStack;
	}
}
