/*
 * Carries one page of card results, its page number, whether more pages remain, and the owning
 * HomeCardManager.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.CardDataJson;

import java.util.ArrayList;

//首页卡片数据列表通知
public final class CardPageEvent {
	HomeCardManager owner;
    public CardPageEvent(HomeCardManager owner, ArrayList<CardDataJson> cards, boolean hasMore, int page) {
    	this.owner = owner;
        this.cards = cards;
        this.hasMore = hasMore;
        this.page = page;
    }

    public ArrayList<CardDataJson> cards;//请求回来的数据
    public boolean hasMore; //是否还有更多数据
    public int page;//当前页面
}
