/*
 * Calls the list activity's refresh when run, so a refresh can be posted as a Runnable.
 */
package cn.renrira.mshaking.sdk;

final class ListRefreshRunnable
  implements Runnable
{
  final ShakingLocalListActivity listActivity;
  
  ListRefreshRunnable(ShakingLocalListActivity activity)
  {
    listActivity = activity;
  }
  
  public final void run()
  {
    listActivity.refresh();
  }
}
