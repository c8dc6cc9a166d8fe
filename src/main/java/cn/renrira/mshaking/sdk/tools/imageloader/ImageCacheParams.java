package cn.renrira.mshaking.sdk.tools.imageloader;

/** Settings of an ImageCache: which levels are on and how large each may grow, in bytes. */
public final class ImageCacheParams {
    public final String diskCacheDir;
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public int memCacheSize = 5 * 1024 * 1024;
    public int diskCacheSize = 10 * 1024 * 1024;

    public ImageCacheParams(String diskCacheDir) {
        this.diskCacheDir = diskCacheDir;
    }
}
