/*
 * Pairs a fragment class with the tab index it belongs to, remembering the host activity.
 */
package cn.renrira.msearch.activity;

import android.support.v4.app.Fragment;

final class FragmentTab {
    final BaseActivity host;

    public FragmentTab(BaseActivity activity, Class fragmentClass, int tabIndex) {
        host = activity;
        this.fragmentClass = fragmentClass;
        this.tabIndex = tabIndex;
    }

    public Class<? extends Fragment> fragmentClass;
    public int tabIndex;
}
