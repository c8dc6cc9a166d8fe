package cn.renrira.msearch.view.searchview;

/**
 * 搜索监听器
 */
public interface OnSearchListener
{

    /**
     * 执行搜索动作
     * 
     * @param query
     *            搜索关键字
     */
    void onSearch(String query);
}
