/*
 * Wraps an inflated container whose height the owning list sets as the user pulls, with the
 * header's gravity at BOTTOM. setState swaps the arrow for a progress view while refreshing and
 * flips the arrow with rotation animations, choosing the animation from the previous state it
 * remembers. The owner compares getVisiableHeight with getContentHeight to decide when letting go
 * should refresh. getVisiableHeight returns the height last set, so it is 0 until the first pull.
 */
package cn.renrira.mshaking.sdk.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renrira.mshaking.sdk.R;

/**
 * The pull-to-refresh header of XListView: its shown height follows the pull, and the arrow and
 * hint tell whether letting go refreshes.
 */
class XListViewHeader extends LinearLayout {
    /**
     * State codes compared against mState; REFRESHING is the only state that hides the arrow and
     * shows the progress view.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    /**
     * Duration of each arrow flip, in milliseconds.
     */
    private static final int ROTATE_ANIM_DURATION = 180;

    private final LinearLayout mContainer;
    private final View mContent;
    private final ImageView mArrowImageView;
    private final ProgressBar mProgressBar;
    private final TextView mHintTextView;
    private final Animation mRotateUpAnim;
    private final Animation mRotateDownAnim;
    /**
     * Previous state, read by setState to pick the arrow animation and overwritten only at its
     * end.
     */
    private int mState = STATE_NORMAL;

    XListViewHeader(Context context) {
        super(context);
        // The container starts at height 0, so the header is hidden until pulled.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.s_xlistview_header, null);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(android.view.Gravity.BOTTOM);

        mContent = mContainer.findViewById(R.id.xlistview_header_content);
        mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);

        // Both rotations turn about the arrow's center, and fill-after keeps the final angle, so
        // the arrow stays pointing up after the up-rotation until the down-rotation or
        // clearAnimation resets it.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    void setState(int state) {
        // Repeated calls with the same state return here, so a pull that stays in one state does
        // not restart the arrow animation on every move.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            // Clearing the filled rotation means the arrow shows unrotated when it next becomes
            // visible.
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Only leaving READY rotates the arrow back down; coming from REFRESHING, the
                // arrow is shown with no rotation at all.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.s_xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(R.string.s_xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.s_xlistview_header_hint_loading);
                break;
            default:
                break;
        }
        mState = state;
    }

    int getState() {
        return mState;
    }

    void setVisiableHeight(int height) {
        // Negative heights are clamped, so a pull of -5 gives height 0.
        if (height < 0) {
            height = 0;
        }
        final LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        // Layout params are reassigned only on a real change, which avoids a relayout when the
        // same height is set on every move.
        if (lp.height != height) {
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }
    }

    int getVisiableHeight() {
        // Reads the params height rather than the measured height, so this is the value last
        // passed to setVisiableHeight.
        return mContainer.getLayoutParams().height;
    }

    /** Full height of the header's content: pulled past it, letting go refreshes. */
    int getContentHeight() {
        // Falls back to the container when the layout has no view with the content id.
        final View content = mContent != null ? mContent : mContainer;
        // Before the first layout pass the height is still 0, so the content is measured with no
        // constraints to get its natural height.
        if (content.getHeight() > 0) {
            return content.getHeight();
        }
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }
}
