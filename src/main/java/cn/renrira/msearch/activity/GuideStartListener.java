/*
 * Click listener that starts the browser from the guide and then finishes the guide activity.
 */
package cn.renrira.msearch.activity;

import android.view.View;

import cn.renrira.msearch.util.IntentBuilder;

final class GuideStartListener implements View.OnClickListener {
    final GuideActivity activity;
    GuideStartListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        new IntentBuilder(activity).setTargetClass(BrowserActivity.class).start();
        // Finishing after the start takes the guide off the back stack, so pressing Back in the
        // browser does not return to it.
        activity.finish();
    }
}
