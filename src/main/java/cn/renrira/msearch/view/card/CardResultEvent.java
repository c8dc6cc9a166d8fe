/*
 * Card list event that CardMessageHandler posts just before a CardListEvent carrying the same list
 * instance.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.CardDataJson;

import java.util.ArrayList;

//首页卡片数据列表通知
public final class CardResultEvent{
	HomeCardManager owner;
    public CardResultEvent(HomeCardManager owner, ArrayList<CardDataJson> cards) {
    	this.owner = owner;
        this.cards = cards;
    }

    public ArrayList<CardDataJson> cards;//请求回来的数据
	
}
