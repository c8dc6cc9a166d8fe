/*
 * Click handler that treats the clicked view's id as a card id and its tag as extra text. It
 * checks whether a card with that id is already in the card layout, then passes all three values
 * to the card manager as strings.
 */
package cn.renrira.msearch.fragment;

import android.view.View;

import java.util.List;

import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearchpublic.util.Logger;

final class CardIndexClickListener implements View.OnClickListener {

    final HomePageFragment fragment;

    CardIndexClickListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Logger.logVerboseWithTag("card", "index click = " + v.getId() + ", id=" + v.getTag());

        int position = v.getId();

        // "1" when the clicked card is already in the layout, else "0"
        String status = "0";

        List<CardView> cardViews = fragment.cardLayout.getBeanList();

        for (int i = 0, size = cardViews.size(); i < size; i++) {

            CardView cardView = cardViews.get(i);

            // position is boxed to an Integer for equals. With cards 4 and 7 shown, clicking view
            // id 7 sets status to "1"; clicking 9 leaves it at "0".
            if (cardView.getCardId().equals(position)) {
                status = "1";
                break;
            }
        }

        // String.valueOf turns a null tag into the text "null".
        fragment.cardManager.openSuggestCard(fragment.getActivity(), String.valueOf(position), String.valueOf(v.getTag()), status);
    }
}
