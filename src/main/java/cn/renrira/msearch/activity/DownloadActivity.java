/*
 * Shows the user's downloads on a two-page ViewPager, with in-progress items on page 0 and
 * completed items on page 1, and keeps a RadioGroup of tab titles in step with the pager. Counts
 * come from the DownloadManager singleton and appear in the tab labels through
 * refreshDownloadItemsNum. That method runs once at the end of onCreate and again for each
 * broadcast with action "brocast_download". The receiver is registered in onResume and
 * unregistered in onDestroy. When both counts are zero, a tips layout replaces the tabs and pager.
 */
package cn.renrira.msearch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.fragment.DownloadFragment;
import cn.renrira.msearch.fragment.DownloadManagerFragment;

public class DownloadActivity extends BaseActivity {

    private DownloadManager mDownloadManager;

    private TextView mBackButton;

    ViewPager mPager;

    RadioGroup mTitleGroup;

    RadioButton w_downloadingRadioButton;

    RadioButton w_downloadCompeleteRadioButton;

    private LinearLayout mTipsViewLayout;

    /**
     * Index order matters: position 0 is DownloadFragment, matched to the downloading title, and
     * position 1 is DownloadManagerFragment, matched to the completed title and to the jump in
     * refreshDownloadItemsNum. Both instances live as long as the activity, and the adapter
     * returns them directly.
     */
    Fragment[] mFragments = new Fragment[]{
            new DownloadFragment(),
            new DownloadManagerFragment()
    };

    String[] mTitles;

    /**
     * The intent's contents are ignored; any matching broadcast just recounts and redraws the
     * labels.
     */
    private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDownloadItemsNum();
        }
    };

    /**
     * Reads the counts fresh from the manager each time, so it must run after onCreate has found
     * every view it touches. Example: 0 downloading and 3 completed shows the tabs and pager, then
     * moves from page 0 to page 1. If page 1 is already shown, it calls setUserVisibleHint(true)
     * on the completed fragment instead.
     */
    public void refreshDownloadItemsNum() {
        // Each label is the string resource followed by the count in spaced parentheses, for
        // example the downloading title then ( 2 ).
        w_downloadingRadioButton.setText(getResources().getString(R.string.downloading) + " ( "
                + mDownloadManager.getDownloadingCount() + " )");
        w_downloadCompeleteRadioButton.setText(getResources().getString(R.string.download_complete) + " ( "
                + mDownloadManager.getCompletedCount() + " )");

        // 对空view进行处理
        if (mDownloadManager.getCompletedCount() == 0 && mDownloadManager.getDownloadingCount() == 0) {
            mTipsViewLayout.setVisibility(View.VISIBLE);
            mTitleGroup.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
        } else {
            mTipsViewLayout.setVisibility(View.GONE);
            mTitleGroup.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
        }

        // 对跳转的处理
        // 当前没有正在下载的文件，并且有已下载的文件
        if (mDownloadManager.getDownloadingCount() == 0 && mDownloadManager.getCompletedCount() != 0) {
            // 判断当前页面是否是正在下载页
            if (mPager.getCurrentItem() == 0) {
                // 当前页面是正在下载页
                mPager.setCurrentItem(1, true);
            } else if (mPager.getCurrentItem() == 1) {
                // 当前页是下载完成页
                mFragments[1].setUserVisibleHint(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        mDownloadManager = DownloadManager.getInstance();

        mBackButton = (TextView) findViewById(R.id.back);
        mBackButton.setText(R.string.download_manager);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBackButton.setText(R.string.download_manager);

        // 没有下载文件的时候显示的view
        mTipsViewLayout = (LinearLayout) findViewById(R.id.tips);

        w_downloadingRadioButton = (RadioButton) findViewById(R.id.download_downloading_title);
        w_downloadCompeleteRadioButton = (RadioButton) findViewById(R.id.download_download_complete);

        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(new fragmentAdapter(getSupportFragmentManager()));

        mTitleGroup = (RadioGroup) findViewById(R.id.pager_title);
        // Tapping a title scrolls the pager to the matching page, and the page listener below does
        // the reverse, so either control updates the other.
        mTitleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.download_downloading_title:
                        mPager.setCurrentItem(0, true);
                        break;
                    case R.id.download_download_complete:
                        mPager.setCurrentItem(1, true);
                        break;
                    default:
                        break;
                }
            }
        });

        // 给pager设置滑动监听,滑动时同步选中对应的title
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mTitleGroup.check(R.id.download_downloading_title);
                        break;
                    case 1:
                        mTitleGroup.check(R.id.download_download_complete);
                        break;
                    default:
                        break;
                }
            }
        });

        // Sets the first labels and the empty-state view before any broadcast arrives.
        refreshDownloadItemsNum();
    }

    @Override
    public void onResume() {
        // Registering before super.onResume means broadcasts are caught from each resume onward,
        // and the registration lasts until onDestroy.
        registerReceiver(mDownloadReceiver, new IntentFilter("brocast_download"));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mDownloadReceiver);
        super.onDestroy();
    }

    class fragmentAdapter extends FragmentStatePagerAdapter {
        public fragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }
}
