/*
 * Carries a URL; CardMessageHandler posts it for message code 2 when the URL is non-empty.
 */
package cn.renrira.msearch.view.card;

//卡片链接通知
public final class CardUrlEvent{
	HomeCardManager owner;
    public CardUrlEvent(HomeCardManager owner, String url) {
    	this.owner = owner;
        this.url = url;
    }

    public String url;
}
