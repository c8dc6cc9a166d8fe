/*
 * A dialog in the transparent style whose only content is the s_progress_dialog layout, with no
 * other behaviour.
 */
package cn.renrira.mshaking.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.renrira.mshaking.sdk.R;

public class ShakingProgressDialog extends Dialog
{
	public ShakingProgressDialog(Context context)
	{
		super(context, R.style.DIALOG_TRANSPARENCY);
		setContentView(R.layout.s_progress_dialog);
	}
}
