/*
 * Hosts an activity whose content sits above a SlidingMenu. onCreate builds the menu, and the
 * setContentView overloads all end in the three-argument form, which puts the view into the menu's
 * content layer and installs the menu as the real activity content on first use. The
 * setBehindContentView overloads fill the menu side the same way. onPostCreate requires both to
 * have been called by then, and the remaining methods forward to the menu.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.renrira.msearch.activity.BaseActivity;

/**
 * An activity whose content sits above a SlidingMenu. setContentView fills the content layer and
 * setBehindContentView fills the menu.
 */
public class SlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;
	private View viewAbove;
	private View viewBehind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before their own setContentView, or slidingMenu is
		// still null.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Either call missing by the end of onCreate fails fast here instead of showing a
		// half-built screen.
		if (viewBehind == null || viewAbove == null) {
			throw new IllegalStateException("Both setBehindContentView must be called "
					+ "in onCreate in addition to setContentView.");
		}
	}

	@Override
	public void setContentView(int id) {
		// Inflating with a null parent drops the root's XML layout params, so the overload below
		// supplies MATCH_PARENT.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		viewAbove = v;
		// A view can have only one parent, so it is detached first; otherwise adding it to the
		// menu would throw.
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		v.setLayoutParams(params);
		slidingMenu.setContent(v);
		// The menu becomes the activity content only once; later calls just swap the content
		// layer's child.
		if (slidingMenu.getParent() == null) {
			super.setContentView(slidingMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, LayoutParams params) {
		viewBehind = v;
		v.setLayoutParams(params);
		slidingMenu.setMenu(v);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * There is no secondary menu, so this shows the menu.
	 */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	/**
	 * The menu is always placed below the action bar, so this has nothing to change.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
	}
}
