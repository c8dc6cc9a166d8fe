/*
 * Mutable holder of one page's state. String fields start empty, and the favicon, security state
 * and SSL error start null.
 */
package cn.renrira.msearch.view.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;

public class PageState {

    // state構造体

    public Bitmap mFavicon = null; // favicon用アイコン情報
    public String mUrl = ""; // URL
    public String mOriginalUrl = ""; //Original URL
    public String mTitle = ""; // タイトル
    public SecurityState mSecurityState;
    public SslError mSslCertificateError = null;
    public boolean mIsSlidingOpen = false;
    public boolean mIsBookmarkedSite = false; //ブックマーク済みかどうか

    public boolean mIsError = false;
    public boolean mIsCleanHistory = false;

}
