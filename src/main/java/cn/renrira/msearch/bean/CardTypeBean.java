/*
 * Cached card record that also serves as a CardView. It keeps a card's id, mode and raw JSON data;
 * the mode and data can be replaced after construction while the id stays fixed, and the view
 * class is chosen from the current mode string.
 */
package cn.renrira.msearch.bean;

import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearch.view.card.CardMode1;
import cn.renrira.msearch.view.card.CardModeFourView;
import cn.renrira.msearch.view.card.CardModeTwoView;
import cn.renrira.msearch.view.card.EmptyCardView;

/** 卡片缓存：卡片id、卡片模式和卡片数据json */
public class CardTypeBean implements CardView {

    private String cardId;
    private String cardMode;
    private String cardData;

    public CardTypeBean(String cardId, String cardMode, String cardData) {
        this.cardId = cardId;
        this.cardMode = cardMode;
        this.cardData = cardData;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    public String getCardMode() {
        return cardMode;
    }

    @Override
    public void setCardMode(String mode) {
        this.cardMode = mode;
    }

    public String getCardData() {
        return cardData;
    }

    @Override
    public void setCardData(String data) {
        this.cardData = data;
    }

    /** 按卡片模式选择显示卡片的类：模式1、模式2/3（CardModeTwoView 内部区分）、模式4，其余不显示 */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        // Comparing against the literal first means a null mode falls through to EmptyCardView
        // instead of throwing. Matches are exact, so " 1" or "01" also give EmptyCardView, and a
        // mode changed through setCardMode changes the class returned on the next call.
        if ("1".equals(cardMode)) {
            return CardMode1.class;
        } else if ("2".equals(cardMode) || "3".equals(cardMode)) {
            return CardModeTwoView.class;
        } else if ("4".equals(cardMode)) {
            return CardModeFourView.class;
        }
        return EmptyCardView.class;
    }
}
