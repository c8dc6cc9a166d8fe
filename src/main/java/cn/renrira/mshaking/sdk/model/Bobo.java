package cn.renrira.mshaking.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One shaking picture ("bobo") as the server lists it and as the bobo table caches it. The bubble
 * parameter string (count, four values per bubble, optional amplitude) is the cup_pos field.
 */
public class Bobo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Size path put between imgurl_prefix and imgkey; set from the screen width by DisplayUtils. */
    public static String dRString = "dr/1200_1200_75/";

    private long id;
    private String imgkey;
    private String imgurl;
    private String imgurl_prefix;
    private int img_width;
    private int img_height;
    private String cup_pos;
    private String publish_time;
    private long uid;
    private String uname;
    private String title;
    private String query;
    private String imageId;
    private String icon;
    private String localPath;

    /** Position in its group, such as "2/5". */
    public String index;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgkey() {
        return imgkey;
    }

    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }

    /**
     * With a prefix and a key the url is prefix + dRString + imgkey, sized for this screen;
     * otherwise the plain imgurl.
     */
    public String getImgurl() {
        if (!TextUtils.isEmpty(imgurl_prefix) && !TextUtils.isEmpty(imgkey)) {
            return imgurl_prefix + dRString + imgkey;
        }
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl_prefix() {
        return imgurl_prefix;
    }

    public void setImgurl_prefix(String imgurl_prefix) {
        this.imgurl_prefix = imgurl_prefix;
    }

    public int getImg_width() {
        return img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public String getCup_pos() {
        return cup_pos;
    }

    public void setCup_pos(String cup_pos) {
        this.cup_pos = cup_pos;
    }

    /** The bubble parameters; the same value as cup_pos. */
    public String getParam() {
        return cup_pos;
    }

    public void setParam(String param) {
        this.cup_pos = param;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** Path of the local file this bobo was made from, when it comes from a local picture. */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** The amplitude at the end of the parameters, or 0.28 when they carry none. */
    public float getfudu() {
        return LocalBoboImage.parseFudu(cup_pos);
    }
}
