/*
 * Suggestion list item holding one title string, set at construction.
 */
package cn.renrira.floatwin.view;

public class RelateSugessItem extends SugessItem{
	
	public String titleString;

	public RelateSugessItem(String titleString) {
		this.titleString=titleString;
	}
}
