/*
 * Models one channel entry built from a database row, a saved JSON form, or a server JSON item
 * with a catalog given by the caller. isModified is raised by setSelected, setIndex and
 * setModified and cleared by signNotModified, while setDefaultSelect changes selection without
 * raising it. Equality and hashing use only id, so two items with the same id match in collections
 * whatever their other fields hold.
 */
package com.qihoo.videomini.model;

import android.database.Cursor;

import com.qihoo.videomini.utils.HTMLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目对象
 * 
 */
public class ChannelItem {
	private int id; /** 栏目ID **/
	/**
	 * This default survives only with the no-argument constructor or a null input, because each
	 * other constructor assigns index.
	 */
	private int index = 10000; /** 栏目在整体中的排序顺序 **/
	private int catalog = 0; /** 栏目类别 **/
	private String channelName = ""; /** 栏目名称 **/
	private Boolean onlyReader = false;
	private Boolean isNewBoolean = false; /** 该栏目是否是最新的 **/
	private String imageUrlString = ""; /** 栏目图片 **/
	private Boolean selected = false; /** 栏目是否选中 **/
	private boolean isModified = false; /** 是否已修改 **/
	private boolean default_select = false;
	private String background = "";  /**背景**/
	private String desc = "";  /**描述信息**/
	private String localImage = ""; /**本地推荐图片**/
	private String bigCover = ""; /**大图**/
	private boolean isTop = false; /**是否置顶**/

	public ChannelItem() {
	}

	/**
	 * The cursor must sit on a row that has all seven named columns. Rows read here always count
	 * as selected, and isModified stays false. The imageurlstring column fills bigCover, while
	 * imageUrlString and localImage are set to empty.
	 */
	public ChannelItem(Cursor cursor){
		if(null != cursor){
			this.id = cursor.getInt(cursor.getColumnIndex("id"));
			this.index = cursor.getInt(cursor.getColumnIndex("channel_index"));
			this.catalog = cursor.getInt(cursor.getColumnIndex("catalog"));
			this.channelName = cursor.getString(cursor.getColumnIndex("channel_name"));
			// These columns store flags as integers, and only 1 means true.
			this.onlyReader = intToBoolean(cursor.getInt(cursor.getColumnIndex("onlyreader")));
			this.isNewBoolean = intToBoolean(cursor.getInt(cursor.getColumnIndex("isnew")));
			this.bigCover =cursor.getString(cursor.getColumnIndex("imageurlstring"));
			this.imageUrlString = "";
			this.localImage = "";
			this.selected = true;
		}
	}
	
	/**
	 * Rebuilds an item from its saved JSON form. An item saved as selected comes back already
	 * marked modified. Missing keys give 0, false or an empty string.
	 */
	public ChannelItem(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optInt("id");
			this.index = jsonObject.optInt("index");
			this.catalog = jsonObject.optInt("catalog");
			this.channelName = jsonObject.optString("channel_name");
			this.onlyReader = jsonObject.optBoolean("onlyreader");
			this.isNewBoolean = jsonObject.optBoolean("isnew");
			this.localImage = jsonObject.optString("local_image");
			this.imageUrlString = jsonObject.optString("imageurlstring");
			this.background = jsonObject.optString("background");
			this.bigCover = jsonObject.optString("bigcover");
			this.selected = jsonObject.optBoolean("selected");
			this.isTop = jsonObject.optBoolean("is_top");
			this.index = jsonObject.optInt("index");
			if (this.selected) {
				this.isModified = true;
			}
		}

	}

	/**
	 * Reads a server channel entry. The id comes from "cid", the decoded "title" becomes the name,
	 * and "cover" fills imageUrlString. selected and isModified stay false.
	 */
	public ChannelItem(JSONObject jsonObject, int aCatelog)
			throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optInt("cid");
			this.catalog = aCatelog;
			this.channelName = jsonObject.optString("title");
			this.channelName = HTMLUtils.unentityify(this.channelName);
			this.desc =  jsonObject.optString("desc");
			this.localImage = jsonObject.optString("local_image");
			this.bigCover = jsonObject.optString("bigcover");
			this.imageUrlString = jsonObject.optString("cover");
			this.isTop = jsonObject.optBoolean("is_top");
			this.index = jsonObject.optInt("index");
		}

	}
	
	public String getBackground(){
		return this.background;
	}
	
	/**
	 * Only exactly 1 maps to true. For example, 2 gives false.
	 */
	private  boolean intToBoolean(int ret){
		return ret == 1 ;
	}

	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getCatalog() {
		return catalog;
	}

	public String getChannelName() {
		return channelName;
	}

	public Boolean getOnlyReader() {
		return onlyReader;
	}

	public Boolean getIsNewBoolean() {
		return isNewBoolean;
	}

	public String getImageUrlString() {
		return imageUrlString;
	}

	public Boolean getSelected() {
		return selected;
	}

	/**
	 * Unlike setSelected, this leaves isModified unchanged, so a default choice does not mark the
	 * item as changed.
	 */
	public void setDefaultSelect(boolean select) {
		default_select = select;
		selected = select;
	}
	
	/**
	 * Marks the item modified even when the value is the same as before.
	 */
	public void setSelected( boolean aSelected ) {
		selected = aSelected;
		isModified = true;
	}

	public void setIndex( int aIndex ) {
		index = aIndex;
		isModified = true;
	}

	public boolean getIsModified() {
		return isModified;
	}
	
	/**
	 * Clears the flag that setSelected, setIndex and setModified raise.
	 */
	public void signNotModified() {
		isModified = false;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getLocalImage() {
		return localImage;
	}
	
	public void setLocalImage(String image) {
		localImage = image;
	}
	
	public void setBigCover(String image) {
		bigCover = image;
	}
	
	public String getBigCover() {
		return bigCover;
	}
	
	public void setModified(){
		isModified = true;
	}

	public boolean getIsTop() {
		return isTop;
	}
	
	
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", index=" + index + ", catalog="
				+ catalog + ", channelName=" + channelName + ", onlyReader="
				+ onlyReader + ", isNewBoolean=" + isNewBoolean
				+ ", imageUrlString=" + imageUrlString + ", selected="
				+ selected + ", isModified=" + isModified + ", default_select="
				+ default_select + ", background=" + background + ", desc="
				+ desc + ", localImage=" + localImage + ", bigCover="
				+ bigCover + ", isTop=" + isTop + "]";
	}

	/**
	 * Uses only id, matching equals. For example, id 5 gives 31 * 1 + 5 = 36.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChannelItem other = (ChannelItem) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
}
