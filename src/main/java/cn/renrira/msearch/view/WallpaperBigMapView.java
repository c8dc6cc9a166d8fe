/*
 * Draws a translucent black overlay, then a nine-patch marker one third as wide as the view. A
 * float offset, expected in 0..1, slides the marker across the remaining width. Sizes come from
 * layout params, not measured size, so the params must hold explicit pixel dimensions.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.R;

public class WallpaperBigMapView extends View{
    
    private float m_noffset = 0.0f;
    private NinePatchDrawable bd = null;
    

    public WallpaperBigMapView(Context context) {
        super(context);
        
    }
    
    public WallpaperBigMapView(Context context, AttributeSet attrs){
        super(context,attrs);
       

    }
    
    public WallpaperBigMapView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        
    }
    
    public float getMapOffset(){
        return m_noffset;
    }
    
    public void setMapOffset(float noffset){
        // Only stores the value; the marker moves at the next draw.
        m_noffset = noffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The nine-patch is loaded on the first draw and reused.
        if(bd == null)
            bd = (NinePatchDrawable) getResources().getDrawable(R.drawable.map_line);
        
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        
        canvas.drawARGB(90, 0, 0, 0);
        
        Rect dst = new Rect();
        dst.top = 0;
        dst.bottom = lp.height - 1;
        // Example: width 301 gives a span of 300/3 = 100. Offset 0.5 gives left (300 - 100) * 0.5
        // = 100 and right 200, while offset 1 puts the right edge at 300.
        dst.left = (int)((lp.width - 1 - (lp.width - 1)/3)*m_noffset); 
        dst.right = dst.left + (lp.width - 1)/3;  
        
        bd.setBounds(dst);
        bd.draw(canvas);
    }
    
}
