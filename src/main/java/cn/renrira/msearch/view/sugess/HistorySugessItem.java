/*
 * Suggestion entry holding one history title string, stored as given in a public field.
 */
package cn.renrira.msearch.view.sugess;

import cn.renrira.floatwin.view.SugessItem;

public class HistorySugessItem extends SugessItem {

    public String titleString;

    public HistorySugessItem(String titleString) {
        this.titleString = titleString;
    }

}
