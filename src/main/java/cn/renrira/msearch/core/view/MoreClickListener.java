package cn.renrira.msearch.core.view;

import android.view.View;

import cn.renrira.a.a.LayoutRes;

final class MoreClickListener implements View.OnClickListener {

        final CardTitleView cardTitleView;

        MoreClickListener(CardTitleView cardTitleView) {
            this.cardTitleView=cardTitleView;
        }

        /**
         * Dismisses the popup if it is showing; otherwise builds a new popup from the title view's current cardId, disabled flag
         * and position, and keeps it in actionPopup. The listener is copied only if one is set at
         * this moment.
         */
        @Override public final void onClick(View v) {
            if(cardTitleView.actionPopup!=null && cardTitleView.actionPopup.isShowing()){
                cardTitleView.actionPopup.dismiss();
                return;
            }
            cardTitleView.actionPopup=new CardActionPopup(v.getContext(), LayoutRes.core_popup_cardbean, cardTitleView.cardId, cardTitleView.mDisable, cardTitleView.mPosition);
            if(cardTitleView.userActionListener!=null){
                cardTitleView.actionPopup.setUserActionListener(cardTitleView.userActionListener);
            }
            cardTitleView.actionPopup.showAnchoredTo(v);
        }
}
