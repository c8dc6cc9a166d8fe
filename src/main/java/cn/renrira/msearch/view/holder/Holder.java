/*
 * Abstract base for list item holders: subclasses build and fill row views, while the base keeps
 * observers that notifyStateChange calls with update(null, null), the source set by setFrom and
 * two keyword strings. destory empties the observer list; pause and resume do nothing unless
 * overridden.
 */
package cn.renrira.msearch.view.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public abstract class Holder {
	public static final int FROM_ALL = 1;
	public static final int FROM_MUSIC = 2;
	public static final int FROM_THEME = 3;
	public static final int FROM_RING = 4;
	public static final int FROM_VIDEO = 5;
	int mFrom;
	protected List<Observer> mStateObserver = new ArrayList<Observer>();
	/**
	 * Both start empty rather than null and are replaced together by resetExtraDownloadInfo.
	 */
	protected String mKw = "";
	protected String mInput = "";

	public abstract View getView(int position, View vi, ViewGroup parent, Object item);

	public abstract void initView(View view);

	public Holder() {
	}

	public void setFrom(int from) {
		mFrom = from;
	}

	public void addStateChangeObserver(Observer o) {
		mStateObserver.add(o);
	}

	public void removeStateChangeObserver(Observer o) {
		mStateObserver.remove(o);
	}

	protected void notifyStateChange() {
		for (Observer o : mStateObserver) {
			o.update(null, null);
		}
	}

	public void destory() {
		mStateObserver.clear();
	}

	public void pause() {

	}
	public void resume() {

	}
	public void resetExtraDownloadInfo(String kw, String input){
		mKw = kw;
		mInput = input;
	}
	
	/**
	 * Returns true when connected; otherwise shows the network_wrong toast through the application
	 * context and returns false, so callers can stop without their own message.
	 */
	protected boolean checkNetWorkOpen() {
		if (NetworkUtils.isNetworkConnected(QihooApplication.getInstance())) {
			return true;
		} else {
			Toast.makeText(QihooApplication.getInstance(), QihooApplication.getInstance().getString(R.string.network_wrong), Toast.LENGTH_SHORT).show();
			return false;
		}
	}
}
