/*
 * Suggestion entry with no fields, so callers can tell it apart only by its type.
 */
package cn.renrira.msearch.view.sugess;

import cn.renrira.floatwin.view.SugessItem;

/**
 * 清空历史记录
 */

public class CleanHistoryItem extends SugessItem {

    public CleanHistoryItem() {
    }

}
