/*
 * Main settings menu. onCreate loads the default SharedPreferences and then calls initViews, which
 * binds every row. Two toggles keep state: location sharing is read from and written to Config,
 * while the ad filter is read from SharedPreferences and each change is passed to AdPattern.
 * Several rows open SettingMultiModeActivity with an int "mode" (1 about, 2 floating window, 3
 * quick search, 4 push) and a string resource id as "title". onStart collapses the status bar when
 * the launching intent carries the quick_search marker.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.UrlConfig;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.WidgetUtils;

import utils.AdPattern;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements PreferenceKeys {

    private View wLocalSearchSettingButton;
    private View wAdfilterButton;
    private View wFunctionIntroduceButton;
    CheckBox adFilterCheckBox;
    private View wFeedbackButton;
    private View wPrivacySettingButton;
    private View wShareLocationButton;
    CheckBox shareLocationCheckBox;

    /**
     * Null until onCreate fills it; initViews reads it for the ad-filter checkbox, so the
     * assignment must come first.
     */
    SharedPreferences sharedPreferences=null;
    /**
     * This activity only reads this key, with true as the default when it is absent; the change
     * handler passes the new value to AdPattern instead of writing the preference here.
     */
    public static final String KEY_IS_ADBLOCK_OPEN = "is_adblock_open";		// 广告屏蔽是否开启
    public static final String KEY_ADBLOCK_FILE_PATH = "adblock_file_path";		// 广告屏蔽文件本地存储路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because the ad-filter checkbox is initialised from these
        // preferences during view setup.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        initViews();
    }

    public void initViews() {
        // setContentView lives inside initViews, so calling initViews again re-inflates the layout
        // and rebinds every listener on fresh views.
        setContentView(R.layout.activity_setting);
        findViewById(R.id.back);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*
         * 隐私保护
         */
        wPrivacySettingButton = findViewById(R.id.setting_btn_privacy);
        wPrivacySettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityBuilder(SettingsActivity.this).setTargetClass(SettingPrivacyActivity.class).start();
            }
        });

        /*
         * 本地搜索设置
         */
        wLocalSearchSettingButton = findViewById(R.id.setting_btn_local);
        wLocalSearchSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityBuilder(SettingsActivity.this).setTargetClass(SettingSearchActivity.class).start();
            }
        });

        /*
         * 位置共享
         */
        shareLocationCheckBox = (CheckBox) findViewById(R.id.setting_check_sharelocation);
        // The initial state is applied before the listener is attached, so restoring it does not
        // write back through setShareLocation.
        shareLocationCheckBox.setChecked(Config.isShareLocation());
        shareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                Config.setShareLocation(isCheck);
            }
        });

        wShareLocationButton = findViewById(R.id.setting_btn_share_location);
        wShareLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the whole row toggles the checkbox, which fires the change listener
                // above, so the row and the box share one path to Config.
                shareLocationCheckBox.setChecked(!shareLocationCheckBox.isChecked());
            }
        });
        /*
         * 广告过滤
         */
        adFilterCheckBox = (CheckBox) findViewById(R.id.setting_check_adfilter);
        // <key,default_value>
        adFilterCheckBox.setChecked(sharedPreferences.getBoolean(KEY_IS_ADBLOCK_OPEN,true));
        // Attached after the initial setChecked, so reading the preference does not trigger a
        // setAdBlockOn call.
        adFilterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AdPattern.get(SettingsActivity.this).setAdBlockOn(isChecked);
            }
        });

        wAdfilterButton = findViewById(R.id.setting_btn_adfilter);
        wAdfilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same row-to-checkbox forwarding as location sharing; the flip reaches AdPattern
                // through the listener above.
                adFilterCheckBox.setChecked(!adFilterCheckBox.isChecked());
            }
        });

        /*
         * 意见反馈
         */
        wFeedbackButton = findViewById(R.id.setting_btn_feedback);
        wFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this,WebViewActivity.class);
                intent.putExtra("url",UrlConfig.APP_FEEDBACK_ASSET_URL);
                // Here "title" is a literal string. The multi-mode rows below pass an int resource
                // id under the same key to a different activity.
                intent.putExtra("title","意见反馈");
                startActivity(intent);

            }
        });


        /*
         * 功能介绍
         */
        wFunctionIntroduceButton = findViewById(R.id.setting_btn_function_introduce);
        wFunctionIntroduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActivityBuilder(SettingsActivity.this).setTargetClass(SettingIntroduceActivity.class).start();
            }
        });

        findViewById(R.id.setting_quicksearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, SettingMultiModeActivity.class);
                // "title" is put as an int resource id, so SettingMultiModeActivity has to read it
                // with getIntExtra; getStringExtra would give null.
                intent.putExtra("mode", 3);
                intent.putExtra("title", R.string.set_quick_search);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting_floatwin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,SettingMultiModeActivity.class);
                // Mode 2 selects the floating-window page of SettingMultiModeActivity.
                intent.putExtra("mode",2);
                intent.putExtra("title", R.string.set_float_win);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this,SettingMultiModeActivity.class);
                // Mode 4 selects the push settings page.
                intent.putExtra("mode",4);
                intent.putExtra("title", R.string.set_push);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting_btn_ver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ActivityBuilder(SettingsActivity.this).setTargetClass(SettingVersionActivity.class).start();
            }
        });
        findViewById(R.id.setting_btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this,SettingMultiModeActivity.class);
                // Mode 1 selects the about page.
                intent.putExtra("mode",1);
                intent.putExtra("title", R.string.about);
                startActivity(intent);

            }
        });
    }


    @Override
    protected void onStart() {
        // onStart runs each time the screen becomes visible, and getIntent keeps returning the
        // launching intent, so the check repeats on every return to the foreground.
        Intent intent = getIntent();
        if(intent != null){
            String quick_search =  intent.getStringExtra("quick_search");
            // isEmpty rules out null and "" before the exact match. An extra of "quick_search"
            // collapses the status bar, while a missing extra or any other value does nothing.
            if( !TextUtils.isEmpty(quick_search) && quick_search.equals("quick_search")){
                WidgetUtils.collapseStatusBar(this);
            }
        }
        // The status bar is collapsed before BaseActivity's onStart runs.
        super.onStart();
    }

    /**
     * This override and those below only delegate to BaseActivity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
