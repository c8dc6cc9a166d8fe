/*
 * Paste callback that makes the search button on the window's edit box visible as soon as text is
 * pasted.
 */
package cn.renrira.floatwin.view;

import cn.renrira.msearch.core.view.PasteListener;

final class SearchStateListener
  implements PasteListener
{
  final QuickSearchWindow window;

  SearchStateListener(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void onPaste()
  {
    window.searchEdit.setSearchButtonVisiable(true);
  }
}
