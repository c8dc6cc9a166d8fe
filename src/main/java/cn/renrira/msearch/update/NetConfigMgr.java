/*
 * Keeps the MsoConfig network configuration in step with the server. LoadLocalConfig applies the
 * last saved copy, and LoadNetConfig fetches a fresh one through the shared Volley queue and, once
 * it parses, saves and applies it. Both routes hand the config to QihooApplication.SetNetConfig,
 * with false for the saved copy and true for a fresh download. A response that is empty or fails
 * to parse is neither saved nor applied, so a bad download does not overwrite the last good file.
 * CardConfLoader also uses writeLocalFile for its own file.
 */
package cn.renrira.msearch.update;

import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网络配置：从服务器拉取 mso_net_config.json，保存在应用私有目录，启动时先用本地保存的一份。
 */
public class NetConfigMgr {

    private static final String CONFIG_FILE = "mso_net_config.json";

    /** 读取本地保存的配置并生效，没有或解析失败时不改动当前配置 */
    public void LoadLocalConfig() {
        // readLocal gives null when nothing has been saved yet, and parse turns null into null, so
        // a first run leaves the current config as it is.
        MsoConfig config = parse(readLocal());
        if (config != null) {
            QihooApplication.getInstance().SetNetConfig(config, false);
        }
    }

    /** 异步拉取服务器配置，成功后保存并生效 */
    public void LoadNetConfig() {
        StringRequest request = new StringRequest(Request.Method.GET, UrlConfig.APP_NET_CONFIG_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MsoConfig config = parse(response);
                        if (config != null) {
                            // Saved only after it parses, and the raw response text is saved
                            // rather than a re-serialised object, so the file holds exactly what
                            // the server sent.
                            saveLocal(response);
                            QihooApplication.getInstance().SetNetConfig(config, true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request leaves both the saved file and the config in effect
                        // unchanged.
                        LogUtils.e(error);
                    }
                });
        HttpManager.getInstance().addToRequestQueue(request);
    }

    private MsoConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MsoConfig.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(e);
        }
        return null;
    }

    private String readLocal() {
        FileInputStream in = null;
        try {
            in = QihooApplication.getInstance().openFileInput(CONFIG_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until the whole file is buffered, so UTF-8 characters split across
            // 4096-byte reads still decode correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // 尚未保存过配置
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }

    private void saveLocal(String json) {
        writeLocalFile(CONFIG_FILE, json);
    }

    /** 把 json 写入应用私有目录下的文件 name */
    static void writeLocalFile(String name, String json) {
        FileOutputStream out = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending to it.
            out = QihooApplication.getInstance().openFileOutput(name, android.content.Context.MODE_PRIVATE);
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }
    }
}
