/*
 * Picks a download icon URL from resource arrays by file extension, and formats byte counts as
 * readable sizes.
 */
package cn.renrira.msearch.util;

import android.content.Context;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import java.text.DecimalFormat;

public final class FileSizeUtil {

    private static DecimalFormat sizeFormat = new DecimalFormat("#.0"); // 保留小数点后一位数字

    private static String[] iconExts; // 文件的后缀名

    private static String[] iconUrls; // 后缀对应的图标地址

    public static String getIconUrl(final Context context, final String filePath) {
        Logger.logInfo("download filePath = " + filePath);
        // Both arrays load lazily on the first call and stay in static fields, paired by index.
        if (iconExts == null || iconExts.length == 0) {
            iconExts = context.getResources().getStringArray(R.array.download_icon);
        }
        if (iconUrls == null || iconUrls.length == 0) {
            iconUrls = context.getResources().getStringArray(R.array.download_icon_url);
        }
        // Only the path is lower-cased, so array entries must already be lower case to match. The
        // last extension entry is never tested, because its URL at that index is the fallback.
        for (int i = 0; i < iconExts.length - 1; i++) {
            if (filePath.toLowerCase().endsWith(iconExts[i])) {
                return iconUrls[i];
            }
        }
        return iconUrls[iconExts.length - 1];
    }

    public static String formatSize(final float size) {
        String fileSize;
        // Values below 0.00001, including zero and negatives, show "未知大小".
        if (size < 0.00001f) {
            fileSize = "未知大小";
        } else if (size < 1024) {
            // Small sizes keep float formatting, so 512 becomes "512.0Byte".
            fileSize = size + "Byte";
        } else if (size < Math.pow(1024, 2)) {
            // Each band divides by the matching power of 1024 and keeps one decimal place, so 1536
            // bytes gives "1.5KB".
            fileSize = sizeFormat.format(size / 1024) + "KB";
        } else if (size < Math.pow(1024, 3)) {
            fileSize = sizeFormat.format(size / Math.pow(1024, 2)) + "MB";
        } else if (size < Math.pow(1024, 4)) {
            fileSize = sizeFormat.format(size / Math.pow(1024, 3)) + "GB";
        } else {
            fileSize = sizeFormat.format(size / Math.pow(1024, 4)) + "TB";
        }
        return fileSize;
    }

}
