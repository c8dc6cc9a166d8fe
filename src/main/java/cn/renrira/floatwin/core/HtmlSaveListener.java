/*
 * Writes each successful HtmlCache download to cache_html.html, the file getCachedHtml reads.
 */
package cn.renrira.floatwin.core;

import android.text.TextUtils;

import cn.renrira.msearchpublic.util.StorageHelper;

import com.android.volley.Response;

final class HtmlSaveListener implements Response.Listener<String>
{
    final HtmlCache owner;

    HtmlSaveListener(HtmlCache owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response)
    {

        // Empty responses are skipped so they never overwrite a cached page.
        if (!TextUtils.isEmpty(response))
        {
            StorageHelper h = new StorageHelper(owner.context);
            h.writeFile("cache_html.html", response);
        }
    }
}
