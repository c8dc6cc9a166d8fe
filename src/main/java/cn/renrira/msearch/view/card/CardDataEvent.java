package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.CardDataJson;

import java.util.ArrayList;

//首页卡片数据解析完成通知
public final class CardDataEvent {
	HomeCardManager owner;
    /**
     * Carries the parsed cards, whether they are newly added ones, and where to insert them.
     */
    public CardDataEvent(HomeCardManager owner, ArrayList<CardDataJson> cards, boolean isNewAddCard, int addCardPosition) {
    	this.owner = owner;
        this.cards = cards;
        this.isNewAddCard = isNewAddCard;
        this.addCardPosition = addCardPosition;
    }

    public ArrayList<CardDataJson> cards;//解析出的卡片数据，可能为空
    public boolean isNewAddCard; //是否为新添加的卡片
    public int addCardPosition;//新卡片插入的位置
}
