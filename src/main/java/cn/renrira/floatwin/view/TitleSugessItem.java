/*
 * Suggestion list item holding one text string, set at construction.
 */
package cn.renrira.floatwin.view;

public class TitleSugessItem extends SugessItem{
	
	public String mText;

	public TitleSugessItem(String text) {
		this.mText=text;
	}
}
