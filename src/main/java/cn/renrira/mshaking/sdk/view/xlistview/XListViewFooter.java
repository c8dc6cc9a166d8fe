/*
 * Builds the footer row from an inflated layout and shows either a hint text or a progress view
 * depending on the state it is given. The owner reports pull distance through the content's bottom
 * margin, and can collapse the content to zero height with hide and restore its natural height
 * with show. The state and the margin are independent, so callers set each as needed.
 */
package cn.renrira.mshaking.sdk.view.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.mshaking.sdk.R;

/**
 * The load-more footer of XListView: a hint that tells whether letting go loads more, and a
 * progress bar while loading. Pulling past the end raises it by its bottom margin.
 */
class XListViewFooter extends LinearLayout {
    /**
     * State codes passed in by the owner; setState treats any value other than READY or LOADING as
     * NORMAL.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private final View mContentView;
    private final View mProgressBar;
    private final TextView mHintView;

    XListViewFooter(Context context) {
        super(context);
        final LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.s_xlistview_footer, null);
        addView(moreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    void setState(int state) {
        // Both views are hidden first, so each branch only has to reveal the one it needs.
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.s_xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.s_xlistview_footer_hint_normal);
        }
    }

    void setBottomMargin(int height) {
        // A negative height is ignored, so the margin keeps its previous value instead of going
        // below zero.
        if (height < 0) {
            return;
        }
        final LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        final LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /** Shrinks the footer to nothing. */
    void hide() {
        final LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    void show() {
        final LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // WRAP_CONTENT lets the content take its natural height again after hide set it to 0.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
