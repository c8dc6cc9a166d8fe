/*
 * Handles the shake trigger. It first dismisses the first-play guide if shown. In edit mode 1 it
 * resets the state holder, starts a download and updates the views; otherwise it restarts or hides
 * the guide, enables the bobo and shakes at a random point.
 */
package cn.renrira.mshaking.sdk;

import android.view.View;

final class ShakingTriggerClickListener implements View.OnClickListener
{
  final ShakingLocalActivity shakingActivity;
  
  ShakingTriggerClickListener(ShakingLocalActivity activity)
  {
    shakingActivity = activity;
  }
  
  public final void onClick(View view)
  {
    if (shakingActivity.guideShown)
    {
      shakingActivity.guideShown = false;
      shakingActivity.firstPlayGuide.dismiss();
    }
    if (shakingActivity.editMode == 1)
    {
      shakingActivity.resetStateHolder();
      shakingActivity.startDownload();
      shakingActivity.updateViews();
    }
    else
    {
      shakingActivity.firstPlayGuide.stop();
      shakingActivity.firstPlayGuide.reset();
      // A guide that was dismissed earlier is started again, and message 265 is posted 200 ms
      // later; otherwise the guide is hidden.
      if (shakingActivity.guideDismissed)
      {
        shakingActivity.firstPlayGuide.start();
        shakingActivity.guideDismissed = false;
        shakingActivity.handler.sendEmptyMessageDelayed(265, 200L);
      }
      else
      {
        shakingActivity.hideGuide();
      }
      ShakingLocalActivity.setBoboEnabled(shakingActivity, true);
      ShakingRenderSurface surface = shakingActivity.surfaceView;
      // A random point within screenWidth by screenHeight, chosen the same way as in
      // ShakingTickListener.
      int i = (int)(Math.random() * shakingActivity.screenWidth);
      int j = (int)(Math.random() * shakingActivity.screenHeight);
      surface.shakeAt(i, j, shakingActivity.fudu, shakingActivity.currentFudu);
    }
  }
}
