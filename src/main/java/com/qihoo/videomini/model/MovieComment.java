/*
 * Comment entry parsed from JSON. The title is first passed to HTMLUtils.unentityify, then run
 * through Html.fromHtml so markup is reduced to plain text; the summary gets only the
 * Html.fromHtml step.
 */
package com.qihoo.videomini.model;

import android.text.Html;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONObject;

public class MovieComment {
	public MovieComment(JSONObject o) {
		star = o.optInt("star");
		date = o.optString("date");
		title = o.optString("title");
		title = HTMLUtils.unentityify(title);
		votes = o.optString("votes");		
		if (title != null) {
			title = Html.fromHtml(title).toString();
		}
		summary = o.optString("summary");
		if (summary != null) {
			summary = Html.fromHtml(summary).toString();
		}
		commentUrl = o.optString("commentUrl");
	}

	public int star;
	public String date;
	public String title;
	public String votes;
	public String summary;
	public String commentUrl;
}
