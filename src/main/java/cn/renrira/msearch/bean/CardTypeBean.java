package cn.renrira.msearch.bean;

/** 卡片缓存：卡片id、卡片模式和卡片数据json */
public class CardTypeBean {

    private String cardId;
    private String cardMode;
    private String cardData;

    public CardTypeBean(String cardId, String cardMode, String cardData) {
        this.cardId = cardId;
        this.cardMode = cardMode;
        this.cardData = cardData;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardMode() {
        return cardMode;
    }

    public String getCardData() {
        return cardData;
    }
}
