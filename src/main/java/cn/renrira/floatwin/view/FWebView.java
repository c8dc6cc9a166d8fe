package cn.renrira.floatwin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import webview._webview;

public class FWebView extends _webview
{
  public FloatCallback scrollChangedListener;

  public FWebView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initWebSettings();
  }

  public FWebView(Context paramContext)
  {
    super(paramContext);
    initWebSettings();
  }

  public FWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initWebSettings();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  private void initWebSettings()
  {
    WebSettings localWebSettings = getSettings();
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setAppCacheEnabled(true);
    localWebSettings.setSupportZoom(true);
    localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    localWebSettings.setUseWideViewPort(true);
    localWebSettings.setDefaultTextEncodingName("utf-8");
    localWebSettings.setDomStorageEnabled(true);
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setPluginState(WebSettings.PluginState.ON);
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setAllowFileAccess(true);
    localWebSettings.setGeolocationEnabled(true);
    localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    localWebSettings.setNeedInitialFocus(false);
    localWebSettings.setLoadWithOverviewMode(true);
    localWebSettings.setDatabaseEnabled(true);
    setScrollbarFadingEnabled(true);
    setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
    setMapTrackballToArrowKeys(false);
    addBridge("searchBoxJavaBridge_");
    initExtras();
  }

  @Override
  protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (this.scrollChangedListener != null)
    {
      FloatCallback localFloatCallback = this.scrollChangedListener;
    }
    super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
  }

  public void setOnScrollChangedListener(FloatCallback paramFloatCallback)
  {
    this.scrollChangedListener = paramFloatCallback;
  }
}
