/*
 * Launches an installed app from a suggestion row through its package's launch intent.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.search.AppSearch;
import cn.renrira.msearch.core.cache.model.AppInfo;

final class LaunchAppClickListener implements View.OnClickListener {
	
	final AppInfo app;
	final SuggestAdapter adapter;
	
	LaunchAppClickListener(SuggestAdapter adapter, AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}
	
	@Override
	public final void onClick(View v) {
		// Any failure, such as a package with no launch intent, shows a not-found toast and
		// removes the app from AppSearch's app list.
		try {
			Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(app.packageName);
			adapter.context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(adapter.context, R.string.msearch_widget_app_not_found, Toast.LENGTH_SHORT).show();
			AppSearch.getApps(adapter.context).remove(app);
		}
	}
}
