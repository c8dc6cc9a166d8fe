package cn.renrira.mshaking.sdk.model;

import java.io.Serializable;

/**
 * A picture group found for a search query: its cover picture and the number of pictures the
 * group holds (grp_count).
 */
public class OneboxImageGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public String id;
    public String host;
    public String imgkey;
    public int img_width;
    public int img_height;
    public String title;
    public int grp_count;
    public int index;
    public String qhimg_url;
    public String cup_pos;
}
