/*
 * Carries the three context-menu arguments (menu, target view and menu info) plus the owning
 * fragment, which is also passed to FragmentEvent.
 */
package cn.renrira.msearch.fragment;

import android.view.ContextMenu;
import android.view.View;

public final class CreateContextMenuEvent extends FragmentEvent {

    public ContextMenu menu;
    public View view;
    public ContextMenu.ContextMenuInfo menuInfo;

    final BaseFragment owner;

    public CreateContextMenuEvent(BaseFragment fragment, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super(fragment);
        
        this.menu = menu;
        this.view = view;
        this.menuInfo= menuInfo;
        this.owner = fragment;
    }
}
