/*
 * Runs when the cookie dialog is confirmed. It sets up the cookie sync manager, removes every
 * stored cookie through the WebView CookieManager, and shows a short toast.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.renrira.msearch.R;

final class ClearCookiesConfirmListener implements DialogInterface.OnClickListener {

    final ClearCookiesClickListener clickListener;
    ClearCookiesConfirmListener(final ClearCookiesClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // createInstance must come before getInstance, which throws if no instance has been
        // created in this process.
        CookieSyncManager.createInstance(clickListener.activity);
        CookieSyncManager.getInstance().startSync();
        // All cookies are removed, session and persistent alike.
        CookieManager.getInstance().removeAllCookie();
        // The activity is reached through the click listener that built the dialog.
        Toast.makeText(clickListener.activity, R.string.claer_search_history_success, Toast.LENGTH_SHORT).show();
    }

}
