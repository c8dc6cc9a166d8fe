/*
 * Click listener that opens the help screen from the guide, adding an integer "mode" extra set to
 * 5.
 */
package cn.renrira.msearch.activity;

import android.content.Intent;
import android.view.View;

final class GuideHelpListener implements View.OnClickListener {
    final GuideActivity activity;
    GuideHelpListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent help = new Intent(activity,SettingUserHelpActivity.class);
        help.putExtra("mode", 5);
        activity.startActivity(help);
    }
}
