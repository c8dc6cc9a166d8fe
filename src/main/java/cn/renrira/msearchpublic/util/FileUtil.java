package cn.renrira.msearchpublic.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * File helpers: existence checks, reading app files, and opening a file with the app that handles
 * its type.
 */
public final class FileUtil {

    /** Directory for cached images on external storage. */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/360search/cache";

    /** Extensions of files that are downloaded rather than shown as pages. */
    private static final String[] KNOWN_FILE_EXTENSIONS = {
            "apk", "zip", "rar", "7z", "gz", "tar", "bin", "exe",
            "mp3", "wma", "wav", "aac", "amr", "ogg", "flac", "m4a",
            "mp4", "3gp", "avi", "rm", "rmvb", "mkv", "flv", "wmv", "mov",
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "umd", "epub", "chm"
    };

    public static boolean fileIsExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean isExist(String path) {
        return fileIsExists(path);
    }

    /**
     * Text of a file in the app's files directory, read as UTF-8; null when it cannot be read.
     */
    public static String getFileData(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    /** Lowercase extension of a file name or URL path, without the dot; empty when none. */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        if (dot <= slash || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** True when the name ends with the extension of a downloadable file type (apk, zip, mp3 ...). */
    public static boolean isKnownFile(String name) {
        String ext = getExtension(name);
        if (ext.length() == 0) {
            return false;
        }
        for (String known : KNOWN_FILE_EXTENSIONS) {
            if (known.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    /** MIME type for the file's extension; apk files get the package installer's type. */
    public static String getMimeType(String path) {
        String ext = getExtension(path);
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    /**
     * Opens the file with the app registered for its type (an apk starts its installation).
     * Returns false when the file is missing or no app takes it.
     */
    public static boolean openFile(Context context, String path) {
        if (!fileIsExists(path)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUriProvider.getUri(new File(path)), getMimeType(path));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e);
            return false;
        }
    }
}
