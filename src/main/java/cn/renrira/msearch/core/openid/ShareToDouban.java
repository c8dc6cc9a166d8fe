package cn.renrira.msearch.core.openid;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.renrira.msearch.core.openid.douban.IDoubanListener;

import java.io.File;

/**
 * Douban sharing through the Douban app: the title, text and link (and a local image, if any)
 * are handed to it with a send intent. The listener hears onComplete once the app took the
 * share, onError when no Douban app is installed.
 */
public final class ShareToDouban {

    public static final String DOUBAN_PACKAGE = "com.douban.frodo";

    /**
     * @param content text of the share
     * @param title title of the shared page
     * @param url link of the shared page
     * @param description description of the page, added when it differs from the content
     * @param imagePath local image file or image URL
     */
    public static void share(Activity activity, String content, String title, String url,
            String description, String imagePath, IDoubanListener listener) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(description) && !description.equals(content)) {
            text.append(text.length() > 0 ? " " : "").append(description);
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(text.length() > 0 ? " " : "").append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(DOUBAN_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        File image = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
        if (image != null && image.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(intent);
            if (listener != null) {
                listener.onComplete(intent);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
