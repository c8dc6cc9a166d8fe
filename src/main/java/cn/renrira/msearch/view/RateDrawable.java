/*
 * Draws a five-slot rating strip from three shared background images, placed side by side. Each
 * slot takes up to two units of the rating. So the rating runs from 0 to 10, and a slot is drawn
 * as empty, half or full. The three images are loaded once into a static array that every instance
 * shares. Width and height come from the first image.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import cn.renrira.msearch.R;

public class RateDrawable extends Drawable{
    /**
     * Created by the first constructor call using that call's context, and reused by every later
     * instance; index 0, 1 and 2 hold the images for slot values 0, 1 and 2.
     */
    private static Drawable [] sDrawables = null;
    
    private final int mRate;
    private Context mContext;

    public RateDrawable(Context context, int rate){
        mRate = rate;
        mContext = context; 
        if (sDrawables == null){
            sDrawables = new Drawable[3];
            sDrawables[0] = context.getResources().
                    getDrawable(R.drawable.rating_bg_0);
            sDrawables[1] = context.getResources().
                    getDrawable(R.drawable.rating_bg_1);
            sDrawables[2] = context.getResources().
                    getDrawable(R.drawable.rating_bg_2) ;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int rate = mRate;
        canvas.save();
        // Example: rate 7 uses image index 2, 2, 2, then 1, then 0. Rate stays at or below 2 for
        // index use, so a negative rate has no valid index.
        for (int i=0; i<5; i++){
            Drawable d;
            if (rate > 2){
                d = sDrawables[2];
                rate -= 2;
            } else {
                d = sDrawables[rate];
                rate = 0;
            }
            
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            d.draw(canvas);
            // Shifts the origin right by one image width, so the next slot is drawn beside this
            // one; save and restore undo the total shift afterwards.
            canvas.translate(d.getIntrinsicWidth(), 0);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        
    }

    @Override
    public int getOpacity() {
        return 0;
    }
    
    @Override
    public int getIntrinsicWidth() {
        Drawable d;
        if (sDrawables != null)
            d = sDrawables[0];
        else
            d = mContext.getResources().
                getDrawable(R.drawable.rating_bg_0);
        // Assumes all five slots are as wide as the index 0 image.
        return 5* d.getIntrinsicWidth();
    }
    
    @Override
    public int getIntrinsicHeight() {
        Drawable d;
        if (sDrawables != null)
            d = sDrawables[0];
        else
            d = mContext.getResources().
                getDrawable(R.drawable.rating_bg_0);
        return d.getIntrinsicHeight();
    }

}
