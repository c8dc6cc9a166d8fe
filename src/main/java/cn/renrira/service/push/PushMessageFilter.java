/*
 * Remembers recently seen push message IDs, newest first, and persists the whole list as JSON in
 * msgfilter.db after each add. load replaces the in-memory list with the file contents, contains
 * does a case-insensitive scan, and add inserts an ID and trims the list.
 */
package cn.renrira.service.push;

import android.content.Context;

import cn.renrira.msearchpublic.util.StorageHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class PushMessageFilter {
    private List<String> ids = new ArrayList<String>();
    private final String fileName;
    private Context context;

    public PushMessageFilter(Context ctx) {
        this.fileName = "msgfilter.db";
        this.context = ctx;
    }

    public final boolean load() {
        // 首先打开文件
        boolean read = false;
        String oldJsonStr = new StorageHelper(this.context)
                .readFile(this.fileName);
        // A missing or empty file leaves the current list untouched and returns false.
        if (oldJsonStr != null && oldJsonStr.length() > 0) {
            // 反序列化
            Gson gson = new Gson();
            // 如果缓存Json不为空
            if (oldJsonStr.length() > 0) {
                this.ids = gson.fromJson(oldJsonStr,
                        new MessageIdListType().getType());
                read = true;
            }
        }
        return read;
    }

    public final boolean contains(String id) {
        boolean contains = false;
        for (int i = 0; i < ids.size(); i++) {
            // Null entries are skipped and matching ignores case, so "AB1" matches "ab1".
            if (ids.get(i) != null && ids.get(i).equalsIgnoreCase(id)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public final void add(String id, String xid) {
        this.ids.add(0, id);

        // 只保留最新的消息，达到100条时删除最旧的一条
        if (this.ids.size() >= 100) {
            int end = this.ids.size();
            this.ids.remove(end - 1);
        }

        // 存储数据到文件
        Gson gson = new Gson();
        String json = gson.toJson(this.ids);

        new StorageHelper(this.context).writeFile(this.fileName, json);
    }
}
