/*
 * Pages an image feed group by group for two sources: a onebox page URL set through setOneBoxUrl,
 * or a search set through setParams. Each refresh or load-more call first fetches a batch of
 * groups when needed. It then turns the one group next to the current position into Bobo items: a
 * single-image group is read straight from the group record, and a multi-image group needs a
 * second request for its images. Refresh walks backwards and prepends, load more walks forwards
 * and appends, and both share imageGroups, curGroupIndex and the accumulated mBobos list. Results
 * and errors reach the caller through onSuccess and onFailed on the callback.
 */
package cn.renrira.mshaking.sdk.capturer;

import android.content.Context;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.OneboxImageGroup;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.model.ShakingImage;
import cn.renrira.mshaking.sdk.tools.HttpHelper;

import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneboxCapturer extends AbsCapturer<Vector<Bobo>> {
	public static final int IMAGE_COUNT_PER_REQUEST = 50;
	/**
	 * Size of each group batch: load more asks for +20 groups after the last known group, and
	 * refresh asks for -20 from the first.
	 */
	public static final int GROUP_COUNT_PER_REQUEST = 20;
	/**
	 * Groups fetched so far, in display order. Refresh prepends earlier batches at index 0 and
	 * load more appends later ones, so each refresh shifts the positions of existing groups by the
	 * batch size.
	 */
	Vector<OneboxImageGroup> imageGroups = new Vector<OneboxImageGroup>();
	/**
	 * Index into imageGroups of the group last turned into Bobos. One index serves both
	 * directions: refresh decrements it and load more increments it. Refresh at 0 and load more at
	 * the last index request a new batch of groups first.
	 */
	int curGroupIndex;
	/**
	 * query comes from setParams and is replaced by the server's query after each accepted group
	 * response. The other five values are only sent in the first search request, where dataindex
	 * becomes the start.
	 */
	String query = null,multiple,dataindex,keep,id,option;
	/**
	 * Items handed to onSuccess. Single-image paths mutate this same Vector in place, while
	 * multi-image refresh paths replace it with a new Vector holding the new items followed by the
	 * old ones.
	 */
	Vector<Bobo> mBobos = new Vector<Bobo>();
	/**
	 * Page URL for onebox mode. It is only sent while query is null, and getImageGroups sets query
	 * from each accepted response.
	 */
	private String oneBoxUrl = null;
	/**
	 * Used by the HTTP helper and to look up failure message strings.
	 */
	public Context mContext = null;

	public OneboxCapturer(Context context) {
		super(context);
		mContext = context;

	}

	/**
	 * 实现下拉刷新可能上方还有数据的
	 */
	@Override
	protected Vector<Bobo> refreshInBackground(
			IDataCaptureCallback<Vector<Bobo>> callback, Object... args) {
		Log.e("msg", "curIndex: " + curGroupIndex + "   totalIndex: "
				+ (imageGroups == null ? 0 : imageGroups.size()));
		// First load: either a onebox URL with no query yet, or a search with no cached groups.
		// getRefreshGroupUrl repeats this test to pick the matching URL form.
		if((query == null && oneBoxUrl != null) || (query != null && (imageGroups == null || imageGroups.size() == 0))){
			String url = getRefreshGroupUrl();
			Vector<OneboxImageGroup> currentImageGroups = getImageGroups(url,callback,true);
			if(currentImageGroups != null && currentImageGroups.size() > 0){
				imageGroups = currentImageGroups;
			}else {
				return null;
			}
			// The first group of the fetched batch becomes the current one, wherever on the server
			// that batch starts.
			curGroupIndex = 0;
			OneboxImageGroup group = imageGroups.get(0);
			// Type 0 or a count of one means the group record itself carries the image, so no
			// second request is made.
			if(group.type == 0 || group.grp_count == 1){
				mBobos = new Vector<Bobo> ();
				Bobo bobo = getSingeImageFromGroup(group);
				mBobos.add(bobo);
				onSuccess(callback, mBobos);
				return mBobos;
			}else {
				// One request covers the whole group: start 0 and count grp_count. For example, a
				// group of 7 yields items labelled 1/7 to 7/7.
				url = getImageUrl(group.id, 0, group.grp_count);
				Vector<ShakingImage> tmp = getImages(url,callback,true);
				Vector<Bobo> tmpBobos;
				if(tmp != null && tmp.size() > 0){
					tmpBobos = paraseImage2Bobo(tmp);
					if(tmpBobos != null && tmpBobos.size() > 0){
						// New items go in front of whatever mBobos still holds. Only setOneBoxUrl
						// clears that list when the URL changes.
						tmpBobos.addAll(mBobos);
						mBobos = tmpBobos;
						onSuccess(callback, mBobos); 
						curGroupIndex = 0;
					}else {
						return null;
					}
				}else {
					return null;
				}
			}
		}else {
			if(curGroupIndex == 0){
				String url = getRefreshGroupUrl();
				Vector<OneboxImageGroup> currentImageGroups = getImageGroups(url,callback,true);
				Vector<Bobo> tmpBobos;
				// The size before merging is kept so that the number of new groups can be worked
				// out after they are prepended.
				int oldGroupCount = imageGroups.size();
				if(currentImageGroups != null && currentImageGroups.size() > 0){
					currentImageGroups.addAll(imageGroups);
					imageGroups = currentImageGroups;
				}else {
					return null;
				}
				// The index is set just past the last fetched group before the group before it is
				// read, then stepped back once it is shown.
				curGroupIndex = imageGroups.size() - oldGroupCount;
				// Example: with 3 known groups and 20 fetched, the size is 23 and the index is 20.
				// Group 19 is the last new group, directly before the old first one, and the index
				// becomes 19 once it is shown.
				OneboxImageGroup group = imageGroups.get(curGroupIndex-1);
				if(group.type == 0 || group.grp_count == 1){
					Bobo bobo = getSingeImageFromGroup(group);
					if(mBobos == null){
						mBobos = new Vector<Bobo> ();
					}
					// Inserted at 0 because this group comes before every item shown so far.
					mBobos.add(0,bobo);
					curGroupIndex--;
					onSuccess(callback, mBobos);
					return mBobos;
				}else {
					url = getImageUrl(group.id, 0, group.grp_count);
					Vector<ShakingImage> tmp = getImages(url,callback,true);
					if(tmp != null && tmp.size() > 0){
						tmpBobos = paraseImage2Bobo(tmp);
						if(tmpBobos != null && tmpBobos.size() > 0){
							tmpBobos.addAll(mBobos);
							mBobos = tmpBobos;
							onSuccess(callback, mBobos); 
							curGroupIndex--;
						}else {
							return null;
						}
					}else {
						return null;
					}

				}
			}else {
				// Earlier groups are already cached, so no group request is made. For example,
				// index 5 shows group 4 and then moves to 4.
				OneboxImageGroup group = imageGroups.get(curGroupIndex-1);
				if(group.type == 0 || group.grp_count == 1){
					Bobo bobo = getSingeImageFromGroup(group);
					mBobos.add(0,bobo);
					onSuccess(callback, mBobos);
					curGroupIndex--;
					return mBobos;
				}else {
					String url = getImageUrl(group.id, 0, group.grp_count);
					Vector<ShakingImage> tmp = getImages(url,callback,true);
					Vector<Bobo> tmpBobos;
					if(tmp != null && tmp.size() > 0){
						tmpBobos = paraseImage2Bobo(tmp);
						if(tmpBobos != null && tmpBobos.size() > 0){
							tmpBobos.addAll(mBobos);
							mBobos = tmpBobos;
							onSuccess(callback, mBobos); 
							curGroupIndex--;
						}else {
							return null;
						}
					}else {
						return null;
					}
				}
			}
		}
		// Reached only by the multi-image paths, after onSuccess has already delivered the list,
		// so on those paths the callback carries the result rather than this return value.
		return null;
	}

	@Override
	protected Vector<Bobo> loadMoreInBackground(
			IDataCaptureCallback<Vector<Bobo>> callback, Object... args) {
		Log.e("msg", "curIndex: " + curGroupIndex + "   totalIndex: "
				+ (imageGroups == null ? 0 : imageGroups.size()));
		// Same first-load test as refresh, but the batch comes from getLoadMoreGroupUrl, and here
		// the new items replace mBobos instead of being put in front of it.
		if((query == null && oneBoxUrl != null) || (query != null && (imageGroups == null || imageGroups.size() == 0))){
			String url = getLoadMoreGroupUrl();
			Vector<OneboxImageGroup> currentImageGroups = getImageGroups(url,callback,false);
			if(currentImageGroups != null && currentImageGroups.size() > 0){
				imageGroups = currentImageGroups;
			}else {
				return null;
			}
			curGroupIndex = 0;
			OneboxImageGroup group = imageGroups.get(0);
			if(group.type == 0 || group.grp_count == 1){
				mBobos = new Vector<Bobo> ();
				Bobo bobo = getSingeImageFromGroup(group);
				mBobos.add(bobo);
				onSuccess(callback, mBobos);
				return mBobos;
			}else {
				url = getImageUrl(group.id, 0, group.grp_count);
				Vector<ShakingImage> tmp = getImages(url,callback,false);
				Vector<Bobo> tmpBobos;
				if(tmp != null && tmp.size() > 0){
					tmpBobos = paraseImage2Bobo(tmp);
					if(tmpBobos != null && tmpBobos.size() != 0){
						mBobos = tmpBobos;
						onSuccess(callback, mBobos);
						return mBobos;
					}else{
						return null;                
					}
				}else {
					return null;
				}
			}
		}else {
			// At the last known group, the next batch is fetched and appended. The index is left
			// unchanged, so curGroupIndex + 1 is the first group of that batch.
			if(curGroupIndex == imageGroups.size()-1){
				String url = getLoadMoreGroupUrl();
				Vector<OneboxImageGroup> currentImageGroups = getImageGroups(url,callback,false);
				Vector<Bobo> tmpBobos;
				if(currentImageGroups != null && currentImageGroups.size() > 0){
					imageGroups.addAll(currentImageGroups);
				}else {
					return null;
				}
				OneboxImageGroup group = imageGroups.get(curGroupIndex + 1);
				if(group.type == 0 || group.grp_count == 1){
					Bobo bobo = getSingeImageFromGroup(group);
					if(mBobos == null){
						mBobos = new Vector<Bobo> ();
					}
					mBobos.add(bobo);
					onSuccess(callback, mBobos);
					curGroupIndex++;
					return mBobos;
				}else {
					url = getImageUrl(group.id, 0, group.grp_count);
					Vector<ShakingImage> tmp = getImages(url,callback,false);
					if(tmp != null && tmp.size() > 0){
						tmpBobos = paraseImage2Bobo(tmp);
						if(tmpBobos != null && tmpBobos.size() != 0){
							if(mBobos != null){
								mBobos.addAll(tmpBobos);
							}else {
								mBobos = tmpBobos;
							}
							onSuccess(callback, mBobos);
							curGroupIndex++;
						}else {
							return null;
						}
					}else {
						return null;
					}

				}
			}else {
				// The next group is already cached. For example, index 2 of 10 groups shows group
				// 3, and the index becomes 3.
				OneboxImageGroup group = imageGroups.get(curGroupIndex+1);
				if(group.type == 0 || group.grp_count == 1){
					Bobo bobo = getSingeImageFromGroup(group);
					if(mBobos == null){
						mBobos = new Vector<Bobo> ();
					}
					mBobos.add(bobo);
					onSuccess(callback, mBobos);
					curGroupIndex++;
					return mBobos;
				}else {
					String url = getImageUrl(group.id, 0, group.grp_count);
					Vector<ShakingImage> tmp = getImages(url,callback,false);
					Vector<Bobo> tmpBobos;
					if(tmp != null && tmp.size() > 0){
						tmpBobos = paraseImage2Bobo(tmp);
						if(tmpBobos != null && tmpBobos.size() != 0){
							if(mBobos == null){
								mBobos = new Vector<Bobo> ();
							}
							mBobos.addAll(tmpBobos);
							onSuccess(callback, mBobos);
							curGroupIndex++;
						}else {
							return null;
						}
					}else {
						return null;
					}
				}
			}
		}
		// Reached only after onSuccess on the multi-image paths of the cached and appended
		// branches.
		return null;
	}

	/**
	 * Builds one item from the group record alone, labelled 1/1. Unlike paraseImage2Bobo, it sets
	 * no query.
	 */
	private Bobo getSingeImageFromGroup(OneboxImageGroup group){
		Bobo bobo = new Bobo();
		bobo.setImg_height(group.img_height);
		bobo.setImg_width(group.img_width);
		bobo.setTitle(group.title);
		bobo.setImgkey(group.imgkey);
		bobo.setCup_pos(group.cup_pos);
		bobo.setImgurl(group.qhimg_url);
		bobo.index = "1/1";
		return bobo;
	}

	/**
	 * Copies each image into a Bobo, in order, and stamps it with the current query. Null or empty
	 * input returns null, which callers treat as a failure.
	 */
	private Vector<Bobo> paraseImage2Bobo(Vector<ShakingImage> tmp){
		Vector<Bobo> bobos;
		if(tmp != null && tmp.size() != 0)
		{
			bobos = new Vector<Bobo>(); 
			for(ShakingImage cur : tmp)
			{
				Bobo b = new Bobo();
				b.setImg_height(cur.pic_height);
				b.setImg_width(cur.pic_width);
				b.setTitle(cur.pic_title);
				b.setImgkey(cur.imgkey);
				b.setCup_pos(cur.cup_pos);
				b.setImgurl(cur.qhimg_url);
				b.index = cur.index;
				b.setQuery(query);
				bobos.add(b);
			}
		}else
			bobos = null;
		return bobos;
	}
	/**
	 * Fetches and parses one group's images. A null result means either the request was cancelled
	 * or onFailed has already been called.
	 */
	private Vector<ShakingImage> getImages(String url,IDataCaptureCallback<Vector<Bobo>> callback,boolean isRefresh )
	{
		String response = HttpHelper.httpRequest(this, mContext, url, callback);
		// A null response on a cancelled callback ends quietly, without onFailed.
		if (response == null && callback.isCanceled()){
			return null;
		}
		try 
		{	 
			JSONObject json = new JSONObject(response);
			// A missing count reads as -1, so only an explicit 0 or an empty list counts as no
			// more data.
			int count = json.optInt("count", -1);
			JSONArray list = json.optJSONArray("list");
			String group_title = json.optString("group_title");
			if(group_title == null || list == null){
				// Code 0 marks a failed request and code 1 an empty result. isRefresh picks
				// refresh or load-more wording for the message.
				onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				return null;
			}else if(count == 0 || list.length() == 0)
			{
				onFailed(callback, 1, isRefresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
				return null;
			}
			int listLen = list.length();
			Vector<ShakingImage> result = new Vector<ShakingImage>(); 
			JSONObject curJsonOb;
			ShakingImage image;
			for (int i = 0; i < listLen; ++i) {
				curJsonOb = list.optJSONObject(i);
				image = new ShakingImage();
				image.qhimg_url = curJsonOb.optString("qhimg_url");
				// Position label within the group: for example, the second of 4 images gets 2/4.
				// Every image takes the group title.
				image.index = (i+1)+"/"+listLen;
				image.pic_height = curJsonOb.optInt("pic_height");
				image.pic_width = curJsonOb.optInt("pic_width");
				image.pic_title = group_title;
				image.imgkey = curJsonOb.optString("imgkey");
				image.cup_pos = curJsonOb.optString("cup_pos");
				image.host = curJsonOb.optString("host");
				result.add(image);
			}
			return result;
		} catch (JSONException e) 
		{
			onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
			Log.e("Bobo_Debug", "getImageGroups!(json err):"+e.toString());
		}
		return null;
	}
	/**
	 * 返回null表示请求被取消或失败（失败时已回调onFailed）
	 */
	private Vector<OneboxImageGroup> getImageGroups(String url,IDataCaptureCallback<Vector<Bobo>> callback,boolean isRefresh)
	{
		String response = HttpHelper.httpRequest(this, mContext, url, callback);
		// Same cancellation rule as getImages: nothing is reported.
		if (response == null && callback.isCanceled()) {
			return null;
		}
		try 
		{	
			Log.e("result", response);
			JSONObject json = new JSONObject(response);
			int errno = json.optInt("errno",-1);
			JSONArray data = json.optJSONArray("data");
			// The null fallbacks let a missing msg or query be told apart from a present value.
			String msg = json.optString("msg", null);
			// Overwrites the query given through setParams once the response is accepted. Once it
			// is set, the onebox branch of the URL builders and of the first-load check is no longer taken.
			String respQuery = json.optString("query", null);
			// The checks run in order. A missing errno or query is a generic failure, a nonzero
			// errno uses the server msg when present, a missing data array fails, and only an
			// empty array is reported as no more data with code 1.
			if(errno == -1 || respQuery == null)
			{
				onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				return null;
			}else if(errno != 0 ){
				if(msg == null){
					msg = isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed);
				}
				onFailed(callback, 0, msg);
				return null;
			}else if(data == null){
				onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
				return null;
			}else if (data.length() == 0){
				onFailed(callback, 1, isRefresh ? mContext.getString(R.string.s_no_more_new_data) : mContext.getString(R.string.s_no_more_data));
				return null;
			}
			query = respQuery;
			int listLen = data.length();
			Vector<OneboxImageGroup> result = new Vector<OneboxImageGroup>(); 
			JSONObject curJsonOb;
			OneboxImageGroup imageGroup;
			for (int i = 0; i < listLen; ++i) {
				curJsonOb = data.optJSONObject(i);
				imageGroup = new OneboxImageGroup();
				imageGroup.type = curJsonOb.optInt("type");
				imageGroup.id = curJsonOb.optString("id");
				imageGroup.host = curJsonOb.optString("host");
				imageGroup.imgkey = curJsonOb.optString("imgkey") ;
				imageGroup.img_width = curJsonOb.optInt("img_width"); 
				imageGroup.img_height = curJsonOb.optInt("img_height");
				imageGroup.title = curJsonOb.optString("title");
				imageGroup.grp_count = curJsonOb.optInt("grp_count");
				// The group's server-side position, sent back as start when the neighbouring batch
				// is requested from this group.
				imageGroup.index = curJsonOb.optInt("index");
				imageGroup.qhimg_url = curJsonOb.optString("qhimg_url");
				imageGroup.cup_pos = curJsonOb.optString("cup_pos");
				result.add(imageGroup);
			}
			return result;
		} catch (JSONException e) 
		{
			onFailed(callback, 0, isRefresh ? mContext.getString(R.string.s_refresh_failed) : mContext.getString(R.string.s_loadmore_failed));
			Log.e("Bobo_Debug", "getImageGroups!(json err):"+e.toString());
		}
		return null;
	}
	/**
	 * Requests the images of one group from the given offset, appending the parameters with & to
	 * the base URL.
	 */
	private String getImageUrl(String id,int start,int count) {
		String url = ShakingConstants.getOneboxUrlGetImageByGroupInfo();
		url = String.format("%1$s&id=%2$s&start=%3$s&count=%4$s", url,id,start,count);
		return url;
	}

	/**
	 * Returns no data; loading is done by the refresh and load-more methods.
	 */
	@Override
	protected Object doInBackground(Object... args) {
		return null;
	}

	/**
	 * Chooses among the same three states that refreshInBackground tests: the onebox URL, a first
	 * search, or an anchor on the first known group.
	 */
	private String getRefreshGroupUrl()
	{
		String refreshUrl = ShakingConstants.getOneboxUrlGetGroupByIndex();
			if(query == null && oneBoxUrl != null){//onebox
					refreshUrl = String.format("%1$s&url=%2$s", refreshUrl,URLEncoder.encode(oneBoxUrl));
					Log.e("Bobo_Debug", "refreshUrl:  "+refreshUrl);
			}else if(query != null && (imageGroups == null || imageGroups.size() == 0)){//下拉需要起点
					// A dataindex that is null or not a number falls back to start 0.
					int datai = 0;
					try{
						datai = Integer.parseInt(dataindex);
					}catch(Exception e){
						//ignore
					}
					refreshUrl = String.format("%1$s&q=%2$s&multiple=%3$s&start=%4$s&id=%5$s&keep=%6$s&option=%7$s", refreshUrl, URLEncoder.encode(query),multiple,datai,id,keep,option);
					Log.e("Bobo_Debug", "refreshUrl:  "+refreshUrl);
			}else {//下拉
					OneboxImageGroup startImageGroup = imageGroups.get(0);
					// The negative count is what separates this request from load more, which
					// sends the same layout with +20 from the last group.
					int start = -GROUP_COUNT_PER_REQUEST;
					refreshUrl = String.format("%1$s&q=%2$s&type=%3$s&id=%4$s&start=%5$s&count=%6$s&option=%7$s", refreshUrl, URLEncoder.encode(query),startImageGroup.type,startImageGroup.id,startImageGroup.index,start,option);
					Log.e("Bobo_Debug", "refreshUrl:  "+refreshUrl);
			}
		return refreshUrl;
	}
	/**
	 * Sets the search state without clearing imageGroups or mBobos, so the first-load branch is
	 * only taken if no groups are cached.
	 */
	public void setParams(String q,String multiple,String dataindex,String keep,String id,String option){
		this.query = q;
		this.multiple = multiple;
		this.dataindex = dataindex;
		this.keep = keep;
		this.id = id;
		this.option = option;
	}
	/**
	 * Mirrors getRefreshGroupUrl for load more, anchored on the last known group with a count of
	 * +20.
	 */
	private String getLoadMoreGroupUrl()
	{
		String loadMoreUrl = ShakingConstants.getOneboxUrlGetGroupByIndex();
		if(query == null && oneBoxUrl != null){//onebox
			loadMoreUrl = String.format("%1$s&url=%2$s", loadMoreUrl,URLEncoder.encode(oneBoxUrl));
			Log.e("Bobo_Debug", "refreshUrl:  "+loadMoreUrl);
		}
		else if(query != null && (imageGroups == null || imageGroups.size() == 0)){//上拉需要起点
			int datai = 0;
			try{
				datai = Integer.parseInt(dataindex);
			}catch(Exception e){
				//ignore
			}
			loadMoreUrl = String.format("%1$s&q=%2$s&multiple=%3$s&start=%4$s&id=%5$s&keep=%6$s&option=%7$s", loadMoreUrl,URLEncoder.encode(query),multiple,datai,id,keep,option);
			Log.e("Bobo_Debug", "refreshUrl:  "+loadMoreUrl);
			
		}else {
			OneboxImageGroup endImageGroup = imageGroups.get(imageGroups.size()-1);
			int start = GROUP_COUNT_PER_REQUEST;
			loadMoreUrl = String.format("%1$s&q=%2$s&type=%3$s&id=%4$s&start=%5$s&count=%6$s&option=%7$s", loadMoreUrl, URLEncoder.encode(query),endImageGroup.type,endImageGroup.id,endImageGroup.index,start,option);
			Log.e("Bobo_Debug", "loadMoreUrl:  "+loadMoreUrl);
		}
		return loadMoreUrl;
	}
	
	public String getOneBoxUrl() {
		return oneBoxUrl;
	}

	/**
	 * A new or first URL drops the cached groups, the items and the query, so the next call takes
	 * the onebox first-load branch. Setting the same URL again keeps all state. The first-load
	 * branches reset curGroupIndex to 0.
	 */
	public void setOneBoxUrl(String oneBoxUrl) {
		if(this.oneBoxUrl == null || !this.oneBoxUrl.equals(oneBoxUrl)){
			mBobos.clear();
			imageGroups.clear();
			query = null;
		}
		this.oneBoxUrl = oneBoxUrl;

	}

}
