/*
 * Base for search result adapters that defer image loading. Subclasses queue image views with
 * their URLs and row positions, and loadImage, called with the visible range, requests each queued
 * image in that range through the shared ImageLoader with a fade-in listener, then discards the
 * whole queue. Scroll state and the fling flag are only stored here for subclasses to read.
 */
package cn.renrira.msearch.adapter;

import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.view.holder.FadeInImageListener;

import cn.renrira.msearch._public.http.ImageLoader;

import java.util.ArrayList;

public abstract class SearchListAdapter extends BaseAdapter {

	/**
	 * setScrollState updates both fields together, so the previous state stays available.
	 */
	protected int  mCurrentScrollState = 0;
	protected int   mPreviousScrollState = 0;

	protected ImageLoader mImageLoader;
	//是否需要添加refer
	protected boolean mNeedRefer = true;
	//保存所有待加载图片对象
	private ArrayList<LoadImageLater> loadImages = new ArrayList<LoadImageLater>();
	
	private boolean mFlingLoadImageLater;
	
	public abstract void onPause();
	public abstract void onResume();
	public abstract void onDestory();
	
	public SearchListAdapter() {
		mImageLoader = HttpManager.getInstance().getImageLoader();
	}	

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	
	public void setScrollState(int scrollState) {
		mPreviousScrollState =  mCurrentScrollState;
		mCurrentScrollState = scrollState;
	}
		
	public void createListener() {
	}
	
	/**
	 * 添加待加载图片
	 */
	public void addLoadImageLater(int position, String url, ImageView image) {
		LoadImageLater object = new LoadImageLater(position, url, image);
		loadImages.add(object);
	}
	
	/**
	 * 添加待加载图片
	 */
	public void addLoadImageLater(int position, String[] urls, ImageView[] images) {
		// The arrays are stored as given; loadImage indexes images by each URL index, so images
		// must be at least as long as urls.
		LoadImageLater object = new LoadImageLater(position, urls, images);
		loadImages.add(object);
	}
	
	/**
	 * 加载位置在 firstItem 与 bottomItem 之间的待加载图片，然后清空待加载列表
	 */
	public void loadImage(int firstItem, int bottomItem) {
		// The range is inclusive at both ends, e.g. firstItem 2 and bottomItem 5 loads positions
		// 2, 3, 4 and 5.
		for(int i = 0; i < loadImages.size(); i++) {
			LoadImageLater object = loadImages.get(i);
			if(object.mPosition >= firstItem &&	object.mPosition <= bottomItem) {
				for(int j = 0; j < object.mUrls.length; j++) {
					// Null or empty URLs are skipped, leaving that image view as it is.
					if(!TextUtils.isEmpty(object.mUrls[j])) {									
						// With mNeedRefer, the overload taking 0, 0 and the MSearchImageRequest
						// class is used; otherwise the two-argument form is used.
						if(mNeedRefer) {
							mImageLoader.get(
									object.mUrls[j],
									new FadeInImageListener(object.mImages[j], QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, true)
									,0,0, MSearchImageRequest.class);
						} else {
							mImageLoader.get(
									object.mUrls[j],
									new FadeInImageListener(object.mImages[j], QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, true));
						}
													
					}
				}
				
			}
		}
		// Entries outside the range are dropped rather than kept, so rows shown later must be
		// queued again.
		loadImages.clear();
	}
	

	private class LoadImageLater
	{
		private int mPosition;
		private String[] mUrls;
		private ImageView[] mImages;
		
		/**
		 * A single URL is wrapped in one-element arrays, so loadImage handles both forms the same
		 * way.
		 */
		public LoadImageLater(int position, String url, ImageView image) {
			this.mUrls = new String[1];
			this.mUrls[0] = url;
			this.mImages = new ImageView[1];
			this.mImages[0] = image;
			this.mPosition = position;
		}
		
		public LoadImageLater(int position, String[] urls, ImageView[] images) {
			this.mUrls = urls;
			this.mImages = images;
			this.mPosition = position;
		}
		
	}

	public boolean isFlingLoadImageLater() {
		return mFlingLoadImageLater;
	}

	public void setFlingLoadImageLater(boolean flingLoadImageLater) {
		this.mFlingLoadImageLater = flingLoadImageLater;
	}

	/**
	 * Empties the queue without loading anything.
	 */
	public void clearData() {
		if(loadImages != null){
			loadImages.clear();
		}
	}
}
