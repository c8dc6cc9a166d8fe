/*
 * Finds the value for one key in a key=value text file inside the assets. It returns an empty
 * string when the context, the file or the key is missing.
 */
package cn.renrira.msearch.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class AssetPropertyReader {

    /**
     * 读取assets文件夹中指定文件的属性值,支持键值对的方式,格式如下 key=value
     * 
     * @param context
     * @param resultKey
     * @param fileName
     * @return String（如果没有找到相应键值对，则返回empty string）
     */
    public static String readAssetProperty(final Context context, final String resultKey,
            final String fileName) {
        String result = "";
        if (null == context || null == context.getResources()
                || null == context.getResources().getAssets()) {
            return result;
        }
        AssetManager assetManager = context.getResources().getAssets();
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(assetManager.open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // The split is on every "=", so only the text between the first and second "=" is
                // kept: "url=a=b" yields "a". Lines without "=" fail the length check and are
                // skipped.
                String[] properties = line.split("=");
                if (null != properties && properties.length >= 2 && resultKey.equals(properties[0])) {
                    // There is no break, so when the key appears on several lines, the last one
                    // wins.
                    result = properties[1];
                }
            }
        } catch (Exception e) {
            // Any read error throws away values found so far, and an empty string is returned.
            result = "";
        } finally {
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    // Ignored.
                }
            }
        }
        return result;
    }
}
