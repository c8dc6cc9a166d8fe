/*
 * Wraps the card list returned by the card data endpoint; it is Serializable so it can be passed
 * whole, and result stays null until setResult is called.
 */
package cn.renrira.msearch.json;

import java.io.Serializable;
import java.util.ArrayList;

/** 卡片数据接口返回：卡片列表 */
public class CardDataBaseJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<CardDataJson> result;

    public ArrayList<CardDataJson> getResult() {
        return result;
    }

    public void setResult(ArrayList<CardDataJson> result) {
        this.result = result;
    }
}
