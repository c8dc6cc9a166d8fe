/*
 * Shows a horizontal pager of images that reuses four FrameLayout pages, picking the slot for a
 * position as position % 4. setData or setLocalData builds two parallel lists, image sources and
 * params, from the same input, then notifies the adapter and moves to the requested page. The
 * adapter binds each slot's ViewHolder to its position and has the shared ImageFetcher load that
 * page's image. A ShakingSurfaceView, if one was passed in, is placed under the image on the first
 * page ever instantiated. Touch dispatch keeps mostly horizontal drags away from the parent and
 * records in mMovingMode whether a finger is down.
 */
package cn.renrira.mshaking.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageWorker;

import java.util.ArrayList;
import java.util.List;

public class ShakingViewPager extends ViewPager {
    private Context mContext;
	private boolean    isDefaultToCrop;	
	private ArrayList<FrameLayout>   contentViews = null;
    private ArrayList<ScaleImageView> scaledImageViews = null;
	private ShakingSurfaceView mMySurfaceView = null;
	private MVPOnItemClickListener mOnItemClickListener = null;
	
	private ImageFetcher mImageFetcher;
	private MyPagerAdapter mPagerAdapter;

	private List<String> mIsrcList;
	private List<String> mParamList;

	private int    mBackColorOfStaticPicture = Color.BLACK;
	
	// The surface view is attached only to the first page instantiated
	private int mFirstInstant = 0; 
	int mShowItemIndex = 0;
	
	/**
	 * Set to 0 on ACTION_DOWN and to 1 on ACTION_UP by dispatchTouchEvent.
	 */
	public int mMovingMode = 0;
	
	private float mDownX;  
	private float mDownY;  
	
	/**
	 * Passes the flag to the fetcher's fade-in setting and to each slot's image view, reaching the
	 * image views through the holders made in init.
	 */
	public void isDefaultToCrop(boolean bSetDefaultToCrop) {
		isDefaultToCrop = bSetDefaultToCrop;
		mImageFetcher.setImageFadeIn(isDefaultToCrop);
        for (FrameLayout frameLayout : contentViews) {
            Object tag = frameLayout.getTag();
            if (tag != null) {
                ViewHolder holder = (ViewHolder) tag;
                holder.imageView.setDefaultToCrop(isDefaultToCrop);
            }
        }
	}
	
	/**
	 * Updates only the shared list; the param cached in a bound ViewHolder is changed separately
	 * through resetParamInHolder.
	 */
	public void setParamInList(int pos, String param) {
		if (mParamList != null && pos < mParamList.size()) {
			mParamList.set(pos, param);
		}
	}

    public interface MVPOnItemClickListener {
		public void MVPOnClick(int position);
	}
    
    /**
     * Replaces both lists with new ones built in matching order, so instantiateItem can index them
     * with the same position; a null list gives zero pages.
     */
    public void setData(List<Bobo> mBobos, int showItemIndex) {
    	 Log.e("Bobo_Debug","index: "+showItemIndex);
		mShowItemIndex = showItemIndex;
    	mIsrcList=new ArrayList<String>();
		mParamList=new ArrayList<String>();
		if(mBobos != null) {
			for (Bobo bobo : mBobos) {
				mIsrcList.add(bobo.getImgurl());
			}
			for (Bobo bobo : mBobos) {
				mParamList.add(bobo.getParam());
			}
        }

		mPagerAdapter.notifyDataSetChanged();
        // The jump happens only for an index within the new list: with 3 items, index 2 selects
        // the last page, while 3 or -1 leaves the current item as it is.
        if(showItemIndex > -1 &&showItemIndex < mIsrcList.size()) {
			setCurrentItem(showItemIndex);
		}
    }
    
