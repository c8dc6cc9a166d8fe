/*
 * Gives every instance a thin Roboto font loaded from the app assets, cached in a static field so
 * the file is read only on first use; in the layout editor it returns early and keeps the default
 * font.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberTextView extends TextView {

    private static Typeface sTypeface;

    public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NumberTextView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        if (isInEditMode()) {
            return;
        }
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Thin.ttf");
        }
        setTypeface(sTypeface);
    }
}
