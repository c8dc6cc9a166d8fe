/*
 * Loads the home card configuration as JSON, either from the copy saved in the app's private files
 * or from the default packaged in assets, and parses it with Gson into HomeCardConf. Saving goes
 * through NetConfigMgr.writeLocalFile under the same file name, so a saved copy is what a later
 * non-default load reads. A missing file, a read error and bad JSON each end in a logged null
 * rather than an exception.
 */
package cn.renrira.msearch.update;

import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearchpublic.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 首页卡片配置：服务器下发的一份保存在应用私有目录，默认的一份随安装包放在 assets 下。
 */
public class CardConfLoader {

    /** 服务器下发后保存的配置文件 */
    static final String LOCAL_FILE = "homecard_conf.json";
    /** 安装包内的默认配置 */
    static final String DEFAULT_ASSET = "homecard_conf.json";

    /**
     * @param useDefault true 读取安装包内的默认配置，false 读取本地保存的配置
     * @return 没有或解析失败时为 null
     */
    public HomeCardConf loadHomeCardConf(boolean useDefault) {
        // Declared outside the try so the finally block can close whichever stream was opened; it
        // stays null when opening fails.
        InputStream in = null;
        try {
            if (useDefault) {
                in = QihooApplication.getInstance().getAssets().open(DEFAULT_ASSET);
            } else {
                in = QihooApplication.getInstance().openFileInput(LOCAL_FILE);
            }
            return parse(readAll(in));
        } catch (IOException e) {
            LogUtils.d("card", "no home card conf: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
        return null;
    }

    /** 保存服务器下发的配置，供下次启动时读取 */
    public void saveHomeCardConf(String json) {
        NetConfigMgr.writeLocalFile(LOCAL_FILE, json);
    }

    /**
     * Null or empty input returns null before Gson runs; JSON that Gson cannot map is logged and
     * also gives null.
     */
    public HomeCardConf parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, HomeCardConf.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return null;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The whole stream is buffered before decoding, so a UTF-8 character split across two
        // 4096-byte reads still decodes intact.
        return out.toString("UTF-8");
    }
}
