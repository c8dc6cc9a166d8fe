/*
 * Starts a phone call on click, dialing the number kept in the entry's mimeType field.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.renrira.msearch.core.cache.model.CacheItem;

final class DialClickListener implements View.OnClickListener {

	final CacheItem entry;
	final SuggestAdapter adapter;
	
	DialClickListener(SuggestAdapter adapter, CacheItem entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	
	@Override
	public final void onClick(View v) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission. For example, "12345"
		// becomes "tel:12345".
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entry.mimeType));
		adapter.context.startActivity(intent);
	}
}
