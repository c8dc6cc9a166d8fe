package cn.renrira.msearchpublic.util;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import cn.renrira.msearch.config.AppPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands files the app saved (downloads, the update apk) to other apps as content:// uris, which
 * Android 7 and later require in place of file:// ones. A uri's path is the file's absolute path.
 * Only files in the download folder and the app's own files folders are served, read-only, and
 * only to apps the uri was granted to.
 */
public class FileUriProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.renrira.msearch.files";

    public static Uri getUri(File file) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY)
                .path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(uri.getPath());
        File[] folders = {new File(AppPreferences.storageRoot), getContext().getExternalFilesDir(null),
                getContext().getFilesDir()};
        try {
            String path = file.getCanonicalPath();
            for (File folder : folders) {
                if (folder != null && path.startsWith(folder.getCanonicalPath() + File.separator)) {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        throw new FileNotFoundException(uri.getPath());
    }

    @Override
    public String getType(Uri uri) {
        return FileUtil.getMimeType(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
