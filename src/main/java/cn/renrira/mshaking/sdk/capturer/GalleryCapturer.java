/*
 * Loads gallery images in two phases, switched by isFirstRequest. The first request goes to the
 * gallery base URL with the group id and dataindex, and firstRequest parses one group from a
 * top-level "list". Later requests go to the scroll URL, keyed by the index of the first or last
 * cached GalleryImageGroup, and getGroups parses several groups from "data". Groups are kept in
 * imageGroups and flattened by parseGroup2Bobos into mBobos. Refresh prepends to both lists and
 * load more appends, and each success is delivered through onSuccess. setParams supplies the query
 * values and resets all this state.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.GalleryImageGroup;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.model.ShakingImage;
import cn.renrira.mshaking.sdk.tools.HttpHelper;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryCapturer extends AbsCapturer<Vector<Bobo>> {
	
	/**
	 * Refresh URLs send this negated as -20; load-more URLs send it as 20.
	 */
	public static final int COUNT_PER_REQUEST = 20;

	private String				id				= null;
	/**
	 * ch, cid and tid start from setParams and are overwritten by the values each successful
	 * response returns.
	 */
	private String				ch				= null;
	private String				cid				= null;
	private String				tid				= "";

	private String				option			= null;
	private String				dataindex		= null;
	/**
	 * Chooses both the URL form and the parser; it is cleared only once a first request yields at
	 * least one group.
	 */
	private boolean				isFirstRequest	= true;
	private String				galleryUrl		= null;
	/**
	 * Groups in display order; the scroll URLs read the index of the first group (refresh) or the
	 * last group (load more).
	 */
	private Vector<GalleryImageGroup>	imageGroups		= new Vector<GalleryImageGroup>();

	public GalleryCapturer(Context context) {
		super(context);
		this.mContext = context.getApplicationContext();
	}
	
	public Context mContext;

	/**
	 * Flattened images of every loaded group, in the same order as imageGroups.
	 */
	private Vector<Bobo>			mBobos			= new Vector<Bobo>();

	@Override
	protected Vector<Bobo> refreshInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
		
		String refreshUrl = getRefreshUrl();
		Vector<Bobo> bobos;
		Log.e("bobo", "refreshUrl: " + refreshUrl);
		if (isFirstRequest) {

			// Before any group is loaded, refresh uses the same single-group request as load more,
			// only with a negative count.
			Vector<GalleryImageGroup> list = firstRequest(refreshUrl, callback, true);
			if (list != null && list.size() > 0) {

				bobos = parseGroup2Bobos(list);
				if (mBobos != null) {
					bobos.addAll(mBobos);
				}
				// New images go in front of the existing ones, so refreshed items appear at the
				// top.
				mBobos = bobos;
				onSuccess(callback, mBobos);
				isFirstRequest = false;
			}

			// This runs even when list is null; isFirstRequest then stays true, so the URL
			// builders never read imageGroups.
			imageGroups = list;
		} else {
			// 再次请求
			Vector<GalleryImageGroup> list = getGroups(refreshUrl, callback, true);
			if (list != null && list.size() > 0) {
				bobos = parseGroup2Bobos(list);
				// New groups are placed before the old ones so that index 0 holds the cursor for
				// the next refresh.
				list.addAll(imageGroups);
				imageGroups = list;
				if (mBobos != null) {
					bobos.addAll(mBobos);
				}
				mBobos = bobos;

				onSuccess(callback, mBobos);
			}
		}
		// On failure mBobos comes back unchanged; the failure itself went through onFailed.
		return mBobos;

	}

	@Override
	protected Vector<Bobo> loadMoreInBackground(IDataCaptureCallback<Vector<Bobo>> callback, Object... params) {
		String loadMoreUrl = getLoadMoreUrl();
		Vector<Bobo> bobos;
		if (isFirstRequest) {
			Vector<GalleryImageGroup> list = firstRequest(loadMoreUrl, callback, false);
			if (list != null && list.size() > 0) {
				bobos = parseGroup2Bobos(list);
				if (mBobos != null) {
					// Load more appends the new images after the existing ones.
					mBobos.addAll(bobos);
				}
				onSuccess(callback, mBobos);
				isFirstRequest = false;
			}
			imageGroups = list;
			return mBobos;
		} else {

			Log.e("bobo", "loadMoreUrl: " + loadMoreUrl);

			Vector<GalleryImageGroup> list = getGroups(loadMoreUrl, callback, false);
			if (list != null && list.size() > 0) {
				// Appending keeps the last group's index as the cursor for the next load more.
				imageGroups.addAll(list);
				bobos = parseGroup2Bobos(list);
				if (mBobos != null) {
					mBobos.addAll(bobos);
				}
				onSuccess(callback, mBobos);

			}
			return mBobos;
		}
	}

	private String getRefreshUrl() {
		String refreshUrl = "";
		if (isFirstRequest) {
			refreshUrl = ShakingConstants.getGalleryBaseUrl();
			// dataindex fills both the i and the dataindex parameters, and count is -20.
			refreshUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&id=%7$s&dataindex=%8$s&option=%9$s", refreshUrl, ch, cid, tid, dataindex, 0
					- COUNT_PER_REQUEST, id, dataindex, option);
		} else {
			refreshUrl = ShakingConstants.getGalleryScrollBaseUrl();
			// The scroll refresh is keyed by the first group's index: an index of 12 gives
			// i=12&count=-20.
			refreshUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&option=%7$s", refreshUrl, ch, cid, tid, imageGroups.get(0).index,
					0 - COUNT_PER_REQUEST, option);
		}
		Log.e("Bobo_Debug", "refreshUrl:  " + refreshUrl);
		return refreshUrl;
	}

	private String getLoadMoreUrl() {
		String loadMoreUrl = "";
		if (isFirstRequest) {
			loadMoreUrl = ShakingConstants.getGalleryBaseUrl();
			loadMoreUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&id=%7$s&dataindex=%8$s&option=%9$s", loadMoreUrl, ch, cid, tid, dataindex,
					COUNT_PER_REQUEST, id, dataindex, option);
		} else {
			loadMoreUrl = ShakingConstants.getGalleryScrollBaseUrl();
			// Load more is keyed by the last group's index with a positive count, e.g.
			// i=30&count=20.
			loadMoreUrl = String.format("%1$s&ch=%2$s&cid=%3$s&tid=%4$s&i=%5$s&count=%6$s&option=%7$s", loadMoreUrl, ch, cid, tid,
					imageGroups.get(imageGroups.size() - 1).index, COUNT_PER_REQUEST, option);
		}
		Log.e("Bobo_Debug", "LoadMoreUrl:  " + loadMoreUrl);
		return loadMoreUrl;
	}

	/**
	 * Flattens groups into Bobos in order, skipping groups whose images are null. Each Bobo gets
	 * the "n/total" position string as its index and the current ch as its query.
	 */
	private Vector<Bobo> parseGroup2Bobos(Vector<GalleryImageGroup> galleryImageGroups) {
		Vector<Bobo> bobos = new Vector<Bobo>();
		for (GalleryImageGroup g : galleryImageGroups) {
			if (g.images != null) {
				for (ShakingImage image : g.images) {
					Bobo bobo = new Bobo();
					bobo.setImg_height(image.pic_height);
					bobo.setImg_width(image.pic_width);
					bobo.setTitle(image.pic_title);
					bobo.setImgkey(image.imgkey);

					bobo.setCup_pos(image.cup_pos);
					bobo.setImgurl(image.qhimg_url);
					bobo.index = image.index;
					bobo.setQuery(ch);
					bobos.add(bobo);
				}
			}
		}
		return bobos;
	}

	private Vector<GalleryImageGroup> firstRequest(String url, IDataCaptureCallback<Vector<Bobo>> callback, boolean refresh) {

		String result = HttpHelper.httpRequest(this, mContext, url, callback);
		// A canceled callback skips parsing and falls through to return null.
		if (result != null && !callback.isCanceled()) {
			
			Log.e("bobo", "result: " + result);

			JSONObject obj;
			int errno;
			String ch, cid, msg, tid;
			JSONArray list;
			try {
				obj = new JSONObject(result);
				errno = obj.optInt("errno", -1);
				ch = obj.optString("ch", null);
				cid = obj.optString("cid", null);
				msg = obj.optString("msg");
				tid = obj.optString("tid", "");
				list = obj.optJSONArray("list");

				// Missing ch or cid is treated the same as a missing errno.
				if (errno == -1 || ch == null || cid == null) {
					onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				} else {
					if (errno != 0) {
						if (msg == null || msg.length() == 0) {
							msg = refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed);
						}
						onFailed(callback, 0, msg);
					} else {

						// The server's ch/cid/tid replace the setParams values and are used by
						// every scroll URL that follows.
						this.ch = ch;
						this.cid = cid;
						this.tid = tid;
						// parse images..
						if (list == null) {
							onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
						} else {
							if (list.length() == 0) {
								onFailed(callback, 0, refresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
							} else {
								Vector<GalleryImageGroup> galleryImageGroups = new Vector<GalleryImageGroup>();
								GalleryImageGroup galleryImageGroup = new GalleryImageGroup();

								int length = list.length();

								// The group id and its cursor index come from the top level of the
								// response (group_id, dataindex), not from the list items.
								galleryImageGroup.id = obj.optString("group_id");
								galleryImageGroup.index = obj.optInt("dataindex");

								ArrayList<ShakingImage> images = new ArrayList<ShakingImage>();
								for (int i = 0; i < length; i++) {
									JSONObject json = list.optJSONObject(i);

									ShakingImage image = new ShakingImage();
									image.qhimg_url = json.optString("qhimg_url");
									// Position label within the group: the third of 8 images gets
									// "3/8".
									image.index = (i + 1 + "/" + length);
									image.pic_height = json.optInt("pic_height");
									image.pic_width = json.optInt("pic_width");
									image.pic_title = json.optString("pic_title");
									image.imgkey = json.optString("imgkey");
									image.cup_pos = json.optString("cup_pos");
									image.host = json.optString("host");
									images.add(image);
								}
								galleryImageGroup.images = images;
								galleryImageGroups.add(galleryImageGroup);
								return galleryImageGroups;
							}
						}
					}
				}
			} catch (JSONException e1) {
				onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				Log.e("Bobo_Debug", "getImageGroups!(json err):" + e1.toString());
			}
		}
		// Null signals any failure, including a null body or a canceled callback.
		return null;

	}

	/**
	 * Clears groups and images and sets isFirstRequest, so the next call, refresh or load more,
	 * uses the first-request URL with these values.
	 */
	public void setParams(String groupId, String ch, String cid, String tid, String dataindex, String option) {
		imageGroups = new Vector<GalleryImageGroup>();
		mBobos = new Vector<Bobo>();
		this.ch = ch;
		this.id = groupId;
		this.cid = cid;
		this.tid = tid;
		this.dataindex = dataindex;
		this.option = option;
		isFirstRequest = true;
	}

	/**
	 * Parses a scroll response, where each element of "data" is a group with its own index, title
	 * and image "list".
	 */
	private Vector<GalleryImageGroup> getGroups(String url, IDataCaptureCallback<Vector<Bobo>> callback, boolean refresh) {

		String result = HttpHelper.httpRequest(this, mContext, url, callback);

		if (result != null && !callback.isCanceled()) {
			Log.e("bobo", "result: " + result);

			JSONObject obj;
			try {
				obj = new JSONObject(result);
				int errno = obj.optInt("errno", -1);
				String ch = obj.optString("ch", null);
				String cid = obj.optString("cid", null);
				String msg = obj.optString("msg");
				String tid = obj.optString("tid", "");
				JSONArray dataList = obj.optJSONArray("data");

				if (errno == -1 || ch == null || cid == null) {
					onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				} else {
					if (errno != 0) {
						if (msg == null || msg.length() == 0) {
							msg = refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed);
						}
						onFailed(callback, 0, msg);
					} else {

						this.ch = ch;
						this.cid = cid;
						this.tid = tid;
						// parse images..
						if (dataList == null) {
							onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
						} else {
							if (dataList.length() == 0) {
								// An empty page is reported with code 1, unlike the other failures
								// here, which use 0.
								onFailed(callback, 1, refresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
							} else {

								JSONObject data;
								int length = dataList.length();

								Vector<GalleryImageGroup> groups = new Vector<GalleryImageGroup>();

								for (int i = 0; i < length; i++) {
									GalleryImageGroup galleryImageGroup = null;
									data = dataList.optJSONObject(i);
									galleryImageGroup = new GalleryImageGroup();
									galleryImageGroup.id = data.optString("group_id");
									galleryImageGroup.index = data.optInt("index");
									galleryImageGroup.title = data.optString("group_title");

									JSONArray groupList = data.optJSONArray("list");
									// A group without images is still added, so its index can
									// serve as a cursor, but parseGroup2Bobos contributes no Bobos
									// for it.
									if (groupList != null && groupList.length() > 0) {

										int ilength = groupList.length();
										ArrayList<ShakingImage> images = new ArrayList<ShakingImage>();

										for (int j = 0; j < ilength; j++) {
											JSONObject json = groupList.getJSONObject(j);

											ShakingImage image = new ShakingImage();

											image.id = json.optString("id");
											image.qhimg_url = json.optString("qhimg_url");
											image.index = (j + 1 + "/" + ilength);
											image.pic_height = json.optInt("pic_height");
											image.pic_width = json.optInt("pic_width");
											// Images in a scroll response take the group title as
											// their own title.
											image.pic_title = galleryImageGroup.title;
											image.imgkey = json.optString("imgkey");
											image.cup_pos = json.optString("cup_pos");
											image.host = json.optString("host");

											images.add(image);
										}

										galleryImageGroup.images = images;
									}

									groups.add(galleryImageGroup);
								}

								return groups;

							}
						}
					}
				}
			} catch (JSONException e1) {
				onFailed(callback, 0, refresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				Log.e("Bobo_Debug", "getImageGroups!(json err):" + e1.toString());
			}
		}
		return null;
	}

	public String getGalleryUrl() {
		return galleryUrl;
	}

	public void setGalleryUrl(String galleryUrl) {
		this.galleryUrl = galleryUrl;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}
}
