/*
 * Runs on each render of the list's surface. It refreshes the list when a refresh was requested or
 * the data changed; otherwise it hides the cover once the list is idle and ready. It then triggers
 * a shake at a random screen point.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;
import cn.renrira.mshaking.sdk.tools.ScreenMetrics;

final class ListTickCallback
  implements RenderListener
{
  final ShakingLocalListActivity listActivity;
  
  ListTickCallback(ShakingLocalListActivity activity)
  {
    listActivity = activity;
  }
  
  @Override
  public final void onRender()
  {
    if ((listActivity.needRefresh) || (listActivity.dataChanged))
    {
      ShakingLocalListActivity.setListRefreshing(listActivity, false);
      // The request is cleared before refresh runs, so a new request made during refresh is kept
      // for the next tick.
      listActivity.needRefresh = false;
      listActivity.refresh();
    }
    else if ((listActivity.surfaceView.coverView != null) && (listActivity.surfaceView.coverView.getVisibility() == 0) && (listActivity.touchState == 0) && (!listActivity.deleteMode) && (listActivity.scrollState == 0) && (listActivity.surfaceCreated) && (listActivity.imageLoaded))
    {
      // 4 is View.INVISIBLE; the 0 in the visibility check above is View.VISIBLE.
      listActivity.surfaceView.coverView.setVisibility(4);
    }
    // Both fudu fields take the surface's current value, so the shake receives the same value
    // twice.
    listActivity.fudu = (listActivity.currentFudu = listActivity.surfaceView.getFudu());
    ShakingRenderSurface surface = listActivity.surfaceView;
    // A random point within the short side by the long side, e.g. 0..1079 by 0..1919 on a
    // 1080x1920 screen.
    int i = (int)(Math.random() * ScreenMetrics.getShortSide());
    int j = (int)(Math.random() * ScreenMetrics.getLongSide());
    surface.shakeAt(i, j, listActivity.fudu, listActivity.currentFudu);
  }
}