    /**
     * Same flow as setData, using local file paths as image sources.
     */
    public void setLocalData(List<LocalBoboImage> mBobos, int showItemIndex) {
		Log.e("Bobo_Debug","index(local): "+showItemIndex);
		mShowItemIndex = showItemIndex;
    	mIsrcList=new ArrayList<String>();
		mParamList=new ArrayList<String>();
		if(mBobos != null) {
			for (LocalBoboImage bobo : mBobos) {
				mIsrcList.add(bobo.getPath());
			}
			for (LocalBoboImage bobo : mBobos) {
				mParamList.add(bobo.getParam());
			}
        }

		mPagerAdapter.notifyDataSetChanged();
        if(showItemIndex > -1 &&showItemIndex < mIsrcList.size()) {
			setCurrentItem(showItemIndex);
		}
    }
    
    
    /**
     * Needs the surface view from the two-argument constructor.
     */
    public void setWaterFallMovingState(NewGLRender.WaterFallMovingState movingState) {
    	mMySurfaceView.setMovingStateInterface(movingState);
    }
	
	/**
	 * Does not call init, so the fetcher, page slots and adapter exist only after init runs.
	 */
	public ShakingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ShakingViewPager(Context context, ShakingSurfaceView surfaceview) {
		super(context);
		// The application context is kept and later used to build the page views.
		mContext = context.getApplicationContext();
		mMySurfaceView = surfaceview;
		init();
	}

	public class ViewHolder {
		public ScaleImageView imageView;
		public int pos;
		public String param;
		public String url;
	}

