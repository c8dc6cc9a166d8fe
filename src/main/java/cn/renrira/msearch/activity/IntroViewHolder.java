/*
 * Caches the icon and text views of one introduction row so IntroAdapter avoids repeated
 * findViewById lookups.
 */
package cn.renrira.msearch.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class IntroViewHolder {

    ImageView icon;
    TextView text;
    
    final SettingIntroduceActivity activity;
    
    IntroViewHolder(SettingIntroduceActivity activity) {
    	this.activity = activity;
    }

}
