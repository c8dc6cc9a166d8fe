/*
 * Holds a stage number and an enabled flag for one ShakingLocalActivity; a new instance starts at
 * stage 0 and disabled.
 */
package cn.renrira.mshaking.sdk;

public final class ActivityState
{
  final ShakingLocalActivity shakingActivity;
  int stage;
  boolean enabled;
  
  public ActivityState(ShakingLocalActivity activity)
  {
    shakingActivity = activity;
    stage = 0;
    enabled = false;
  }
  
  public final void setStage(int stage)
  {
    this.stage = stage;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
}
