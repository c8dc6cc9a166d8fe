/*
 * A plain Dialog that only adds a constructor taking a theme.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Dialog;
import android.content.Context;

public final class SimpleDialog extends Dialog {

	public SimpleDialog(Context context,  int theme) {
		super(context, theme);
	}	
	
}
