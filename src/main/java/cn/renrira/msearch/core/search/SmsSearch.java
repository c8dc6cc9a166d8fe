package cn.renrira.msearch.core.search;

import android.content.Context;

import cn.renrira.msearch.core.cache.model.CacheEntry;
import cn.renrira.msearch.core.query.SmsQuery;
import cn.renrira.msearch.core.query.bean.SmsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SMS search for the suggestion list, on SmsQuery. A message comes back as a CacheEntry:
 * pageUrl holds the sender's number and host the text; pageTitle, the sender's name, is left
 * for getContactNameByNumber.
 */
public final class SmsSearch {

	public static List<CacheEntry> searchSms(Context context, String query) {
		List<CacheEntry> result = new ArrayList<CacheEntry>();
		for (SmsBean bean : SmsQuery.queryForSms(context, query)) {
			CacheEntry entry = new CacheEntry();
			entry.pageTitle = bean.name;
			entry.pageUrl = bean.address;
			entry.host = bean.body;
			result.add(entry);
		}
		return result;
	}

	/** Name of the contact with this number, or the number when none matches. */
	public static String getContactNameByNumber(Context context, String number) {
		return SmsQuery.getPersonName(context, number);
	}
}
