/*
 * A SugessItem subclass whose only added state is a public title string.
 */
package cn.renrira.floatwin.view;

public class HotwordSugessItem extends SugessItem {
	
	public String titleString;
	
	public HotwordSugessItem(String title) {
		titleString = title;
	}

}
