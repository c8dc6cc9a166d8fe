/*
 * Runs each time an item's dismiss animation ends. The list keeps a shared count of dismiss
 * animations still running, and only the callback that brings that count to zero handles the whole
 * batch of pending dismisses. For each pending entry, it asks the list's factory for an ItemView
 * at that position and counts a dismissal. Then every entry's content view is reset to full
 * opacity and no horizontal offset. Its background gets the height given at construction, and the
 * pending list is emptied.
 */
package cn.renrira.msearch.view;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

final class PendingDismissListener extends AnimatorListenerAdapter
{

    final EnhancedListView listView;
    final View itemView;
    final int targetHeight;

    PendingDismissListener(EnhancedListView enhancedlistview, View view, int i1)
    {
        listView = enhancedlistview;
        itemView = view;
        targetHeight = i1;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        boolean noAnimationsLeft;
        // The count and the set of animating views change under the list's lock, so end callbacks
        // arriving together decrement one at a time.
        synchronized (listView.animationLock)
        {
            --listView.activeDismissCount;
            listView.animatingViews.remove(itemView);
            noAnimationsLeft = listView.activeDismissCount == 0;
        }
        if (noAnimationsLeft)
        {
            for (PendingDismiss pendingDismiss : listView.pendingDismisses)
            {
                if (listView.popupMode == PopupMode.SINGLE_POPUP)
                {
                    for (Object o : listView.itemViews)
                    {
                    }
                    // In single-popup mode the list's item views are cleared before each new item
                    // is created, so only the latest one is kept.
                    listView.itemViews.clear();
                }
                listView.itemViewFactory.createItemView(listView, pendingDismiss.position);
                listView.dismissedCount++;
            }
            // 所有动画结束后，把各项恢复到原始状态
            for (PendingDismiss pendingDismiss : listView.pendingDismisses)
            {
                ViewHelper.setAlpha(pendingDismiss.contentView, 1.0F);
                ViewHelper.setTranslationX(pendingDismiss.contentView, 0.0F);
                ViewGroup.LayoutParams layoutparams = pendingDismiss.backgroundView.getLayoutParams();
                layoutparams.height = targetHeight;
                pendingDismiss.backgroundView.setLayoutParams(layoutparams);
            }
            listView.pendingDismisses.clear();
        }
    }
}
