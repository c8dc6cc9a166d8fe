/*
 * Abstract RelativeLayout base for cards: every constructor installs an empty click listener so
 * the card consumes taps itself, and subclasses must supply pause, resume and destroy hooks.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseCard extends RelativeLayout {

    public BaseCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       initCard(context);
    }

    public BaseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    public BaseCard(Context context) {
        super(context);
        initCard(context);
    }
    private void initCard(Context context) {
    	setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});//拦截点击事件，防止点击card中某些区域时穿透到背后
    }
    /**
     * This class never calls these hooks itself.
     */
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onDestory();

}
