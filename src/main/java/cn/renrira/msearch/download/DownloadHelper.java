/*
 * Decides what happens when a download is requested. It guesses a file name and shows a dialog if
 * external storage is not mounted, is shared, or lacks room for contentLength. Otherwise it parses
 * the URL, skips requests already queued or recently completed, picks a free file name and hands a
 * new bean to DownloadManager.resume. true means the request was handled: started, already queued
 * or already completed. Storage dialogs and unparsable URLs give false.
 */
package cn.renrira.msearch.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.view.dialog.AlertDialogBuilder;
import cn.renrira.msearch.view.webview.WebAddress;
import cn.renrira.msearchpublic.util.Logger;

import java.io.File;

/**
 *下载事件辅助类
 */
public final class DownloadHelper {

    /**
     *开始一次下载动作
     */
    public static boolean startDownload(Context context, String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength, String cookies) {
        return startDownloadInternal(context, url, userAgent, contentDisposition, mimetype, contentLength, cookies);
    }

    /**
     *获取sdcard的剩余空间大小
     */
    private static long availableSpace() {
        // Free space is free blocks times block size; for example, 1000 blocks of 4096 bytes gives
        // 4,096,000 bytes. If the int-based getters throw, the long-based getters are tried
        // instead.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long space = 0;
        try {
            long blockSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            space = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            long blockSize = fs.getBlockSizeLong();
            long availableBlocks = fs.getAvailableBlocksLong();
            space = availableBlocks * blockSize;
        }

        return space;
    }

    /**
     *开始下载内部处理
     */
    private static boolean startDownloadInternal(Context context, String url, String userAgent,
                                                 String contentDisposition, String mimetype, long contentLength, String cookies) {

        // guessFileName takes the name from Content-Disposition, the URL or the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        int title;
        String msg;

        // Check to ensure the external storage is ok
        String state = Environment.getExternalStorageState();
        // MEDIA_SHARED gets the busy message. Every other non-mounted state is reported as a
        // missing card, with the file name in the text.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            if (state.equals(Environment.MEDIA_SHARED)) {
                msg = context.getString(R.string.download_sdcard_busy_dlg_msg);
                title = R.string.download_sdcard_busy_dlg_title;
            } else {
                msg = context.getString(R.string.download_no_sdcard_dlg_msg, fileName);
                title = R.string.download_no_sdcard_dlg_title;
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitleRes(title).setMessage(msg).setPositiveButton(R.string.ok, null).show();

        } else if (availableSpace() < contentLength) {
            msg = context.getString(R.string.download_sdcard_no_space_dlg_msg);
            title = R.string.download_sdcard_no_space_dlg_title;
            AlertDialogBuilder builder = new AlertDialogBuilder(context);
            builder.setTitleRes(title).setMessage(msg).setPositiveButton(R.string.ok, null).show();
        } else {
            WebAddress uri = null;
            try {
                uri = new WebAddress(url);
            } catch (Exception ex) {
                // An unparsable URL returns false with no dialog.
                Logger.logDebug("Exception trying to parse url:" + url);
                return false;
            }
            //如果当前url已在下载队列中，直接提示重复下载
            if(DownloadManager.getInstance().isQueued(uri.toString())){
                // Counts as handled, so true is returned and nothing new starts.
                Toast.makeText(context,context.getString(R.string.toast_repeat_downlaod),Toast.LENGTH_SHORT).show();
                return true;
            }

            //文件名为空，或同名文件在10分钟内修改过，则检查已完成列表
            boolean needCheck = false;
            // Builds the singleton, and with it the lists loaded from the database, before the
            // checks below use it.
            DownloadManager.getInstance();
            if(!TextUtils.isEmpty(fileName)) {
                File reloadFile = new File(AppPreferences.storageRoot + fileName);
                if (reloadFile.exists()) {
                    long time = reloadFile.lastModified();
                    // The window is 1000 * 60 * 10 = 600000 ms, which is ten minutes.
                    if (System.currentTimeMillis() - time < 1000 * 60 * 10) {
                        needCheck = true;
                    }
                }
            } else {
                needCheck = true;
            }

            //已完成列表中存在该url则直接广播下载成功
            if(needCheck){
                // This lookup uses the raw url and ignores case, while the queue check above used
                // the WebAddress string.
                DownloadBean bean = DownloadManager.getInstance().findCompletedIgnoreCase(url);
                if(bean != null){
                    new BroadCastWrapper().new DownLoadMessage().SendSucussMessage(context,bean);
                    return true;
                }
            }

            //如果文件名相同则在后面进行自增 示例 aa(1).doc 或者aa(2).doc
            File checkFile = new File(AppPreferences.storageRoot + fileName);
            String addFileName = "";
            int num = 1;
            // Example: if a.doc and a(1).doc exist, the loop tries a(1).doc, then a(2).doc, and
            // stops there. num always holds the suffix for the next try.
            while(checkFile.exists()){
                int lastPointIndex = fileName.lastIndexOf(".");
                addFileName = fileName.substring(0,lastPointIndex) + "(" + num + ")" + fileName.substring(lastPointIndex);
                checkFile = new File(AppPreferences.storageRoot + addFileName);
                num++;
            }

            // If no file clashed, the guessed name is used unchanged.
            if(TextUtils.isEmpty(addFileName)){
                addFileName = fileName;
            }
            //创建任务并启动
            DownloadManager.getInstance();
            // createBean URL-decodes this name for fileName but builds filePath from the undecoded
            // name.
            DownloadBean bean = DownloadManager.createBean(mimetype, userAgent, uri.toString(), addFileName,cookies);
            if(bean != null) {
                DownloadManager.getInstance().resume(bean);
            }

            return bean == null ? false : true;
        }

        return false;
    }
}
