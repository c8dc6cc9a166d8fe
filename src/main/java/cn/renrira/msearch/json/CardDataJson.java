/*
 * Holds one card record as Gson fills it from JSON keys matching the field names, such as cardid
 * and is_online; the setters let code build or change a record.
 */
package cn.renrira.msearch.json;

public class CardDataJson {

    // 卡片ID
    private String cardid;
    // 卡片类型
    private String type = "";
    // 卡片是否显示
    private int is_online;

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings or numbers.
     */
    private Object data;

    public String getCardId() {
        return cardid;
    }

    public void setCardId(String cardid) {
        this.cardid = cardid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnline(int online) {
        is_online = online;
    }

    public int isOnline() {
        return is_online;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
