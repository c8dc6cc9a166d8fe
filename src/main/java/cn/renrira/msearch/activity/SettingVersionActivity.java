/*
 * Version screen. It shows or hides a new-version marker from the static Config.isFindNewVersion
 * flag. It starts an update check on demand. It also opens the official Weibo and forum URLs from
 * UrlConfig in BrowserActivity.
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
import cn.renrira.msearch.util.WidgetUtils;

/**
 * 设置 --- 版本介绍
 */
public class SettingVersionActivity extends BaseActivity {
    private TextView w_backTextView;
    private View wCheckUpdateButton;
    private TextView versionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_version);
        w_backTextView = (TextView) findViewById(R.id.back);
        w_backTextView.setText(R.string.version);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*
         * 当前版本号
         */
        versionTextView = (TextView) findViewById(R.id.textview_appversion);
        // The static flag is read only once, in onCreate, so a change made while this screen is
        // open is not reflected until the activity is created again.
        if(Config.isFindNewVersion){
            findViewById(R.id.setting_newversion_img).setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the marker's space in the layout, so the
            // surrounding row does not shift when it is hidden.
            findViewById(R.id.setting_newversion_img).setVisibility(View.INVISIBLE);
        }
        /*
         * 检查更新
         */
        wCheckUpdateButton = findViewById(R.id.setting_btn_checkupdate);
        wCheckUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pull is started through the shared PullDataManager instance first. A loading
                // dialog with the update_checking text is then shown over this activity.
                PullDataManager.getInstance().startPullData(SettingVersionActivity.this, false);
                WidgetUtils.showDialogLoading(SettingVersionActivity.this, R.string.update_checking);
            }
        });
        /*
         * 微博官方
         */
        findViewById(R.id.setting_btn_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if a BrowserActivity is already in the task,
                // the activities above it are cleared and that instance is brought forward instead
                // of stacking another.
                new ActivityBuilder(SettingVersionActivity.this)
                        .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addParam("url", UrlConfig.WEIBO_URL)
                        .setTargetClass(BrowserActivity.class).start();
            }
        });
        /*
         * 官方论坛
         */
        findViewById(R.id.setting_btn_bbs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the Weibo row, differing only in the URL passed.
                new ActivityBuilder(SettingVersionActivity.this)
                        .setFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addParam("url", UrlConfig.BBS_URL)
                        .setTargetClass(BrowserActivity.class).start();
            }
        });
    }
}
