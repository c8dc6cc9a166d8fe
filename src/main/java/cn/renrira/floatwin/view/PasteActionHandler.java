package cn.renrira.floatwin.view;

import cn.renrira.msearch.core.view.PasteListener;

/**
 * A paste into the search box of the quick search window shows its search button.
 */
final class PasteActionHandler implements PasteListener {
    final QuickSearchWindow window;

    PasteActionHandler(QuickSearchWindow window) {
        this.window = window;
    }

    @Override
    public final void onPaste() {
        window.searchEdit.setSearchButtonVisiable(true);
    }
}
