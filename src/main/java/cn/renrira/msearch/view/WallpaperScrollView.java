/*
 * Horizontal scroll view that keeps an optional WallpaperBigMapView in step with it. On each
 * scroll change it sends the scroll position to the map as a fraction of its own width and redraws
 * the map.
 */
package cn.renrira.msearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 大图HorizontalScrollView翻动的时候，会翻动另外一个平移的View，这是mapView
 *
 */
public class WallpaperScrollView extends HorizontalScrollView
{
	/** 一个地图背景，该背景会跟随本Scroll一起移动 */
	private WallpaperBigMapView mapView;
	public WallpaperScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WallpaperScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// Nothing happens while no map is set or while the map is hidden or gone.
		if (mapView != null && mapView.getVisibility() == View.VISIBLE)
		{
			// The float cast avoids integer division; for example, scrollX 540 on a view 1080 wide
			// gives an offset of 0.5.
			float offset = (float) getScrollX() / getWidth();
			mapView.setMapOffset(offset);
			mapView.invalidate();
		}
	}
	/***
	 * 设置地图层，该层将根据本Scroll的移动进行移动
	 */
	public void setMapView(WallpaperBigMapView mapView)
	{
		this.mapView = mapView;
	}
}
