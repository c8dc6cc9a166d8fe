/*
 * Shows the search browser view as its whole content, giving that view a reference to this
 * fragment. It answers back presses by posting a BackEvent on the default event bus instead of
 * navigating itself.
 */
package cn.renrira.msearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.BackEvent;
import cn.renrira.msearch.view.searchview.SearchBrowserView;

public class BrowserFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SearchBrowserView searchBrowserView = (SearchBrowserView) inflater.inflate(R.layout.view_stub_search_browserview, container, false);
		searchBrowserView.setBaseFragment(this);
		return searchBrowserView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final boolean handleBackPressed() {
		QEventBus.getEventBus().post(new BackEvent());
		return true;
	}

}
