/*
 * A dialog in the transparent dialog style that shows the progress_layout view and takes its
 * cancelable flag from the caller.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.renrira.msearch.R;

public final class TransparentProgressDialog extends Dialog {
    public TransparentProgressDialog(Context context, boolean isCancelable) {
        super(context, R.style.QihooTransparentDialog);
        setContentView(R.layout.progress_layout);
        this.setCancelable(isCancelable);
    }
}
