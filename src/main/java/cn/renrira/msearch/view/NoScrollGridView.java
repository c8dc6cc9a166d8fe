package cn.renrira.msearch.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

import java.lang.reflect.Field;

/**
 * GridView that measures to the full height of its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * getNumColumns exists from API 11; before that the value is read from GridView's field.
     * Returns -1 when it cannot be read.
     */
    public int getNumColumnsCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return getNumColumns();
        }
        try {
            Field field = GridView.class.getDeclaredField("mNumColumns");
            field.setAccessible(true);
            return field.getInt(this);
        } catch (Exception e) {
            return -1;
        }
    }
}
