/*
 * Pager adapter whose pages are the search-type fragments held by the UIManager. The list is read
 * on every call, so the count and pages follow it, and titles come from SearchType at the same
 * position, so both orders must line up.
 */
package cn.renrira.msearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.renrira.msearch.manager.UIManager;
import cn.renrira.msearch.view.searchview.SearchType;

public class SearchTypeAdapter extends FragmentStatePagerAdapter {

	private UIManager mUimManager;
	
	public SearchTypeAdapter(FragmentManager fm,UIManager uiManager) {
		super(fm);
		this.mUimManager = uiManager;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the existing instance from the list cast to Fragment, so every entry must be a
		// Fragment.
		return (Fragment) mUimManager.getSearchTypeFragments().get(position);
	}
	
	@Override 
	public CharSequence getPageTitle(int position) {
		return SearchType.getSearchType(position).getTitle();
	}

	@Override
	public int getCount() {
		return mUimManager.getSearchTypeFragments().size();
	}
}
