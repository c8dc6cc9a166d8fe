/*
 * An ImageView tied to at most one pending load from the ImageLoader that HttpManager provides;
 * url and container track that load. Setting a URL clears the image and starts a new load whose
 * bitmap is shown only while it still matches url, and detaching cancels the pending load.
 */
package cn.renrira.msearch.core.view.image.netimageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.renrira.msearch._public.http.HttpManager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageView that shows an image loaded from a URL through the app's image loader. A new URL
 * cancels the load of the previous one.
 */
public class NetImageView extends ImageView {

    private String url;
    private ImageLoader.ImageContainer container;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String newUrl) {
        // The same URL with a live container is already loading or loaded, so nothing restarts;
        // the same URL with no container, as after detaching, loads again.
        if (TextUtils.equals(url, newUrl) && container != null) {
            return;
        }
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
        url = newUrl;
        // Clearing first keeps an old bitmap from showing while the new one loads, and an empty
        // URL leaves the view blank.
        setImageBitmap(null);
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        container = HttpManager.getInstance().getImageLoader().get(newUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley calls onResponse at once with no bitmap on a cache miss, and a response
                // may belong to an earlier URL, so only a bitmap for the current url is applied.
                if (response.getBitmap() != null && TextUtils.equals(url, response.getRequestUrl())) {
                    setImageBitmap(response.getBitmap());
                }
            }

            // On error the view stays blank, as cleared in setImageUrl.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
        super.onDetachedFromWindow();
    }
}
