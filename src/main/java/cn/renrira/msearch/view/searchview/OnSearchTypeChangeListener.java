/*
 * Callback interface that gives a listener the old and the new search type when the type changes.
 */
package cn.renrira.msearch.view.searchview;

/**
 * @ClassName: OnSearchTypeChangeListener
 * @Description:type改变的回掉接口
 * 
 */
public interface OnSearchTypeChangeListener
{

    public void TypeChange(SearchType oldSearchType,
            SearchType newSearchType);

}
