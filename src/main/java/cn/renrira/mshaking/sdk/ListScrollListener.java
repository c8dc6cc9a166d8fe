/*
 * Declares no methods of its own; it only keeps a reference to the list activity for the
 * XListViewListener role.
 */
package cn.renrira.mshaking.sdk;

import cn.renrira.mshaking.sdk.view.xlistview.internal.XListViewListener;

final class ListScrollListener
  implements XListViewListener
{
  final ShakingLocalListActivity listActivity;
  
  ListScrollListener(ShakingLocalListActivity activity)
  {
    listActivity = activity;
  }
}
