/*
 * Turns a JSON array of album entries into an AlbumListItem array, paired with an error code. A
 * null array leaves items null. Elements that are not objects leave null slots, so items always
 * has the array's length.
 */
package com.qihoo.videomini.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumList {
	public int errCode = 0;
	public AlbumListItem[] items = null;

	public AlbumList(JSONArray o, int errorCode) {
		super();
		errCode = errorCode;
		if (o != null) {
			int length = o.length();
			items = new AlbumListItem[length];
			for (int i = 0; i < length; i++) {
				JSONObject ch = o.optJSONObject(i);
				if (ch != null) {
					items[i] = new AlbumListItem(ch);
				}
			}
		}
	}
}
