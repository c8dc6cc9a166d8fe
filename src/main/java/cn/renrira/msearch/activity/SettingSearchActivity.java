/*
 * Local search settings screen with three switches, for contacts, apps and SMS, each loaded from
 * and saved to Config. Each value is read before its listener is attached, so the initial
 * setChecked saves nothing. Every later change is saved at once, with no separate save step.
 * Tapping a switch's row flips its box, which goes through the same listener.
 */
package cn.renrira.msearch.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;

public class SettingSearchActivity extends BaseActivity {

	private TextView mBackButton;
	CheckBox contactCheckBox;
	CheckBox applicationCheckBox;
	CheckBox messageCheckBox;
	private View mSmsView;
	private View mContactView;
	private View mAppView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_search);

		mBackButton = (TextView) findViewById(R.id.back);
		findViewById(R.id.back_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBackButton.setText(R.string.localsearch_setting);
		
		contactCheckBox = (CheckBox) findViewById(R.id.setting_local_check_contact);
		// The saved value is applied before the listener exists; the same order is kept for the
		// other two boxes.
		contactCheckBox.setChecked(Config.isSearchLocalContact());
		contactCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Config.setSearchLocalContact(isChecked);
			}
		});
		
		applicationCheckBox = (CheckBox) findViewById(R.id.setting_local_check_application);
		applicationCheckBox.setChecked(Config.isSearchLocalApp());
		applicationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				Config.setSearchLocalApp(isChecked);
			}
		});
		
		messageCheckBox = (CheckBox) findViewById(R.id.setting_local_check_message);
		messageCheckBox.setChecked(Config.isSearchLocalSms());
		messageCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				Config.setSearchLocalSms(isChecked);
			}
		});
		
		mSmsView = findViewById(R.id.setting_local_message_search_layout);
		// The SMS row toggles messageCheckBox; the box's change listener, not this handler, saves
		// the value.
		mSmsView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				messageCheckBox.setChecked(!messageCheckBox.isChecked());
			}
		});
		
		// This row view flips the contact box, and the contact listener saves the result.
		mContactView =  findViewById(R.id.setting_privacy_clean_cookies);
		mContactView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contactCheckBox.setChecked(!contactCheckBox.isChecked());
			}
		});
		
		mAppView = findViewById(R.id.setting_privacy_clean_history);
		// This row view flips the application box, and the application listener saves the result.
		mAppView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				applicationCheckBox.setChecked(!applicationCheckBox.isChecked());
			}
		});
	}
	
}
