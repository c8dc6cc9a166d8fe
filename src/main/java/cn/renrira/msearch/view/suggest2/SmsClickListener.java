/*
 * Opens a message composer addressed to the number of a tapped SMS row.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.renrira.msearch.core.cache.model.CacheEntry;

final class SmsClickListener implements View.OnClickListener {
  final CacheEntry sms;
  final SuggestAdapter adapter;

  SmsClickListener(SuggestAdapter adapter, CacheEntry sms) {
    this.adapter = adapter;
    this.sms = sms;
  }

  @Override
  public void onClick(View view) {
    // The entry's pageUrl becomes the recipient in the smsto: URI, which is the form ACTION_SENDTO
    // expects.
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.pageUrl));
    adapter.context.startActivity(intent);
  }

}
