/*
 * Wraps the SDK's HTTP traffic: network checks through ConnectivityManager, small JSON calls over
 * Apache HttpClient, and a multipart image upload over HttpURLConnection. Each HttpClient call
 * builds its own DefaultHttpClient and shuts its connection manager down in finally, so no
 * connection state is shared between calls. Results reach callers through one-element arrays (msg,
 * ret, finishFlag) next to an int status, or through an AbsCapturer callback in httpRequest.
 * getBoboCount validates the comma-separated position string that requestToMakeGif and uploadFile
 * send, and getJsonStringFromGZIP with getShort decodes bodies that may or may not be
 * gzip-compressed.
 */
package cn.renrira.mshaking.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingLocalActivity;
import cn.renrira.mshaking.sdk.capturer.AbsCapturer;
import cn.renrira.mshaking.sdk.capturer.IDataCaptureCallback;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用Http请求类
 *
 */
public class HttpHelper {
    /**
     * Returns true only when an active network exists and reports itself available; with no active
     * network getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null) {
            return info.isAvailable();
        }

        return false;
    }

    /**
     * Compares the active network's type name with the exact, case-sensitive string "WIFI"; no
     * active network yields false.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getTypeName().equals("WIFI");
    }

    /**
     * 获取轮播图片
     *
     * @param url
     * @param msg
     * @param ret
     * @return
     */
    public static int getFocusPicture(String url, String[] msg, String[] ret) {
        // Sends a POST with no body and returns the server's errno, with msg[0] set to its msg
        // field and ret[0] to the whole raw body. The result stays -1 on a non-200 status, a
        // network error or unparsable JSON; if msg exists but errno is missing, msg[0] is filled
        // yet the result is still -1 and ret[0] is not written. Callers must pass arrays of length
        // at least one.
        Log.d("Bobo_Debug", "getFocusPicture");
        int nRet = -1;
        HttpPost httpPost = new HttpPost(url);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                try {
                    JSONObject newsObject = new JSONObject(result);
                    msg[0] = newsObject.getString("msg");
                    nRet = newsObject.getInt("errno");
                    ret[0] = result;
                    Log.d("Bobo_Debug", "getFocusPicture msg:" + msg[0] + ",len:" + result.length());
                } catch (JSONException e) {
                    Log.e("Bobo_Debug", "getFocusPicture json err:");
                }
            }
        } catch (ClientProtocolException e) {
            Log.e("Bobo_Debug", "err:" + e.toString());
        } catch (IOException e) {
            Log.e("Bobo_Debug", "err:" + e.toString());
        } finally {
            // Runs on every path, exceptions included, so each call releases the connections of
            // the client it created.
            defaultHttpClient.getConnectionManager().shutdown();
        }
        return nRet;
    }

    /**
     * 异步请求制作GIF
     *
     * @param key        图片的key
     * @param cup_pos
     * @param title      通知服务端制作的图片的标题
     * @param fromUser   标识这张图片是使用用户自拍照定制的
     * @param dst
     * @param ret        url
     * @param finishFlag 1 完成 0 未完成
     * @return 0 成功 >0 失败
     */
    public static int requestToMakeGif(final String key, final String cup_pos, final String title, final boolean fromUser, final String dst, final String[] ret, final int[] finishFlag) {
        // Returns at once: 102 with finishFlag[0] set to 1 when key is null or empty, otherwise 0
        // after starting a background thread that performs the request. The caller learns the
        // outcome only by polling finishFlag[0] until it turns 1 and then reading ret[0], which
        // holds the server's url field or an empty string. A return of 0 means only that the
        // request was started.
        int nRet = 0;
        if (TextUtils.isEmpty(key)) {
            finishFlag[0] = 1;
            nRet = 102;
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String imgSrc = "not_user";
                    if (fromUser) {
                        imgSrc = "from_user";
                    }

                    HttpPost httpPost = new HttpPost(ShakingConstants.getRequestMakeGifUrl(dst, imgSrc));
                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("imgkey", key));
                    // cup_pos is sent only when getBoboCount accepts it; for example "1,a,b,c,d"
                    // has the 5 fields that 1*4+1 needs and is sent, while "1,a,b" or a
                    // non-numeric first field gives 0 and is dropped.
                    if (!TextUtils.isEmpty(cup_pos)) {
                        int boboCount = getBoboCount(cup_pos);
                        if (boboCount != 0) {
                            params.add(new BasicNameValuePair("cup_pos", cup_pos));
                        }
                    }
                    if (!TextUtils.isEmpty(title)) {
                        params.add(new BasicNameValuePair("img_tag", title));
                    }
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    try {
                        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                        // Both the connect and the socket read timeouts are 3000 ms, so a slow
                        // server ends in the IOException branch.
                        defaultHttpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
                        defaultHttpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 3000);
                        HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
                        // finishFlag[0] becomes 1 once the request ends. A non-200 status or a
                        // network error leaves ret[0] empty.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            String result = EntityUtils.toString(httpResponse.getEntity());
                            try {
                                JSONObject newsObject = new JSONObject(result);
                                // optString yields an empty string when the response lacks url, so
                                // a 200 reply without it looks the same to the caller as a
                                // failure.
                                ret[0] = newsObject.optString("url");
                                finishFlag[0] = 1;
                            } catch (JSONException e) {
                                Log.e("Bobo_Debug", "getFocusPicture json err:");
                                ret[0] = "";
                                finishFlag[0] = 1;
                            }
                        } else {
                            ret[0] = "";
                            finishFlag[0] = 1;
                        }
                        Log.d("Bobo_Debug", "requestToMakeGif status:" + httpResponse.getStatusLine().getStatusCode());
                    } catch (ClientProtocolException e) {
                        Log.e("Bobo_Debug", "requestToMakeGif err:" + e.toString());
                        ret[0] = "";
                        finishFlag[0] = 1;
                    } catch (IOException e) {
                        Log.e("Bobo_Debug", "requestToMakeGif err:" + e.toString());
                        ret[0] = "";
                        finishFlag[0] = 1;
                    } finally {
                        defaultHttpClient.getConnectionManager().shutdown();
                    }
                }
            };
            // The thread reference is not kept, so finishFlag is the only completion signal the
            // caller gets.
            new Thread(runnable).start();
        }
        return nRet;
    }

    /**
     * 上传图片，同步
     *
     * @param param
     * @param filepath
     * @param ret
     * @param progress
     * @return
     */
    public static int uploadFile(String param, String filepath, String[] ret, ShakingLocalActivity.Progress progress) {
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "******";

        int boboCount = getBoboCount(param);

        HttpURLConnection httpURLConnection = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        try {
            String tempParam = param;
            // The server receives the fixed list "0,0,0,0,0" whenever param fails getBoboCount,
            // e.g. null, "abc" or "2,1,1" (which needs 9 fields), instead of the raw param.
            if (boboCount == 0) {
                tempParam = "0,0,0,0,0";
            }
            URL url = new URL(ShakingConstants.getUploadImageUrl(tempParam));
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true); // 允许输出流
            httpURLConnection.setUseCaches(false); // 不允许使用缓存
            httpURLConnection.setRequestMethod("POST"); // 请求方式
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive"); // 保持联接
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);// 设定为表单
            dos = new DataOutputStream(httpURLConnection.getOutputStream()); // 输出流

            dos.writeBytes(twoHyphens + boundary + end);
            // The part's filename is the text after the last slash of filepath; a path without a
            // slash is sent whole, since lastIndexOf returns -1 and substring then starts at 0.
            dos.writeBytes("Content-Disposition: form-data; " + "name=\"uploadedfile\"; filename=\"" + filepath.substring(filepath.lastIndexOf("/") + 1) + "\"" + end);
            dos.writeBytes(end);

            File file = new File(filepath);
            long totalSize = file.length();

            fis = new FileInputStream(filepath);
            byte[] buffer = new byte[8192]; // 8k
            int count = 0;
            int progressSize = 0;

            // fis.read runs before progress.isStop() is checked, so when a stop is requested one
            // more chunk is read but not written and the body ends short of the file; the closing
            // boundary is still written and the response is rejected below.
            while ((count = fis.read(buffer)) != -1 && !progress.isStop()) {
                progressSize += count;
                dos.write(buffer, 0, count);
                // Progress is scaled to at most 90: with a 100000-byte file, after 50000 bytes it
                // is 0.9*50000*100/100000 = 45, and after the last chunk 90. This method never
                // reports more than 90.
                progress.setProgress((int) (0.9f * progressSize * 100f / totalSize));
            }
            fis.close();

            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();
            dos.close();

            // A stop requested at any point before this check, even after the whole file was sent,
            // makes the call return -1 and leaves ret[0] unchanged.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK || progress.isStop()) {
                Log.e("Bobo_Debug", "uploadFile getResponseCode:" + httpURLConnection.getResponseCode() + ", stopped:" + progress.isStop());
                return -1;
            }

            InputStream is = httpURLConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String result = "";
            StringBuffer sb = new StringBuffer();
            // readLine strips line breaks, so a multi-line response reaches ret[0] joined into a
            // single line.
            while ((result = br.readLine()) != null) {
                sb.append(result);
            }

            String ret1 = sb.toString();
            Log.d("Bobo_Debug", "upload HTTP:" + ret1);

            br.close();
            isr.close();
            is.close();

            ret[0] = ret1;

        } catch (Exception e) {
            // Any failure, such as a missing file, a bad URL or an I/O error while sending or
            // reading, closes what was opened and returns -1 with ret[0] untouched.
            Log.e("Bobo_Debug", "uploadFile err:" + e.toString());
            NetworkClient.closeQuietly(fis);
            NetworkClient.closeQuietly(dos);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return -1;
        }
        return 0;
    }

    /**
     * 从URL中获取字符串
     *
     * @param url
     * @return
     * @throws org.apache.http.client.ClientProtocolException
     * @throws java.io.IOException
     */
    public static String getStringFromUrl(String url) throws ClientProtocolException, IOException {
        // Sends a GET and decodes the entity as UTF-8; unlike the other requests it sets no
        // timeouts of its own and lets protocol and I/O errors propagate to the caller, while
        // still shutting the client down in finally.
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse httpResp = httpClient.execute(httpGet);
            return EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Posts to url and returns the decoded response body, or null after reporting through
     * capturer.onFailed with a localized message: s_request_failed for a non-200 status,
     * s_network_connect_error for an undecodable body or any protocol, parse or I/O error. On
     * success no callback is called here, so the caller must handle the returned string. Connect
     * and read timeouts are 10 s and 15 s.
     */
    public static String httpRequest(final AbsCapturer capturer, Context mContext, String url, final IDataCaptureCallback<Vector<Bobo>> callback) {
        HttpPost httpPost = new HttpPost(url);
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);//设置链接超时和 Socket 超时
        HttpConnectionParams.setSoTimeout(params, 15000);
        httpPost.addHeader("Accept-Encoding", "gzip;");//使用GZIP传输
        try {
            // If HttpClient releases or aborts this request's connection, either event is reported
            // to the capturer as a cancellation for callback.
            httpPost.setReleaseTrigger(new ConnectionReleaseTrigger() {

                @Override
                public void releaseConnection() throws IOException {
                     capturer.onCancel(callback);
                }

                @Override
                public void abortConnection() throws IOException {
                    capturer.onCancel(callback);
                }
            });
            HttpResponse httpResponse = client.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String jsonString = getJsonStringFromGZIP(httpResponse);//将返回的压缩数据转化为字符串类型
                // onFailed is called, but jsonString is still returned, so the caller also
                // receives null.
                if (jsonString == null) {
                    capturer.onFailed(callback, 0, mContext.getString(R.string.s_network_connect_error));
                }
                return jsonString;
            } else {
                capturer.onFailed(callback, 0, mContext.getString(R.string.s_request_failed));
            }
        } catch (ClientProtocolException e) {
            LogUtils.e(e);
            capturer.onFailed(callback, 0,  mContext.getString(R.string.s_network_connect_error));
        } catch (ParseException e) {
            LogUtils.e(e);
            capturer.onFailed(callback, 0,  mContext.getString(R.string.s_network_connect_error));
        } catch (IOException e) {
            LogUtils.e(e);
            capturer.onFailed(callback, 0,  mContext.getString(R.string.s_network_connect_error));
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }



    /**
     * 将返回的gzip数据转化为String类型
     *
     * @param httpResponse
     * @return 接口返回的Json字符串
     */
    public static String getJsonStringFromGZIP(HttpResponse httpResponse) {
        String jsonString = null;
        InputStream is = null;
        try {
            is = httpResponse.getEntity().getContent();
            BufferedInputStream bis = new BufferedInputStream(is);
            // mark(2) lets the two-byte probe be undone by reset, so the same buffered stream is
            // then read from its first byte, either raw or through GZIPInputStream.
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            // read may fill fewer than two bytes: an empty body gives -1 and is read as plain
            // text, and a one-byte body leaves header[1] as 0 so it cannot match the gzip
            // signature.
            int result = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = getShort(header);
            // Gzip 流 的前两个字节是 0x1f8b
            if (result != -1 && headerData == 0x1f8b) {
                is = new GZIPInputStream(bis);
            } else {
                is = bis;
            }
            // Decodes as UTF-8 in 100-char chunks; an empty plain body yields an empty string,
            // while any exception makes the method return null.
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = isr.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            jsonString = sb.toString();
            bis.close();
            isr.close();
        } catch (Exception e) {
            LogUtils.e(e);
            NetworkClient.closeQuietly(is);
        }

        return jsonString;
    }

    /**
     * Joins two bytes big-endian: {0x1f, (byte) 0x8b} gives 0x1f00 | 0x8b = 0x1f8b. The second
     * byte is masked to 0..255, but the first is sign-extended, so a first byte of 0x80 or above
     * gives a negative value. data must hold at least 2 bytes.
     */
    public static int getShort(byte[] data) {
        return (data[0] << 8) | data[1] & 0xFF;
    }

    /**
     * Reads the first comma-separated field as a count and returns it only when the string has at
     * least count*4+1 fields, four values per item after the count. Example: "2,a,b,c,d,e,f,g,h"
     * has 9 fields and 2*4+1 = 9, so 2; "2,a,b,c,d" has 5, so 0. null, an empty string or a
     * non-integer first field give 0; a negative count passes the length check and is returned as
     * is.
     */
    public static int getBoboCount(String p) {
        int count = 0;
        if (p != null) {
            String[] str = p.split(",");
            try {
                count = Integer.parseInt(str[0]);
                if (count * 4 + 1 > str.length) {
                    count = 0;
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return count;
    }

}
