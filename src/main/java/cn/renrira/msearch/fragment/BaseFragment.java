/*
 * Turns each support-library Fragment lifecycle and menu callback into an event object and posts
 * it on an event bus chosen by the runtime subclass name, so code subscribed to that bus can
 * follow a fragment without subclassing it. Every override posts first and only then calls the
 * superclass, so subscribers run before the framework handles the same callback. A subclass that
 * overrides a callback and calls super keeps the event. One that skips super, as both subclasses
 * here do in onCreateView, posts nothing for that callback. The class also stores an optional
 * fragment type and supplies a default back-press hook.
 */
package cn.renrira.msearch.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.renrira.msearch._public.eventbus.QEventBus;

public class BaseFragment extends Fragment
{
	// Posts lifecycle callbacks on the event bus keyed by the concrete fragment class name
	private void postEvent(FragmentEvent requestHelper)
	{
		// getClass() resolves to the subclass, so a HomePageFragment posts on the bus named by
		// HomePageFragment's full class name, which is the same bus that class registers itself
		// with in its onCreateView.
		final String keyString = getClass().getName();
		if(!TextUtils.isEmpty(keyString))
		{
			// The event was already built with this; fragment and tag are set again here so every
			// posted event carries this fragment and the exact bus key it went out on.
			requestHelper.fragment = this;
			requestHelper.tag = keyString;
			QEventBus.getEventBus(keyString).post(requestHelper);	
		}
	}
	
	/**
	 * Written and read only through the final accessors below; stays null until setFragmentType is
	 * called.
	 */
	private Class<? extends BaseFragment> fragmentType = null;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Every override below follows this order: build the event from the callback's arguments,
		// post it, then delegate to super so the framework's behaviour and any return value stay
		// unchanged.
		postEvent(new ActivityCreatedEvent(this,savedInstanceState));
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		postEvent(new ActivityResultEvent(this,requestCode,resultCode,data));
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onAttach(Activity activity) {
		postEvent(new AttachEvent(this,activity));
		super.onAttach(activity);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		postEvent(new ConfigChangedEvent(this,newConfig));
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		postEvent(new ContextItemSelectedEvent(this,item));
		// The result still comes from super, so a subscriber cannot mark the item as handled
		// through the posted event.
		return super.onContextItemSelected(item);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		postEvent(new CreateEvent(this,savedInstanceState));
		super.onCreate(savedInstanceState);
	}
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		postEvent(new CreateAnimationEvent(this,transit,enter,nextAnim));
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		postEvent(new CreateContextMenuEvent(this,menu,v,menuInfo));
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		postEvent(new CreateOptionsMenuEvent(this,menu,inflater));
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container argument is not put into the event; subscribers get only the inflater and
		// the saved state.
		postEvent(new CreateViewEvent(this,inflater,savedInstanceState));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroy() {
		postEvent(new DestroyEvent(this));
		super.onDestroy();
	}
	@Override
	public void onDestroyOptionsMenu() {
		postEvent(new DestroyOptionsMenuEvent(this));
		super.onDestroyOptionsMenu();
	}
	@Override
	public void onDestroyView() {
		postEvent(new ViewDestroyedEvent(this));
		super.onDestroyView();
	}
	@Override
	public void onDetach() {
		postEvent(new DetachEvent(this));
		super.onDetach();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		postEvent(new HiddenChangedEvent(this,hidden));
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		postEvent(new InflateEvent(this,activity,attrs,savedInstanceState));
		super.onInflate(activity, attrs, savedInstanceState);
	}
	@Override
	public void onLowMemory() {
		postEvent(new LowMemoryEvent(this));
		super.onLowMemory();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		postEvent(new OptionsItemSelectedEvent(this,item));
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		postEvent(new OptionsMenuClosedEvent(this,menu));
		super.onOptionsMenuClosed(menu);
	}
	@Override
	public void onPause() {
		postEvent(new PauseEvent(this));
		super.onPause();
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		postEvent(new PrepareOptionsMenuEvent(this,menu));
		super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onResume() {
		postEvent(new ResumeEvent(this));
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		postEvent(new SaveInstanceStateEvent(this,outState));
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onStart() {
		postEvent(new StartEvent(this));
		super.onStart();
	}
	@Override
	public void onStop() {
		postEvent(new StopEvent(this));
		super.onStop();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		postEvent(new ViewCreatedEvent(this,view,savedInstanceState));
		super.onViewCreated(view, savedInstanceState);
	}
	// support-v4 r7's Fragment has no onViewStateRestored to override or call on.
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Only posts the event; no superclass method is called here.
		postEvent(new ViewStateRestoredEvent(this,savedInstanceState));
	}
	
	public final void setFragmentType(Class<? extends BaseFragment> type)
	{
		fragmentType = type;
	}
	public final Class<? extends BaseFragment> getFragmentType()
	{
		return fragmentType;
	}
	/**
	 * Default answer of false; both subclasses in this package override it and return true after
	 * acting on the press.
	 */
	public boolean handleBackPressed()
	{
		return false;
	}
}
