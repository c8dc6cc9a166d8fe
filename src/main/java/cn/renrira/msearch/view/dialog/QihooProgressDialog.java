/*
 * Shows the progress_layout view in a transparent-themed dialog whose cancelability the caller
 * chooses at construction.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.renrira.msearch.R;

public class QihooProgressDialog extends Dialog {
    public QihooProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.QihooTransparentDialog);
        setContentView(R.layout.progress_layout);
        setCancelable(cancelable);
    }
}
