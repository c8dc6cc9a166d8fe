/*
 * Click handler on the home page that collects the distinct card ids in the card layout and hands
 * them to the card manager's add-card screen. It reads the fragment's cardLayout, cardManager and
 * addCardLayout fields directly. After opening the screen it leaves the add-card control disabled.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearchpublic.util.Logger;

final class AddCardClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    AddCardClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        List<CardView> cardViews = fragment.cardLayout.getBeanList();

        // ids of the cards already shown, without duplicates
        ArrayList<Integer> selectedCard = new ArrayList<>();

        for (int i = 0; i < cardViews.size(); i++) {

            CardView cardView = cardViews.get(i);

            Logger.logVerboseWithTag("card", "AddCardButton clicked id[" + cardView.getCardId() + "]");

            // contains is a linear scan, so ids are kept in first-seen order: cards with ids 3, 5,
            // 3 give the list [3, 5].
            if (!selectedCard.contains(Integer.valueOf(cardView.getCardId()))) {
                selectedCard.add(Integer.valueOf(cardView.getCardId()));
            }
        }

        fragment.cardManager.openAddCard(fragment.getActivity(), selectedCard);

        fragment.addCardLayout.setEnabled(false);
    }
}
