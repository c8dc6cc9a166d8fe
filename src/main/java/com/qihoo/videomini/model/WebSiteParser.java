/*
 * Turns a JSON array of site objects into a flat list of WebsiteInfo entries, one per site or one
 * per valid quality of a site, and wraps that list in a VideoWebSite that getVideoWebSite returns.
 * All work happens in the constructor. A null array, or any exception during parsing, leaves that
 * result null.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.utils.VideoSourceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSiteParser {

	public VideoWebSite getVideoWebSite() {
		return videoWebSite;
	}

	public WebSiteParser(JSONArray siteArray) throws JSONException {
		String websiteName;
		String websiteKey;
		int videoIcon;
		int[] lost;
		long updatedInfo;
		String defaultPlaylink;
		String xstm;
		String pubdate;

		if (siteArray != null) {
			try {

				ArrayList<WebsiteInfo> tmpWebsites = new ArrayList<WebsiteInfo>();
				JSONArray qualityArray;
				int count = siteArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject json = siteArray.getJSONObject(i);
					WebsiteInfo websiteInfo;

					// optString yields an empty string rather than null for a missing field, so
					// absent names and keys flow on as "".
					websiteName = json.optString("name");
					websiteKey = json.optString("site");
					if (websiteKey == null && websiteName == null)
						return;
					else {
						updatedInfo = json.optLong("upinfo");
						xstm = json.optString("xstm");
						pubdate = json.optString("pubdate");
						defaultPlaylink = json.optString("defaultPlaylink");
						// Null when "lost" is missing or is not a list of integers.
						lost = arrayIntByJSONArray(json, "lost");

					}

					qualityArray = json.optJSONArray("quality");
					videoIcon = VideoSourceUtil.getVideoSourceResouceId(websiteKey);

					// A site without a quality array becomes one entry with no quality key and
					// groupId 0.
					if (qualityArray == null) {
						websiteInfo = new WebsiteInfo();
						websiteInfo.setWebsiteKey(websiteKey);
						websiteInfo.setWebsiteName(websiteName);
						websiteInfo.setPubdate(pubdate);
						websiteInfo.setDefaultPlaylink(defaultPlaylink);
						websiteInfo.setLost(lost);
						websiteInfo.setUpdatedInfo(updatedInfo);
						websiteInfo.setXstm(xstm);
						websiteInfo.setStatus(WebsiteStatus.STATUS_NOMAL);
						websiteInfo.setIcon(videoIcon);
						tmpWebsites.add(websiteInfo);
					} else {
						int count2 = qualityArray.length();

						for (int j = 0; j < count2; j++) {
							JSONObject json2 = (JSONObject) qualityArray.get(j);

							String key = json2.optString("key");
							String qualityName = json2.optString("name");
							int isDefault = json2.optInt("default");
							if (key == null || qualityName == null)
								continue;
							// Qualities with an empty key or name are skipped, so a site can end
							// up contributing no entries at all.
							if (key.length() <= 0 || qualityName.length() <= 0)
								continue;

							websiteInfo = new WebsiteInfo();
							websiteInfo.setQualityKey(key);
							websiteInfo.setQualityName(qualityName);

							websiteInfo.setWebsiteKey(websiteKey);
							websiteInfo.setWebsiteName(websiteName);
							websiteInfo.setPubdate(pubdate);
							websiteInfo.setDefaultPlaylink(defaultPlaylink);
							websiteInfo.setLost(lost);
							websiteInfo.setUpdatedInfo(updatedInfo);
							websiteInfo.setXstm(xstm);

							// Only "default": 1 marks the entry SELECTED; several sites may each
							// mark one, and the VideoWebSite index does not follow these flags.
							if (isDefault == 1) {
								websiteInfo
										.setStatus(WebsiteStatus.STATUS_SELECTED);
							} else {
								websiteInfo
										.setStatus(WebsiteStatus.STATUS_NOMAL);
							}
							websiteInfo.setIcon(videoIcon);
							// groupId is the site's position in the array, which ties all its
							// qualities together for getGroupWebsite; site "A" with quality "HD"
							// gets the label "A-HD".
							websiteInfo.setGroupId(i);
							websiteInfo.setWebsiteNameAndQuality(websiteName
									+ "-" + qualityName);
							tmpWebsites.add(websiteInfo);
						}

					}
				}

				if (tmpWebsites != null) {
					videoWebSite = new VideoWebSite(tmpWebsites);
				}

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Reads an int array under key, so [3, 5] gives {3, 5}; a missing key or a non-integer element
	 * gives null instead of a partial array.
	 */
	public static int[] arrayIntByJSONArray(JSONObject json, String key) {
		try {
			JSONArray tmpJsonArray = json.getJSONArray(key);
			int[] lost = new int[tmpJsonArray.length()];
			for (int i = 0; i < tmpJsonArray.length(); i++) {
				lost[i] = tmpJsonArray.getInt(i);
			}
			return lost;
		} catch (Exception e) {
			return (null);
		}
	}

	private VideoWebSite videoWebSite;

}
