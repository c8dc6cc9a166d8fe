/*
 * Downloads an HTML page with Volley and keeps only the latest non-empty response in
 * cache_html.html, which getCachedHtml reads back. loadUrl returns at once, HtmlSaveListener
 * writes the file later, and failures leave the previous file untouched.
 */
package cn.renrira.floatwin.core;

import android.content.Context;

import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearchpublic.util.StorageHelper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * Process-wide singleton; the application context of the context passed on the first call is kept for all later file access.
 */
public final class HtmlCache
{
    Context context;
    private static HtmlCache instance;

    public static HtmlCache getInstance(Context context)
    {
        if (instance == null)
            instance = new HtmlCache(context);
        return instance;
    }

    private HtmlCache(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * 只负责从网络下载html，缓存
     */
    public void loadUrl(String url)
    {
        Logger.logWithTag("url for html:", url);
        HtmlSaveListener listener = new HtmlSaveListener(this);
        HtmlErrorListener errorListener = new HtmlErrorListener(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        // The request runs asynchronously on the shared HttpManager queue, so getCachedHtml called
        // right after may still return the earlier content.
        HttpManager.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * 获取缓存的数据，然后自己去显示
     */
    public String getCachedHtml()
    {
        String html = new StorageHelper(context).readFile("cache_html.html");
        return html;
    }
}
