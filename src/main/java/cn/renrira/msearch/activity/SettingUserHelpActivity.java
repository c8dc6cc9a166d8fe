/*
 * Screen for the user experience plan. It mirrors the stored flag from Config into a checkbox and
 * writes every toggle back. It also underlines a help text and makes it a link. The link opens
 * SettingWebInfoActivity and passes the "title" and "url" extras that activity reads, pointing it
 * at an HTML page bundled in the app's assets.
 */
package cn.renrira.msearch.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.ActivityBuilder;

/**
 * 设置 --- 用户帮助
 */
public class SettingUserHelpActivity extends BaseActivity {
    private TextView mBackButton;//返回键
    private CheckBox mCheckBox;//用户体验计划

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_user_help);
        // Despite its name, this view only serves as the header title; the experience string is
        // set on it further down.
        mBackButton = (TextView)findViewById(R.id.back);
        mCheckBox = (CheckBox) findViewById(R.id.user_experence_checkbox);

        //返回
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化界面
        mBackButton.setText(R.string.experience);
        // The stored value is applied before the listener below is attached, so restoring the
        // initial state does not call setUserExperence.
        mCheckBox.setChecked(Config.isUserExperence());

        //用户体验计划 开关
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Config.setUserExperence(isChecked);
            }
        });

        //用户帮助-加入计划
        TextView mJumpText = (TextView)findViewById(R.id.user_help_jump_all_text);
        //加下划线
        String mFrontStr = "<u>";
        String mBackStr = "</u>";
        // The layout's current text is wrapped in u tags and parsed as HTML to underline it; for
        // example "Join" becomes "<u>Join</u>". Any styling already on the text is lost because
        // the CharSequence is concatenated as a plain string.
        mJumpText.setText(Html.fromHtml(mFrontStr + mJumpText.getText() + mBackStr));
        mJumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到  加入用户体验计划
                new ActivityBuilder(SettingUserHelpActivity.this)
                        .setTargetClass(SettingWebInfoActivity.class)
                        .addParam("title", SettingUserHelpActivity.this.getResources().getString(R.string.experience))
                        .addParam("url", "file:///android_asset/html/user_improvement_plan.html")
                        .start();
            }
        });
    }
}
