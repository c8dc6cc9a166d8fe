/*
 * Per-render callback for the single-image screen. It re-attaches the surface to the current page
 * when pageTransitionState is 0, or when the cover is visible in edit mode 1 after the touch is
 * released. It then shakes at a random screen point and marks the first play done.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.sprite.RenderListener;

final class ShakingTickListener
  implements RenderListener
{
  final ShakingLocalActivity shakingActivity;
  
  ShakingTickListener(ShakingLocalActivity activity)
  {
    shakingActivity = activity;
  }
  
  @Override
  public final void onRender()
  {
    if (shakingActivity.pageTransitionState == 0) {
      shakingActivity.attachToPage(shakingActivity.currentPosition, false);
    } else if ((shakingActivity.surfaceView.coverView != null) && (shakingActivity.surfaceView.coverView.getVisibility() == 0) && (shakingActivity.editMode == 1) && (shakingActivity.touchReleased)) {
      shakingActivity.attachToPage(shakingActivity.currentPosition, false);
    }
    ShakingRenderSurface surface = shakingActivity.surfaceView;
    // A random point in 0..screenWidth-1 by 0..screenHeight-1, passed with both fudu fields.
    int i = (int)(Math.random() * shakingActivity.screenWidth);
    int j = (int)(Math.random() * shakingActivity.screenHeight);
    surface.shakeAt(i, j, shakingActivity.fudu, shakingActivity.currentFudu);
    shakingActivity.markFirstPlayDone();
  }
}
