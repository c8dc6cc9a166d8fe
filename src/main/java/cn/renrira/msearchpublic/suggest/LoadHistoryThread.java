/*
 * Reads the saved query history on its own thread and, when the file holds text, parses it as a
 * JSON array of strings into QueryHIstoryMgr's shared list, replacing it. It does the same work as
 * LoadFromFile but reports nothing back, so callers cannot tell when or whether the list was
 * loaded.
 */
package cn.renrira.msearchpublic.suggest;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.StorageHelper;

import com.google.gson.Gson;

import java.lang.reflect.Type;

final class LoadHistoryThread extends Thread {
    final Context context;

    LoadHistoryThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {
        String ret = new StorageHelper(this.context).readFile(QueryHIstoryMgr.m_CacheFile);
        if (!TextUtils.isEmpty(ret)) {
            Type listType = new LoadHistoryTypeToken(this).getType();
            Gson gson = new Gson();
            if (ret.length() > 0) {
                QueryHIstoryMgr.m_Querys = gson.fromJson(ret, listType);
            }
        }
    }
}
