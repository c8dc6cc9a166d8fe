/*
 * Shows a dialog that displays the app version, with OK and cancel buttons whose listeners reach
 * the dialog through this builder.
 */
package cn.renrira.msearch.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;

public final class AppSettingDialogBuilder {
	Context context;
	private View contentView;
	private boolean cancelable	=	false;
	SimpleDialog dialog;
	
	public AppSettingDialogBuilder(Context context){
		this.context	=	context;
	}
	
	public final void show() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The SimpleDialog is created once and reused. A later show() first dismisses it, then
		// replaces its content with a freshly inflated view.
		if (dialog == null) {
			dialog = new SimpleDialog(context, R.style.QihooDialog);
		}
		else {
			dialog.dismiss();
		}
		contentView = inflater.inflate(R.layout.dialog_show_application_setting, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(contentView, lp);
		dialog.setCancelable(cancelable);

		TextView appVersion = (TextView)contentView.findViewById(R.id.dialog_app_version);
		// Prefixes the version name, so a version name of 2.1 is shown as V2.1.
		appVersion.setText("V" + context.getString(R.string.app_version_name));

		Button okButton = (Button) contentView.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new AppSettingConfirmListener(this));

		Button cancelButton = (Button) contentView.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new AppSettingCloseListener(this));
		dialog.show();
	}
}
