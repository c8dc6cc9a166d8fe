package cn.renrira.floatwin.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.FloatBean;
import cn.renrira.floatwin.listener.ConfigImageListener;
import cn.renrira.floatwin.utils.BitmapUtils;
import cn.renrira.floatwin.utils.IconPrefUtils;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearchpublic.constant.PublicConstant;
import cn.renrira.msearchpublic.util.StorageHelper;

import java.io.File;

/**
 * Holds the float window config of this process. The config is the cloud config saved in
 * test.json (PublicConstant.V5_PUSH_FILE): its top-level keys fill the FloatBean. The two icons
 * come from the config's picture urls; a downloaded icon is saved and reused while its url stays
 * the same, and the built-in pictures stand in until then.
 */
public class UpdateManager {

    private static UpdateManager mInstance = null;

    private Context mContext;

    public FloatBean mFloatBean = new FloatBean();

    public static synchronized UpdateManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UpdateManager(context);
            mInstance.initdata();
        }
        return mInstance;
    }

    private UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Reads the saved cloud config again.
     */
    public void initdata() {
        loadConfig(new StorageHelper(mContext).readFile(PublicConstant.V5_PUSH_FILE));
    }

    /**
     * Applies a config JSON string; an empty one keeps the current values.
     */
    public void loadConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            mFloatBean.loadJsonString(json);
        }
        mFloatBean.setmNormalIcon(loadIcon(IconPrefUtils.PREF_NORMALL_ICON,
                mFloatBean.getmPicurlForNormalMode(), BitmapUtils.getNormaliconpath(),
                ConfigImageListener.NORMAL_ICON, R.drawable.float_small_pic));
        mFloatBean.setmSendIcon(loadIcon(IconPrefUtils.PREF_SEND_ICON,
                mFloatBean.getmPicurlForSendingMode(), BitmapUtils.getSendiconpath(),
                ConfigImageListener.SEND_ICON, R.drawable.float_send_pic));
    }

    private Bitmap loadIcon(String prefKey, String url, String path, String iconType, int defaultRes) {
        Bitmap icon = null;
        if (!TextUtils.isEmpty(url)) {
            String savedUrl = IconPrefUtils.getStringPref(mContext, prefKey, "");
            if (url.equals(savedUrl) && new File(path).exists()) {
                icon = BitmapFactory.decodeFile(path);
            } else {
                // ConfigImageListener puts the downloaded icon into mFloatBean and saves it.
                new File(path).delete();
                IconPrefUtils.setStringPref(mContext, prefKey, url);
                HttpManager.getInstance().getImageLoaderWithoutSd().get(url,
                        new ConfigImageListener(iconType, mContext));
                icon = ConfigImageListener.NORMAL_ICON.equals(iconType) ? mFloatBean.getmNormalIcon()
                        : mFloatBean.getmSendIcon();
            }
        }
        if (icon == null) {
            icon = BitmapFactory.decodeResource(mContext.getResources(), defaultRes);
        }
        return icon;
    }
}
