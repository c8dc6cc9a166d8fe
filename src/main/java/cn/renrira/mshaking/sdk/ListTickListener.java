/*
 * Motion-state listener for the list. It stores an integer state, and when motion ends it posts
 * message 273 so ListMessageHandler can hide the cover.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.opengl.motion.MovingStateListener;

final class ListTickListener
  implements MovingStateListener
{
  /**
   * Starts at 0 and is read and written only through getState and setState.
   */
  private int value;
  final ShakingLocalListActivity listActivity;
  
  ListTickListener(ShakingLocalListActivity activity)
  {
    listActivity = activity;
    value = 0;
  }
  
  @Override
  public final void setState(int state)
  {
    value = state;
  }
  
  @Override
  public final int getState()
  {
    return value;
  }
  
  @Override
  public final void onMotionEnd()
  {
    listActivity.handler.sendEmptyMessage(273);
  }
}
