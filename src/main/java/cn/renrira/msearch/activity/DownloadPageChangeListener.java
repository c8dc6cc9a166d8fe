/*
 * Keeps the download screen's title radio group in step with its pager, so that swiping between
 * pages also moves the checked tab.
 */
package cn.renrira.msearch.activity;

import android.support.v4.view.ViewPager;

import cn.renrira.msearch.R;

final class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadActivity activity;
    DownloadPageChangeListener(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        // Page 0 checks the downloading tab and page 1 checks the completed tab; any other
        // position leaves the radio group unchanged.
        switch (arg0) {
        case 0:
            activity.mTitleGroup.check(R.id.download_downloading_title);
            break;
        case 1:
            activity.mTitleGroup.check(R.id.download_download_complete);
            break ;
        }
    }
}
