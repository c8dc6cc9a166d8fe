/*
 * Runs a share sheet for one Bobo with buttons for Weixin timeline, Weixin friends, Weibo and
 * Douban, plus copy link, more, and cancel. show(Bobo) must come first: it stores the Bobo and
 * decodes thumbBitmap and mShareBitmap from the cached remote image or from the Bobo's local file.
 * A network button then picks a destination and fills shareTitle, shareSummary or weiboSummary
 * through setTitleAndSummary. It calls makeGifAndGetUrl, which blocks the click handler while
 * polling for a URL from HttpHelper and falls back to a URL built by ShakingConstants. It then
 * resets the per-share inputs and dismisses. Weibo posts may first go through authorization, and
 * the post is finished later by weiboAuthListener.
 */
package cn.renrira.mshaking.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.core.openid.ShareToDouban;
import cn.renrira.msearch.core.openid.ShareToWeibo;
import cn.renrira.msearch.core.openid.ShareToWeixin;
import cn.renrira.msearch.core.openid.douban.IDoubanListener;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;
import cn.renrira.mshaking.sdk.tools.BitmapUtils;
import cn.renrira.mshaking.sdk.tools.HttpHelper;
import cn.renrira.mshaking.sdk.tools.SyncTitleUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.DiskLruCache;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class RapidShareDialog extends Dialog implements View.OnClickListener
{
    /**
     * Pixel limit for either side of thumbBitmap. A decoded thumbnail wider or taller than this is
     * passed to BitmapUtils.createThumbnail with this bound.
     */
    private static final int       SHARE_THUMBNAIL_SIZE  = 200;

    private String                 defaultTitle;
    private String                 defaultSummary;
    private String                 defaultStaticSummary;
    /**
     * Sent to HttpHelper.requestToMakeGif. The share listener resets it to false after every
     * network button, so setImageSrc must be called again before the next share.
     */
    private boolean                bFromUser             = false;
    /**
     * Chooses the special SyncTitleUtils texts and {#title} substitution. Unlike bFromUser and
     * imageTitle, nothing in this class resets it after a share.
     */
    private boolean                bFromSpecial          = false;
    private String                 shareTitle;
    private String                 shareSummary;
    /**
     * Never null: setImgTitle maps null to "", and the share listener resets it to "".
     */
    private String                 imageTitle            = "";
    /**
     * Assigned only when the destination is Weibo. It is read again by weiboAuthListener, which
     * may fire after the click handler has returned.
     */
    private String                 weiboSummary;
    private String                 defaultWeiboSummary   = null;
    private String                 defaultWeiboStaticSummary = null;
    /**
     * Starts as the launcher icon from the constructor, so a thumbnail exists even before show is
     * called.
     */
    private Bitmap                 thumbBitmap = null;
    private ShakingBaseActivity    baseActivity = null;
    private Bobo                   mBobo = null;
    private String                 thumbImagePath = null;
    /**
     * Larger image attached to Weibo posts. It is null when no file decoded. It is recycled and
     * cleared when show receives a different Bobo.
     */
    private Bitmap                 mShareBitmap = null;
    /**
     * Keeps the URL of the current Weibo share so the asynchronous authorization callback can
     * build the same post text as the direct path.
     */
    private String                 urlShareToWeibo = "";

    /**
     * Shared listener for the four network buttons. mBobo must be set by show first, because the
     * destination and URL lookups both read it.
     */
    View.OnClickListener           share                 = new View.OnClickListener()
                                                         {
                                                             @Override
                                                             public void onClick(View v)
                                                             {
                                                                 int id = v.getId();
                                                                 // Besides returning the destination name, this fills
                                                                 // shareTitle, shareSummary and weiboSummary, so it
                                                                 // must run before the share calls below read them.
                                                                 String dst = getSharingDestination(id);
                                                                 // Blocks this click handler for up to about 3 s
                                                                 // while the share URL is fetched.
                                                                 String url = makeGifAndGetUrl(dst);
                                                                 boolean share = false;
                                                                 if (id == R.id.s_dialog_rapid_weixin_timeline)
                                                                 {
                                                                     // ShareToWeixin.share receives 1 for the timeline
                                                                     // button and 0 for the friends button. A false
                                                                     // return is reported with the "check Weixin is
                                                                     // installed" toast.
                                                                     share = ShareToWeixin.share(getContext(), shareTitle, shareSummary, url, thumbBitmap, 1);
                                                                     if (!share)
                                                                     {
                                                                         Toast.makeText(getContext(), R.string.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
                                                                     }
                                                                 }
                                                                 else if (id == R.id.s_dialog_rapid_weixin_friends)
                                                                 {
                                                                     share = ShareToWeixin.share(getContext(), shareTitle, shareSummary, url, thumbBitmap, 0);
                                                                     if (!share)
                                                                     {
                                                                         Toast.makeText(getContext(), R.string.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
                                                                     }
                                                                 }
                                                                 else if (id == R.id.s_dialog_rapid_weibo)
                                                                 {
                                                                     urlShareToWeibo = url;
                                                                     shareToWeibo(url);
                                                                 }
                                                                 else if (id == R.id.s_dialog_rapid_douban)
                                                                 {
                                                                     // shareSummary is passed twice and the Bobo's image
                                                                     // URL is passed as the picture. The result arrives
                                                                     // through doubanListener toasts.
                                                                     ShareToDouban.share(baseActivity, shareSummary, shareTitle, url, shareSummary, mBobo.getImgurl(), doubanListener);
                                                                 }

                                                                 // Runs for every network button, even when the share
                                                                 // failed. The next share therefore needs setImageSrc
                                                                 // and setImgTitle again, while bFromSpecial and
                                                                 // weiboSummary carry over.
                                                                 bFromUser = false;
                                                                 imageTitle = "";
                                                                 shareTitle = null;
                                                                 shareSummary = null;
                                                                 dismiss();
                                                             }
                                                         };

    /**
     * Reports the Douban result through the activity's showToast. The exception message is logged
     * only when both the exception and its message are non-null.
     */
    IDoubanListener doubanListener = new IDoubanListener()
                                                    {

                                                        @Override
                                                        public void onError(Exception ex)
                                                        {
                                                            if (ex != null && ex.getMessage() != null)
                                                                Log.e("Error", ex.getMessage());
                                                            baseActivity.showToast(R.string.s_share_failed);
                                                        }

                                                        @Override
                                                        public void onComplete(Object object)
                                                        {
                                                            baseActivity.showToast(R.string.s_share_success);
                                                        }

                                                        @Override
                                                        public void onCancel()
                                                        {
                                                            baseActivity.showToast(R.string.s_share_cancel);
                                                        }
                                                    };

    /**
     * Each toast is posted with runOnUiThread, so these callbacks may arrive on any thread. Cancel
     * is ignored silently.
     */
    IUiListener tencentListener = new IUiListener()
                                                    {

                                                        @Override
                                                        public void onComplete(Object object)
                                                        {
                                                            baseActivity.runOnUiThread(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    Toast.makeText(getContext(), R.string.s_share_success, Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onCancel()
                                                        {
                                                        }

                                                        @Override
                                                        public void onError(final UiError uiError)
                                                        {
                                                            baseActivity.runOnUiThread(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    if (uiError != null && uiError.errorMessage != null)
                                                                        Log.e("Error", uiError.errorMessage);
                                                                    baseActivity.showToast(R.string.s_share_failed);
                                                                }
                                                            });
                                                        }
                                                    };
    /**
     * The context must be a ShakingBaseActivity, or the cast below throws ClassCastException.
     * Default texts are read from resources once here and used whenever synced texts are missing.
     * The four network buttons go to the share listener, while copy link, more and cancel go to
     * this dialog's own onClick.
     */
    public RapidShareDialog(Context context)
    {
        super(context, R.style.DIALOG_TRANSPARENCY);
        defaultTitle = context.getString(R.string.s_share_title);
        defaultSummary = context.getString(R.string.s_share_summary);
        defaultStaticSummary = context.getString(R.string.s_share_static_summary);
        defaultWeiboSummary = context.getString(R.string.s_share_weibo_summary);
        defaultWeiboStaticSummary = context.getString(R.string.s_share_weibo_static_summary);
        baseActivity = (ShakingBaseActivity)context;
        setContentView(R.layout.s_dialog_rapid);
        thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.wantu_launcher);
        findViewById(R.id.s_dialog_rapid_weixin_timeline).setOnClickListener(share);
        findViewById(R.id.s_dialog_rapid_weixin_friends).setOnClickListener(share);
        findViewById(R.id.s_dialog_rapid_weibo).setOnClickListener(share);
        findViewById(R.id.s_dialog_rapid_douban).setOnClickListener(share);
        findViewById(R.id.s_dialog_rapid_cope_link).setOnClickListener(this);
        findViewById(R.id.s_dialog_rapid_more).setOnClickListener(this);
        findViewById(R.id.s_dialog_rapid_cancel).setOnClickListener(this);
    }

    /**
     * Used only when shareToWeibo finds no authorization. After login, onComplete builds the same
     * weiboSummary-plus-URL text from fields saved at click time.
     */
    WeiboAuthListener weiboAuthListener = new WeiboAuthListener()
    {
        @Override
        public void onWeiboException(WeiboException exception)
        {
            if (exception != null && exception.getMessage() != null)
                Log.e("Error", exception.getMessage());
            baseActivity.showToast(R.string.s_auth_failed);
        }

        @Override
        public void onComplete(Bundle values)
        {
            // The image is attached only while mShareBitmap is unrecycled. A later show() for another
            // Bobo recycles it, which makes this post text-only.
            if(isSharedBitmapAvailable())
                ShareToWeibo.share(weiboSummary + " " + urlShareToWeibo, mShareBitmap, weiboRequestListener);
            else
                ShareToWeibo.share(weiboSummary + " " + urlShareToWeibo, weiboRequestListener);
        }

        @Override
        public void onCancel()
        {
            Toast.makeText(getContext(), R.string.s_auth_cancel, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the success or failure toast for Weibo posts sent both directly and after
     * authorization.
     */
    RequestListener weiboRequestListener = new RequestListener()
    {
        @Override
        public void onWeiboException(WeiboException arg0)
        {
            Toast.makeText(getContext(), R.string.s_share_failed, Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(String response)
        {
            Toast.makeText(getContext(), R.string.s_share_success, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * If Weibo is already authorized, this posts "weiboSummary url" at once, with mShareBitmap
     * when it is still usable and text only otherwise. If not, it starts SSO login through the
     * activity's handler, and weiboAuthListener finishes the post. A WeiboShareException is logged
     * and its message is shown as a long toast.
     */
    private void shareToWeibo(String url)
    {
        try
        {
            urlShareToWeibo = url;
            if(ShareToWeibo.isAuthed(baseActivity.getApplicationContext()))
            {
                if(isSharedBitmapAvailable())
                    ShareToWeibo.share(weiboSummary + " " + url, mShareBitmap, weiboRequestListener);
                else
                    ShareToWeibo.share(weiboSummary + " " + url, weiboRequestListener);
            }
            else
                ShareToWeibo.weiboAuth(baseActivity, baseActivity.getSsoHandler(), weiboAuthListener);
        }
        catch(WeiboShareException e)
        {
            LogUtils.e(e);
            Toast.makeText(baseActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps a webpage object for the URL in a single-message request and hands it to the
     * activity's mWeiboShareAPI.
     */
    private void sendSingleMessage(String url)
    {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj(url);

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        baseActivity.mWeiboShareAPI.sendRequest(request);
    }

    /**
     * Builds a text-only multi-message request for the URL and sends it through the activity's
     * mWeiboShareAPI.
     */
    private void sendMultiMessage(String url)
    {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj(url);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        baseActivity.mWeiboShareAPI.sendRequest(request);
    }

    /**
     * Fills a Weibo webpage object with fixed title and description strings, thumbBitmap as the
     * thumbnail, and url as the action URL.
     */
    private WebpageObject getWebpageObj(String url)
    {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID is generated on each call, so every webpage object gets its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "标题";
        mediaObject.description = "描述";

        // 设置 Bitmap 类型的缩略图到网页对象里
        mediaObject.setThumbImage(thumbBitmap);

        mediaObject.actionUrl = url;
        // Concatenates with no separator, unlike shareToWeibo, which inserts a space. For example,
        // summary "A" and URL "B" give "AB" here but "A B" there.
        mediaObject.defaultText = weiboSummary + url;
        return mediaObject;
    }

    private TextObject getTextObj(String url)
    {
        TextObject textObject = new TextObject();
        // Same separator-free concatenation as getWebpageObj's defaultText.
        textObject.text = weiboSummary + url;
        return textObject;
    }

    /**
     * Handles copy link, more, and cancel. Every branch, including cancel, dismisses afterwards.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if(id == R.id.s_dialog_rapid_cope_link)
        {
            // Uses the destination name "copy". Share texts are not computed here, and bFromUser
            // and imageTitle are not reset, unlike the network buttons.
            String url = makeGifAndGetUrl("copy");
            copy(url);
        }
        else if(id == R.id.s_dialog_rapid_more)
            baseActivity.showMoreShareDialog(mBobo);

        dismiss();
    }

    /**
     * For a new Bobo, recycles the previous Weibo bitmap, then decodes thumbnails for it. Bobos are
     * compared by identity, so the same instance only re-shows the dialog without decoding again.
     * After this method thumbBitmap is never null, because every failed decode falls back to the
     * launcher icon.
     */
    public void show(Bobo bobo)
    {
        // Compares by reference, so an equal but distinct Bobo is still treated as new.
        if(mBobo == bobo)
        {
            if(!isShowing())
                super.show();

            return;
        }

        // Recycles only when a new Bobo arrives, which keeps mShareBitmap alive while one Bobo
        // stays open.
        recycleSharedBitmap();
        mBobo = bobo;
        if(!isShowing())
        {
            try
            {
                // Any exception from showing the window is logged, and decoding still continues
                // for the new Bobo.
                super.show();
            }
            catch(Exception e)
            {
                LogUtils.e(e);
            }
        }

        // The cached copy of the Bobo's remote image, looked up by its image URL in DiskLruCache,
        // is tried first. The local file is used only if that cache file is missing.
        thumbImagePath = DiskLruCache.getLocalPath(baseActivity.getApplicationContext(), "http", bobo.getImgurl());
        File thumb = new File(thumbImagePath);
        if (thumb.exists())
        {
            // The thumbnail is decoded at the 150x150 target and the share bitmap at 220x220. For
            // example, a decode that still comes back at 300x240 is over the 200 limit and goes
            // through createThumbnail.
            thumbBitmap = GLImage.decodeFromFileWithSampleSize(thumbImagePath, 150, 150);

            // Unlike the local-file branch, no readPictureDegree rotation is applied to the share
            // bitmap here.
            mShareBitmap = GLImage.decodeFromFileWithSampleSize(thumbImagePath, 220, 220);

            if(thumbBitmap == null)
                thumbBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.wantu_launcher);
            else if (thumbBitmap.getWidth() > SHARE_THUMBNAIL_SIZE || thumbBitmap.getHeight() > SHARE_THUMBNAIL_SIZE)
            {
                thumbBitmap = BitmapUtils.createThumbnail(thumbBitmap, SHARE_THUMBNAIL_SIZE, SHARE_THUMBNAIL_SIZE, true);
                if (thumbBitmap == null)
                    thumbBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.wantu_launcher);
            }
        }
        else
        {
            // 从本地分享出去的图
            thumbImagePath = bobo.getLocalPath();
            // Replaces a null path with a placeholder so that new File does not throw
            // NullPointerException. The exists check below then decides which branch runs.
            thumbImagePath = thumbImagePath == null ? "hehe" : thumbImagePath;
            if(new File(thumbImagePath).exists())
            {
                mShareBitmap = GLImage.decodeFromFileWithSampleSize(thumbImagePath, 220, 220);
                if(mShareBitmap != null)
                {
                    // Only the share bitmap is rotated by the degree read from the file. The
                    // thumbnail decoded below is not rotated.
                    int degree = GLImage.readPictureDegree(thumbImagePath);
                    mShareBitmap = GLImage.rotate(mShareBitmap, degree);
                }

                thumbBitmap = GLImage.decodeFromFileWithSampleSize(thumbImagePath, 150, 150);
                if(thumbBitmap == null)
                    thumbBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.wantu_launcher);
                else if(thumbBitmap.getWidth() > SHARE_THUMBNAIL_SIZE || thumbBitmap.getHeight() > SHARE_THUMBNAIL_SIZE)
                {
                    thumbBitmap = BitmapUtils.createThumbnail(thumbBitmap, SHARE_THUMBNAIL_SIZE, SHARE_THUMBNAIL_SIZE, true);
                    if(thumbBitmap == null)
                        thumbBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.wantu_launcher);
                }
            }
            else
                thumbBitmap = BitmapFactory.decodeResource(baseActivity.getResources(), R.drawable.wantu_launcher);
        }

        // thumbImagePath must already point at the chosen source file, because saveThumbImage
        // writes its JPEG next to it.
        saveThumbImage();
    }

    /**
     * Writes thumbBitmap as thumb.jpg in the directory of thumbImagePath and points thumbImagePath
     * at it when saveJpeg reports success. If the source path does not exist, for example the
     * null-path placeholder, thumbImagePath stays unchanged.
     */
    private void saveThumbImage()
    {
        File file = new File(thumbImagePath);
        if(file.exists())
        {
            File tempFile = new File(file.getParent() + "/thumb.jpg");
            boolean ret = BitmapUtils.saveJpeg(tempFile, thumbBitmap);
            if(ret)
                thumbImagePath = tempFile.getAbsolutePath();
        }
    }

    /**
     * Returns thumbImagePath while that file exists. Otherwise it writes thumbBitmap as ic.png at
     * the external-storage root and returns that path, or returns null if the write throws
     * IOException.
     */
    public String getLocalImagePath()
    {
        String path;
        if(this.thumbImagePath != null && new File(this.thumbImagePath).exists())
            path = this.thumbImagePath;
        else
        {
            File sdCard = Environment.getExternalStorageDirectory();
            if (!(sdCard.exists())) // 判断sd卡上的文件夹是否存在
                sdCard.mkdirs(); // 创建文件夹

            File file = new File(sdCard, "ic.png");
            // An existing ic.png is reused without rewriting, so it may still hold the thumbnail
            // of an earlier Bobo.
            if (!file.exists())
            {
                try
                {
                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                }
                catch (IOException e)
                {
                    LogUtils.e(e);
                    return null;
                }
            }
            path = file.getAbsolutePath();
        }
        return path;
    }

    public boolean getImageSrc()
    {
        // Reports bFromUser, which goes back to false after each network share.
        return bFromUser;
    }

    public void setImageSrc(boolean src)
    {
        bFromUser = src;
    }

    public void setImgTitle(String title, boolean special)
    {
        // Stores the title used in special texts. The null check below keeps imageTitle non-null
        // for the replace and concatenation calls.
        imageTitle = title;
        imageTitle = imageTitle == null ? "" : imageTitle;
        bFromSpecial = special;
    }

    /**
     * Puts the text on the clipboard and confirms with a toast. From Honeycomb on it uses
     * android.content.ClipboardManager, and before that the older android.text one.
     */
    @SuppressWarnings("deprecation")
    private void copy(String content)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            android.content.ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
        else
        {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
        Toast.makeText(baseActivity, R.string.s_cope_link, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a button id to the destination name sent to the server and to iTo for the text lookup.
     * An unknown id yields "else" with iTo 0.
     */
    private String getSharingDestination(int viewId)
    {
        String strTo = "else";
        int iTo = 0;  // 0:timeline/douban; 1:friends; 2:weibo
        // iCount comes from the Bobo's param string. Zero selects the static texts, and anything
        // else selects the dynamic texts.
        int iCount = HttpHelper.getBoboCount(mBobo.getParam());
        if(viewId == R.id.s_dialog_rapid_weixin_timeline)
        {
            strTo = "weixin_timeline";
            iTo = 0;
        }
        else if(viewId == R.id.s_dialog_rapid_weixin_friends)
        {
            strTo = "weixin_friends";
            iTo = 1;
        }
        else if(viewId == R.id.s_dialog_rapid_weibo)
        {
            strTo = "weibo";
            iTo = 2;
        }
        else if(viewId == R.id.s_dialog_rapid_douban)
        {
            strTo = "douban";
            iTo = 0;
        }

        setTitleAndSummary(iTo, iCount);
        return strTo;
    }

    /**
     * Works in three steps. First it takes synced texts from SyncTitleUtils by special flag, zero
     * or non-zero count, and destination. Next setDefaultTitleAndSummary fills any missing pair
     * from resource defaults. Then special texts get {#title} substitution, and a final guard
     * replaces anything still null. Weibo touches only weiboSummary, so after a share reset its
     * shareTitle and shareSummary end up as defaultTitle and defaultSummary.
     */
    private void setTitleAndSummary(int iTo, int iCount)
    {
        if(bFromSpecial)
        {
            if(iTo == 0)
            {
                shareTitle = SyncTitleUtils.getSpecialWeiXinTitleTimeLine();
                shareSummary = SyncTitleUtils.getSpecialWeiXinSummaryTimeLine();
            }
            else if(iTo == 1)
            {
                shareTitle = SyncTitleUtils.getSpecialWeiXinTitleFriends();
                shareSummary = SyncTitleUtils.getSpecialWeiXinSummaryFriends();
            }
            else
            {
                weiboSummary = SyncTitleUtils.getSpecialWeiboSummary();
            }
        }
        else
        {
            if(iCount == 0)
            {
                if(iTo == 0)
                {
                    shareTitle = SyncTitleUtils.getWantuWeiXinStaticTitleTimeLine();
                    shareSummary = SyncTitleUtils.getWantuWeiXinStaticSummaryTimeLine();
                }
                else if(iTo == 1)
                {
                    shareTitle = SyncTitleUtils.getWantuWeiXinStaticTitleFriends();
                    shareSummary = SyncTitleUtils.getWantuWeiXinStaticSummaryFriends();
                }
                else
                {
                    weiboSummary = SyncTitleUtils.getWantuWeiboStaticSummary();
                }
            }
            else
            {
                if(iTo == 0)
                {
                    shareTitle = SyncTitleUtils.getWantuWeiXinDynamicTitleTimeLine();
                    shareSummary = SyncTitleUtils.getWantuWeiXinDynamicSummaryTimeLine();
                }
                else if(iTo == 1)
                {
                    shareTitle = SyncTitleUtils.getWantuWeiXinDynamicTitleFriends();
                    shareSummary = SyncTitleUtils.getWantuWeiXinDynamicSummaryFriends();
                }
                else
                {
                    weiboSummary = SyncTitleUtils.getWantuWeiboDynamicSummary();
                }
            }
        }

        // Must run before the substitution below, so that defaults filled here also go through it.
        setDefaultTitleAndSummary(iTo, iCount);

        if(bFromSpecial)
        {
            if (shareTitle != null && shareSummary != null)
            {
                // Only the Weixin texts are substituted, not weiboSummary. For example, synced
                // "See {#title}" with imageTitle "Cat" becomes "See Cat".
                shareTitle = shareTitle.replace("{#title}", imageTitle);
                shareSummary = shareSummary.replace("{#title}", imageTitle);
            }
        }

        // Last guard, so the share calls never receive a null title, summary or Weibo text.
        shareTitle = shareTitle == null ? defaultTitle : shareTitle;
        shareSummary = shareSummary == null ? defaultSummary : shareSummary;
        weiboSummary = weiboSummary == null ? defaultWeiboSummary : weiboSummary;
    }

    /**
     * Fills the pair only when shareTitle is null. It then replaces shareSummary too, even if a
     * synced summary was found. The timeline title is defaultTitle joined to the summary text,
     * while the friends title is defaultTitle alone. For example, a non-special Bobo with count 0
     * on the timeline gets defaultTitle+defaultStaticSummary as its title and defaultStaticSummary
     * as its summary.
     */
    private void setDefaultTitleAndSummary(int iTo, int iCount)
    {
        if(bFromSpecial)
        {
            if(iTo == 0)
            {
                if(shareTitle == null)
                {
                    shareTitle = defaultTitle + imageTitle;
                    shareSummary = imageTitle;
                }
            }
            else if(iTo == 1)
            {
                if(shareTitle == null)
                {
                    shareTitle = defaultTitle;
                    shareSummary = imageTitle;
                }
            }
            else
            {
                if(weiboSummary == null)
                    weiboSummary = defaultWeiboSummary;
            }
        }
        else
        {
            if(iCount == 0)
            {
                if(iTo == 0)
                {
                    if(shareTitle == null)
                    {
                        shareTitle = defaultTitle + defaultStaticSummary;
                        shareSummary = defaultStaticSummary;
                    }
                }
                else if(iTo == 1)
                {
                    if(shareTitle == null)
                    {
                        shareTitle = defaultTitle;
                        shareSummary = defaultStaticSummary;
                    }
                }
                else
                {
                    if(weiboSummary == null)
                        weiboSummary = defaultWeiboStaticSummary;
                }
            }
            else
            {
                if(iTo == 0)
                {
                    if(shareTitle == null)
                    {
                        shareTitle = defaultTitle + defaultSummary;
                        shareSummary = defaultSummary;
                    }
                }
                else if(iTo == 1)
                {
                    if(shareTitle == null)
                    {
                        shareTitle = defaultTitle;
                        shareSummary = defaultSummary;
                    }
                }
                else
                {
                    if(weiboSummary == null)
                        weiboSummary = defaultWeiboSummary;
                }
            }
        }
    }

    /**
     * HttpHelper receives the one-element arrays url and flag and writes its result into them.
     * This method polls flag every 100 ms for at most 30 rounds, about 3 s, and accepts the URL
     * only if flag is 1 and the URL is non-empty. A timeout, any other flag value, or an empty URL
     * falls back to locally built links.
     */
    private String makeGifAndGetUrl(String to)
    {
        int i = 0;
        final int[] flag = {0};
        final String[] url = {""};

        HttpHelper.requestToMakeGif(mBobo.getImgkey(), mBobo.getParam(), imageTitle, bFromUser, to, url, flag);

        // 最多等待约 3 秒
        while(flag[0] == 0)
        {
            // Caps the wait at 30 sleeps of 100 ms each.
            if(i >= 30)
                break;
            i++;
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // An interrupt is only logged and the polling continues, which clears the thread's
                // interrupt status.
                LogUtils.e(e);
            }
        }

        Log.d("Bobo_Debug", "url:" + url[0]);
        if(flag[0] == 1 && !TextUtils.isEmpty(url[0]))
            return url[0];

        // 请求失败时直接拼接链接，拼不出来就用静态图片链接
        if(!TextUtils.isEmpty(mBobo.getParam()))
        {
            // A zero Bobo count uses the static link. Otherwise makeShareUrl is tried, and the
            // static link is used again when it returns null.
            if(HttpHelper.getBoboCount(mBobo.getParam()) == 0)
                return ShakingConstants.getConcatStaticUrl(mBobo.getImgkey());
            else
            {
                String messageToHead = ShakingConstants.makeShareUrl(mBobo.getImgkey(), mBobo.getParam());
                return messageToHead == null ? ShakingConstants.getConcatStaticUrl(mBobo.getImgkey()) : messageToHead;
            }
        }
        else
            return ShakingConstants.getConcatStaticUrl(mBobo.getImgkey());
    }

    /**
     * Nulls the field only after recycling it. show calls this only when a different Bobo arrives.
     */
    private void recycleSharedBitmap()
    {
        if(mShareBitmap != null && !mShareBitmap.isRecycled())
        {
            mShareBitmap.recycle();
            mShareBitmap = null;
        }
    }

    /**
     * Guards every place that attaches mShareBitmap to a Weibo post, since the bitmap may have
     * been recycled by a later show.
     */
    private boolean isSharedBitmapAvailable()
    {
        return mShareBitmap != null && !mShareBitmap.isRecycled();
    }
}
