/*
 * Shows Bobo items as square picture tiles with titles in a pull-to-refresh list whose data comes
 * from a BoboCapturer. Pulling down calls the capturer's refresh and puts the results in front of
 * the list, and pulling up calls loadMore and appends them. The isRequesting flag lets only one
 * request run at a time, and stopRefresh or stopLoadMore clears it. An optional preview list is
 * merged in, and tapping a tile opens the preview activity with the current item, the preview list
 * and the above/below anchor ids. The adapter puts the shared surface view into the first tile it
 * inflates and records each view holder it binds in viewMaps.
 */
package cn.renrira.mshaking.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;
import cn.renrira.mshaking.sdk.ShakingHomeActivity;
import cn.renrira.mshaking.sdk.ShakingPreviewActivity;
import cn.renrira.mshaking.sdk.adapter.ShakingViewHolder;
import cn.renrira.mshaking.sdk.capturer.BoboCapturer;
import cn.renrira.mshaking.sdk.capturer.IDataCaptureCallback;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;
import cn.renrira.mshaking.sdk.tools.DataUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.view.xlistview.XListView;
import cn.renrira.mshaking.sdk.view.xlistview.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

@SuppressLint("NewApi")
public class ShakingXListView extends XListView implements XListView.IXListViewListener  {
	/**
	 * Backing list for the adapter, where null means a count of zero; the capturer callbacks
	 * change it in place or replace it, then pass it to setData.
	 */
	private Vector<Bobo> mBobos = null;
	private StaggeredAdapter adapter = null;
	private ImageFetcher mImageFetcher = null;
	/**
	 * A holder is added the first time it is bound, with the view it was bound to; clearViewMaps
	 * empties the map and setViewMaps swaps it out.
	 */
	private Map<ShakingViewHolder, View> viewMaps = new HashMap<ShakingViewHolder, View>();
	private ShowUserXListCallback mShowUserXListCallback = null;
	private ArrayList<Bobo> previewBobos = null;
	/**
	 * The anchor ids go to the preview activity; when both are -1, the next cache merge, refresh
	 * or load fills one of them from the fetched items.
	 */
	private long aboveBoboId = 0;
	private long belowBoboId = 0;
	/**
	 * Set when a refresh or load-more request starts, and cleared only by stopRefresh or
	 * stopLoadMore, which every callback outcome calls.
	 */
	private boolean isRequesting = false;
	
	/**
	 * Runs on each successful refresh, and on a failed refresh only when the error code is 1.
	 */
	private Runnable fetchNewestCallback;
	
	public ShakingXListView(Context context) {
        super(context);
        init();
    }

    public ShakingXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public void setFetchedNewestCallback(Runnable callback) {
    	fetchNewestCallback = callback;
    }

    public ShakingXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void setShowUserXlistCallback(ShowUserXListCallback callback) {
    	mShowUserXListCallback = callback;
    }

    /**
     * Load-more starts disabled, and setData enables it once the list holds items.
     */
    private void init() {
        setXListViewListener(this);
        setItemsCanFocus(false);
        setSelector(android.R.color.transparent);
        setPullRefreshEnable(true);
        setPullLoadEnable(false);
        adapter = new StaggeredAdapter(getContext());
        setAdapter(adapter);
    }
    
    public void setImageFetcher(ImageFetcher imageFetcher) {
    	mImageFetcher = imageFetcher;
    }
    
    /**
     * Does nothing unless forceRefresh is true and a capturer is set.
     */
    public void show(boolean forceRefresh) {
    	if (forceRefresh && mCapturer != null) {
    		refreshing();
    		onRefresh();
    	}
    }
    
