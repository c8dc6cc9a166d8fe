package cn.renrira.mshaking.sdk.tools.imageloader;

import android.os.Environment;

import java.io.File;

/** Where the image loader keeps files. */
public final class FileUtil {

    /** Directory of the image loader's disk cache, under the Wantu folder of external storage. */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "WantuDownload" + File.separator + "cache";

    private FileUtil() {
    }
}
