/*
 * Compound view that inflates the downloading layout and loops an arrow that slides down while
 * fading out. Both constructors run initViews, which starts an animation set on the arrow image at
 * once. The set combines a 40-pixel vertical move with a fade from opaque to transparent, each
 * lasting 1.6 s and restarting from the beginning.
 */
package cn.renrira.msearch.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renrira.msearch.R;

public class DownloadAnimView extends LinearLayout {

    /**
     * Length of one animation cycle, in milliseconds.
     */
    private static final int DURATION = 1600;
    /**
     * Fifty repeats means 51 plays in all, about 81.6 s at 1600 ms each, after which the arrow
     * stops.
     */
    private static final int REPEATE_COUNT = 50;


    public DownloadAnimView(Context context) {
        super(context);
        this.initViews(context);
    }

    public DownloadAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.downloading_view, this);
        final ImageView w_arrowImageView = (ImageView) findViewById(R.id.download_arrow_down);

        // The true argument makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        // Layout has not happened during construction, so getTop() gives 0. The arrow therefore
        // moves from 20 px above its place to 20 px below it.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                w_arrowImageView.getTop() - 20, w_arrowImageView.getTop() + 20);
        translateAnimation.setDuration(DURATION);
        translateAnimation.setRepeatCount(REPEATE_COUNT);
        translateAnimation.setRepeatMode(TranslateAnimation.RESTART);

        AlphaAnimation m_AlphaAnimation = new AlphaAnimation(1, 0);
        m_AlphaAnimation.setDuration(DURATION);
        m_AlphaAnimation.setRepeatCount(REPEATE_COUNT);
        m_AlphaAnimation.setRepeatMode(TranslateAnimation.RESTART);

        animationSet.addAnimation(m_AlphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setRepeatCount(REPEATE_COUNT);
        animationSet.setRepeatMode(TranslateAnimation.RESTART);
        w_arrowImageView.startAnimation(animationSet);
    }
}
