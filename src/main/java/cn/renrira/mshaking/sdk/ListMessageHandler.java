/*
 * Handles message 273, which ListTickListener posts when motion ends. After a 35 ms pause it hides
 * the cover if the list is not in delete mode and scrollState is 0, then marks the list active.
 */
package cn.renrira.mshaking.sdk;

import android.os.Handler;
import android.os.Message;

import cn.renrira.msearchpublic.util.Logger;

final class ListMessageHandler
  extends Handler
{
  final ShakingLocalListActivity listActivity;
  
  ListMessageHandler(ShakingLocalListActivity activity)
  {
    listActivity = activity;
  }
  
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 273:
      try
      {
        // The sleep blocks the handler's thread for 35 ms before the cover check.
        Thread.sleep(35L);
      }
      catch (InterruptedException e)
      {
        Logger.logError(e);
      }
      // 4 is View.INVISIBLE.
      if ((listActivity.surfaceView.coverView != null) && (!listActivity.deleteMode) && (listActivity.scrollState == 0)) {
        listActivity.surfaceView.coverView.setVisibility(4);
      }
      ShakingLocalListActivity.setListActive(listActivity, true);
      break;
    default:
      break;
    }
  }
}
