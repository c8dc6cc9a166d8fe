/*
 * Plain holder pairing a title string with a SearchType value; both fields are public and mutable.
 */
package cn.renrira.msearch.fragment;

import cn.renrira.msearch.view.searchview.SearchType;

public class SearchEntry {

    public String title;

    public SearchType item;

    public SearchEntry(String title, SearchType item) {
        this.title = title;
        this.item = item;
    }
}
