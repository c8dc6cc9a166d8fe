/*
 * Callback run when paste is chosen in EditViewWithPasteAction.
 */
package cn.renrira.msearch.core.view;

public interface PasteListener {

    public void onPaste();
}
