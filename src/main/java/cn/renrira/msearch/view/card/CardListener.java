/*
 * Holds ListChangeListener, a single-method callback signalling that a list changed.
 */
package cn.renrira.msearch.view.card;

public class CardListener {
    public interface ListChangeListener {
        void onListChange();
    }
}
