/*
 * Presents quick share options for one bobo: four social buttons handled by
 * RapidShareClickListener, and copy link, more and cancel handled here. showShare prepares the
 * thumbnails those shares attach. setShareTitle and setSharing set the title and flag that
 * buildShareUrl sends to NetworkClient. buildShareUrl waits briefly for a generated link and
 * otherwise builds one locally.
 */
package cn.renrira.mshaking.sdk.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.core.social.ui.AuthCallback;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.a.a.DrawableRes;
import cn.renrira.a.a.IdRes;
import cn.renrira.a.a.LayoutRes;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.ShakingStyleRes;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.opengl.sprite.BitmapHelper;
import cn.renrira.mshaking.sdk.tools.BitmapUtils;
import cn.renrira.mshaking.sdk.tools.NetworkClient;
import cn.renrira.mshaking.sdk.tools.imageloader.DiskLruCache;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.tauth.IUiListener;

import java.io.File;

@SuppressLint("NewApi")
public final class RapidShareDialog extends Dialog implements View.OnClickListener {
    public RapidShareDialog(Context context) {
        super(context, ShakingStyleRes.DIALOG_TRANSPARENCY);
        // Loaded once; RapidShareClickListener falls back to these when SyncTitleUtils yields
        // null.
        defaultTitle = context.getString(ShakingStringRes.s_share_title);
        defaultSummary = context.getString(ShakingStringRes.s_share_summary);
        defaultStaticSummary = context.getString(ShakingStringRes.s_share_static_summary);
        weiboSummary = context.getString(ShakingStringRes.s_share_weibo_summary);
        weiboStaticSummary = context.getString(ShakingStringRes.s_share_weibo_static_summary);
        // The context must be a ShakingBaseActivity, or this cast throws ClassCastException.
        activity = (ShakingBaseActivity) context;
        setContentView(LayoutRes.s_dialog_rapid);
        // The launcher icon serves as the thumbnail until showShare decodes one for a bobo.
        thumbnail = BitmapFactory.decodeResource(context.getResources(), DrawableRes.wantu_launcher);
        // clickListener is declared further down, but Java runs field initializers before the
        // constructor body, so it is already set here.
        findViewById(IdRes.s_dialog_rapid_weixin_timeline).setOnClickListener(clickListener);
        findViewById(IdRes.s_dialog_rapid_weixin_friends).setOnClickListener(clickListener);
        findViewById(IdRes.s_dialog_rapid_weibo).setOnClickListener(clickListener);
        findViewById(IdRes.s_dialog_rapid_douban).setOnClickListener(clickListener);
        findViewById(IdRes.s_dialog_rapid_cope_link).setOnClickListener(this);
        findViewById(IdRes.s_dialog_rapid_more).setOnClickListener(this);
        findViewById(IdRes.s_dialog_rapid_cancel).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The URL is built with channel "copy", which can block for about 3 seconds before the
        // clipboard is written.
        if (id == IdRes.s_dialog_rapid_cope_link) {
            String url = buildShareUrl("copy");
            // android.content.ClipboardManager exists only from HONEYCOMB on; older devices use
            // the android.text one.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
            }
            Toast.makeText(activity, ShakingStringRes.s_cope_link, Toast.LENGTH_SHORT).show();
        } else if (id == IdRes.s_dialog_rapid_more) {
            activity.showMoreShareDialog(bobo);
        }
        // Every button here dismisses, including more after it opens the other dialog.
        dismiss();
    }

    /**
     * For a new bobo the previous small thumbnail is recycled first. For the same bobo the dialog
     * is only re-shown, keeping thumbnail, smallThumbnail and thumbPath. For a new bobo everything
     * is decoded again.
     */
    public final void showShare(Bobo bobo) {
        // Bobos are compared by reference, so an equal but distinct Bobo counts as new and is
        // decoded again.
        if (this.bobo != bobo && smallThumbnail != null && !smallThumbnail.isRecycled()) {
            smallThumbnail.recycle();
            smallThumbnail = null;
        }
        if (this.bobo == bobo) {
            if (!isShowing()) {
                super.show();
            }
        } else {
            this.bobo = bobo;
            if (!isShowing()) {
                // A failing first show for a new bobo is logged, and thumbnail decoding still
                // continues.
                try {
                    super.show();
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            // The first source is the disk-cache file for the bobo's image URL; the bobo's local
            // path is tried only if that file does not exist.
            thumbPath = DiskLruCache.getLocalPath(activity.getApplicationContext(), "http", bobo.getImgurl());
            File pathFile = new File(thumbPath);
            if (pathFile.exists()) {
                // thumbnail is sampled toward 150x150 and smallThumbnail toward 220x220. A
                // thumbnail still wider or taller than 200 pixels is scaled to 200x200, and a null
                // result at any step falls back to the launcher icon.
                thumbnail = BitmapHelper.decodeSampledBitmap(thumbPath, 150, 150);
                smallThumbnail = BitmapHelper.decodeSampledBitmap(thumbPath, 220, 220);
                if (thumbnail != null) {
                    if (thumbnail.getWidth() > 200 || thumbnail.getHeight() > 200) {
                        Bitmap scaleThumb = BitmapUtils.createThumbnail(thumbnail, 200, 200, true);
                        thumbnail = scaleThumb;
                        if (thumbnail == null) {
                            thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.wantu_launcher);
                        }
                    }
                } else {
                    thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.wantu_launcher);
                }
            } else {
                thumbPath = bobo.getLocalPath();
                if (thumbPath == null) {
                    // A null path is replaced by a fixed name, because new File(null) throws
                    // NullPointerException. Unless such a file exists, the launcher icon is used.
                    thumbPath = "hehe";
                }
                pathFile = new File(thumbPath);
                if (pathFile.exists()) {
                    smallThumbnail = BitmapHelper.decodeSampledBitmap(thumbPath, 220, 220);
                    if (smallThumbnail != null) {
                        // Only smallThumbnail is rotated by the file's EXIF angle in this branch.
                        int angle = BitmapHelper.getExifRotation(thumbPath);
                        smallThumbnail = BitmapHelper.rotateBitmap(smallThumbnail, angle);
                    }
                    thumbnail = BitmapHelper.decodeSampledBitmap(thumbPath, 150, 150);
                    if (thumbnail != null) {
                        if (thumbnail.getWidth() > 200 || thumbnail.getHeight() > 200) {
                            thumbnail = BitmapUtils.createThumbnail(thumbnail, 200, 200, true);
                            if (thumbnail == null) {
                                thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.wantu_launcher);
                            }
                        }
                    } else {
                        thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.wantu_launcher);
                    }
                } else {
                    thumbnail = BitmapFactory.decodeResource(activity.getResources(), DrawableRes.wantu_launcher);
                }
            }

            // When the source file exists, the thumbnail is saved as thumb.jpg in the same
            // directory, and thumbPath then points there; for example, /a/b/img.png gives
            // /a/b/thumb.jpg. If the save fails, thumbPath stays the source path.
            pathFile = new File(thumbPath);
            if (pathFile.exists()) {
                String thumbPathName = pathFile.getParent() + "/thumb.jpg";
                pathFile = new File(thumbPathName);
                if (BitmapUtils.saveJpeg(pathFile, thumbnail)) {
                    thumbPath = pathFile.getAbsolutePath();
                }
            }
        }
    }

    public final boolean isSharing() {
        // buildShareUrl sends this flag to startMakeGif, and RapidShareClickListener resets it to
        // false after each share.
        return sharing;
    }

    public final void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public final void setShareTitle(String title, boolean hasTitle) {
        this.title = title;
        // A null title is stored as "", so the {#title} replacement never receives null.
        this.title = null == this.title ? "" : this.title;
        this.hasTitle = hasTitle;
    }

    /**
     * Waits while startMakeGif leaves state[0] at 0, at most 30 x 100 ms, on the caller's thread.
     * Failure or an empty result falls back: an empty param or a leading count of 0 gives
     * getConcatStaticUrl, otherwise makeShareUrl is used, with the static URL when that returns
     * null.
     */
    String buildShareUrl(String channel) {
        int[] state = {0};
        String result[] = {""};
        NetworkClient.startMakeGif(bobo.getImgkey(), bobo.getParam(), title, sharing, channel, result, state);
        int count = 0;
        while (state[0] == 0 && count < 30) {
            count++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.logError(e);
            }
        }
        LogHelper.logError("Bobo_Debug", "url:" + result[0]);
        String url = null;
        if (state[0] != 1 || TextUtils.isEmpty(result[0])) {
            if (TextUtils.isEmpty(bobo.getParam()) || NetworkClient.parseLeadingCount(bobo.getParam()) == 0) {
                url = ShakingConstants.getConcatStaticUrl(bobo.getImgkey());
            } else {
                url = ShakingConstants.makeShareUrl(bobo.getImgkey(), bobo.getParam());
                if (url == null) {
                    url = ShakingConstants.getConcatStaticUrl(bobo.getImgkey());
                }
            }
        } else {
            url = result[0];
        }
        return url;
    }

    /**
     * Decides whether a weibo post attaches smallThumbnail or is sent as text only.
     */
    final boolean hasThumbnail() {
        return smallThumbnail != null && !smallThumbnail.isRecycled();
    }

    boolean sharing = false;
    boolean hasTitle = false;
    String title = "";
    String weiboSummary = null;
    String weiboStaticSummary = null;
    Bitmap thumbnail = null;
    ShakingBaseActivity activity = null;
    Bobo bobo = null;
    private String thumbPath = null;
    Bitmap smallThumbnail = null;
    /**
     * Set to the link of each weibo share before posting or login.
     */
    String lastContent = "";
    String defaultTitle;
    String defaultSummary;
    String defaultStaticSummary;
    /**
     * Scratch texts filled by RapidShareClickListener on each click.
     */
    String weixinUrl, weixinText, weiboUrl;
    /**
     * Each listener holds this dialog and reads its fields when called.
     */
    View.OnClickListener clickListener = new RapidShareClickListener(this);
    AuthCallback shareCallback = new ShareCallback(this);
    IUiListener qqListener = new QqUiListener(this);
    RequestListener weiboListener = new ShareListener(this);
    WeiboAuthListener weiboAuthListener = new AuthListener(this);
}
