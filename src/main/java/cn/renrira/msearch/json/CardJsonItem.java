/*
 * One entry of a card, used for the card's top entry, its content entries and its menu entries
 * alike: title, url, image, tag, content text and a list of abstract strings. Unset fields read as
 * null.
 */
package cn.renrira.msearch.json;

import java.util.ArrayList;

/** 卡片中的一条内容，也用于卡片头条和卡片菜单 */
public class CardJsonItem {

    private String title;
    private String url;
    private String img;
    private String tag;
    private String content;
    private ArrayList<String> abstracts;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getAbstracts() {
        return abstracts;
    }
}
