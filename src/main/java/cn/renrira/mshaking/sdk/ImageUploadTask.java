/*
 * Gets an image key for the activity's current image and reports the outcome to the activity
 * handler. It first makes a temporary copy of the image. If paramMap already holds a key under
 * path plus param, it reuses that key; otherwise it uploads the file and reads imgkey from the
 * JSON reply. On success it fills the shared bobo object and posts message 258; on failure it
 * posts 259.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ImageUploadTask implements Runnable {
    final ShakingLocalActivity shakingActivity;
    /**
     * 1 while a run is working and 0 otherwise; a run that starts while it is 1 skips the work.
     * Volatile so a run on another thread sees the latest value.
     */
    volatile int busy;

    ImageUploadTask(ShakingLocalActivity activity) {
        this.shakingActivity = activity;
        this.busy = 0;
    }

    public final void run() {
        if (this.busy == 0) {
            // -1: the rotated copy could not be made, 1: a temporary file was written and must be removed
            int[] resultCode = new int[1];
            resultCode[0] = 0;
            // One-element array so the upload call can hand back the response body.
            String[] response = new String[1];
            response[0] = "";
            this.busy = 1;
            String path = this.shakingActivity.currentImage.getPath();
            // resizeToTempFile reports its outcome through resultCode[0]; the returned path is the
            // file that gets uploaded.
            String tempPath = ShakingLocalActivity.resizeToTempFile(this.shakingActivity, path, resultCode);
            // A failed copy posts 259, but the run still goes on to the cache check and the
            // upload.
            if (resultCode[0] == -1) {
                LogHelper.logDebug("Bobo_debug", "getPathOfRatatedFile failed!");
                this.shakingActivity.handler.sendEmptyMessage(259);
            }
            String param = this.shakingActivity.currentImage.getParam();
            // When parseLeadingCount returns 0 for the param, the literal text "null" replaces the
            // param in the cache key.
            if (NetworkClient.parseLeadingCount(param) == 0) {
                param = "null";
            }
            // Cache hit: the key is path plus param, e.g. "/a.jpg" with param "null" gives
            // "/a.jpgnull", and the stored imgkey is reused without uploading.
            if (this.shakingActivity.paramMap.get(this.shakingActivity.currentImage.getPath() + param) != null) {
                String cachedKey = this.shakingActivity.paramMap.get(this.shakingActivity.currentImage
                        .getPath() + param);
                this.shakingActivity.bobo.setTitle("");
                this.shakingActivity.bobo.setLocalPath(this.shakingActivity.currentImage.getPath());
                this.shakingActivity.bobo.setImg_height(this.shakingActivity.currentImage.height);
                this.shakingActivity.bobo.setImg_width(this.shakingActivity.currentImage.width);
                this.shakingActivity.bobo.setImgkey(cachedKey);
                this.shakingActivity.bobo.setParam(this.shakingActivity.images.get(this.shakingActivity
                        .currentPosition).getParam());
                // The image URL is a fixed prefix followed by the key.
                this.shakingActivity.bobo.setImgurl("http://img.cdn.example/" + cachedKey);
                this.shakingActivity.handler.sendEmptyMessage(258);
                // On this path the temporary file is removed before returning; on the upload path
                // it is removed right after the upload.
                if (resultCode[0] == 1) {
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                // busy is cleared before the early return, since the reset at the end of run is
                // not reached on this path.
                this.busy = 0;
                return;
            }
            // Uploads with the raw param, not the "null" substitute used in the cache key; a
            // result of 0 is handled as success, with the body in response[0].
            int uploadResult = NetworkClient.uploadFile(this.shakingActivity.currentImage.getParam(), tempPath, response,
                    this.shakingActivity.stateHolder);
            if (resultCode[0] == 1) {
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            // Success needs both a 0 result and a JSON body with an imgkey field; a parse error or
            // any other result posts 259.
            if (uploadResult == 0) {
                int parsed = 1;
                String imgKey = null;
                try {
                    JSONObject json = new JSONObject(response[0]);
                    String parsedKey = json.getString("imgkey");
                    imgKey = parsedKey;
                } catch (JSONException e) {
                    LogHelper.logDebug("Bobo_Debug", "upload json err:" + e.toString());
                    parsed = 0;
                }
                if (parsed != 0) {
                    // Cache the key so a later run for the same path and param skips the upload.
                    this.shakingActivity.paramMap.put(this.shakingActivity.currentImage.getPath() + param, imgKey);
                    this.shakingActivity.bobo.setTitle("");
                    this.shakingActivity.bobo.setLocalPath(this.shakingActivity.currentImage.getPath());
                    this.shakingActivity.bobo.setImg_height(this.shakingActivity.currentImage.height);
                    this.shakingActivity.bobo.setImg_width(this.shakingActivity.currentImage.width);
                    this.shakingActivity.bobo.setImgkey(imgKey);
                    this.shakingActivity.bobo
                            .setParam(this.shakingActivity.images.get(this.shakingActivity.currentPosition)
                                    .getParam());
                    this.shakingActivity.bobo.setImgurl("http://img.cdn.example/" + imgKey);
                    this.shakingActivity.handler.sendEmptyMessage(258);
                } else {
                    this.shakingActivity.handler.sendEmptyMessage(259);
                }
            } else {
                this.shakingActivity.handler.sendEmptyMessage(259);
            }
        }
        // Releases busy once the upload path has finished; this line is also reached when the run
        // skipped the work.
        this.busy = 0;
    }
}
