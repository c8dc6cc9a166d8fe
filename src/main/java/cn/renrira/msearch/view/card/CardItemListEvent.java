/*
 * Carries a list of CardView items together with the HomeCardManager given at construction.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.core.view.CardView;

import java.util.List;

public final class CardItemListEvent{
	HomeCardManager owner;
    public CardItemListEvent(HomeCardManager owner, List<CardView> items) {
    	this.owner = owner;
        this.items = items;
    }

    public List<CardView> items;//卡片列表
	
}
