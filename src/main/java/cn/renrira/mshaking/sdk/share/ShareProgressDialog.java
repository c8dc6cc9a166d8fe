/*
 * Progress dialog that takes the transparent dialog style and shows the s_progress_dialog layout.
 */
package cn.renrira.mshaking.sdk.share;

import android.app.Dialog;
import android.content.Context;

import cn.renrira.a.a.LayoutRes;
import cn.renrira.mshaking.sdk.ShakingStyleRes;

/**
 * 进度对话框
 *
 */
public final class ShareProgressDialog extends Dialog {
    public ShareProgressDialog(Context context) {
        // The style can only be given through the super constructor, because a dialog's theme is
        // fixed when it is created.
        super(context, ShakingStyleRes.DIALOG_TRANSPARENCY);
        setContentView(LayoutRes.s_progress_dialog);
    }
}
