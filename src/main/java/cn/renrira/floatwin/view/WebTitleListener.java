/*
 * Chrome client that judges a page load by its title. Each received title marks loading as
 * stopped. The expected title sets loadSuccess and, unless local HTML was already loaded, sends
 * the HTML source content to HtmlCache. Any other non-empty title clears loadSuccess and falls
 * back to local HTML. An empty title leaves loadSuccess unchanged.
 */
package cn.renrira.floatwin.view;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.renrira.floatwin.core.HtmlCache;
import cn.renrira.floatwin.core.HtmlSource;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.msearch.view.webview.FloatChromeClient;

public final class WebTitleListener extends FloatChromeClient
{
  final QuickSearchWindow window;

  public WebTitleListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    QuickSearchWindow.markStopLoading(true);
    Logger.logInfo("load comlete and stopLoading status is:" + QuickSearchWindow.stopLoading + "--------->");
    if (!TextUtils.isEmpty(title))
    {
      // only the expected page title counts as a successful load
      if (!title.equals("360搜索app-sug-webview"))
      {
        QuickSearchWindow.loadSuccess = false;
        window.loadLocalHtml();
      }
      else
      {
        Logger.logInfo("cache html content to cache_html.html");
        Logger.logInfo("localCache: " + QuickSearchWindow.localHtmlLoaded);
        QuickSearchWindow.loadSuccess = true;
        // When the local copy is already loaded, the caching step is skipped and the final log
        // line is not reached.
        if (QuickSearchWindow.localHtmlLoaded)
          return;
        HtmlCache.getInstance(window.context).loadUrl(HtmlSource.getInstance(window.context).getContent());
      }
    }
    Logger.logInfo("title: " + title + " loadSuccess :" + QuickSearchWindow.loadSuccess);
  }
}
