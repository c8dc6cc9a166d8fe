/*
 * Contract for any object that supplies an Android Filter.
 */
package cn.renrira.msearch.core.filter;

import android.widget.Filter;

/**接收filter
 * 
 *
 */
public interface Filterable {
    Filter getFilter();
}
