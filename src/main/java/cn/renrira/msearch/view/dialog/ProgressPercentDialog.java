/*
 * A themed dialog that shows a progress bar and a percentage label, which setProgress updates
 * together.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renrira.msearch.R;

public final class ProgressPercentDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView messageView, percentView;

	public ProgressPercentDialog(Context context, boolean isCancelable) {
		super(context, R.style.QihooDialog);
		this.setCancelable(isCancelable);
        setContentView(R.layout.progressdialog);
        // The views are looked up right after setContentView, which has to come first or
        // findViewById cannot find them.
        progressBar = (ProgressBar) this.findViewById(R.id.progressdialog_progressbar);
        messageView = (TextView) this.findViewById(R.id.progrssdialog_message);
        percentView = (TextView) this.findViewById(R.id.progressdialog_progress);
	}

    public final void setProgress(final int progress) {
        this.progressBar.setProgress(progress);
        // The label is the raw value plus a percent sign, so 42 is shown as 42%.
        this.percentView.setText(progress + "%");
    }
}
