/*
 * Handles the menu button: a listener stored on the search view takes over the click completely;
 * otherwise the click is counted, a ShowMenuEvent is posted and the soft keyboard is hidden.
 */
package cn.renrira.msearch.view.searchview;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.event.ShowMenuEvent;

final class MenuClickListener implements View.OnClickListener {
    final QihooSearchView searchView;

    MenuClickListener(QihooSearchView paramQihooSearchView) {
        searchView = paramQihooSearchView;
    }

    public final void onClick(View v) {
        if (searchView.menuClickListener != null) {
            searchView.menuClickListener.onClick(v);
            return;
        }
        UrlCount.functionCount(UrlCount.FunctionCount.Menu);
        QEventBus.getEventBus().post(new ShowMenuEvent());
        // Hiding against the search view's window token dismisses a keyboard open for that window;
        // a missing input method service just skips this step.
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }
}
