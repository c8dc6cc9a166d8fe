/*
 * Lists the values of one int array that are absent from another, comparing each value against the
 * whole second array.
 */
package cn.renrira.msearchpublic.util;

import java.util.ArrayList;

public final class ArrayUtil {

    /** Values of all that are not in existing, in the order of all. */
    public static ArrayList<Integer> getDiffArray(int[] all, int[] existing) {
        ArrayList<Integer> diff = new ArrayList<Integer>();
        if (all == null) {
            return diff;
        }
        // Each repeat in all is checked on its own, so all {2,2,3} with existing {3} gives [2,2].
        for (int value : all) {
            boolean found = false;
            // A null existing matches nothing, so every value of all is kept.
            if (existing != null) {
                for (int other : existing) {
                    if (other == value) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                diff.add(value);
            }
        }
        return diff;
    }
}
