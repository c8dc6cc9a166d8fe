package cn.renrira.mshaking.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A group of gallery pictures; index is the group's place in the server's list. */
public class GalleryImageGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public int index;
    public String title;
    public ArrayList<ShakingImage> images;
}
