/*
 * Keeps the preview screen in step with the ViewPager. Page selection updates initialPosition, the
 * title and index labels and the play button text. Scroll callbacks show the cover while moving
 * and reload the page once settling lands. State changes track isDragging and, after a drag that
 * ends idle on the last item, ask for more data. All three share activity fields, so the order of
 * Android's callbacks decides what happens.
 */
package cn.renrira.mshaking.sdk;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import cn.renrira.mshaking.sdk.tools.NetworkClient;

final class PreviewPageChangeListener implements OnPageChangeListener {
        final ShakingPreviewActivity activity;

        PreviewPageChangeListener(ShakingPreviewActivity i) {
            this.activity = i;
        }

        @Override
        public final void onPageSelected(int position) {
            // initialPosition becomes the selected page, and the rest of the activity uses it as
            // the current index. The over-param state is reset by passing null.
            activity.initialPosition = position;
            activity.setWhetherOverParam(null);
            // The title and index labels change only for dataSource 1 or 2. Missing values show as
            // empty text, not as null.
            if ((activity.dataSource == 1) || (activity.dataSource == 2)) {
                String imageTitle = null;
                String index = null;

                int currentItem = activity.viewPager.getCurrentItem();
                if ((activity.boboList != null) && (currentItem < activity.boboList.size())) {
                    imageTitle = activity.boboList.get(currentItem).getTitle();
                    index = activity.boboList.get(currentItem).index;
                }
                if (imageTitle == null) {
                    imageTitle = "";
                }
                if (index == null) {
                    index = "";
                }
                activity.titleView.setText(imageTitle);
                activity.indexView.setText(index);
            }
            // A nonzero leading count in the page param selects s_play_pic_gai. A zero count, a
            // missing list or an out-of-range index selects s_play_pic.
            if ((activity.boboList != null) &&
                    (activity.initialPosition < activity.boboList.size()) &&
                    (NetworkClient.parseLeadingCount(activity.boboList.get(activity.initialPosition).getParam()) != 0)) {
                activity.playButton.setText(ShakingStringRes.s_play_pic_gai);
            } else {
                activity.playButton.setText(ShakingStringRes.s_play_pic);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public final void onPageScrolled(int position, float positionOffset, int arg2) {
            // A nonzero offset means the pager is between pages. Render mode 1 is set, and only
            // the first such callback sets pageMoving and shows the cover.
            if (Float.compare(positionOffset, 0.0F) != 0) {
                activity.movingState.setRenderMode(1);
                if (!activity.pageMoving) {
                    activity.pageMoving = true;
                    if (activity.surfaceView.coverView != null)
                        activity.surfaceView.coverView.setVisibility(View.VISIBLE);
                }
            } else if ((activity.viewPager != null) && (activity.viewPager.mScrollState == 2)) {
                // An offset of exactly 0 with scroll state 2 (SETTLING) means the pager has landed
                // on a page. If isDragging is still set, the method returns early and also skips
                // hideHint and lastScrolledPosition.
                if (activity.isDragging) {
                    return;
                }
                activity.pageMoving = false;
                activity.movingState.setRenderMode(0);
                // Flags a fudu resync, which the next message 258 carries out, and reloads the
                // landed page with tag true.
                activity.fuduSyncPending = true;
                activity.loadPageWithTag(position, true);
            }
            activity.guideView2.hideHint();
            // Recorded for the IDLE branch below, which compares it with the last index of
            // boboList.
            activity.lastScrolledPosition = position;
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_SETTLING:
                    // SETTLING clears isDragging, so onPageScrolled can finish the load when the
                    // pager lands.
                    activity.isDragging = false;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    activity.isDragging = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // Runs only when a drag reaches IDLE without a settling phase. On the last
                    // item, for example position 9 of 10, reloadData(false) runs and returns.
                    // Otherwise the pager's list is reset at its current item.
                    if (activity.isDragging) {
                        if ((activity.boboList != null) && (activity.lastScrolledPosition == activity.boboList.size() - 1)) {
                            activity.reloadData(false);
                            return;
                        }
                        if (activity.viewPager != null) {
                            activity.viewPager.setBoboList(activity.boboList, activity.viewPager.getCurrentItem());
                        }
                    }
                    break;
            }
        }
    }
