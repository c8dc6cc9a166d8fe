/*
 * Serializable, read-only holder of an app's snapshot URL, version name, update time, corporation
 * name and brief; with no setters, each getter returns its field as stored, null when it was never
 * set.
 */
package cn.renrira.msearch.bean;

import java.io.Serializable;

public class AppDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String soft_snap_url;
	private String version_name;
	private String update_time;
	private String soft_corp_name;
	private String soft_brief;

	public String getSoft_snap_url() {
		return soft_snap_url;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getSoft_corp_name() {
		return soft_corp_name;
	}

	public String getSoft_brief() {
		return soft_brief;
	}
}
