package cn.renrira.mshaking.sdk.model;

import java.io.Serializable;

/**
 * A picture on this device that can be played, as a row of the local_bobo_images table. An id of
 * 0 means the picture is not stored yet.
 */
public class LocalBoboImage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Amplitude used when the parameters carry none. */
    public static final float DEFAULT_FUDU = 0.28f;

    public long id;
    public String path;
    public String time;
    public int width;
    public int height;
    /** Bubble parameters: count, four values per bubble, then optionally the amplitude. */
    public String param;
    /** Whether the picture is checked in the list's multi-select (delete) mode. */
    public boolean bCheck;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /** The amplitude at the end of the parameters, or 0.28 when they carry none. */
    public float getfudu() {
        return parseFudu(param);
    }

    /**
     * Reads the amplitude the way the renderer does: it is the one value after the count and the
     * four values of each bubble.
     */
    static float parseFudu(String param) {
        if (param == null) {
            return DEFAULT_FUDU;
        }
        String[] str = param.split(",");
        try {
            int count = Integer.parseInt(str[0].trim());
            if (count >= 0 && str.length == count * 4 + 2) {
                return Float.parseFloat(str[count * 4 + 1].trim());
            }
        } catch (NumberFormatException e) {
            return DEFAULT_FUDU;
        }
        return DEFAULT_FUDU;
    }
}
