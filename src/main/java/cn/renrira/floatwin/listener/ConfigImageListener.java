/*
 * Volley image callback that keeps a downloaded float-window icon. The type given at construction
 * chooses which icon: for NORMAL_ICON or SEND_ICON the bitmap is set on the shared UpdateManager's
 * mFloatBean and saved through BitmapUtils under the matching file name. Errors, null bitmaps and
 * other types are ignored.
 */
package cn.renrira.floatwin.listener;

import android.content.Context;

import cn.renrira.floatwin.manager.UpdateManager;
import cn.renrira.floatwin.utils.BitmapUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ConfigImageListener implements ImageLoader.ImageListener {
    public static final String NORMAL_ICON = "normal_icon";
    public static final String NORMAL_ICON_FILE = "normalIcon.png";
    public static final String SEND_ICON = "send_icon";
    public static final String SEND_ICON_FILE = "sendIcon.png";

    private String mImageType;
    private Context mContext;

    /**
     * The type is compared with equals in onResponse, so it must not be null.
     */
    public ConfigImageListener(String imagType, Context context) {
        mImageType = imagType;
        mContext = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        // Volley's immediate callback for an image not yet loaded carries a null bitmap; it is
        // skipped and the later callback stores the image.
        if (imagecontainer.getBitmap() != null) {
            if (mImageType.equals(NORMAL_ICON)) {
                // The in-memory bean and the saved file get the same bitmap.
                UpdateManager.getInstance(mContext).mFloatBean
                        .setmNormalIcon(imagecontainer.getBitmap());
                BitmapUtils.saveIcon(imagecontainer.getBitmap(), NORMAL_ICON_FILE);
            } else if (mImageType.equals(SEND_ICON)) {
                UpdateManager.getInstance(mContext).mFloatBean
                        .setmSendIcon(imagecontainer.getBitmap());
                BitmapUtils.saveIcon(imagecontainer.getBitmap(), SEND_ICON_FILE);
            }
        }

    }

}
