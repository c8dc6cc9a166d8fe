/*
 * Background task that posts an image key to a server endpoint. run sends the key, plus optional
 * positions and a tag, as a UTF-8 form to a URL built from the bobo id and the source flag. It
 * writes the reply's url into resultUrls[0] and sets resultFlags[0] to 1. The two one-element
 * arrays are shared with whoever created the task and are the only way results come back. Every
 * handled outcome sets the flag, and the failure paths leave an empty url.
 */
package cn.renrira.mshaking.sdk.tools;

import android.text.TextUtils;

import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.ShakingConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class MakeGifTask implements Runnable {
    final String imageKey;
    final String boboId;
    final boolean fromUser;
    final String cupPos;
    final String imageTag;
    /**
     * Shared one-element output arrays, of which only index 0 is written.
     */
    final String[] resultUrls;
    final int[] resultFlags;

    MakeGifTask(final boolean fromUser, final String boboId, final String imageKey, final String cupPos, final String imageTag,
                      final String[] resultUrls, final int[] resultFlags){
        this.fromUser = fromUser;
        this.boboId = boboId;
        this.imageKey = imageKey;
        this.cupPos = cupPos;
        this.imageTag = imageTag;
        this.resultUrls = resultUrls;
        this.resultFlags = resultFlags;
    }

    @Override
    public final void run() {

        // The source flag travels as one of two fixed strings inside the request URL.
        String fromuser = "not_user";
        if (fromUser) {
            fromuser = "from_user";
        }
        String url = ShakingConstants.getRequestMakeGifUrl(boboId, fromuser);
        HttpPost post = new HttpPost(url);
        List params = new ArrayList();
        params.add(new BasicNameValuePair("imgkey", imageKey));
        if (!TextUtils.isEmpty(cupPos)) {
            // Positions are sent only when their leading count is non-zero and backed by enough
            // fields. For example, "1,10,20,30,40" is sent and "2,10,20" is not.
            if (NetworkClient.parseLeadingCount(cupPos) != 0) {
                params.add(new BasicNameValuePair("cup_pos", cupPos));
            }
        }
        if (!TextUtils.isEmpty(imageTag)) {
            params.add(new BasicNameValuePair("img_tag", imageTag));
        }
        HttpClient client = new DefaultHttpClient();
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // 3 s connect and read timeouts. A timeout raises IOException; the flags are then set
            // to 1 with an empty url.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity1 = response.getEntity();
                String res = EntityUtils.toString(entity1);
                try {
                    JSONObject object = new JSONObject(res);
                    // optString gives an empty string when the reply has no url field, so a 200
                    // reply without one still completes, with an empty url.
                    resultUrls[0] = object.optString("url");
                    resultFlags[0] = 1;
                } catch (JSONException e) {
                    LogHelper.logDebug("Bobo_Debug", "getFocusPicture json err:");
                    resultUrls[0] = "";
                    resultFlags[0] = 1;
                }
            } else {
                resultUrls[0] = "";
                resultFlags[0] = 1;
            }
            // Runs after both branches above, so the status is logged for 200 and non-200 replies
            // alike.
            LogHelper.logError("Bobo_Debug", "requestToMakeGif status:" + response.getStatusLine().getStatusCode());
        } catch (ClientProtocolException e) {
            LogHelper.logDebug("Bobo_Debug", "requestToMakeGif err:" + e.toString());
            resultUrls[0] = "";
            resultFlags[0] = 1;
        } catch (IOException e) {
            LogHelper.logDebug("Bobo_Debug", "requestToMakeGif err:" + e.toString());
            resultUrls[0] = "";
            resultFlags[0] = 1;
        } finally {
            // Shutting down the connection manager releases this client's connections on each path
            // out of the try. Each run creates its own client.
            client.getConnectionManager().shutdown();
        }
    }
}
