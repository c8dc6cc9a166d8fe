/*
 * Loads gallery images over the network in pages and turns them into a flat, ordered list of Bobo
 * items handed to a callback. configure resets all state, sets the query fields and puts the
 * loader in list mode. The first successful refresh or load-more fetches from the list endpoint
 * through parseListGroups and then switches to scroll mode. In scroll mode, parseDataGroups
 * fetches groups anchored on the index of the first or last known group. imageGroups and boboItems
 * are shared by both paths: refresh puts new items in front, and load-more appends them.
 */
package cn.renrira.mshaking.sdk.callback;

import android.content.Context;

import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.GalleryImageGroup;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.model.ShakingImage;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GalleryLoader extends TaskHandler {
	
	/**
	 * Flattened items delivered to the callback, in display order; refresh prepends to it and
	 * load-more appends.
	 */
	private Vector<Bobo> boboItems;
	
	/**
	 * Parsed groups in order; in scroll mode the first and last group indexes anchor the next
	 * refresh and load-more requests.
	 */
	private Vector<GalleryImageGroup> imageGroups;

	private String galleryId = null;

	private String channel = null;

	private String categoryId = null;

	/**
	 * Starts empty rather than null, unlike the other query fields; the server's tid replaces it
	 * after each successful parse.
	 */
	private String topicId = "";

	private String filterOption = null;

	/**
	 * Sent twice in list-mode URLs, as both i and dataindex.
	 */
	private String dataIndex = null;

	/**
	 * True until the first non-empty fetch; selects the list endpoint instead of the scroll
	 * endpoint.
	 */
	private boolean refreshMode = true;

	private String extraParam = null;

	public Context context;
	
	public GalleryLoader(Context context) {
		// Only the application context is kept, not the one passed in.
		this.context = context.getApplicationContext();
		imageGroups = new Vector<GalleryImageGroup>();
		boboItems = new Vector<Bobo>();
	}

	/**
	 * Flattens groups into Bobo items in group-then-image order, skipping groups whose images are
	 * null; each item is tagged with the current channel as its query.
	 */
	private Vector<Bobo> toBobos(final Vector<GalleryImageGroup> groups){
		Vector<Bobo> bobos = new Vector<Bobo>();
		for (final GalleryImageGroup galleryImageGroup : groups) {
			if (galleryImageGroup.images != null){
				for (final ShakingImage shakingImage : galleryImageGroup.images) {
					Bobo bobo = new Bobo();
					bobo.setImg_height(shakingImage.pic_height);
					bobo.setImg_width(shakingImage.pic_width);
					bobo.setTitle(shakingImage.pic_title);
					bobo.setImgkey(shakingImage.imgkey);
					bobo.setCup_pos(shakingImage.cup_pos);
					bobo.setImgurl(shakingImage.qhimg_url);
					bobo.index = shakingImage.index;
					bobo.setQuery(channel);
					bobos.add(bobo);
				}
			}
		}
		return bobos;
	}
	
	@Override
	protected final Object doRefresh(Callback callback, Object[] params) {
		String refreshUrl;
		// List mode builds the URL from the configured ids; scroll mode anchors on the index of
		// the first known group. count is -20 here and 20 in doLoadMore.
		if (refreshMode) {
			refreshUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&id=%7$s"
					+ "&dataindex=%8$s&option=%9$s", ShakingConstants.getGalleryBaseUrl(),
					channel, categoryId, topicId, dataIndex,
					-20, galleryId, dataIndex,
					filterOption);
		} else {
			// imageGroups.get(0) is the front group, where scroll-mode refresh puts new groups.
			refreshUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&option=%7$s", ShakingConstants.getGalleryScrollBaseUrl(),
					channel, categoryId, topicId, imageGroups.get(0).index,
					-20, filterOption);
		}
		LogHelper.logDebug("Bobo_Debug", "refreshUrl:  " + refreshUrl);
		LogHelper.logDebug("bobo", "refreshUrl: " + refreshUrl);
		if (refreshMode) {
			// List-mode refresh: new items go in front of any already held, and on a non-empty
			// result the loader switches to scroll mode.
			Vector<GalleryImageGroup> Galleries = parseListGroups(refreshUrl,callback,true);
			if (null != Galleries && Galleries.size() > 0){
				Vector<Bobo> bobos = toBobos(Galleries);
				if (boboItems != null) {
					bobos.addAll(boboItems);
				}
				boboItems = bobos;
				deliverResult(callback,boboItems);
				// 后续
				refreshMode = false;
			}
			
			// imageGroups takes whatever the parse returned; after success that is the single
			// group built by parseListGroups, whose index anchors later scroll requests.
			imageGroups = Galleries;
		} else {
			// Scroll-mode refresh puts new groups and their items ahead of the existing ones, e.g.
			// held [A,B] plus fetched [C] gives [C,A,B].
			Vector<GalleryImageGroup> newGroups = parseDataGroups(refreshUrl,callback,true);
			if (null != newGroups && newGroups.size() > 0){
				Vector<Bobo> bobos = toBobos(newGroups);
				newGroups.addAll(imageGroups);
				imageGroups = newGroups;
				if (boboItems != null) {
					bobos.addAll(boboItems);
				}
				boboItems = bobos;
				deliverResult(callback, boboItems);
			}
			
		}
		// Returns the held items even when the fetch failed, so in that case the result is the
		// previous list.
		return boboItems;
	}
	

	@Override
	protected final Object doInBackground(Object... arg0) {
		return null;
	}
	
	@Override
	protected final Object doLoadMore(Callback callback, Object[] params) {
		String loadMoreUrl;
		if (refreshMode) {
			loadMoreUrl = String
					.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&id=%7$s"
							+ "&dataindex=%8$s&option=%9$s", ShakingConstants.getGalleryBaseUrl(),
							channel, categoryId, topicId, dataIndex,
							20, galleryId, dataIndex,
							filterOption);
		} else {
			// Scroll mode anchors on the last known group's index, the end that load-more appends
			// to.
			loadMoreUrl = String
					.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&option=%7$s", ShakingConstants.getGalleryScrollBaseUrl(),
							channel, categoryId, topicId,
							imageGroups.get(imageGroups.size() - 1).index,
							20, filterOption);
		}
		LogHelper.logDebug("Bobo_Debug", "LoadMoreUrl:  " + loadMoreUrl);
		if (refreshMode) {
			// List-mode load-more appends to the held items and, on a non-empty result, switches
			// to scroll mode as refresh does.
			Vector<GalleryImageGroup> newGalleryGroups = parseListGroups(loadMoreUrl,callback,false);
			
			if(null != newGalleryGroups && newGalleryGroups.size() > 0){
				Vector<Bobo> newBobos = toBobos(newGalleryGroups);
				if (boboItems != null) {
					boboItems.addAll(newBobos);
				}
				deliverResult(callback,boboItems);
				// 后续
				refreshMode = false;
				
			}
			imageGroups = newGalleryGroups;
		} else {
			LogHelper.logDebug("bobo", "loadMoreUrl: " + loadMoreUrl);
			// Scroll-mode load-more appends both the groups and their items, keeping the two lists
			// in matching order.
			Vector<GalleryImageGroup> newGroups = parseDataGroups(loadMoreUrl,callback,false);
			if(null != newGroups && newGroups.size() > 0){
				imageGroups.addAll(newGroups);
				Vector<Bobo> newBobos = toBobos(newGroups);
				if (boboItems != null) {
					boboItems.addAll(newBobos);
				}
				deliverResult(callback,boboItems);
				
			}
		}
		return boboItems;
	}

	/**
	 * Starts a new query: drops all held groups and items and returns to list mode, so the next
	 * fetch uses the list endpoint.
	 */
	public final void configure(String galleryId, String channel,
			String categoryId, String topicId, String dataIndex,
			String filterOption) {
		imageGroups = new Vector<GalleryImageGroup>();
		boboItems = new Vector<Bobo>();
		this.channel = channel;
		this.galleryId = galleryId;
		this.categoryId = categoryId;
		this.topicId = topicId;
		this.dataIndex = dataIndex;
		this.filterOption = filterOption;
		refreshMode = true;
	}
	/**
	 * Fetches the scroll endpoint and parses its data array into groups, one per entry, each with
	 * its own images. It returns null after delivering an error, or without one when no body came
	 * back and the callback is already finished. An errno of -1 (also the default when it is
	 * missing), or a missing ch or cid, counts as failure. A non-zero errno passes the server's
	 * msg, or the default text if msg is empty. An empty data array is reported with code 1 and a
	 * no-more-data text.
	 */
	private Vector<GalleryImageGroup> parseDataGroups(final String refreshUrl,final Callback<Vector<Bobo>> callback,final boolean refresh){
		String result = NetworkClient.postRequest(this,context, refreshUrl,callback);
		try {
			if (result == null && callback.getFinished()) {
				return null;
			}
			LogHelper.logDebug("bobo", "result: " + result);
			JSONObject jsonObject = new JSONObject(result);
			int errno = jsonObject.optInt("errno", -1);
			String ch = jsonObject.optString("ch", null);
			String cid = jsonObject.optString("cid", null);
			String msg = jsonObject.optString("msg");
			String tid = jsonObject.optString("tid", "");
			JSONArray datas = jsonObject.optJSONArray("data");
			if (errno == -1 || ch == null
					|| cid == null) {
				deliverError(callback, 0, refresh ? context.getString(ShakingStringRes.s_refresh_failed):
						context.getString(ShakingStringRes.s_loadmore_failed));
				return null;
			}
			if (errno != 0) {
				if(msg== null || msg.length() == 0){
					msg = refresh ? context.getString(ShakingStringRes.s_refresh_failed):
							context.getString(ShakingStringRes.s_loadmore_failed);
				}
				deliverError(callback, 0,msg);
				return null;
			}
			// Server values replace the query fields before the data check, so later URLs use them
			// even if this page turns out empty.
			channel = ch;
			categoryId = cid;
			topicId = tid;
			if (datas == null) {
				deliverError(callback, 0, refresh ? context.getString(ShakingStringRes.s_refresh_failed):
						context.getString(ShakingStringRes.s_loadmore_failed));
				return null;
			}
			
			if (datas.length() == 0) {
				deliverError(callback, 1, refresh ? context.getString(ShakingStringRes.s_no_more_new_data):
					context.getString(ShakingStringRes.s_no_more_data));
				return null;
			}
			
			int listLen = datas.length();
			Vector<GalleryImageGroup> newGroups = new Vector<GalleryImageGroup>();
			for (int ci = 0; ci < listLen; ci++) {
				JSONObject groupObj = datas.optJSONObject(ci);
				GalleryImageGroup imageGroup = new GalleryImageGroup();
				imageGroup.id = groupObj.optString("group_id");
				// This group index is what doRefresh and doLoadMore send as i in scroll mode.
				imageGroup.index = groupObj.optInt("index");
				imageGroup.title = groupObj.optString("group_title");
				JSONArray urlList = groupObj.optJSONArray("list");
				if (null != urlList && urlList.length() > 0) {
					int urlLen = urlList.length();
					ArrayList<ShakingImage> images = new ArrayList<ShakingImage>();
					for (int ui = 0; ui < urlLen; ui++) {
						JSONObject urlObj = urlList.getJSONObject(ui);
						ShakingImage bigImageInfo = new ShakingImage();
						bigImageInfo.id = urlObj.optString("id");
						bigImageInfo.qhimg_url = urlObj.optString("qhimg_url");
						// Position label within the group, e.g. the second of five images gets
						// "2/5".
						bigImageInfo.index = "" + (ui + 1) + "/" + urlLen;
						bigImageInfo.pic_height = urlObj.optInt("pic_height");
						bigImageInfo.pic_width = urlObj.optInt("pic_width");
						// Images take the group title, while parseListGroups reads pic_title per
						// image.
						bigImageInfo.pic_title = imageGroup.title;
						bigImageInfo.imgkey = urlObj.optString("imgkey");
						bigImageInfo.cup_pos = urlObj.optString("cup_pos");
						bigImageInfo.host = urlObj.optString("host");
						
						
						images.add(bigImageInfo);
					}
					imageGroup.images = images;
				}
				
				newGroups.add(imageGroup);
			}
			
			return newGroups;
		} catch (JSONException e) {
			deliverError(callback, 0, refresh ? context.getString(ShakingStringRes.s_refresh_failed):
				context.getString(ShakingStringRes.s_loadmore_failed));
			LogHelper.logDebug("Bobo_Debug", "getImageGroups!(json err):" + e.toString());
			return null;
		}
	}
	/**
	 * Fetches the list endpoint and wraps its top-level list array into a single group whose index
	 * comes from dataindex. Error handling mirrors parseDataGroups, except that an empty list is
	 * reported with code 0.
	 */
	private Vector<GalleryImageGroup> parseListGroups(final String refreshUrl,final Callback<Vector<Bobo>> callback,final boolean refresh){
		String result = NetworkClient.postRequest(this,context, refreshUrl,callback);
		try {
			if (result == null && callback.getFinished()) {
				return null;
			}
			LogHelper.logDebug("bobo", "result: " + result);
			JSONObject jsonObject = new JSONObject(result);
			int errno = jsonObject.optInt("errno", -1);
			String ch = jsonObject.optString("ch", null);
			String cid = jsonObject.optString("cid", null);
			String msg = jsonObject.optString("msg");
			String tid = jsonObject.optString("tid", "");
			JSONArray urlList = jsonObject.optJSONArray("list"); 
			if (errno == -1 || ch == null
					|| cid == null) {
				deliverError(callback, 0,refresh ? context.getString(ShakingStringRes.s_refresh_failed):
					context.getString(ShakingStringRes.s_loadmore_failed));
				return null;
			}
			if (errno != 0) {
				if(msg == null || msg.length() == 0){
					msg = refresh ? context.getString(ShakingStringRes.s_refresh_failed):
						context.getString(ShakingStringRes.s_loadmore_failed);
				}
				deliverError(callback, 0,msg);
				return null;
			}
			channel = ch;
			categoryId = cid;
			topicId = tid;
			if (null == urlList) {
				deliverError(callback, 0,refresh ? context.getString(ShakingStringRes.s_refresh_failed):
					context.getString(ShakingStringRes.s_loadmore_failed));
				return null;
			}
			if (urlList.length() == 0) {
				deliverError(callback, 0, refresh ? context.getString(ShakingStringRes.s_no_more_new_data):
					context.getString(ShakingStringRes.s_no_more_data));
				return null;
			}
			Vector<GalleryImageGroup>  newGroups = new Vector<GalleryImageGroup>();
			GalleryImageGroup imageGroup = new GalleryImageGroup();
			int listLen = urlList.length();
			imageGroup.id = jsonObject.optString("group_id");
			// This index anchors the first scroll-mode request after list mode ends.
			imageGroup.index = jsonObject.optInt("dataindex");
			ArrayList<ShakingImage> images = new ArrayList<ShakingImage>();
			
			for (int i = 0; i < listLen; i++) {
				JSONObject urlObj = urlList.optJSONObject(i);
				ShakingImage bigImageInfo = new ShakingImage();
				bigImageInfo.qhimg_url = urlObj.optString("qhimg_url");
				bigImageInfo.index = "" + (i + 1) + "/" + listLen;

				bigImageInfo.pic_height = urlObj.optInt("pic_height");
				bigImageInfo.pic_width = urlObj.optInt("pic_width");
				bigImageInfo.pic_title = urlObj.optString("pic_title");
				bigImageInfo.imgkey = urlObj.optString("imgkey");
				bigImageInfo.cup_pos = urlObj.optString("cup_pos");
				bigImageInfo.host = urlObj.optString("host");

				images.add(bigImageInfo);
				
			}
			imageGroup.images = images;
			newGroups.add(imageGroup);
			return newGroups;
			
		} catch (JSONException e) {
			deliverError(callback, 0, refresh ? context.getString(ShakingStringRes.s_refresh_failed):
				context.getString(ShakingStringRes.s_loadmore_failed));
			LogHelper.logDebug("Bobo_Debug", "getImageGroups!(json err):" + e.toString());
			return null;
		}
		
	
	}
}
