/*
 * A file filter whose accept deletes each visited file, letting ImageCache.clearDisk empty its
 * directory with one listFiles call.
 */
package cn.renrira.msearch.util;

import java.io.File;
import java.io.FileFilter;

final class ImageCacheFileFilter implements FileFilter {

    final ImageCache owner;

    ImageCacheFileFilter(ImageCache imageCache) {
        owner = imageCache;
    }

    // 删除每个文件
    @Override
    public final boolean accept(File pathname) {
        // Returns true only for files that could not be deleted.
        return !pathname.delete();
    }
}
