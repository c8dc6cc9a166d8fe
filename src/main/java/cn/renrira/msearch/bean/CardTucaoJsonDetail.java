/*
 * Read-only holder for one item of a card; the post count is kept as a string and the image list
 * is returned directly, null when never set.
 */
package cn.renrira.msearch.bean;

import java.util.List;

/** 吐槽卡片中的一条段子 */
public class CardTucaoJsonDetail {

    private String title;
    private String source;
    private String post_num;
    private String gotourl;
    private List<String> images;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPost_num() {
        return post_num;
    }

    public String getGotourl() {
        return gotourl;
    }

    public List<String> getImages() {
        return images;
    }
}
