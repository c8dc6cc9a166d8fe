/*
 * Fills the app-info screen once app details arrive: for each screenshot URL it adds an ImageView
 * loaded through the activity's image loader, followed by a 6 dp spacer, then sets the version,
 * update, author and brief text views. While the detail is null it does nothing, not even the base
 * handling.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearch.handler.SafeHandler;
import cn.renrira.msearch.view.appcard.ScaledImageListener;

final class SnapLoadHandler extends SafeHandler {
    final AppInfoActivity activity;

    SnapLoadHandler(AppInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.mAppDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(activity.mAppDetail.getSoft_snap_url())) {
            // Screenshot URLs are comma separated: "a,b" gives two images, each followed by a
            // spacer, the last one included.
            String[] urls = activity.mAppDetail.getSoft_snap_url().split(",");
            ImageView imageView;
            for (String url : urls) {
                imageView = new ImageView(activity);
                // Width wraps the loaded image; height matches the snapshot layout.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // The scaled listener fits the image into the view; 0 and 240 dp in pixels are
                // passed to the loader as size limits.
                activity.mImageLoader
                        .get(url,
                                new ScaledImageListener(
                                        imageView,
                                        QihooApplication.getInstance(),
                                        ImageView.ScaleType.FIT_CENTER, true),
                                0,
                                DensityUtils.dpToPx(
                                        QihooApplication.getInstance(), 240.0F),
                                MSearchImageRequest.class);
                activity.mSnapLayout.addView(imageView);
                View separator = new View(activity);
                separator.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(
                        QihooApplication.getInstance(), 6.0F),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                activity.mSnapLayout.addView(separator);
            }
        }

        // The text fields are set whether or not there are screenshots.
        activity.mVersionTextView.setText(activity
                .getString(R.string.version_label)
                + activity.mAppDetail.getVersion_name());
        // Only the text before the first space of the update time is shown, so "A B" shows "A".
        activity.mUpdateTextView.setText(activity
                .getString(R.string.update_label)
                + activity.mAppDetail.getUpdate_time().split(" ")[0]);
        String auth = activity.mAppDetail.getSoft_corp_name();
        // A null or empty company name falls back to the unknown-author string.
        if (TextUtils.isEmpty(auth)) {
            auth = activity.getString(R.string.author_unkown);
        }
        activity.mAuthorTextView.setText(activity.getString(R.string.author_label)
                + auth);
        activity.mDetailTextView.setText(activity.mAppDetail.getSoft_brief());
        // Base handling runs after the views are filled.
        super.handleMessage(msg);
    }
}
