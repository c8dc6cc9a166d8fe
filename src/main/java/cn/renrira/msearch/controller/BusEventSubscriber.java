/*
 * Bridges event-bus events to fragment and activity navigation for one BaseActivity. The
 * constructor subscribes to both the default bus and the bus keyed by BrowserActivity's class
 * name. An ActivityStartEvent drops the activity and unsubscribes from both buses. Search, browser
 * and home events become FragmentSwitchEvents, and the two home events clear the whole fragment
 * back stack first.
 */
package cn.renrira.msearch.controller;

import android.support.v4.app.FragmentManager;

import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.event.BackToHomeEvent;
import cn.renrira.msearch.event.FloatSearchEvent;
import cn.renrira.msearch.event.FragmentSwitchEvent;
import cn.renrira.msearch.event.HomeEvent;
import cn.renrira.msearch.event.OpenBrowserEvent;
import cn.renrira.msearch.event.VoiceIndexEvent;
import cn.renrira.msearch.activity.ActivityStartEvent;
import cn.renrira.msearch.activity.BaseActivity;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.activity.SpeechActivity;
import cn.renrira.msearch.fragment.BrowserFragment;
import cn.renrira.msearch.fragment.HomePageFragment;
import cn.renrira.msearch.fragment.SearchEntry;
import cn.renrira.msearch.fragment.SearchFloatFragment;
import cn.renrira.msearch.util.IntentBuilder;
import cn.renrira.msearch.view.searchview.SearchType;

public final class BusEventSubscriber {

	private BaseActivity activity = null;

	public BusEventSubscriber(BaseActivity activity) {
		this.activity = activity;
		QEventBus.getEventBus().register(this);
		QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
	}

	/**
	 * Unsubscribing right after nulling activity stops the activity-using handlers below from
	 * being called with no activity.
	 */
	public final void onEventMainThread(ActivityStartEvent activityStartEvent) {
		activity = null;
		QEventBus.getEventBus().unregister(this);
		QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
	}

	public final void onEventMainThread(FloatSearchEvent ev) {
		// The query is posted sticky before the switch so the float search fragment finds it
		// whenever it subscribes.
		QEventBus.getEventBus().postSticky(new SearchEntry(ev.query, SearchType.getSearchType(ev.searchType)));
		QEventBus.getEventBus().post(new FragmentSwitchEvent(SearchFloatFragment.class, true));
	}

	public final void onEventMainThread(VoiceIndexEvent ev) {
		new IntentBuilder(activity).setTargetClass(SpeechActivity.class).putExtra("src", ev.src).start();
	}

	public final void onEventMainThread(OpenBrowserEvent ev) {
		QEventBus.getEventBus().post(new FragmentSwitchEvent(BrowserFragment.class, true));
	}

	public final void onEventMainThread(HomeEvent ev) {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry synchronously,
		// before the home page switch is posted.
		activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		QEventBus.getEventBus().post(new FragmentSwitchEvent(HomePageFragment.class, false)); // 默认到达首页
	}

	public final void onEventMainThread(BackToHomeEvent ev) {
		activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		QEventBus.getEventBus().post(new FragmentSwitchEvent(HomePageFragment.class, false)); // 默认到达首页
	}
}
