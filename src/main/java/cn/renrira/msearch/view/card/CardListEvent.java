/*
 * Card list event that CardMessageHandler posts right after a CardResultEvent that shares the same
 * list instance.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.CardDataJson;

import java.util.ArrayList;

//首页卡片数据列表通知
public final class CardListEvent{
	HomeCardManager owner;
    public CardListEvent(HomeCardManager owner, ArrayList<CardDataJson> cards) {
    	this.owner = owner;
        this.cards = cards;
    }

    public ArrayList<CardDataJson> cards;//请求回来的数据
	
}
