/*
 * Turns a Volley image callback into one OnGetBitmapListener.onBitmap call: a loaded bitmap is
 * passed on, and an error or a null bitmap on a non-immediate callback is passed as null.
 */
package cn.renrira.floatwin.listener;

import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ModelImageListener implements ImageLoader.ImageListener {

    private OnGetBitmapListener mListener;

    public ModelImageListener(OnGetBitmapListener l) {
        if (l != null) {
            mListener = l;
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        // Errors are passed as null, the same as an empty final result.
        mListener.onBitmap(null);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imagecontainer, boolean flag) {
        if (imagecontainer.getBitmap() != null) {
            LogUtils.d("dlmu", "response.getBitmap() != null " + " immediate=" + flag);
            mListener.onBitmap(imagecontainer.getBitmap());
        }else {
            LogUtils.d("dlmu", "response.getBitmap() is null " + " immediate=" + flag);
            // A null bitmap on the immediate callback only means the load is still pending, so
            // only a later null counts as failure.
            if (!flag) {
                mListener.onBitmap(null);
            }
        }
    }


}
