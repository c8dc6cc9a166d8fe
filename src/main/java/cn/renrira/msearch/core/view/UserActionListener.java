/*
 * Card UI callbacks; the popup sends onItemSelected with 1 for set-top and 2 for delete.
 */
package cn.renrira.msearch.core.view;

public interface UserActionListener {

    public void onItemSelected(int action, final String cardId);

    public void onCardAction(final String cardId, int type, String data);

    public void onDismiss();
}
