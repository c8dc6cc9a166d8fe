/*
 * Draws a divider line with the drawable ThemeManager gives for the key "divider", with
 * R.drawable.divider passed as the resource. It listens for theme changes only while attached to a
 * window and sets the drawable again on each change.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.theme.IThemeListener;
import cn.renrira.msearch._public.theme.ThemeManager;

/**
 * 自定义分割线
 */
public class DividerView extends View implements IThemeListener{

    ThemeManager themeManager = null;

    public DividerView(Context context) {
        super(context);
        // Set before initView, because initView reads the drawable from it.
        themeManager = ThemeManager.getInstance(context);
        initView();
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeManager = ThemeManager.getInstance(context);
        initView();
    }

    public DividerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        themeManager = ThemeManager.getInstance(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach and removal on detach keep the listener only for as long as the
        // view is on screen.
        themeManager.registerThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        themeManager.unRegisterThemeListener(this);
    }

    private void initView(){
        this.setBackgroundDrawable(themeManager.getDrawable("divider", R.drawable.divider));
    }

    @Override
    public void onThemeChanged() {
        // Loads the drawable again so the current theme's divider is used.
        initView();
    }
}
