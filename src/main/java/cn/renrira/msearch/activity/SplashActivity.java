package cn.renrira.msearch.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.renrira.msearch.util.ActivityBuilder;

/**
 * Target of the desktop shortcut. It hands on to the browser screen and finishes, so BACK does
 * not return to it.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ActivityBuilder(this).setTargetClass(BrowserActivity.class).start();
        finish();
    }
}
