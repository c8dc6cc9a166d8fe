/*
 * Serializable record for one playable source: a website, optionally paired with one quality, plus
 * its link, status and icon. Setting the quality key also derives a numeric level, and the status
 * maps to a drawable for display.
 */
package com.qihoo.videomini.model;

import com.qihoo.videomini.R;

import java.io.Serializable;

public class WebsiteInfo implements Serializable {

	private static final long serialVersionUID = 8666213577797958191L;
	private String websiteName;
	private String websiteKey;
	private long updatedInfo;
	private String defaultPlaylink;
	/**
	 * May be null when the parsed site has no usable "lost" list.
	 */
	private int[] lost;
	private String xstm = null;
	private String pubdate = null;
	private String mQualityKey = null;
	private String mQualityName = null;
	/**
	 * Ordered 0 to 4 from normal to real, and stays 0 until setQualityKey sees a known key.
	 */
	private int mQualityLevel = 0;
	private WebsiteStatus status;
	private String websiteNameAndQuality;
	/**
	 * Stays -1 until setIcon runs; the parser fills it from the site key.
	 */
	private int icon = -1;
	/**
	 * Position of the source site in the parsed JSON array; VideoWebSite groups entries by it.
	 */
	private int groupId;
	
	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getWebsiteNameAndQuality() {
		return websiteNameAndQuality;
	}

	public void setWebsiteNameAndQuality(String websiteNameAndQuality) {
		this.websiteNameAndQuality = websiteNameAndQuality;
		
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int[] getLost() {
		return lost;
	}

	public void setLost(int[] lost) {
		this.lost = lost;
	}

	public String getWebsiteKey() {
		return websiteKey;
	}

	public void setWebsiteKey(String websiteKey) {
		this.websiteKey = websiteKey;
	}

	public String getWebsiteName() {
		return websiteName;
	}

	public void setWebsiteName(String websiteName) {
		this.websiteName = websiteName;
	}

	public long getUpdatedInfo() {
		return updatedInfo;
	}

	public void setUpdatedInfo(long updatedInfo) {
		this.updatedInfo = updatedInfo;
	}

	public String getDefaultPlaylink() {
		return defaultPlaylink;
	}

	public void setDefaultPlaylink(String defaultPlaylink) {
		this.defaultPlaylink = defaultPlaylink;
	}

	public String getXstm() {
		return xstm;
	}

	public void setXstm(String xstm) {
		this.xstm = xstm;
	}

	public String getQualityKey() {
		return mQualityKey;
	}

	public void setQualityKey(String mQualityKey) {
		this.mQualityKey = mQualityKey;

		// Matching is exact and case-sensitive, unlike the case-insensitive key compare in
		// VideoWebSite: "super" gives 2, while "Super" or an unknown key keeps the previous level.
		if ("normal".equals(mQualityKey)) {
			mQualityLevel = 0;
		} else if ("high".equals(mQualityKey)) {
			mQualityLevel = 1;
		} else if ("super".equals(mQualityKey)) {
			mQualityLevel = 2;
		} else if ("super2".equals(mQualityKey)) {
			mQualityLevel = 3;
		} else if ("real".equals(mQualityKey)) {
			mQualityLevel = 4;
		}

	}

	public int getQualityLevel() {
		return mQualityLevel;
	}

	public String getQualityName() {
		return mQualityName;
	}

	public void setQualityName(String mQualityName) {
		this.mQualityName = mQualityName;
		
	}

	/**
	 * @return the status
	 */
	public WebsiteStatus getStatus() {
		return status;
	}

	public int getDrawableWithWebsiteStatus() {
		// STATUS_NOMAL or a null status leaves 0, which callers get back in place of a resource
		// id.
		int res = 0;
		if (status == WebsiteStatus.STATUS_SELECTED) {
			res = R.drawable.selected;
		} else if (status == WebsiteStatus.STATUS_LOADING) {
			res = R.drawable.loading;
		} else if (status == WebsiteStatus.STATUS_FAILED) {
			res = R.drawable.refresh_nomal;

		}

		return res;

	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(WebsiteStatus status) {
		// Only the status gets a new value; the display label is passed its own current value.
		this.setWebsiteNameAndQuality(websiteNameAndQuality);
		this.status = status;

	}

	@Override
	public String toString() {
		// Shows only the name and quality fields; the key, link and status are left out.
		return "WebsiteInfo [websiteName=" + websiteName + ", mQualityKey="
				+ mQualityKey + ", mQualityName=" + mQualityName
				+ ", mQualityLevel=" + mQualityLevel + "]";
	}
	

}
