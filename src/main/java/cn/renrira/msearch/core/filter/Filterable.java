package cn.renrira.msearch.core.filter;

/**接收filter
 * 
 *
 */
public interface Filterable {
    Filter getFilter();
}
