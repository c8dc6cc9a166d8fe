/*
 * Builds the settings "about" screen. A back arrow closes the screen, and a new-version badge is
 * shown or hidden from a shared flag. One button starts a manual update check, and two others open
 * fixed web pages in the in-app browser.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.update.PullDataManager;
import cn.renrira.msearch.util.ActivityBuilder;

/**
 * 设置-关于页
 * 
 */
public class SettingAboutActivity extends BaseActivity{
	private View checkUpdateButton;
	private TextView versionTextView;
	private TextView backTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_about);

		backTextView = (TextView) findViewById(R.id.back);
		backTextView.setText(R.string.about);
		
		findViewById(R.id.back_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SettingAboutActivity.this.finish();
					}
				});
		
		versionTextView = (TextView) findViewById(R.id.textview_appversion);
		// The flag is read only once, here in onCreate, so the badge keeps its creation-time state
		// until the activity is recreated. INVISIBLE rather than GONE keeps the badge's layout
		// space.
		if (Config.isFindNewVersion) {
			findViewById(R.id.setting_newversion_img).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.setting_newversion_img).setVisibility(View.INVISIBLE);
		}
		
		// checkupdate button
		checkUpdateButton = findViewById(R.id.setting_btn_checkupdate);
		// Each tap starts a fresh pull through the shared PullDataManager instance, with this
		// activity passed as the context.
		checkUpdateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手工检测是否最新版本
				PullDataManager.getInstance().startPullData(
						SettingAboutActivity.this, false);
			}
		});


		findViewById(R.id.setting_btn_weibo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP means that if a BrowserActivity is already in the task,
				// the activities above it are cleared instead of a new one being stacked on top.
				new ActivityBuilder(SettingAboutActivity.this)
				.setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addParam("url", UrlConfig.WEIBO_URL)
				.setTargetClass(BrowserActivity.class)
				.start();
			}
		});
		
		// This uses the same launch pattern as the weibo button, with BBS_URL as the "url" extra.
		findViewById(R.id.setting_btn_bbs).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ActivityBuilder(SettingAboutActivity.this)
				.setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.addParam("url", UrlConfig.BBS_URL)
				.setTargetClass(BrowserActivity.class)
				.start();
			}
		});


	}
}
