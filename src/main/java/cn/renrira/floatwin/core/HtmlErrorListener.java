/*
 * Ignores download errors, so a failed HtmlCache request leaves the previously cached HTML file in
 * place.
 */
package cn.renrira.floatwin.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class HtmlErrorListener implements Response.ErrorListener
{
    final HtmlCache owner;

    HtmlErrorListener(HtmlCache owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

    }
}
