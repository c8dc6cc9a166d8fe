/*
 * Factory contract that builds an ItemView for a given list and item position.
 */
package cn.renrira.msearch.view;

/**
 * 定义一个工厂方法的接口，利用该接口创建列表的扩展项（{@link ItemView}）类。
 */
public interface ItemViewFactory
{
    public abstract ItemView createItemView(EnhancedListView enhancedlistview, int position);
}
