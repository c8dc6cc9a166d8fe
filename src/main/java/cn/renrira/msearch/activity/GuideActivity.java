/*
 * Shows the guide screen with a start button, a tappable checkbox row and a protocol checkbox.
 * Each control gets its own listener built around this activity, and the checkbox mirrors
 * AppPreferences.isUserExperienceEnabled(), which is read again on every resume so the box follows
 * changes made elsewhere.
 */
package cn.renrira.msearch.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.renrira.msearch.R;
import cn.renrira.msearch.config.AppPreferences;

public class GuideActivity extends BaseActivity {

    private RelativeLayout checkboxLayout;
    private Button startButton;
    private CheckBox protocolCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.startButton = (Button) findViewById(R.id.guide_start_btn);
        this.startButton.setOnClickListener(new GuideStartListener(this));
        this.checkboxLayout = (RelativeLayout) findViewById(R.id.guide_checkbox_layout);
        this.checkboxLayout.setOnClickListener(new GuideHelpListener(this));
        this.protocolCheckBox = (CheckBox) findViewById(R.id.guide_read_protocol_checkbox);
        // The initial state is set before the change listener is attached, so this first sync does
        // not fire it.
        this.protocolCheckBox.setChecked(AppPreferences.isUserExperienceEnabled());
        this.protocolCheckBox.setOnCheckedChangeListener(new GuideCheckedChangeListener(this));
    }

    @Override
    protected void onResume() {
        // The listener is already attached here, so if the stored flag differs from the box,
        // setChecked fires GuideCheckedChangeListener.
        protocolCheckBox.setChecked(AppPreferences.isUserExperienceEnabled());
        super.onResume();
    }
}
