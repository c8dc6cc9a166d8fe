/*
 * Reads and writes whole text files in the app's private files directory and reads bundled assets,
 * returning plain strings. The file methods signal failure through a boolean or an empty string
 * rather than exceptions; QueryHIstoryMgr's history file goes through writeFile and readFile.
 */
package cn.renrira.msearchpublic.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class StorageHelper {
    /**
     * writeFile and readFile use this without a null check, so they need a non-null context;
     * readAsset checks it.
     */
    private Context context = null;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /**
     * MODE_PRIVATE replaces any existing file, so each call stores exactly data, encoded with the
     * default charset; returns false after logging when opening or writing fails.
     */
    public final boolean writeFile(String fileName, String data) {
        try {
            FileOutputStream outStream = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(data.getBytes());
            outStream.flush();
            outStream.close();
            return true;
        } catch (FileNotFoundException e) {
            Logger.logException(e);
            return false;
        } catch (IOException e2) {
            Logger.logException(e2);
            return false;
        }
    }

    /**
     * Returns an empty string when the file does not exist or reading fails, so callers cannot
     * tell a missing file from an empty one.
     */
    public final String readFile(String fileName) {
        String ret = "";
        File file = this.context.getFileStreamPath(fileName);
        if (file != null && file.exists()) {
            try {
                FileInputStream inStream = this.context.openFileInput(fileName);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                while (true) {
                    int count = inStream.read(data);
                    if (count == -1) {
                        break;
                    }
                    outStream.write(data, 0, count);
                }
                outStream.close();
                inStream.close();
                // The text is taken only after the whole file is copied, so a failed read returns
                // empty rather than partial content; bytes decode with the default charset.
                ret = outStream.toString();
            } catch (FileNotFoundException e) {
                Logger.logException(e);
            } catch (IOException e2) {
            }
        }
        return ret;
    }

    public final String readAsset(String filePath) {
        if (this.context == null) {
            return "";
        }
        Resources res = this.context.getResources();
        if (res == null) {
            return "";
        }
        AssetManager assets = res.getAssets();
        if (assets != null) {
            try {
                InputStreamReader inputReader = new InputStreamReader(assets.open(filePath));
                BufferedReader bufReader = new BufferedReader(inputReader);
                String ret = "";
                while (true) {
                    String line = bufReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined with no separator, so an asset holding a, a newline and b
                    // yields ab.
                    ret = ret + line;
                }
                return ret;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
