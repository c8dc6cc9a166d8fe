/*
 * Static HTTP helpers. fetchFocusPictures and postRequest issue blocking POSTs and hand back the
 * reply body. uploadFile streams a local file as multipart form data, reporting progress to an
 * ActivityState and watching it for a stop signal. startMakeGif hands a MakeGifTask to a new
 * thread. Results leave through return codes, one-element arrays or a TaskHandler.
 * readResponseBody inflates gzip bodies when it detects them, and parseLeadingCount checks the
 * comma-separated position strings used by uploadFile and MakeGifTask.
 */
package cn.renrira.mshaking.sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.ActivityState;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.callback.Callback;
import cn.renrira.mshaking.sdk.callback.TaskHandler;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkClient {
    public static int fetchFocusPictures(String requestUrl, String[] msg, String[] data) {
        // Stays -1 unless a 200 reply parses as JSON with both msg and errno, in which case the
        // server's errno is returned and the raw body is copied to data[0]. If msg parses but
        // errno does not, msg[0] is already set while -1 is returned.
        int result = -1;
        LogHelper.logError("Bobo_Debug", "getFocusPicture");
        HttpPost httppost = new HttpPost(requestUrl);
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpResponse response = httpclient.execute(httppost);
            int statuscode = response.getStatusLine().getStatusCode();
            if (statuscode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                String res = EntityUtils.toString(entity);
                try {
                    JSONObject object = new JSONObject(res);
                    msg[0] = object.getString("msg");
                    result = object.getInt("errno");
                    data[0] = res;
                    LogHelper.logError("Bobo_Debug", "getFocusPicture msg:" + msg[0] + ",len:" + res.length());
                } catch (JSONException e) {
                    LogHelper.logDebug("Bobo_Debug", "getFocusPicture json err:");
                }
            }
        } catch (ClientProtocolException e) {
            LogHelper.logDebug("Bobo_Debug", "err:" + e.toString());
        } catch (IOException e) {
            LogHelper.logDebug("Bobo_Debug", "err:" + e.toString());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    public static int startMakeGif(String img_key, String cup_pos, String img_tag, boolean fromUser, String id, String[] url, int[] finished) {
        // An empty key finishes at once: the flag is set, 102 is returned and no thread is
        // started. Otherwise 0 means only that the request was launched; the url arrives later in
        // url[0] once finished[0] becomes 1.
        if (TextUtils.isEmpty(img_key)) {
            finished[0] = 1;
            return 102;
        }
        MakeGifTask task = new MakeGifTask(fromUser, id, img_key, cup_pos, img_tag, url, finished);
        new Thread(task).start();
        return 0;
    }


    public static int uploadFile(String cup_pos, String savedBitmapFilePath, String[] result, ActivityState aboutDialog) {
        // A missing or inconsistent position string is replaced by a zero-count string that passes
        // the same check. "0,0,0,0,0" has five fields and needs only 0*4+1 = 1.
        if (parseLeadingCount(cup_pos) == 0) {
            cup_pos = "0,0,0,0,0";
        }
        int RETURN_STATE = 0;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        FileInputStream fis = null;
        try {
            URL url = new URL(ShakingConstants.getUploadImageUrl(cup_pos));
            con = (HttpURLConnection) url.openConnection();

            /* 允许Input、Output，不使用Cache */
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            /* 设置传送的method=POST */
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // The same boundary opens the file part below and, with a trailing "--", closes the
            // body after the file.
            String boundary = "******";
            /* 设置数据类型 */
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
            ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes("--" + boundary + "\r\n");
            // Only the text after the last '/' is sent as the file name. A path without '/' is
            // sent whole, since lastIndexOf returns -1.
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"uploadedfile\"; filename=\"" + savedBitmapFilePath.substring(savedBitmapFilePath.lastIndexOf("/") + 1) + "\"\r\n");
            ds.writeBytes("\r\n");
            int processed = 0;
            long maySize = new File(savedBitmapFilePath).length();
            fis = new FileInputStream(savedBitmapFilePath);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = fis.read(buffer)) != -1) {
                // isEnabled() acts as the stop request. When it is true the loop ends early, the
                // body is still closed off, and the reply is treated as a failure below.
                if (aboutDialog.isEnabled()) {
                    break;
                }
                // Progress example: after 8192 of 16384 bytes the stage is 0.9 * 8192 * 100 /
                // 16384 = 45, and the whole file reaches 90.
                processed += count;
                ds.write(buffer, 0, count);
                // sending the file covers the first 90% of the progress
                aboutDialog.setStage((int) (0.9f * processed * 100f / maySize));
            }
            fis.close();

            ds.writeBytes("\r\n");
            ds.writeBytes("--" + boundary + "--" + "\r\n");
            ds.flush();
            ds.close();

            /* 取得Response内容 */
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK && !aboutDialog.isEnabled()) {
                // On success the reply lines are joined without their line breaks and passed back
                // in result[0], and the method returns 0. A non-200 reply, a stop or any exception
                // returns -1.
                InputStream is = con.getInputStream();
                InputStreamReader isr = new InputStreamReader(is, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer b = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null) {
                    b.append(line);
                }
                String res = b.toString();
                LogHelper.logError("Bobo_Debug", "upload HTTP:" + res);
                br.close();
                isr.close();
                is.close();
                result[0] = res;
            } else {
                LogHelper.logDebug("Bobo_Debug", "uploadFile getResponseCode:" + con.getResponseCode() + ", stopped:" + aboutDialog.isEnabled());
                RETURN_STATE = -1;
            }

        } catch (Exception e) {
            LogHelper.logDebug("Bobo_Debug", "uploadFile err:" + e.toString());
            RETURN_STATE = -1;
        } finally {
            // Closed quietly here because an exception may have cut the normal sequence short
            // while the streams were still open.
            closeQuietly(fis);
            closeQuietly(ds);
            if (con != null) {
                con.disconnect();
            }
        }
        return RETURN_STATE;
    }

    public static String postRequest(TaskHandler mDispatcher, Context context, String urlString, Callback<Vector<Bobo>> cb) {
        // Blocks the calling thread. Returns the decoded body for a 200 reply. Otherwise it
        // returns null after reporting an error to cb through the dispatcher, with code 0 and a
        // localized message.
        HttpPost post = new HttpPost(urlString);
        HttpClient client = new DefaultHttpClient();
        String result = null;
        HttpParams params = client.getParams();
        // Allows 10 s to connect and 15 s of read inactivity on the socket.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        // Because gzip is requested, readResponseBody sniffs the body for a gzip header rather
        // than assuming plain text.
        post.addHeader("Accept-Encoding", "gzip;");
        try {
            // Registered before execute, so a release or abort of this request's connection is
            // routed to cb as a cancel.
            post.setReleaseTrigger(new CancelOnRelease(mDispatcher, cb));
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpURLConnection.HTTP_OK) {
                result = readResponseBody(response);
                // readResponseBody returns null on any read failure, which is reported as a
                // connection error.
                if (result == null) {
                    mDispatcher.deliverError(cb, 0,
                            context.getString(ShakingStringRes.s_network_connect_error));
                }
            } else {
                String errInfo = context.getString(ShakingStringRes.s_request_failed);
                mDispatcher.deliverError(cb, 0,
                        errInfo);
            }
        } catch (ClientProtocolException e) {
            Logger.logError(e);
            mDispatcher.deliverError(cb, 0,
                    context.getString(ShakingStringRes.s_network_connect_error));
        } catch (ParseException e) {
            Logger.logError(e);
            mDispatcher.deliverError(cb, 0,
                    context.getString(ShakingStringRes.s_network_connect_error));
        } catch (IOException e) {
            Logger.logError(e);
            mDispatcher.deliverError(cb, 0,
                    context.getString(ShakingStringRes.s_network_connect_error));
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    private static String readResponseBody(HttpResponse response) {
        String result = null;
        InputStream is = null;
        try {
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The mark lets the two sniffed bytes be pushed back with reset, so the chosen reader
            // still sees the stream from its first byte.
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            int result_ = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = getShort(header);
            // Gzip 流 的前两个字节是 0x1f8b
            if (result_ != -1 && headerData == 0x1f8b) {
                is = new GZIPInputStream(bis);
            } else {
                is = bis;
            }

            // The body is decoded as UTF-8 in reads of up to 100 characters, and the loop ends
            // when read returns -1.
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = isr.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            result = sb.toString();
            bis.close();
            isr.close();
        } catch (Exception e) {
            // Any failure, including a corrupt gzip stream, yields null, and text read so far is
            // discarded.
            Logger.logError(e);
        } finally {
            closeQuietly(is);
        }
        return result;
    }

    /**
     * Closes a stream if one is given and swallows an IOException from close, so a close failure
     * cannot replace the caller's outcome.
     */
    static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * 取byte[]的前两个字节并转化为int
     */
    private static int getShort(byte[] b) {
        // The high byte keeps its sign and the low byte is masked to 0..255. Bytes 0x1f and 0x8b
        // give 0x1f00 | 0x8b = 0x1f8b. A first byte of 0x80 or more makes the result negative.
        return (b[0] << 8) | (b[1] & 0xff);
    }

    /**
     * The first comma field is a count, and each unit it counts must be backed by four more
     * fields. "1,10,20,30,40" has 5 fields and 1*4+1 = 5, so it returns 1; "2,10,20,30,40" needs 9
     * fields and gives 0. Null, empty or non-numeric input gives 0. A negative count passes the
     * check and is returned as is.
     */
    public static int parseLeadingCount(String cup_pos) {
        if (cup_pos != null) {
            String[] counts = cup_pos.split(",");
            try {
                int main_count = Integer.parseInt(counts[0]);
                if (main_count * 4 + 1 <= counts.length) {
                    return main_count;
                } else {
                    return 0;
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return 0;

    }
}
