package cn.renrira.msearch.view.tabsview;

import android.view.View;

/**
 * Keeps the adapter and this tab's row position so a click can look the tab up through the owner's
 * tab manager.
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
        adapter.owner.tabManager.getTab(position);
    }
}
