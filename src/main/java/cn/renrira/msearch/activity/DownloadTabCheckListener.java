/*
 * Turns a tab check in the download screen's title radio group into a smooth-scrolled move of the
 * pager to that tab's page.
 */
package cn.renrira.msearch.activity;

import android.widget.RadioGroup;

import cn.renrira.msearch.R;

final class DownloadTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final DownloadActivity activity;
    DownloadTabCheckListener(DownloadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // The downloading tab maps to page 0 and the completed tab to page 1; any other checked id
        // is ignored.
        switch (checkedId) {
            case R.id.download_downloading_title:
                activity.mPager.setCurrentItem(0, true);
                break ;
            case R.id.download_download_complete:
                activity.mPager.setCurrentItem(1, true);
                break ;
        }
    }
}
