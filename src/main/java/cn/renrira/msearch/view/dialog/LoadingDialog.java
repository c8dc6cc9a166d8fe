/*
 * A loading indicator view that sets itself as the content of its own cancelable Dialog, so
 * callers show and dismiss it through this view. show starts a frame animation and a rotation on
 * the image. dismiss closes the dialog and restores the default tip text.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public class LoadingDialog  extends RelativeLayout {

    private ImageView mLoadingGif;
    private TextView mTipTextView;
    private Dialog mLoadingDialog;
    private AnimationDrawable mAnimationDrawable;

    public LoadingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadingDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.dialog_loading, this);

        mLoadingGif = (ImageView) findViewById(R.id.loading_gif);
        mTipTextView = (TextView) findViewById(R.id.loading_text);
        mLoadingDialog = new Dialog(context, R.style.QihooDialog);
        // The loading_gif drawable in the layout must be an AnimationDrawable, or this cast
        // throws.
        mAnimationDrawable = (AnimationDrawable) mLoadingGif.getDrawable();
        // Because the dialog is cancelable, back can close it without this view's dismiss running,
        // which leaves any custom tip text in place.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setContentView(this, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        mLoadingDialog.show();
        mAnimationDrawable.start();
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate360);
        // REVERSE makes each repeat run back the other way; it has an effect only if the animation
        // resource repeats.
        rotate.setRepeatMode(Animation.REVERSE);
        mLoadingGif.startAnimation(rotate);
    }

    public void dismiss() {
        mLoadingDialog.dismiss();
        // Resets the text so that a tip set for one load does not carry into the next show.
        mTipTextView.setText(R.string.loading);
    }

    public void setTipsText(String str) {
        mTipTextView.setText(str);
    }

    public void setTipsText(int strId) {
        mTipTextView.setText(strId);
    }
}
