/*
 * Sends the version-check request with HttpURLConnection and reads the reply to its end without
 * using it. The call blocks the calling thread for up to a 15-second connect timeout plus a
 * 15-second timeout per read, so it belongs off the main thread. IOExceptions are logged rather
 * than thrown, and a connection that was opened is disconnected in finally.
 */
package cn.renrira.msearch.update;

import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在调用线程上请求版本接口，上报本次是 open 还是 first_install。
 */
public final class UpdateReporter {

    /**
     * @param reportData {打开类型 "open"/"first_install", 首次安装时的旧版本号}
     */
    public static void report(String[] reportData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(UrlBuilder.buildVersionCheckUrl(reportData)).openConnection();
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // 上报只需服务器收到请求，返回内容不使用
            }
            in.close();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
