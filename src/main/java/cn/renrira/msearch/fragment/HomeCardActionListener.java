/*
 * Forwards each card action unchanged to the home page card manager's reloadCardData, along with
 * its numeric id and text id.
 */
package cn.renrira.msearch.fragment;

final class HomeCardActionListener implements cn.renrira.msearch.view.card.CardActionListener {

    final HomePageFragment fragment;

    HomeCardActionListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCardAction(String action, int id, String text_id) {
        fragment.cardManager.reloadCardData(action, id, text_id);
    }
}
