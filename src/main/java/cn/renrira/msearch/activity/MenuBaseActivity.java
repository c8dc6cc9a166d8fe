/*
 * Sets up a left-hand sliding menu behind the activity's content and links its drag, open and
 * close events to the current search page. onCreate sets the menu's size and look. A subclass then
 * calls laterInit to place the menu fragment and fixSlidingBrowserViewBug to attach the listeners.
 * Those listeners read state shared through BaseActivity.sUIManager and Config.g_searchType: while
 * the menu moves over a web search page, that page's web view shows its cache view, and it stops
 * once the menu closes. onDestroy drops the menu and fragment references before the superclass
 * runs.
 */
package cn.renrira.msearch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import cn.renrira.msearch.R;
import cn.renrira.msearch.fragment.SearchTypeFragment;
import cn.renrira.msearch.fragment.SlidingMenuFragment;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.WidgetUtils;
import cn.renrira.msearch.view.slidingmenu.CustomViewAbove;
import cn.renrira.msearch.view.slidingmenu.SlidingFragmentActivity;
import cn.renrira.msearch.view.slidingmenu.SlidingMenu;
import cn.renrira.msearch.view.webview.BrowserWebView;
import cn.renrira.msearchpublic.util.LogUtils;

import java.util.List;

public class MenuBaseActivity extends SlidingFragmentActivity {

    protected SlidingMenuFragment mSettingFragment;
    public SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // time2 and time3 bracket the menu setup, so the log reports its cost in milliseconds.
        long time2 = System.currentTimeMillis();

        setBehindContentView(R.layout.fragment_setting_frame);

        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        // The shadow width and the behind offset scale with screen width. On a 1080-pixel display
        // the shadow is 1080 / 40 = 27 pixels and the behind offset is 1080 / 4 = 270 pixels.
        mSlidingMenu.setShadowWidth(getWindowManager().getDefaultDisplay().getWidth() / 40);
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);
        mSlidingMenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 4);

        mSlidingMenu.setFadeEnabled(true);
        mSlidingMenu.setFadeDegree(0.4f);
        mSlidingMenu.setBehindScrollScale(0.4f);

        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

        long time3 = System.currentTimeMillis();
        LogUtils.d("BrowserActivity MenuBaseActivity onCreate time = " + (time3 - time2));
    }

    /**
     * onCreate does not call this. Until a subclass calls it, mSettingFragment stays null, which
     * onDestroy allows for. commitAllowingStateLoss lets the replace go through even after the
     * activity state has been saved, where commit would throw.
     */
    protected void laterInit() {

        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        mSettingFragment = new SlidingMenuFragment();
        t.replace(R.id.menu_frame, mSettingFragment);

        t.commitAllowingStateLoss();
    }

    /**
     * Must run after onCreate because it uses mSlidingMenu. The drag, open and close handlers act
     * only when sUIManager reports the menu as not open. They look up the fragment at the position
     * of Config.g_searchType and leave native pages alone.
     */
    public void fixSlidingBrowserViewBug() {

        // Unlike onOpen, this handler indexes the fragment list and calls the web view without
        // null checks, so it expects both to exist for the current position.
        mSlidingMenu.setOnDragListener(new CustomViewAbove.OnDragListener() {

            public void onStartDrag() {

                if (!BaseActivity.sUIManager.isSlidingOpen()) {

                    int searchTypePosition = BaseActivity.sUIManager.getSearchTypePosition(Config.g_searchType);
                    if (!BaseActivity.sUIManager.getSearchTypeFragments().get(searchTypePosition).IsNative()) {

                        BaseActivity.sUIManager.getSearchTypeFragments().get(searchTypePosition).getBrowserWebview()
                                .showCacheView();
                    }
                }
            }

            public void onEndDrag() {
            }
        });

        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

            public void onOpen() {

                if (!BaseActivity.sUIManager.isSlidingOpen()) {
                    int pos = BaseActivity.sUIManager.getSearchTypePosition(Config.g_searchType);
                    LogUtils.d("onOpen pos = " + pos);
                    List<SearchTypeFragment> l = BaseActivity.sUIManager.getSearchTypeFragments();
                    if (l != null) {
                        SearchTypeFragment stf = l.get(pos);
                        if (stf != null && !stf.IsNative()) {

                            BrowserWebView bv = stf.getBrowserWebview();
                            if (bv != null) {
                                bv.showCacheView();
                            }
                        }
                    }
                }
            }
        });
        // Once the menu has fully opened, waits 100 ms and then hides the soft keyboard if it is
        // still showing.
        mSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WidgetUtils.isSoftKeyboardShowing(MenuBaseActivity.this)) {
                            WidgetUtils.hideSoftKeyboard(MenuBaseActivity.this);
                        }
                    }
                }, 100);
            }
        });

        // Undoes what the drag and open handlers did: under the same not-open check, the web
        // page's cache view is hidden again after the menu closes.
        mSlidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {

            public void onClosed() {

                if (!BaseActivity.sUIManager.isSlidingOpen()) {
                    int searchTypePosition = BaseActivity.sUIManager.getSearchTypePosition(Config.g_searchType);
                    if (!BaseActivity.sUIManager.getSearchTypeFragments().get(searchTypePosition).IsNative()) {

                        BaseActivity.sUIManager.getSearchTypeFragments().get(searchTypePosition).getBrowserWebview()
                                .unShowCacheView();
                    }

                }
            }
        });
    }

    /**
     * Clears the menu's child views and calls the fragment's onDestroy directly. Both fields are
     * then nulled before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        if (mSlidingMenu != null) {
            mSlidingMenu.removeAllViews();
            mSlidingMenu = null;
        }

        if (mSettingFragment != null) {
            mSettingFragment.onDestroy();
            mSettingFragment = null;
        }
        super.onDestroy();
    }
}
