/*
 * Keeps recent search queries in a static list, newest first and capped at eight, stored as a JSON
 * array of strings in a private app file. LoadFromFile loads it synchronously and
 * LoadFromFileThread on a plain thread; both replace the list. Every change runs on a new
 * AsyncTask whose parameters pick the operation: none saves the list as it stands, one string adds
 * it, and a string followed by two spaces deletes it. GetQuery returns the live list, so callers
 * see later changes.
 */
package cn.renrira.msearchpublic.suggest;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.StorageHelper;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class QueryHIstoryMgr extends AsyncTask<String, Void, Void> {
    static String m_CacheFile = "Query_Filter.db";
    private static int mMaxQuerys = 8;
    /**
     * Shared by the tasks and the loader thread; null until loaded, added to or cleared.
     */
    static List<String> m_Querys;
    private Context mcxt;

    private QueryHIstoryMgr(Context cxt) {
        mcxt = cxt;
    }

    /**
     * Returns true only when the file held text that Gson parsed to a non-null list; a missing or
     * empty file returns false and leaves the list as it was.
     */
    public static boolean LoadFromFile(Context cxt) {
        if (cxt == null) {
            return false;
        }
        String ret = new StorageHelper(cxt).readFile(m_CacheFile);
        if (TextUtils.isEmpty(ret)) {
            return false;
        }
        Type listType = new QueryListTypeToken().getType();
        Gson gson = new Gson();
        if (ret.length() > 0) {
            m_Querys = gson.fromJson(ret, listType);
        }
        if (m_Querys != null) {
            return true;
        }
        return false;
    }

    public static void LoadFromFileThread(Context cxt) {
        if (cxt != null) {
            new LoadHistoryThread(cxt).start();
        }
    }

    /**
     * Writes the whole list each time; returns false with no list or context, or when the write
     * fails or throws.
     */
    private boolean SaveToFile() {
        if (!(m_Querys == null || m_Querys.size() < 0 || this.mcxt == null)) {
            try {
                String historyString = new Gson().toJson(m_Querys);
                if (new StorageHelper(this.mcxt).writeFile(m_CacheFile, historyString)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return false;
    }

    public static void AddQuery(Context cxt, String query) {
        if (!TextUtils.isEmpty(query)) {
            // A new task per call, since an AsyncTask instance can run only once.
            new QueryHIstoryMgr(cxt).execute(new String[]{query});
        }
    }

    public static void DeleteQuery(Context cxt, String query) {
        if (!TextUtils.isEmpty(query)) {
            // The second "  " argument marks a delete request
            new QueryHIstoryMgr(cxt).execute(new String[]{query, "  "});
        }
    }

    public static void ClearAllQuery(Context cxt) {
        QueryHIstoryMgr mgr = new QueryHIstoryMgr(cxt);
        // The list is emptied before the task runs, so the parameterless save writes an empty
        // array.
        m_Querys = new ArrayList();
        mgr.execute(new String[0]);
    }

    public static List<String> GetQuery() {
        if (m_Querys == null) {
            m_Querys = new ArrayList();
        }
        return m_Querys;
    }

    @Override
    protected Void doInBackground(String... params) {
        if (params.length <= 0) {
            SaveToFile();
        } else {
            String query = params[0];
            if (TextUtils.isEmpty(query)) {
                return null;
            }
            int i;
            // Delete removes only the first case-insensitive match and saves only when one was
            // found.
            if (params.length == 2 && params[1].equals("  ")) {
                if (m_Querys == null) {
                    return null;
                }
                i = 0;
                while (i < m_Querys.size()) {
                    String item = (String) m_Querys.get(i);
                    if (TextUtils.isEmpty(item) || !item.equalsIgnoreCase(query)) {
                        i++;
                    } else {
                        m_Querys.remove(i);
                        SaveToFile();
                        break;
                    }
                }
                return null;
            }
            if (m_Querys == null) {
                m_Querys = new ArrayList();
            }
            // Add drops the first case-insensitive match, so a repeated query moves to the front
            // instead of appearing twice.
            i = 0;
            while (i < m_Querys.size()) {
                String item = (String) m_Querys.get(i);
                if (TextUtils.isEmpty(item) || !item.equalsIgnoreCase(query)) {
                    i++;
                } else {
                    m_Querys.remove(i);
                    break;
                }
            }
            // With the cap of eight: adding a new query to a full list drops the last, oldest
            // entry and inserts at index 0, leaving eight; re-adding a stored one first shrinks
            // the list to seven, so nothing more is dropped.
            i = m_Querys.size();
            if (i >= mMaxQuerys) {
                m_Querys.remove(i - 1);
            }
            m_Querys.add(0, query);
            SaveToFile();
        }
        return null;
    }
}
