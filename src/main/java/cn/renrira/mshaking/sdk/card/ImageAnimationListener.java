/*
 * Runs when the slide of a newly loaded card ends. It hands the card's param and bitmap to the
 * player and sets the caption, using a fixed text when the title is null or empty. The player
 * therefore keeps its old image for the whole slide.
 */
package cn.renrira.mshaking.sdk.card;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.animation.Animation;

final class ImageAnimationListener implements Animation.AnimationListener {
    final WantuCardProvider provider;
    final String param;
    final Bitmap bitmap;
    final String description;

    ImageAnimationListener(WantuCardProvider provider, String param, Bitmap bitmap, String description) {
        this.provider = provider;
        this.param = param;
        this.bitmap = bitmap;
        this.description = description;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        provider.player.setParam(param);
        provider.player.setBitmap(bitmap);
        provider.descText
                .setText(!TextUtils.isEmpty(description) ? description : "我把TA玩坏了");
    }
}
