/*
 * Collects dialog settings through chained setters and builds nothing until show(), so the setters
 * can be called in any order. show() inflates the dialog_alert layout into a BackDismissDialog and
 * wires it from the stored values. The new dialog is kept in a package-visible field that the four
 * button listener classes read, either to dismiss it or to pass it to the caller's listener. A
 * button whose text was never set is hidden, and a button with text but no listener still
 * dismisses when clicked.
 */
package cn.renrira.msearch.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public final class AlertDialogBuilder {
	private Context context;
	private View rootView, contentView;
	private String message, title, positiveText, negativeText;
	/**
	 * Created anew by each show() and null before the first one; the button listener classes read
	 * it at click time.
	 */
	BackDismissDialog dialog;
	DialogInterface.OnClickListener positiveListener, negativeListener;
	private DialogInterface.OnDismissListener dismissListener;
	private boolean cancelable;
	private int messageGravity = Gravity.CENTER,
			contentGravity = Gravity.CENTER;

	/**
	 * When true, show() sets the window type to TYPE_SYSTEM_ALERT before the dialog is shown,
	 * because the type has to be set before the window is added.
	 */
	private boolean systemAlert = false;

	public AlertDialogBuilder(Context context) {
		this.context = context;
	}

	public final AlertDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	
	public final AlertDialogBuilder setMessageRes(int messageId) {
		if (context != null) {
			// Needs plain, unstyled text: getText returns a CharSequence and the cast needs a
			// String. With a null context the call changes nothing.
			message = (String) context.getText(messageId);
		}
		return this;
	}

	public final AlertDialogBuilder setCancelable(boolean cancelable) {
	    this.cancelable = cancelable;
		return this;
	}

	public final AlertDialogBuilder setTitleRes(int titleId) {
		if (context != null) {
			title = (String) context.getText(titleId);
		}

		return this;
	}

	public final AlertDialogBuilder setTitle(String title) {
		this.title = title;

		return this;
	}

	public final AlertDialogBuilder setContentView(View view) {
		contentView = view;
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		// Calls getText directly, so unlike setTitleRes and setMessageRes this overload needs a
		// non-null context.
		positiveText = (String) context.getText(resId);
		positiveListener = listener;

		return this;
	}

	public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;

		return this;
	}

	public final AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		negativeText = (String) context.getText(resId);
		negativeListener = listener;

		return this;
	}

	public final AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public final AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;

		return this;
	}

	public final AlertDialogBuilder setLeftGravity(int leftGravity) {
		contentGravity = Gravity.LEFT;
		return this;
	}

	public final AlertDialogBuilder setSystemAlert(boolean isSystemAlert) {
	    systemAlert = isSystemAlert;
		return this;
	}

	public final void show() {
		// With no context there is nothing to inflate, and a finishing Activity cannot host a new
		// window, so show() returns without creating a dialog.
		if (context == null) {
			return ;
		}

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return ;
			}
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialog = new BackDismissDialog(context, R.style.QihooDialog);
		dialog.setCancelable(cancelable);
		// Inflated with a null parent, so the layout params come from the addContentView call
		// below.
		rootView = inflater.inflate(R.layout.dialog_alert, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = contentGravity;
		dialog.addContentView(rootView, lp);

		if (systemAlert) {
	    	dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    } 
		// TextUtils.isEmpty treats both null and "" as no title and hides the whole title bar.
		if (TextUtils.isEmpty(title)) {
			rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
		}
		else {
			((TextView) rootView.findViewById(R.id.textView_title)).setText(title);
		}
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}
		// A null text hides the button. Text with no listener gets a dismiss-only listener, so
		// every visible button closes the dialog.
		if (positiveText != null) {
			((Button) rootView.findViewById(R.id.button_ensure))
					.setText(positiveText);
			if (positiveListener != null) {
				((Button) rootView.findViewById(R.id.button_ensure))
						.setOnClickListener(new PositiveButtonListener(this));
			} else {
				((Button) rootView.findViewById(R.id.button_ensure))
						.setOnClickListener(new EnsureDismissListener(this));
			}
		} else {
			rootView.findViewById(R.id.button_ensure).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			((Button) rootView.findViewById(R.id.button_cancel))
					.setText(negativeText);
			if (negativeListener != null) {
				((Button) rootView.findViewById(R.id.button_cancel))
						.setOnClickListener(new NegativeButtonListener(this));
			} else {
				((Button) rootView.findViewById(R.id.button_cancel))
						.setOnClickListener(new CancelDismissListener(this));
			}
		} else {
			rootView.findViewById(R.id.button_cancel).setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams msgLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		msgLayoutParams.gravity = messageGravity;

		// A message takes precedence: when both a message and a content view are set, the content
		// view is ignored. Only the content-view path clears the container's existing children.
		if (null != message) {
			((TextView) rootView.findViewById(R.id.textView_message))
					.setText(message);
		}
		else if (null != contentView) {
			((LinearLayout)rootView.findViewById(R.id.content)).removeAllViews();
			((LinearLayout)rootView.findViewById(R.id.content)).addView(contentView,msgLayoutParams);
		} 
		// Applied to the container in both cases; it uses messageGravity, which no setter changes,
		// so it stays CENTER.
		rootView.findViewById(R.id.content).setLayoutParams(msgLayoutParams);
		dialog.setContentView(rootView);
		dialog.show();
	}
}
