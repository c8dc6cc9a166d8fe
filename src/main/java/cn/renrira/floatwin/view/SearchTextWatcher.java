/*
 * Text watcher that switches the quick search window between its web page and its suggestion list
 * as the query changes.
 */
package cn.renrira.floatwin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
  implements TextWatcher
{
  final QuickSearchWindow window;

  SearchTextWatcher(QuickSearchWindow window)
  {
    this.window = window;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  // Empty input shows the loaded web page, otherwise the filtered suggestion list.
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // The trimmed text is stored on the window as the current query, so a query of only spaces
    // counts as empty.
    window.query = window.searchEdit.getText().trim();
    if (TextUtils.isEmpty(window.query.trim()))
    {
      // loadSuccess is a static flag that WebTitleListener sets from the page title; when it is
      // false or there is no web view, both views are hidden.
      if ((window.webView != null) && (QuickSearchWindow.loadSuccess))
      {
        window.webView.setVisibility(View.VISIBLE);
        window.suggestionList.setVisibility(View.GONE);
      }
      else
      {
        if (window.webView != null)
          window.webView.setVisibility(View.GONE);
        window.suggestionList.setVisibility(View.GONE);
      }
    }
    else
    {
      if (window.webView != null)
        window.webView.setVisibility(View.GONE);
      window.suggestionList.setVisibility(View.VISIBLE);
      // Each change that leaves text starts an asynchronous filter on the suggestion adapter.
      window.suggestionAdapter.getFilter().filter(window.query);
    }
  }
}
