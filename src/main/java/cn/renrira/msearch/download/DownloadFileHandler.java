/*
 * Adapts a DownloadHandler's ResponseCallback to an AjaxCallBack: start, progress, success with
 * the File and failure are each forwarded one to one, and the returned handler controls the
 * download.
 */
package cn.renrira.msearch.download;

import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.request.ResponseCallback;

import java.io.File;

/**
 * 按url把文件下载到指定路径，下载进度交给 AjaxCallBack；返回的 DownloadHandler 用于暂停或取消。
 */
public class DownloadFileHandler {

    public DownloadHandler startDownloadFileByUrl(String url, String filePath, final AjaxCallBack<File> callBack) {
        // callBack must not be null, because every event calls it directly.
        return new DownloadHandler().start(url, "", filePath, new ResponseCallback<File>() {

            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            public void onProgress(long count, long current) {
                // Every progress report is passed on; unlike FinalHttp's adapter there is no rate
                // limit or isProgress check.
                callBack.onLoading(count, current);
            }

            @Override
            public void onSuccess(File file) {
                callBack.onSuccess(file);
            }

            @Override
            public void onFailure(Throwable throwable, int statusCode, String responseString) {
                callBack.onFailure(throwable, statusCode, responseString);
            }
        });
    }
}
