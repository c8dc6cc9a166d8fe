/*
 * Binds rows of paired theme entries to a list item layout, reusing one ThemeHolder stored as each
 * view's tag. getView pads a missing right entry with a blank ThemeData, fills tags, visibility
 * and names, then loads both icons through the image loader and scroll state that
 * SearchListAdapter supplies. When fling deferral is on and the list is flinging, only the cache
 * is read and the row is queued with addLoadImageLater for a later load. Holders created here are
 * kept in holders so onPause, onResume and onDestory can forward those calls to them.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.adapter.SearchListAdapter;
import cn.renrira.msearch.view.holder.FadeInImageListener;
import cn.renrira.msearch.view.holder.Holder;
import cn.renrira.msearch.view.holder.ThemeData;
import cn.renrira.msearch.view.holder.ThemeHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Each row shows two themes side by side; the last row of an odd count has an empty right slot.
 */
public class ThemeAdapter extends SearchListAdapter {
	private final Context mContext;


    /**
     * One element per list row; index 0 is the left theme and index 1 the right, so every array
     * needs a length of at least 2.
     */
    private ArrayList<ThemeData[]> mAdapterData = new ArrayList<ThemeData[]>();
    
    private final String mListType = "";
    
    protected Set<Object> holders = new HashSet<Object>();
    
    public String mCurrentSearchWord = "";
    public String mInput = "";
    
	public ThemeAdapter(Context context, String mSearchWord) {
		mContext = context;
		mCurrentSearchWord = mSearchWord;
	}

    public void resetSearchValur(String kw, String input) {
        mCurrentSearchWord = kw;
        mInput = input;
    }
    
	public int getCount() {
        // A null list passed to setData reports zero rows here.
        return mAdapterData != null ? mAdapterData.size() : 0;
	}

	public Object getItem(int position) {
        return mAdapterData != null ? mAdapterData.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stored row is never changed; padding below builds a new array, so a null right slot
		// stays null in mAdapterData.
		ThemeData[] wallpaper = mAdapterData.get(position);
		// An empty right slot shows nothing.
		final boolean hasRight = wallpaper[1] != null;
		if (!hasRight) {
			// For row {A, null} the view binds {A, blank}; the blank fills the right slot so the
			// calls below need no null checks.
			wallpaper = new ThemeData[] {wallpaper[0], new ThemeData()};
		}
        
		ThemeHolder viewHolder = null;
		// A new view gets a new holder, initialised once; a recycled view reuses the holder found
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.search_list_item_theme, null);

			viewHolder = new ThemeHolder(mContext);
			viewHolder.setFrom(1);
			
			convertView.setTag(viewHolder);

			viewHolder.initView(convertView);
			// Only newly created holders are added, and the set keeps each one once however often
			// its view is recycled.
			holders.add(viewHolder);
			
			// This runs only when the holder is created, so it carries the search word and input
			// set at that moment.
			viewHolder.resetExtraDownloadInfo(mCurrentSearchWord, mInput);
		} else {
			viewHolder = (ThemeHolder) convertView.getTag();
		}
		
		viewHolder.getView(position, convertView, null, wallpaper);

		viewHolder.item_left.setTag(wallpaper[0]);
		viewHolder.item_right.setTag(wallpaper[1]);
		// INVISIBLE rather than GONE keeps the right slot's space, so the left item keeps its
		// width on an odd last row.
		viewHolder.item_right.setVisibility(hasRight ? View.VISIBLE : View.INVISIBLE);

        // An empty name leaves the TextView's existing text in place.
        if (!TextUtils.isEmpty(wallpaper[0].getName())) {
            viewHolder.name_left.setText(wallpaper[0].getName());
        }
        if (!TextUtils.isEmpty(wallpaper[1].getName())) {
            viewHolder.name_right.setText(wallpaper[1].getName());
        }
        
        // Fresh listeners are built on each bind, each tied to one icon view and using centre-crop
        // scaling.
        FadeInImageListener left_listener = new FadeInImageListener(viewHolder.icon_left, QihooApplication.getInstance(),ScaleType.CENTER_CROP,true);
        FadeInImageListener right_listener = new FadeInImageListener(viewHolder.icon_right, QihooApplication.getInstance(),ScaleType.CENTER_CROP,true);
        
        boolean isEmptyLeftUrl = TextUtils.isEmpty(wallpaper[0].getIconUrl());
        boolean isEmptyRightUrl = TextUtils.isEmpty(wallpaper[1].getIconUrl());
        
        // The non-flinging branch and the else branch below do the same work: a full load for
        // every non-empty URL.
        if(isFlingLoadImageLater()){
        	if(mCurrentScrollState != OnScrollListener.SCROLL_STATE_FLING){
        		if(!isEmptyLeftUrl){
        			mImageLoader.get(wallpaper[0].getIconUrl(), left_listener,0,0,MSearchImageRequest.class
        					);
        		}
        		if(!isEmptyRightUrl){
        			mImageLoader.get(wallpaper[1].getIconUrl(), right_listener,0,0,MSearchImageRequest.class
        					);
        		}
        	}else{
        		// while flinging only the cache is used; the rest is loaded once scrolling settles
        		if(!isEmptyLeftUrl){
        			mImageLoader.getFromCache(wallpaper[0].getIconUrl(), left_listener,0,0,MSearchImageRequest.class
        					);
        		}
        		if(!isEmptyRightUrl){
        			mImageLoader.getFromCache(wallpaper[1].getIconUrl(), right_listener,0,0,MSearchImageRequest.class
        					);
        		}
        		// The row is queued when either listener reports isImmediate() after the cache
        		// lookup.
        		if(left_listener.isImmediate() || right_listener.isImmediate()){
        			// URLs and views stay in left-right order; a padded right slot contributes the
        			// blank ThemeData's URL.
        			String [] iconUrls = {wallpaper[0].getIconUrl(),wallpaper[1].getIconUrl()};
        			ImageView[] iconViews = {viewHolder.icon_left,viewHolder.icon_right};
        			
					addLoadImageLater(position, iconUrls, iconViews);
        		}
        	}
        }else{
        	if(!isEmptyLeftUrl){
    			mImageLoader.get(wallpaper[0].getIconUrl(), left_listener,0,0,MSearchImageRequest.class
    					);
    		}
    		if(!isEmptyRightUrl){
    			mImageLoader.get(wallpaper[1].getIconUrl(), right_listener,0,0,MSearchImageRequest.class
    					);
    		}
        }        

		return convertView;
	}
    
    public void setData(ArrayList<ThemeData[]> data) {
        // The list is kept by reference, not copied, so addData and clearData later change the
        // caller's list.
        mAdapterData = data;
    }
    
    public void addData(ArrayList<ThemeData[]> data) {
        // Appends rows to the list given to setData.
        mAdapterData.addAll(data);
    }
    
    @Override
	public void clearData() {
    	// The row list is emptied before the superclass's own clearing runs.
    	mAdapterData.clear();
		super.clearData();
	}

    @Override
    public void onDestory() {
    	// Only entries that are Holder instances receive the call.
    	for(Object holder: holders){
    		if(holder != null && holder instanceof Holder){
    			((Holder)holder).destory();
    		}
    	}
    }
    
    @Override
    public void onPause() {
    	for(Object holder: holders){
    		if(holder != null && holder instanceof Holder){
    			((Holder)holder).pause();
    		}
    	}
    }
    
    @Override
    public void onResume() {
    	for(Object holder: holders){
    		if(holder != null && holder instanceof Holder){
    			((Holder)holder).resume();
    		}
    	}
    }
}
