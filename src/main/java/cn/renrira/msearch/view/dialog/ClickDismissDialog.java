/*
 * A Dialog whose show() does nothing while it is already showing, and which dismisses itself on a
 * click from any view it listens to, whatever that view's id.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class ClickDismissDialog extends Dialog implements View.OnClickListener {

	@Override
	public final void show() {
		if (!isShowing()) {
			super.show();
		}
	}
	
	protected ClickDismissDialog(Context context) {
		super(context);
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
		dismiss();
	}
}
