/*
 * Loader whose refresh and load-more steps return null at once. Tasks started through load or
 * loadMore therefore finish without a result or error delivery.
 */
package cn.renrira.mshaking.sdk.callback;

import android.content.Context;

import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.Vector;

public final class StubBoboLoader extends TaskHandler {
	
	private Vector<Bobo> bobos = null;
	
	@Override
	protected final Object doRefresh(Callback callback, Object[] args) {
		return null;
	}

	@Override
	protected final Object doLoadMore(Callback callback, Object[] args) {
		return null;
	}
	

	public StubBoboLoader(Context context) {
	}

	public final Vector<Bobo> getBobos() {
		return bobos;
	}

}