	/**
	 * The image size is fixed at 400 and each image view starts sized to the full display.
	 */
	public void init() {
		mImageFetcher = ImageFetcher.getInstance(getContext());
	    mImageFetcher.setImageSize(400);
		mImageFetcher.setImageFadeIn(isDefaultToCrop);
		mBackColorOfStaticPicture   = getResources().getColor(R.color.black);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		contentViews = new ArrayList<FrameLayout>();
        scaledImageViews = new ArrayList<ScaleImageView>();
		// Four page views are recycled by position % 4
		for (int i = 0; i < 4; i++) {
			final ScaleImageView imageView = new ScaleImageView(mContext);
			imageView.setDefaultToCrop(isDefaultToCrop);
            imageView.setImageWidth(dm.widthPixels);
        	imageView.setImageHeight(dm.heightPixels);
			FrameLayout frameLayout = new FrameLayout(mContext);
			imageView.setBackgroundColor(mBackColorOfStaticPicture);
			frameLayout.setBackgroundColor(mBackColorOfStaticPicture);
			frameLayout.addView(imageView) ;
			ViewHolder vh = new ViewHolder();
			vh.imageView = imageView;
			frameLayout.setTag(vh);
			contentViews.add(frameLayout);
            scaledImageViews.add(imageView);
		}
		
		for (int i = 0; i < 4; i++) {
			// The listener reads the holder's pos when the click happens, so it reports whichever
			// position the slot was bound to most recently.
			contentViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder vh = (ViewHolder)v.getTag();
					if (mOnItemClickListener != null) {
						mOnItemClickListener.MVPOnClick(vh.pos);
					}
				}
			});
		}

        mPagerAdapter = new MyPagerAdapter();
		setAdapter(mPagerAdapter);
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no parent the event is not dispatched at all, and false is returned.
		boolean result = false;
		if (getParent() != null) {
			 switch (ev.getActionMasked()) { 
			    case MotionEvent.ACTION_DOWN:    
			    	mMovingMode = 0;
			    	  mDownX = ev.getX();  
			    	  mDownY = ev.getY();  
			    	  getParent().requestDisallowInterceptTouchEvent(true);
	                  break;  
			    case MotionEvent.ACTION_MOVE:  
			    	  // Keep the gesture only while it is mostly horizontal
			    	  if (Math.abs(ev.getX()-mDownX)>Math.abs(ev.getY()-mDownY) ) { 
			    		  getParent().requestDisallowInterceptTouchEvent(true);
			    	  } else {
			    		  getParent().requestDisallowInterceptTouchEvent(false);
			    	  }
			    	break;  
			    case MotionEvent.ACTION_UP:  
			    	mMovingMode = 1;
			    	// falls through
			    	case MotionEvent.ACTION_CANCEL:  
			    		getParent().requestDisallowInterceptTouchEvent(false);
			    		break ;
			    // Extra finger touches are consumed here and never reach ViewPager; finger lifts
			    // pass through so ViewPager can keep tracking a finger that is still down.
			    case MotionEvent.ACTION_POINTER_DOWN:
			    	return true;
			    case MotionEvent.ACTION_POINTER_UP:
			    	break;
			    }  
			 
			 // An IllegalArgumentException thrown by ViewPager's handling is logged, and the event
			 // is reported as consumed.
			 try {
				 result = super.dispatchTouchEvent(ev);
			     } catch (IllegalArgumentException e) {
				 LogUtils.w(e);
				 result = true;
			    }
		}
		return result;
	}
    
	public class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mIsrcList == null ? 0 : mIsrcList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			FrameLayout contentView = contentViews.get(position % 4);
			// Positions that share a slot, such as 1 and 5, reuse one view; if the slot has
			// already been rebound to position 5, destroying position 1 must leave it attached.
			if (((ViewHolder) contentView.getTag()).pos == position) {
				((ViewPager) container).removeView(contentView);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			FrameLayout contentView = contentViews.get(position % 4);
			// A slot can still be attached for an older position, and Android rejects adding a
			// child that already has a parent, so it is detached first.
			if (contentView.getParent() != null) {
				ViewGroup vGroup = (ViewGroup) contentView.getParent();
				vGroup.removeView(contentView);
			}
			ViewHolder vh = (ViewHolder) contentView.getTag();
			String params = mParamList.get(position);

			// mFirstInstant never goes back to 0, so the surface view is moved in only once, onto
			// whichever page is instantiated first.
			if (mFirstInstant == 0 && mMySurfaceView != null) {
				mFirstInstant = 1;
				if (mMySurfaceView.getParent() != null) {
					ViewGroup viewGroup = (ViewGroup)mMySurfaceView.getParent();
					viewGroup.removeView(mMySurfaceView);
				}
				// Index 0 places the surface beneath the slot's image view, and staticImage links
				// the surface to that image.
				contentView.addView(mMySurfaceView, 0);
				mMySurfaceView.staticImage = vh.imageView;
				mMySurfaceView.setParam(params);
			}
			// The holder is updated after the load request, so the click listener and destroyItem
			// see this position from then on.
			mImageFetcher.loadImage(mIsrcList.get(position), vh.imageView);
			vh.pos = position;
			vh.param = params;
			vh.url = mIsrcList.get(position);
			((ViewPager) container).addView(contentView);
			return contentView;
		}
		
		@Override
	    public void notifyDataSetChanged() {
	        super.notifyDataSetChanged();
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        return super.getItemPosition(object);
	    }
	}

	public void loadImageForRender(String  url, int w,  int h) {
		mImageFetcher.loadImageToRender(url, mMySurfaceView, w, h);
	}

	/**
	 * The slot returned may currently be bound to another position that shares the same remainder
	 * mod 4.
	 */
	public FrameLayout getConvertView(int pos) {
		return contentViews.get(pos % 4);
	}
	
	/**
	 * Changes only the cached param in the slot's holder; mParamList is left unchanged.
	 */
	public void resetParamInHolder(int pos, String param) {
		ViewHolder vh = (ViewHolder)contentViews.get(pos % 4).getTag();
		vh.param = param;
	}
	
	public void setMVPOnItemClickListener(MVPOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setRenderLoadInterface(ImageWorker.RenderLoadBitmapNotify renderInterface) {
		mImageFetcher.setRenderLoadInterface(renderInterface);
	}

	public void getBitmapFromMemCache(String url) {
		mImageFetcher.getBitmapFromMemCache(url);
	}

    /**
     * Applies the size to all four image views, including those on pages not currently shown.
     */
    public void setScaledImageViewSize(int width, int height) {
        if (scaledImageViews != null) {
            for (int i = 0; i < scaledImageViews.size(); i++) {
                ScaleImageView imageView = scaledImageViews.get(i);
                imageView.setImageWidth(width);
                imageView.setImageHeight(height);
            }
        }
    }

    /**
     * INVISIBLE hides the static images but keeps their layout space, which lets the surface view
     * underneath show through.
     */
    public void setStaticImageVisibility(boolean bShow) {
        for (int i = 0; i < contentViews.size(); i++) {
            ViewHolder vh = (ViewHolder) contentViews.get(i).getTag();
            if (bShow) {
                vh.imageView.setVisibility(VISIBLE);
            } else {
                vh.imageView.setVisibility(INVISIBLE);
            }
        }
    }
}
