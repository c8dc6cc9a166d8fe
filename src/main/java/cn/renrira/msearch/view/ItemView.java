/*
 * Empty abstract base type for the items that ItemViewFactory returns.
 */
package cn.renrira.msearch.view;

public abstract class ItemView
{
}
