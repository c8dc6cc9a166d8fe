package cn.renrira.msearch.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class DownloadPagerAdapter extends FragmentStatePagerAdapter {
    final DownloadActivity activity;


    public DownloadPagerAdapter(DownloadActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Positions index straight into activity.mFragments. getCount returns its length, so the pager
     * asks only for existing entries.
     */
    @Override
    public final Fragment getItem(int arg0) {
        return activity.mFragments[arg0];
    }

    @Override
    public final int getCount() {
        return activity.mFragments.length;
    }
}