    public void notifyDataChanged() {
    	if (adapter != null) {
    		adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Adapter positions are shifted by one before reaching the base list, so position 0 selects
     * list row 1; a position outside the adapter's range is ignored.
     */
    public void setSelection(int position) {
    	if (position < adapter.getCount() && position >= 0) {
    		super.setSelection(position + 1);
    	}
    }
    
    public void setSelection(long boboId) {
    	int index = DataUtils.getIndex(mBobos, boboId);
    	setSelection(index);
    }
    
    /**
     * Load-more is enabled only for a non-empty list; null or empty disables it.
     */
    public void setData(Vector<Bobo> duitangInfos) {
    	mBobos = duitangInfos;
    	adapter.notifyDataSetChanged();
    	if (mBobos != null && mBobos.size() > 0) {
    		setPullLoadEnable(true);
    	} else {
    		setPullLoadEnable(false);
    	}
	}
    
    public void setPreviewData(ArrayList<Bobo> bobos, long aboveId, long belowId) {
    	previewBobos = bobos;
    	aboveBoboId = aboveId;
    	belowBoboId = belowId;
    }
    
    /**
     * Cached items are merged with the preview list when both exist; with only a preview list, a
     * copy of it is shown.
     */
    public void setDataCapturer(BoboCapturer capturer) {
    	mCapturer = capturer;
    	Vector<Bobo> cacheBobos = mCapturer.getBobos();
    	if (cacheBobos != null && previewBobos != null) {
    		cacheBobos = DataUtils.addPreviewBobos(cacheBobos, previewBobos, aboveBoboId, belowBoboId);
    		// With no anchors set, the anchor below becomes the id of the first item of the merged
    		// list.
    		if (aboveBoboId == -1 && belowBoboId == -1) {
    			belowBoboId = cacheBobos.get(0).getId();
    		}
    	} else if (previewBobos != null){
    		Vector<Bobo> bobos = new Vector<Bobo>();
    		Iterator<Bobo> it = previewBobos.iterator();
    		while (it.hasNext()) {
    			bobos.add(it.next());
    		}
    		cacheBobos = bobos;
    	}
		// A copy, because the capturer appends each loaded page to its own list as well.
		setData(cacheBobos == null ? null : new Vector<Bobo>(cacheBobos));
		// With nothing cached, a refresh starts at once so the list does not stay empty.
		if (cacheBobos == null || cacheBobos.size() == 0) {
			refreshing();
			onRefresh();
		}
    }
    
    private BoboCapturer mCapturer = null;
    ShakingSurfaceView mMySurfaceView = null;
    
    public void setSurfaceView(ShakingSurfaceView surfaceView) {
    	mMySurfaceView = surfaceView;
    }

	public void clearViewMaps() {
		if (viewMaps != null) {
			viewMaps.clear();
		}
	}
	
	public Map<ShakingViewHolder, View> getViewMaps() {
		return viewMaps;
	}
	
	public void setViewMaps(Map<ShakingViewHolder, View> viewMaps) {
		this.viewMaps = viewMaps;
	}
    
    /**
     * Builds a tile per Bobo, reusing the holder stored as the recycled view's tag.
     */
    public class StaggeredAdapter extends BaseAdapter implements OnClickListener {
        private Context mContext;
        /**
         * Maps each tile frame to the position last bound to it, and is updated on every bind.
         */
        private HashMap<View, Integer> mHashMap = new HashMap<View, Integer>();

        public StaggeredAdapter(Context context) {
            super();
            // Holds the application context, so the image views it creates do not reference the
            // activity.
            mContext = context.getApplicationContext();
        }
        
        public View getView(final int position, View convertView, final ViewGroup parent) {
        	final Bobo bobo = mBobos.get(position);
        	ShakingViewHolder holder;
        	if (convertView == null) {
        		LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
        		convertView = layoutInflator.inflate(R.layout.s_home_list_item_layout, null);
        		holder = new ShakingViewHolder();
        		holder.linearLayout = (FrameLayout) convertView.findViewById(R.id.h_news_pic);
        		// Copies the inflated width into the height, so a tile with a fixed width comes
        		// out square.
        		LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)holder.linearLayout.getLayoutParams());
        		params.height = params.width;
        		holder.linearLayout.setLayoutParams(params);
        		holder.picture = new ScaleImageView(mContext);
        		PLA_AbsListView.LayoutParams mLayoutParams = new PLA_AbsListView.LayoutParams(
        				PLA_AbsListView.LayoutParams.FILL_PARENT, PLA_AbsListView.LayoutParams.FILL_PARENT);
        		holder.linearLayout.addView(holder.picture, mLayoutParams);
        		// The shared surface view is attached to the first item created
        		if (mIsSurfaceViewFirstLoad) {
        			mIsSurfaceViewFirstLoad = false;
        			// A view can have only one parent, so the surface view leaves its old parent
        			// first; index 0 places it beneath the picture.
        			ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
        			if (vg != null) {
        				vg.removeView(mMySurfaceView);
        			}
        			holder.linearLayout.addView(mMySurfaceView, 0);
        		}
        		holder.contentView = (TextView) convertView.findViewById(R.id.h_content);
				holder.shareImageView = (ImageView) convertView.findViewById(R.id.s_share);
        		convertView.setTag(holder);
        		
        	} else {
        		holder = (ShakingViewHolder) convertView.getTag();
        	}
        	mHashMap.put(holder.linearLayout, position);
        	String content = bobo.getTitle();
        	if (!TextUtils.isEmpty(content)) {
        		holder.contentView.setText(content);
        	} else {
        		// Used when the title is null or empty.
        		holder.contentView.setText("此处么有标题  ^_^");
        	}
        	
        	// Listeners are set again on every bind, so a recycled view opens its current item and
        	// not the one it was first built for.
        	holder.linearLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					long curTime = System.currentTimeMillis();
					// Clicks less than 1000 ms after the last accepted one are dropped, e.g.
					// accepted at 5000, ignored at 5600, accepted at 6000; lastClickTime is shared
					// by all tiles.
					if (curTime - lastClickTime >= 1000) {
						toPlayActivity(position);
						lastClickTime = curTime;
					}
				}
			});
        	holder.shareImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The cast needs the list's context to be a ShakingBaseActivity and throws a
					// ClassCastException otherwise.
					ShakingBaseActivity baseActivity = (ShakingBaseActivity) getContext();
					baseActivity.showShareDialog(bobo);
					baseActivity.setImgTitle(bobo.getTitle(), true);
				}
			});
        	holder.url = bobo.getImgurl();
        	holder.params = bobo.getParam();
        	holder.pos = position;
        	holder.picture.setImageWidth(100);
            holder.picture.setImageHeight(100);
            mImageFetcher.loadImage(bobo.getImgurl(), holder.picture);
            // Only the first bind of a holder is recorded; later binds keep the view stored then.
            if (viewMaps.get(holder) == null) {
            	Log.d("Bobo_Debug", "ViewMaps add!" + position);
            	viewMaps.put(holder, convertView);
            }
            if (mMySurfaceView != null && mMySurfaceView.staticImage != null) {
            	mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

		@Override
		public int getCount() {
			return mBobos == null ? 0 : mBobos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mBobos == null ? null : mBobos.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the item id.
			return position;
		}

		@Override
		public void onClick(View arg0) {
			arg0.getId();
		}
    }
    
    public static interface ShowUserXListCallback {
    	public void callback(Bobo bobo);
    }
    
    /**
     * Puts refreshed items in front of the current list.
     */
    IDataCaptureCallback<Vector<Bobo>> refreshCallback = new IDataCaptureCallback<Vector<Bobo>>() {
		
		@Override
		public void onSuccess(Vector<Bobo> bobos) {
			if (fetchNewestCallback != null) {
				fetchNewestCallback.run();
			}
			stopRefresh();
			// Preview items are removed from the fetched ones, which are then inserted at index 0
			// from last to first to keep their order, e.g. [C,D] with fetched [A,B] inserts B then
			// A, giving [A,B,C,D].
			if (mBobos != null && previewBobos != null) {
				DataUtils.removePreviewBobos(bobos, previewBobos);
				if (bobos != null && bobos.size() > 0) {
					for (int i = bobos.size() - 1; i >= 0; -- i) {
						mBobos.add(0, bobos.get(i));
					}
				}
				// With no anchors set, the anchor above becomes the id of the last fetched item.
				if (aboveBoboId == -1 && belowBoboId == -1) {
					if (bobos != null && bobos.size() > 0) {
						aboveBoboId = bobos.get(bobos.size() - 1).getId();
					}
				}
				
			} else if (previewBobos != null){
				// With no list yet, the fetched items come first and the preview items follow.
				DataUtils.removePreviewBobos(bobos, previewBobos);
				mBobos = new Vector<Bobo>();
				Iterator<Bobo> it = bobos.iterator();
				while (it.hasNext()) {
					mBobos.add(it.next());
				}
				it = previewBobos.iterator();
				while (it.hasNext()) {
					mBobos.add(it.next());
				}
				setData(mBobos);
				if (aboveBoboId == -1 && belowBoboId == -1) {
					if (bobos != null && bobos.size() > 0) {
						aboveBoboId = bobos.get(bobos.size() - 1).getId();
					}
				}
			} else if (mBobos != null) {
				for (int i = bobos.size() - 1; i >= 0; -- i) {
					mBobos.add(0, bobos.get(i));
				}
			} else {
				// The first result is adopted directly, without a copy.
				mBobos = bobos;
			}
			// Reapplies the list so the adapter redraws and load-more follows the new size.
			setData(mBobos);
		}
		
		@Override
		public void onFailed(int errorCode, String msg) {
			stopRefresh();
			// Error code 1 still runs the newest-fetched callback before the message is shown.
			if (errorCode == 1) {
				if (fetchNewestCallback != null) {
					fetchNewestCallback.run();
				}
			}
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			stopRefresh();
		}
	};
    
	/**
	 * Appends loaded items after the current list.
	 */
	IDataCaptureCallback<Vector<Bobo>> loadMoreCallback = new IDataCaptureCallback<Vector<Bobo>>() {

		@Override
		public void onSuccess(Vector<Bobo> bobos) {
			stopLoadMore();
			if (mBobos != null && previewBobos != null) {
				DataUtils.removePreviewBobos(bobos, previewBobos);
				mBobos.addAll(bobos);
				setData(mBobos);
				// With no anchors set, the anchor below becomes the first appended item's id, when
				// the fetched list is not empty.
				if (aboveBoboId == -1 && belowBoboId == -1 && bobos.size() > 0) {
					belowBoboId = bobos.get(0).getId();
				}
			} else if (previewBobos != null){
				DataUtils.removePreviewBobos(bobos, previewBobos);
				mBobos = new Vector<Bobo>();
				// With no list yet, preview items come first and loaded items follow, the reverse
				// of the refresh order.
				Iterator<Bobo> it = previewBobos.iterator();
				while (it.hasNext()) {
					mBobos.add(it.next());
				}
				it = bobos.iterator();
				while (it.hasNext()) {
					mBobos.add(it.next());
				}
				setData(mBobos);
				if (aboveBoboId == -1 && belowBoboId == -1 && bobos.size() > 0) {
					belowBoboId = bobos.get(0).getId();
				}
			} else if (mBobos != null) {
				mBobos.addAll(bobos);
				setData(mBobos);
			} else {
				setData(bobos);
			}
		}

		@Override
		public void onFailed(int errorCode, String msg) {
			stopLoadMore();
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			stopLoadMore();
		}
	};

	@Override
	public void onRefresh() {
		// The request is skipped while one is running or when no capturer is set.
		if (mCapturer != null && !isRequesting) {
			mCapturer.refresh(refreshCallback);
			isRequesting = true;
		}
	}

	@Override
	public void onLoadMore() {
		if (mCapturer != null && !isRequesting) {
			mCapturer.loadMore(loadMoreCallback);
			isRequesting = true;
		}
	}
	
	@Override
	public void stopLoadMore() {
		// The base stopLoadMore runs before the flag is cleared, so a new request can start
		// afterwards.
		super.stopLoadMore();
		isRequesting = false;
	}
	
	@Override
	public void stopRefresh() {
		super.stopRefresh();
		isRequesting = false;
	}
	/**
	 * True until the first tile is inflated; nothing in this class sets it back.
	 */
	private boolean mIsSurfaceViewFirstLoad = true;
	long lastClickTime = 0;
	/**
	 * Sends the tapped item's id and fudu, the uid from the capturer, both anchors and the preview
	 * list to the preview activity; dataSource 4 is added only when a preview list exists.
	 * GLImage.recycle runs before the activity is started for a result under
	 * REQUEST_CODE_BROWSER_INDEX.
	 */
	public void toPlayActivity(final int position) {
		Intent intent = new Intent();
		intent.putExtra("fudu", mBobos.get(position).getfudu());
		intent.putExtra("uid", mCapturer.getUid());
		intent.putExtra("showBoboId", mBobos.get(position).getId());
		intent.putExtra("aboveBoboId", aboveBoboId);
		intent.putExtra("belowBoboId", belowBoboId);
		intent.putExtra("preview", previewBobos);
		if (previewBobos != null) {
			intent.putExtra("dataSource", 4);
		}
		intent.setClass(getContext(), ShakingPreviewActivity.class);
		GLImage.recycle();
		((Activity) getContext()).startActivityForResult(intent, ShakingHomeActivity.REQUEST_CODE_BROWSER_INDEX);
	}
}
