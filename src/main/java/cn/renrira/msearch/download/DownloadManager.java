/*
 * Keeps the process-wide download state. Active or unfinished downloads sit in a map keyed by a
 * hash of the URL, and finished ones sit in a list. Both are loaded from DownloadDBHelper when the
 * singleton is first built. resume puts a bean in the map and asks DownloadService to run it by
 * key, and markCompleted moves a bean from the map to the list. delete and the two bulk deletes
 * cancel handlers, remove files, broadcast "brocast_download" with a delete command and drop the
 * matching database rows at once. saveAll writes every bean in both collections through
 * createOrUpdate.
 */
package cn.renrira.msearch.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.db.DownloadDBHelper;
import cn.renrira.msearch._public.util.HashUtil;
import cn.renrira.msearchpublic.util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DownloadManager {

    private static DownloadManager instance;
    //上下文信息
    private Context context;
    /**
     *下载文件的数据库操作类
     */
    private DownloadDBHelper dbHelper;
    /**
     *下载队列 key=bean的url,采用urlhash值
     */
    private Map<String,DownloadBean> downloadingMap;
    /**
     *已完成下载的集合
     */
    private List<DownloadBean> completedList;

    /**
     * The first call builds the manager, which reads both collections from the database.
     */
    public static DownloadManager getInstance(){
        if(instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Builds an unsaved bean (id 0) with a random UUID and the current time. fileName is
     * URL-decoded, so "a%20b.pdf" becomes "a b.pdf". If decoding throws, the raw name is kept.
     * filePath always uses the raw name under storageRoot. Null cookies become an empty string.
     */
    public static DownloadBean createBean(String mimetype,String userAgent,String url,String fileName,String cookies){
        DownloadBean bean = new DownloadBean();
        bean.uuid = UUID.randomUUID();
        bean.mimeType = mimetype;
        bean.userAgent = userAgent;
        bean.url = url;
        try {
            bean.fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            bean.fileName = fileName;
            Logger.logException(e);
        } catch (IllegalArgumentException e){
         bean.fileName = fileName;
         Logger.logException(e);
        }
        bean.filePath = AppPreferences.storageRoot + fileName;
        bean.time = new Date();
        bean.cookies = cookies == null ? "" : cookies;
        return bean;
    }

    /**
     * Unfinished beans that are null or have an empty url are skipped. Two beans whose urls hash
     * alike leave only the later one in the map.
     */
    private DownloadManager(){
        this.context = QihooApplication.getInstance();
        dbHelper = new DownloadDBHelper(context);
        downloadingMap = new HashMap<>();
        completedList = dbHelper.getCompletedDownloads();

        List<DownloadBean> unCompletedBeans = dbHelper.getUnCompletedDownloads();
        for(int i =0 ;i < unCompletedBeans.size() ; i++){
            DownloadBean bean = unCompletedBeans.get(i);
            if(bean != null &&!TextUtils.isEmpty(bean.url)){
                downloadingMap.put(DownloadManager.toMapKey(bean.url),bean);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers that add, remove or clear change the manager's
     * state.
     */
    private synchronized List<DownloadBean> getCompleted()
    {
        return completedList;
    }

    /**
     * An empty url is reported as already queued, so a caller that checks first starts nothing for
     * it.
     */
    public final boolean isQueued(String url){
        if(TextUtils.isEmpty(url)){
            return true;
        }else{
            String key = toMapKey(url);
            return downloadingMap.containsKey(key);
        }
    }

    /**
     * Scans the completed list in order and returns the first case-insensitive url match.
     */
    public final DownloadBean findCompletedIgnoreCase(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        for(DownloadBean bean:completedList){
            if(bean != null && bean.url.equalsIgnoreCase(url)){
                return bean;
            }
        }

        return null;
    }

    /**
     * Keys are HashUtil.hash of the url. An empty or null url maps to "".
     */
    private static String toMapKey(String url){
        return TextUtils.isEmpty(url) ? "" : HashUtil.hash(url);
    }

    private void removeFromMap(DownloadBean bean){
        if(bean != null){
            String key = toMapKey(bean.url);
            downloadingMap.remove(key);
        }
    }

    //获取已完成下载的列表数量
    public final int getCompletedCount(){
        return getCompleted() == null ? 0 : getCompleted().size();
    }
    //获取正在下载中的任务数量
    public final int getDownloadingCount(){
        return downloadingMap != null ? downloadingMap.size() : 0;
    }

    //通过key值获取正在下载中的任务实体
    public final DownloadBean getDownloadingByKey(String key){
        if(TextUtils.isEmpty(key) || !downloadingMap.containsKey(key)){
            return null;
        }
        return downloadingMap.get(key);
    }

    /**
     * Counts through the HashMap's iteration order, which is not insertion order and may shift
     * when entries are added or removed. An index therefore refers to the same bean only while the
     * map is unchanged. An index out of range returns null.
     */
    public final DownloadBean getDownloadingAt(int index) {
        int key = 0;
        for (Map.Entry<String, DownloadBean> entry : downloadingMap.entrySet()) {
            if(key == index){
                return entry.getValue();
            }
            key ++;
        }

        return null;
    }

    //获取已完成列表中的第i个任务
    public final DownloadBean getCompletedAt(int index){

        // Negative or too-large indexes return null instead of throwing.
        if(index < 0 || index >= getCompletedCount()){
            return null;
        }

        return getCompleted().get(index);
    }

    //重新下载
    public final void resume(DownloadBean bean){
        // A bean is started if it is not in the map, or if it is in the map with Stop or Pause
        // state. A queued bean in any other state is left alone. The bean is stored under the same
        // key that is sent as param_data.
        if(bean != null) {
            String key = toMapKey(bean.url);
            if (!isQueued(bean.url) || bean.downloadState == DownloadState.Stop
                    || bean.downloadState == DownloadState.Pause) {
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("download_command", "restart_download");
                intent.putExtra("param_data", key);
                downloadingMap.put(key,bean);
                context.startService(intent);
            }
        }
    }

    //暂停下载
    public final void pause(DownloadBean bean)
    {
        if (bean == null)
        {
            return;
        }

        // A queued bean already in Stop or Pause is left unchanged. Otherwise its handler, if any,
        // is paused, and its state becomes Stop, not Pause.
        if (isQueued(bean.url) && (bean.downloadState == DownloadState.Stop
                || bean.downloadState == DownloadState.Pause))
        {
            return;
        }

        if(bean.downloadHandler != null){
            bean.downloadHandler.pause();
        }

        bean.downloadState = DownloadState.Stop;
    }

    //删除下载
    public final boolean delete(DownloadBean bean)
    {
        if (bean == null)
        {
            return false;
        }

        // Cancels the transfer and drops the bean from the map and the completed list. It deletes
        // the file and, for a saved bean (id above 0), its row. Listeners are then told by a
        // broadcast that carries the bean as id_bean.
        if(bean.downloadHandler != null){
            bean.downloadHandler.cancel();
        }
        bean.downloadState = DownloadState.Stop;
        removeFromMap(bean);
        getCompleted().remove(bean);

        File file = new File(bean.filePath);
        if (file.exists())
        {
            file.delete();
        }

        if (bean.id > 0)
        {
            dbHelper.deleteDownload(bean);
        }

        Intent intent = new Intent("brocast_download");
        intent.putExtra("conmmand_download", "delete_download");
        intent.putExtra("id_bean", bean);
        context.sendBroadcast(intent);

        return true;
    }
    //删除所有未完成的下载
    public final void deleteAllUncompleted(){
        // The loop only deletes files and broadcasts. The map is cleared and the rows dropped
        // after it, so no entry is removed while iterating.
        Iterator<Map.Entry<String,DownloadBean>> iterator = downloadingMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,DownloadBean> entry = iterator.next();
            DownloadBean bean = entry.getValue();
            if(bean != null) {
                if(bean.downloadHandler != null){
                    bean.downloadHandler.cancel();
                }
                bean.downloadState = DownloadState.Stop;
                File file = new File(bean.filePath);
                if (file.exists()) {
                    file.delete();
                }

                Intent intent = new Intent("brocast_download");
                intent.putExtra("conmmand_download", "delete_download");
                intent.putExtra("id_bean", bean);
                context.sendBroadcast(intent);
            }
        }

        downloadingMap.clear();
        dbHelper.deleteUnCompletedAll();
    }

    //删除所有已完成的下载
    public final void deleteAllCompleted()
    {
        // The list is cleared only after the loop; removing beans inside this for-each would throw
        // ConcurrentModificationException.
        for (DownloadBean bean : getCompleted())
        {
            File file = new File(bean.filePath);
            if (file.exists())
            {
                file.delete();
            }

            Intent intent = new Intent("brocast_download");
            intent.putExtra("conmmand_download", "delete_download");
            intent.putExtra("id_bean", bean);
            context.sendBroadcast(intent);
        }

        getCompleted().clear();
        dbHelper.deleteCompletedAll();
    }

    //保存
    public final void saveAll()
    {
        // Completed beans are written first, then each non-null bean in the map.
        for (DownloadBean bean : getCompleted())
        {
            dbHelper.createOrUpdate(bean);
        }

        Iterator<Map.Entry<String,DownloadBean>> iterator = downloadingMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,DownloadBean> entry = iterator.next();
            DownloadBean bean = entry.getValue();
            if(bean != null) {
                dbHelper.createOrUpdate(bean);
            }
        }
    }

    //从下载中列表移除，不删除文件
    public final void RemoveDownloadingTask(DownloadBean bean) {
        // Leaves the file, the database row and the completed list untouched.
        removeFromMap(bean);
    }

    public final void markCompleted(DownloadBean bean) {
        // The bean is added only if the list does not contain it yet, then dropped from the active
        // map.
        if (!getCompleted().contains(bean)) {
            getCompleted().add(bean);
        }
        removeFromMap(bean);
    }

    //查询该url是否存在
    public final DownloadBean findDownloading(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        String key = toMapKey(url);
        // Uses the same hashed key as isQueued.
        return downloadingMap.containsKey(key) ? downloadingMap.get(key) : null;
    }

    //find the completed download ,by url
    public final DownloadBean findCompletedByUrl(String url) {
        // Case-sensitive match, unlike findCompletedIgnoreCase. A null url throws
        // NullPointerException once the list has any bean.
        for (DownloadBean bean : getCompleted()) {
            if (url.equals(bean.url)) {
                return bean;
            }
        }
        return null;
    }



}
