/*
 * A themed Dialog whose back key calls dismiss() explicitly before the default back handling runs.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.renrira.msearch.R;

public final class BackDismissDialog extends Dialog {

    public BackDismissDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
    public final void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }
}
