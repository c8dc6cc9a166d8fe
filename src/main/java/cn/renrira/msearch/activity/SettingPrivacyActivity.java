/*
 * Privacy settings screen with two confirmed clean-up actions and a privacy-mode switch. Cookies
 * are cleared through the WebView CookieManager and search history through SearchHistoryDBHelper.
 * Each clean-up runs only from the positive button of a QihooDialog and then shows a toast. The
 * privacy-mode box writes straight to Config on every change.
 */
package cn.renrira.msearch.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.db.SearchHistoryDBHelper;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.view.dialog.QihooDialog;

public class SettingPrivacyActivity extends BaseActivity {

	private TextView w_backButton;
	SearchHistoryDBHelper dbHelper;
	CheckBox privacyCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_privacy);

		w_backButton = (TextView) findViewById(R.id.back);
		w_backButton.setText(R.string.privacy_mode);
		
		findViewById(R.id.back_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Created once here and reused by the history dialog's positive button.
		dbHelper = new SearchHistoryDBHelper(this);

		findViewById(R.id.setting_privacy_clean_cookies).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the ensure button is given a clean-up action; cancel gets no listener of
				// its own.
				new QihooDialog.Builder(SettingPrivacyActivity.this).setTitle(R.string.alert)
						.setMessage(R.string.ensure_clean_cookies)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// createInstance must run before getInstance, which throws
								// otherwise. removeAllCookie clears both session and persistent
								// cookies.
								CookieSyncManager.createInstance(SettingPrivacyActivity.this);
								CookieSyncManager.getInstance().startSync();
								CookieManager.getInstance().removeAllCookie();
								Toast.makeText(SettingPrivacyActivity.this, R.string.claer_search_history_success, Toast.LENGTH_SHORT).show();
							}
						}).show();
			}
		});

		findViewById(R.id.setting_privacy_clean_history).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new QihooDialog.Builder(SettingPrivacyActivity.this).setTitle(R.string.alert)
						.setMessage(R.string.ensure_clean_history_search)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes all stored search history through the helper; the
								// confirmation dialog is the only chance to back out.
								dbHelper.cleanAllHistory();
								Toast.makeText(SettingPrivacyActivity.this, R.string.claer_search_history_success, Toast.LENGTH_SHORT).show();
							}
						}).show();
			}
		});

		privacyCheck = (CheckBox) findViewById(R.id.setting_privacy_check);
		// Set from Config before the listener is attached, so loading the saved value does not
		// write it back.
		privacyCheck.setChecked(Config.isPrivacyMode());
		privacyCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Config.setPrivacyMode(isChecked);
			}
		});

		findViewById(R.id.setting_privacy_mode).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the row toggles the box, and the change listener then saves
				// the new value.
				privacyCheck.setChecked(!privacyCheck.isChecked());
			}
		});
	}
}
