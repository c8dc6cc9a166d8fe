package cn.renrira.msearch.core.search;

import android.content.Context;

import cn.renrira.msearch.core.cache.model.CacheItem;
import cn.renrira.msearch.core.query.ContactQuery;
import cn.renrira.msearch.core.query.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local contact search for the suggestion list, on ContactQuery. A contact comes back as a
 * CacheItem: url holds the name, mimeType the phone number, cacheType the contact id and
 * expireTime the photo id.
 */
public final class ContactSearch {

	public static List<CacheItem> searchContacts(Context context, String query) {
		List<CacheItem> result = new ArrayList<CacheItem>();
		for (ContactBean bean : ContactQuery.queryForContact(context, query)) {
			CacheItem item = new CacheItem();
			item.title = bean.displayName;
			item.url = bean.displayName;
			item.mimeType = bean.phoneNum;
			item.cacheType = bean.contactId;
			item.expireTime = bean.photoId;
			result.add(item);
		}
		return result;
	}

	/** The contact with this id, or null when it no longer exists. */
	public static ContactBean findContactById(Context context, String id) {
		return ContactQuery.queryContactById(context, id);
	}

	/** Photo of the contact, or null when it has none. */
	public static byte[] getPhotoBytes(Context context, Long photoId) {
		if (photoId == null) {
			return null;
		}
		return ContactQuery.getPhoto(context, photoId);
	}
}
