/*
 * Lets a data item name the IViewProvider class that renders it.
 */
package cn.renrira.msearch.core.view;

public interface IViewItemBean {
	public abstract Class<? extends IViewProvider> getViewProviderClass();
}
