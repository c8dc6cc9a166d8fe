package cn.renrira.mshaking.sdk;

/**
 * Runs listActivity.refresh() when executed, so a refresh can be queued.
 */
final class RefreshRunnable2
  implements Runnable
{
  final ShakingLocalListActivity listActivity;
  
  RefreshRunnable2(ShakingLocalListActivity activity)
  {
    listActivity = activity;
  }
  
  public final void run()
  {
    listActivity.refresh();
  }
}
