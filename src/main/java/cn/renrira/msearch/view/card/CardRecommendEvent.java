/*
 * Carries a CardJsonRecommend value together with the HomeCardManager given at construction.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.CardJsonRecommend;

//首页卡片推荐数据通知
public final class CardRecommendEvent {
	HomeCardManager owner;
    public CardRecommendEvent(HomeCardManager owner, CardJsonRecommend recommend) {
    	this.owner = owner;
        this.recommend = recommend;
    }

    public CardJsonRecommend recommend;
}
