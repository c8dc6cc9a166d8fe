/*
 * Accessibility delegate for a DrawerLayout. It builds the host's node by copying fields from a
 * node that the default delegate fills in, then adds the children itself. While a drawer is open,
 * every other child is left out of the node tree and its accessibility events are refused. With no
 * drawer open, children are added according to their importance setting alone.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

final class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Reused on every call so that no new Rect is allocated per node; it holds the parent bounds
     * and then the screen bounds in turn.
     */
    private final Rect tempRect = new Rect();
    final DrawerLayout drawerLayout;

    DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // The default delegate fills a copy rather than info, so info receives only the fields
        // copied below plus the filtered children; the copy is recycled once read.
        AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
        super.onInitializeAccessibilityNodeInfo(host, superNode);
        info.setSource(host);
        ViewParent parent = ViewCompat.getParentForAccessibility(host);
        if (parent instanceof View) {
            info.setParent((View)parent);
        }

        Rect rect = this.tempRect;
        superNode.getBoundsInParent(rect);
        info.setBoundsInParent(rect);
        superNode.getBoundsInScreen(rect);
        info.setBoundsInScreen(rect);
        info.setVisibleToUser(superNode.isVisibleToUser());
        info.setPackageName(superNode.getPackageName());
        info.setClassName(superNode.getClassName());
        info.setContentDescription(superNode.getContentDescription());
        info.setEnabled(superNode.isEnabled());
        info.setClickable(superNode.isClickable());
        info.setFocusable(superNode.isFocusable());
        info.setFocused(superNode.isFocused());
        info.setAccessibilityFocused(superNode.isAccessibilityFocused());
        info.setSelected(superNode.isSelected());
        info.setLongClickable(superNode.isLongClickable());
        info.addAction(superNode.getActions());
        superNode.recycle();
        // host must be a ViewGroup, or this cast throws ClassCastException.
        this.addChildrenInfo(info, (ViewGroup)host);
    }

    private void addChildrenInfo(AccessibilityNodeInfoCompat info, ViewGroup group) {
        int childCount = group.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = group.getChildAt(i);
            if (!this.hasOtherOpenDrawer(child)) {
                // 0, 1 and 2 are ViewCompat's auto, yes and no importance values. An auto child is
                // promoted to yes and falls through to be added. A no child that is a ViewGroup is
                // skipped itself, but its own children are added recursively. Any other value adds
                // nothing.
                switch(ViewCompat.getImportantForAccessibility(child)) {
                case 0:
                    ViewCompat.setImportantForAccessibility(child, 1);
                case 1:
                    info.addChild(child);
                    break;
                case 2:
                    if (child instanceof ViewGroup) {
                        this.addChildrenInfo(info, (ViewGroup)child);
                    }
                }
            }
        }

    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false drops events from any child other than the open drawer; otherwise the
        // default decision applies.
        return !this.hasOtherOpenDrawer(child) ? super.onRequestSendAccessibilityEvent(host, child, event) : false;
    }

    /**
     * True only when some drawer is open and it is not this view, so with nothing open no view is
     * excluded.
     */
    private boolean hasOtherOpenDrawer(View view) {
        View openDrawer = this.drawerLayout.findOpenDrawer();
        return openDrawer != null && openDrawer != view;
    }
}
