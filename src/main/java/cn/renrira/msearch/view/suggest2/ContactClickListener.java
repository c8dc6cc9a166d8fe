/*
 * Opens the contact behind a contact suggestion row, or shows a not-found toast when the contact
 * no longer exists or cannot be opened.
 */
package cn.renrira.msearch.view.suggest2;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch.core.search.ContactSearch;
import cn.renrira.msearch.core.cache.model.CacheItem;
import cn.renrira.msearchpublic.util.Logger;

final class ContactClickListener implements View.OnClickListener {

  final CacheItem contact;
  final SuggestAdapter adapter;

  ContactClickListener(SuggestAdapter adapter, CacheItem contact) {
    this.adapter = adapter;
    this.contact = contact;
  }

  @Override
  public void onClick(View v) {
    // cacheType serves as the contact id: as a string for the existence check and as a long for
    // the content URI, so both lookups target the same record.
    if (ContactSearch.findContactById(adapter.context,
        contact.cacheType + "") != null) {
      Uri contactUri = ContentUris.withAppendedId(
          ContactsContract.Contacts.CONTENT_URI, contact.cacheType);
      try {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(contactUri);
        adapter.context.startActivity(intent);
      } catch (Exception e) {
        Logger.logException(e);
        Toast.makeText(adapter.context, R.string.msearch_widget_contact_not_found,
            Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(adapter.context, R.string.msearch_widget_contact_not_found,
          Toast.LENGTH_SHORT).show();
    }
  }

}
