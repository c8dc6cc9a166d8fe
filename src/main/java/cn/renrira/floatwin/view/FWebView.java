/*
 * WebView subclass that applies one fixed set of settings in every constructor. These cover
 * JavaScript with automatic pop-up windows, DOM storage, database and app cache, file access, a
 * wide viewport with overview mode, and cache-first loading. It then passes a bridge name to the
 * base class and calls initExtras. A scroll listener can be stored, and onScrollChanged always
 * forwards to the superclass.
 */
package cn.renrira.floatwin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import webview._webview;

public class FWebView extends _webview
{
  public FloatCallback scrollChangedListener;

  public FWebView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initWebSettings();
  }

  public FWebView(Context context)
  {
    super(context);
    initWebSettings();
  }

  public FWebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initWebSettings();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void initWebSettings()
  {
    WebSettings settings = getSettings();
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setJavaScriptEnabled(true);
    settings.setAppCacheEnabled(true);
    settings.setSupportZoom(true);
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    settings.setUseWideViewPort(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);
    settings.setPluginState(WebSettings.PluginState.ON);
    settings.setAllowFileAccess(true);
    settings.setAllowFileAccess(true);
    settings.setGeolocationEnabled(true);
    // LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it has expired, so an old page can
    // show until the cache is cleared.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setNeedInitialFocus(false);
    settings.setLoadWithOverviewMode(true);
    settings.setDatabaseEnabled(true);
    setScrollbarFadingEnabled(true);
    setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
    setMapTrackballToArrowKeys(false);
    // The bridge is registered before initExtras runs, so extras set up by the base class can rely
    // on it.
    addBridge("searchBoxJavaBridge_");
    initExtras();
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    if (this.scrollChangedListener != null)
    {
      FloatCallback localFloatCallback = this.scrollChangedListener;
    }
    super.onScrollChanged(l, t, oldl, oldt);
  }

  public void setOnScrollChangedListener(FloatCallback listener)
  {
    this.scrollChangedListener = listener;
  }
}
