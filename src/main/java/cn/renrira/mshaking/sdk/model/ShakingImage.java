package cn.renrira.mshaking.sdk.model;

import java.io.Serializable;

/** One picture of a gallery or onebox group, as the image server lists it. */
public class ShakingImage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String qhimg_url;
    /** Position in its group, such as "2/5". */
    public String index;
    public int pic_height;
    public int pic_width;
    public String pic_title;
    public String imgkey;
    public String cup_pos;
    public String host;
}
