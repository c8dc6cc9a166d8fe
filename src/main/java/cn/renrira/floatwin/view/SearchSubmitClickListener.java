/*
 * Submit click handler that passes the edit box's current text and input source to its search
 * listener, and does nothing when no listener is set.
 */
package cn.renrira.floatwin.view;

import android.view.View;

final class SearchSubmitClickListener
  implements View.OnClickListener
{
  final QuickSearchViewEdit editView;

  SearchSubmitClickListener(QuickSearchViewEdit editView)
  {
    this.editView = editView;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (editView.searchListener != null)
      editView.searchListener.onResult(editView.getText(), editView.inputSource);
  }
}
