/*
 * Binds rows of up to three Wallpaper entries, choosing one of two row layouts by the showType of
 * the row's first entry. getView pads null slots with blank Wallpaper objects and hides empty
 * second and third slots. It hands the padded row, the current search word and input, and the
 * whole row list to a WallpaperHolder, which serves as the click listener for all three icons.
 * Icons load through the image loader and scroll state inherited from SearchListAdapter. When
 * fling deferral is on and the list is flinging, only the cache is read and the row is queued with
 * addLoadImageLater.
 */
package cn.renrira.msearch.fragment.adapter;

import android.content.Context;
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
import cn.renrira.msearch.view.holder.Wallpaper;
import cn.renrira.msearch.view.holder.WallpaperHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Each row shows three wallpapers; a last row of fewer than three leaves its empty slots blank. The
 * showType of the first entry picks the row layout.
 */
public class WallpaperAdapter extends SearchListAdapter {

	private final Context mContext;
    /**
     * One element per list row of up to three wallpapers; element 0 must be non-null because it
     * picks the view type and is always shown.
     */
    private ArrayList<Wallpaper[]> mAdapterData = new ArrayList<Wallpaper[]>();

    protected Set<Object> holders = new HashSet<Object>();
    
    public String mCurrentSearchWord = "";
    public String mInput = "";
    
	/**
	 * getView reads row[0] to row[2], so every row array needs at least this many entries.
	 */
	private int WALLPAPER_NUM_PER_ITEM = 3;

	public WallpaperAdapter(Context context, String mSearchWord) {
		mContext = context;
		mCurrentSearchWord = mSearchWord;

	}

    public void resetSearchValur(String kw, String input) {
        mCurrentSearchWord = kw;
        mInput = input;
    }
    
	public int getCount() {
        return mAdapterData != null ? mAdapterData.size() : 0;
	}

	public Object getItem(int position) {
        return mAdapterData != null ? mAdapterData.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType must therefore return 0 or 1, as Android requires view types from 0 to
		// this count minus one.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The list recycles views only within one type, so a reused convertView always has the
		// same layout as this row.
		return mAdapterData.get(position)[0].showType;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Wallpaper[] row = mAdapterData.get(position);
		// An empty slot shows nothing.
		final Wallpaper[] wallpapers = new Wallpaper[WALLPAPER_NUM_PER_ITEM];
		for (int i = 0; i < wallpapers.length; i++) {
			wallpapers[i] = row[i] != null ? row[i] : new Wallpaper();
		}
		int type = getItemViewType(position);
		WallpaperHolder viewHolder = null;
		if (convertView == null) {
			// Type 0 uses one row layout and any other value the second; both must contain icon_1,
			// icon_2 and icon_3.
			if(type == 0){
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_list_item_wallpaper_sub, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_list_item_wallpaper_sub2, null);
			}

			viewHolder = new WallpaperHolder(mContext);
			viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.icon_1);
			// One holder handles clicks on all three icons, and each icon's tag, set below, tells
			// it which wallpaper was tapped.
			viewHolder.icon1.setOnClickListener(viewHolder);
			
			viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.icon_2);
			viewHolder.icon2.setOnClickListener(viewHolder);
			
			viewHolder.icon3 = (ImageView) convertView.findViewById(R.id.icon_3);
			viewHolder.icon3.setOnClickListener(viewHolder);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WallpaperHolder) convertView.getTag();
		}


		// The holder gets the padded array, so its slots are never null even when the row's are.
		viewHolder.wallpaper = wallpapers;
		viewHolder.mConvertView = convertView;
		viewHolder.mSearchWord = mCurrentSearchWord;
		viewHolder.mInput = mInput;
		
		viewHolder.icon1.setTag(viewHolder.wallpaper[0]);
		viewHolder.icon2.setTag(viewHolder.wallpaper[1]);
		viewHolder.icon3.setTag(viewHolder.wallpaper[2]);
		// The first slot is always visible; INVISIBLE keeps the space of an empty slot so the
		// filled icons stay in place.
		viewHolder.icon2.setVisibility(row[1] != null ? View.VISIBLE : View.INVISIBLE);
		viewHolder.icon3.setVisibility(row[2] != null ? View.VISIBLE : View.INVISIBLE);
		// The holder gets the same list object the adapter uses, not a copy.
		viewHolder.mPapers = mAdapterData;

        FadeInImageListener listener1 = new FadeInImageListener(viewHolder.icon1, QihooApplication.getInstance(),ScaleType.CENTER_CROP,true);
        FadeInImageListener listener2 = new FadeInImageListener(viewHolder.icon2, QihooApplication.getInstance(),ScaleType.CENTER_CROP,true);
        FadeInImageListener listener3 = new FadeInImageListener(viewHolder.icon3, QihooApplication.getInstance(),ScaleType.CENTER_CROP,true);
		// Outside flinging, both branches start a full load for slot 1 and for each non-null later
		// slot.
		if(isFlingLoadImageLater()){
			if(mCurrentScrollState != OnScrollListener.SCROLL_STATE_FLING){
				// An empty slot loads nothing.
				mImageLoader.get(viewHolder.wallpaper[0].getIconUrl(), listener1,0,0,MSearchImageRequest.class
						);
				if(row[1] != null){
					mImageLoader.get(viewHolder.wallpaper[1].getIconUrl(), listener2,0,0,MSearchImageRequest.class
							);
				}
				if(row[2] != null){
					mImageLoader.get(viewHolder.wallpaper[2].getIconUrl(), listener3,0,0,MSearchImageRequest.class
							);
				}
				

			}else{
				// while flinging only the cache is used; the rest is loaded once scrolling settles
				mImageLoader.getFromCache(viewHolder.wallpaper[0].getIconUrl(), listener1,0,0,MSearchImageRequest.class
						);
				// While flinging, the cache is read for all three slots, including blank padding.
				mImageLoader.getFromCache(viewHolder.wallpaper[1].getIconUrl(), listener2,0,0,MSearchImageRequest.class
						);
				mImageLoader.getFromCache(viewHolder.wallpaper[2].getIconUrl(), listener3,0,0,MSearchImageRequest.class
						);
				// The whole row is queued if any shown icon's listener needs a later load.
				if(listener1.isImmediate() || (row[1] != null && listener2.isImmediate())
						|| (row[2] != null && listener3.isImmediate())){
    				// The queued URLs come from the padded array, so an empty slot adds its blank
    				// Wallpaper's URL in its position.
    				String[] iconUrls = new String[WALLPAPER_NUM_PER_ITEM];
    				for(int i = 0 ; i < iconUrls.length ; i++){
    					iconUrls[i] = viewHolder.wallpaper[i].getIconUrl();
    				}
    				ImageView[] iconViews = new ImageView[WALLPAPER_NUM_PER_ITEM];
    				iconViews[0] = viewHolder.icon1;
    				iconViews[1] = viewHolder.icon2;
    				iconViews[2] = viewHolder.icon3;
    				addLoadImageLater(position, iconUrls, iconViews);
        		}
			}
		}else{
			mImageLoader.get(viewHolder.wallpaper[0].getIconUrl(), listener1,0,0,MSearchImageRequest.class
					);
			if(row[1] != null){
				mImageLoader.get(viewHolder.wallpaper[1].getIconUrl(), listener2,0,0,MSearchImageRequest.class
						);
			}
			if(row[2] != null){
				mImageLoader.get(viewHolder.wallpaper[2].getIconUrl(), listener3,0,0,MSearchImageRequest.class
						);
			}
		}

		return convertView;
	}

    public void setData(ArrayList<Wallpaper[]> data) {
        // The list is kept by reference, so addData and clearData change the caller's list.
        mAdapterData = data;
    }

    public void addData(ArrayList<Wallpaper[]> data) {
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
