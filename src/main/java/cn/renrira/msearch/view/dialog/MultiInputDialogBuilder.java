/*
 * Builds one single-line editable field per given value, pre-filled with that value, stacks the
 * fields in a vertical layout, and hands that layout to AlertDialogBuilder as its content view.
 * setValues must be called before show(), because show() iterates the values array. Confirming
 * passes all field texts to the callback through InputConfirmListener; cancel only closes the
 * dialog.
 */
package cn.renrira.msearch.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch.view.EditTextWithDelete;

public final class MultiInputDialogBuilder {
	Context context;
	private String message;
	private String[] values;
	private AlertDialogBuilder alertDialog;
	InputConfirmCallback callback;
	
	public MultiInputDialogBuilder(Context context) {
		this.context    = context ;
	}
	
	public final MultiInputDialogBuilder setMessageRes(int messageId) {
		message = context.getResources().getString(messageId);
		return this;
	}
	
	public final MultiInputDialogBuilder setValues(String... values) {
		this.values = new String[values.length];
		this.values = values;
		return this;
	}
	
	public final MultiInputDialogBuilder setCallback(InputConfirmCallback callback) {
		this.callback = callback;
		return this;
	}
	
	public final void show() {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setGravity(Gravity.CENTER);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The field count equals values.length, and InputConfirmListener reads the fields back in
		// this order, so result i corresponds to value i.
		for (int i = 0; i < values.length; i++) {
			EditTextWithDelete editText = new EditTextWithDelete(context);
			LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.setMargins(4, 18, 4, 18);
			editText.setSingleLine(true);
			editText.setLayoutParams(linearLayout);
			editText.setText(values[i]);
			ll.addView(editText);
		}
		
		alertDialog	=	new AlertDialogBuilder(context);
		// The message becomes the dialog title, not its body. An empty message leaves the title
		// bar hidden.
		if (!TextUtils.isEmpty(message)) {
			alertDialog.setTitle(message);
		}
		alertDialog.setContentView(ll)
		.setPositiveButton(R.string.ensure, new InputConfirmListener(this, ll))
		.setNegativeButton(R.string.cancel, null)
		.show();
	}
}
