/*
 * Holds the ordered list of playable sources for one video and tracks which entry is selected,
 * both as mSelectedIndex and as the STATUS_SELECTED flag on each entry. Selection goes through
 * setSelectedIndex or either setSelectedWebsite overload, each of which clears earlier SELECTED
 * flags before setting the new one. The index getters return null for indexes past the end of the
 * list.
 */
package com.qihoo.videomini.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoWebSite implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0 whichever entry the list marks as selected; getSelectedWebsiteInfo reads it.
	 */
	private int mSelectedIndex = 0;

	/**
	 * Left null when the constructor gets a null or empty list, so every accessor treats that case
	 * as no data.
	 */
	private ArrayList<WebsiteInfo> websites = null;

	public VideoWebSite(ArrayList<WebsiteInfo> websiteInfos) {
		if (websiteInfos != null && websiteInfos.size() > 0) {
			websites = websiteInfos;
		}
	}

	public void setSelectedWebsite(WebsiteInfo info) {
		if ((websites == null) || (info == null)) {
			return;
		}
		// Every matching entry is marked, so with duplicates mSelectedIndex ends on the last
		// match; with no match all flags are cleared and mSelectedIndex keeps its old value.
		int index = 0;
		for (WebsiteInfo it : websites) {
			if (it.getStatus() == WebsiteStatus.STATUS_SELECTED) {
				it.setStatus(WebsiteStatus.STATUS_NOMAL);
			}
			if (sameKey(it.getQualityKey(), info.getQualityKey())
					&& it.getWebsiteKey().equalsIgnoreCase(
							info.getWebsiteKey())) {
				it.setStatus(WebsiteStatus.STATUS_SELECTED);
				mSelectedIndex = index;
			}
			index++;
		}
	}

	public void setSelectedIndex(int index) {

		if ((websites == null) || (index >= websites.size())) {
			return;
		}

		mSelectedIndex = index;

		for (WebsiteInfo it : websites) {
			if (it.getStatus() == WebsiteStatus.STATUS_SELECTED) {
				it.setStatus(WebsiteStatus.STATUS_NOMAL);
			}
		}

		WebsiteInfo info = websites.get(index);
		info.setStatus(WebsiteStatus.STATUS_SELECTED);

	}

	public WebsiteInfo getSelectedWebsiteInfo() {

		if (websites == null || websites.size() <= mSelectedIndex) {
			return null;
		}

		return websites.get(mSelectedIndex);
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}

	public ArrayList<WebsiteInfo> getWebsites() {
		return (websites != null && websites.size() > 0) ? websites : null;
	}

	public String getVideoSource(int position) {

		if (websites == null || position >= websites.size()) {
			return null;
		}

		return websites.get(position).getWebsiteName();

	}

	public WebsiteInfo getWebSiteInfoByIndex(int index) {

		if (websites == null || index >= websites.size() || index < 0) {
			return null;
		}
		return websites.get(index);

	}

	public String getWebSiteFromIndex(int index) {

		if (websites == null || index >= websites.size()) {
			return null;
		}

		return websites.get(index).getWebsiteKey();

	}

	public String getDefaultXstm(int index) {

		if (websites == null || index >= websites.size()) {
			return null;
		}
		return websites.get(index).getXstm();
	}

	public String getDefaultLink(int index) {
		if (websites == null || index >= websites.size()) {
			return null;
		} else
			return websites.get(index).getDefaultPlaylink();
	}

	public int getCount() {
		return websites == null ? 0 : websites.size();
	}

	public ArrayList<WebsiteInfo> getGroupWebsite(int groupId) {
		if (websites == null) {
			return null;
		}

		// Returns a fresh list, empty when nothing matches; entries parsed without a quality array
		// keep groupId 0 and so join group 0.
		ArrayList<WebsiteInfo> list = new ArrayList<WebsiteInfo>();

		for (WebsiteInfo it : websites) {
			if (it.getGroupId() == groupId) {
				list.add(it);
			}
		}

		return list;

	}

	public void setSelectedWebsite(String webSite, String quality) {
		if (websites == null) {
			return;
		}

		int index = 0;
		// Unlike the WebsiteInfo overload, only the first match is selected, and nothing changes
		// when no entry matches.
		for (WebsiteInfo it : websites) {
			if (sameKey(it.getQualityKey(), quality)
					&& it.getWebsiteKey().equalsIgnoreCase(webSite)) {
				setSelectedIndex(index);
				return;
			}
			index++;
		}

	}

	/**
	 * Case-insensitive compare that accepts nulls: two nulls match, null against a value does not,
	 * and "High" matches "high".
	 */
	private static boolean sameKey(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

}
