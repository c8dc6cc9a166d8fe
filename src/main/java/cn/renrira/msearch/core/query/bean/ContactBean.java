/*
 * Mutable holder for one contact; its strings start empty rather than null, and selected and
 * sortWeight start at 0.
 */
package cn.renrira.msearch.core.query.bean;

public class ContactBean {
	public String displayName = "", compareName = "", phoneNum = "", sortKey = "";
	public int contactId;
	public String lookUpKey;
	public long photo_id;

	public Long photoId;
	public byte[] photo;

	public int selected = 0;

	public String formattedPy = "";
	public String pinyin = "";
	public int sortWeight = 0;
}
