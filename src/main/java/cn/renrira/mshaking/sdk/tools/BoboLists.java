/*
 * Merges a batch of Bobo items into an existing Vector by id. insertBobos first strips old items
 * whose id appears in the batch. It then finds an anchor with indexOfId and splices the batch
 * before or after it, or falls back to a new Vector with the batch at the head. The old list may
 * be modified even when a new Vector is returned.
 */
package cn.renrira.mshaking.sdk.tools;

import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class BoboLists {

    /**
     * Find out the position in a list for the object which has a specified id.
     */
    public static int indexOfId(List<Bobo> boboList, long id) {
        // An id of -1 means no id and never matches.
        if (boboList == null || id == -1L) {
            return -1;
        }
        final int len = boboList.size();
        for (int i = 0; i < len; i++) {
            Bobo tempBobo = boboList.get(i);
            if (tempBobo.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public static void removeDuplicates(List<Bobo> boboList, List<Bobo> boboSubList) {
        if (boboList == null || boboSubList == null) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing from boboList while
        // iterating it would throw ConcurrentModificationException. removeAll then drops them by
        // equals.
        List<Bobo> duplicates = new ArrayList<Bobo>();
        for (Bobo bobo : boboList) {
            for (Bobo item : boboSubList) {
                if (bobo.getId() == item.getId()) {
                    duplicates.add(bobo);
                }
            }
        }
        boboList.removeAll(duplicates);
    }

    /**
     * Builds a new Vector with counts first and oldList after it, and leaves both inputs
     * untouched.
     */
    private static Vector<Bobo> combine(List<Bobo> oldList, List<Bobo> counts, boolean front) {
        Vector<Bobo> combinedLists = new Vector<Bobo>();
        combinedLists.addAll(counts);
        combinedLists.addAll(oldList);
        return combinedLists;
    }

    /**
     *
     * @param oldBoboList 源大数据集合,会被修改
     * @param insertBoboList 要插入的小的数据集合,不会被修改
     * @param after 要插入到的指定bobo之后
     * @param before 同上,优先考虑before,即如果指定before,则忽略after
     * @return 可能是oldBoboList也可能是新new出来的List如果既没有指定before也没有指定after,则插入到头部
     */
    public static Vector<Bobo> insertBobos(Vector<Bobo> oldBoboList, List<Bobo> insertBoboList,
                                            long after, long before) {
        // This runs before the anchor lookup. If the before or after id is itself in the batch,
        // that anchor has just been removed, the lookup fails and the batch goes to the head.
        removeDuplicates(oldBoboList, insertBoboList);
        Vector<Bobo> returnList = oldBoboList;
        if (after == -1L && before == -1L) {
            returnList = combine(oldBoboList, insertBoboList, false);
        } else {
            // Example with old ids [1,2,3] and batch [5]: before = 2 yields [1,5,2,3], after = 2
            // finds index 1 and yields [1,2,5,3], and after = 3 is the last index, so the batch is
            // appended to give [1,2,3,5].
            if (before != -1L) {
                int index = indexOfId(oldBoboList, before);
                if (index == -1) { // old list里找不到,直接插入到头部
                    returnList = combine(oldBoboList, insertBoboList, false);
                } else {
                    oldBoboList.addAll(index, insertBoboList); //找得到,插入到指定bobo之前
                }
            } else {
                int index = indexOfId(oldBoboList, after);
                if (index == -1) {  // old list里找不到
                    returnList = combine(oldBoboList, insertBoboList, false);
                } else {
                    if (index == oldBoboList.size() - 1) { // 找得到且index已经是结尾,插入到结尾
                        oldBoboList.addAll(insertBoboList);
                    } else {
                        oldBoboList.addAll(index + 1, insertBoboList); // 找得到插入到指定bobo之后
                    }
                }
            }
        }
        // Callers must keep this return value, because the head-insert paths return a new Vector
        // rather than the modified old one.
        return returnList;
    }
}
