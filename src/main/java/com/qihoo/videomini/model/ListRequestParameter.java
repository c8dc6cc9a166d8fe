/*
 * One filter parameter parsed from JSON: its key, its display name and an options array split into
 * two lists, where the name and value at the same index belong to one option.
 */
package com.qihoo.videomini.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListRequestParameter {
	public ListRequestParameter(JSONObject o) {
		param = o.optString("param");
		name = o.optString("name");
		
		JSONArray options = o.optJSONArray("options");
		// A missing or non-array "options" key gives a length of 0, so both lists come out empty
		// rather than null.
		int len = options == null ? 0 : options.length();
		optionNames = new ArrayList<String>(len);
		optionValues = new ArrayList<String>(len);
		for (int i = 0; i < len; i++) {
			JSONObject option = options.optJSONObject(i);
			optionNames.add(option.optString("name"));
			optionValues.add(option.optString("value"));
		}
	}

	public String param;
	public String name;
	public List<String> optionNames;
	public List<String> optionValues;
}
