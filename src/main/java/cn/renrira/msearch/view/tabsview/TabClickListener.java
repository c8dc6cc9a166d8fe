package cn.renrira.msearch.view.tabsview;

import android.view.View;

/**
 * Keeps the adapter and this tab's row position so a click can look the tab up through the
 * TabManager.
 */
final class TabClickListener implements View.OnClickListener {
    final int position;
    final TabsAdapter adapter;

    TabClickListener(TabsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        TabManager.getInstance().getTab(position);
    }
}
