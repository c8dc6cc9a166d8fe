/*
 * Handles the refresh icon: it spins CardTitleView's refresh image once and forwards the click to
 * that view's refresh listener.
 */
package cn.renrira.msearch.core.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class RefreshClickListener implements View.OnClickListener {

        final CardTitleView cardTitleView;

        RefreshClickListener(CardTitleView cardTitleView) {
            this.cardTitleView=cardTitleView;
        }

        @Override public final void onClick(View v) {
            // The animation is built on the first click and stored on the title view for later
            // clicks to reuse: one full turn about the image centre in 600 ms.
            if(cardTitleView.mRotateAnimation==null){
                cardTitleView.mRotateAnimation=new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                cardTitleView.mRotateAnimation.setDuration(600);
            }
            cardTitleView.mRefreshImageView.startAnimation(cardTitleView.mRotateAnimation);
            if(cardTitleView.mRefreshListener!=null){
                // Null is passed in place of the clicked view, so the forwarded listener must not
                // use its argument.
                cardTitleView.mRefreshListener.onClick(null);
            }
        }
}
