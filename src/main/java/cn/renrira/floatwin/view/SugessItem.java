/*
 * Abstract stateless base shared by the suggestion list's item kinds.
 */
package cn.renrira.floatwin.view;

/**
 * 列表中所显示的item
 */
public abstract class SugessItem{
	
	public SugessItem() {
	}
}
