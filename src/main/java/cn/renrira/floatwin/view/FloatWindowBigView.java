/*
 * Shows a full-screen, semi-transparent overlay window holding a centered web view whose width is
 * a configured percentage of the screen. show and dismiss only queue messages on mHandler, and
 * doShow and doDismiss then rebuild the window parameters and layout and add or remove this view
 * through the WindowManager. A touch outside the children's bounding box, or any key release,
 * dismisses the overlay. In either case, when the shared float bean's mode is 2, it also asks the
 * MyWindowManager singleton to recreate the small floating window. A page that finishes loading
 * without an error marks the bean as having a sent message and starts the small window's
 * animation.
 */
package cn.renrira.floatwin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.renrira.floatwin.jsInterface.InjdectJs;
import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.floatwin.manager.UpdateManager;
import cn.renrira.msearch.core.util.DensityUtils;
import cn.renrira.msearchpublic.util.DeviceUtils;
import cn.renrira.msearchpublic.util.LogUtils;

import webview._WebViewClient;
import webview._chromewebclient;

public class FloatWindowBigView extends RelativeLayout implements View.OnKeyListener, View.OnTouchListener {
    public static int viewWidth;
    public static int viewHeight;
	private static final int MSG_SHOW_FLOAT_WINDOW = 1;
	private static final int MSG_DISMISS_FLOAT_WINDOW = 2;
	private final Context mContext;

    private FWebView mFloatWebView;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Rect mFloatWindowRect;
    
    /**
     * mViewCount counts additions of the web view to this layout; inflateView adds it only while
     * this is 0, so repeated shows reuse one child.
     */
    private int mIcount=0, mViewCount=0;
    
	/**
	 * Creates the single web view this overlay keeps for its lifetime; window params and layout
	 * are built here and rebuilt again on every doShow.
	 */
	public FloatWindowBigView(Context context) {
		super(context);
		mContext = context;
		mFloatWebView = new FWebView(mContext); //悬浮窗使用的webview
		initParamsValue();
		inflateView();
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_FLOAT_WINDOW: 	
					doShow();
					break;
				case MSG_DISMISS_FLOAT_WINDOW:
					doDismiss();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int eventAction = event.getAction();
		// Only the initial press is tested; moves and releases return false and are not consumed
		// here.
		if (eventAction == MotionEvent.ACTION_DOWN) {
			float touchStartX = event.getX();
			float touchStartY = event.getY();
			// The touch coordinates are relative to this full-screen layout, the same frame as the
			// child bounds the rectangle is built from.
			if (!isWithinWindowRange(touchStartX, touchStartY)) {
				dismiss();
				if(UpdateManager.getInstance(mContext).mFloatBean.getmMode()==2)
					MyWindowManager.getInstance(mContext).createSmallWindow();
				return true;
			}
		}
		return false;
	}
	

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the release of the back key is handled, so the press alone does not close the
		// overlay.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dismiss();
			if (UpdateManager.getInstance(mContext).mFloatBean.getmMode() == 2)
				MyWindowManager.getInstance(mContext).createSmallWindow();
			return true;
		}
		return false;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {   			

		// Any key release, not only back, is consumed here and dismisses the overlay; key presses
		// continue through normal dispatch.
		if(event.getAction() == KeyEvent.ACTION_UP) {
			dismiss();						
			if(UpdateManager.getInstance(mContext).mFloatBean.getmMode()==2)
				MyWindowManager.getInstance(mContext).createSmallWindow();
			return true;   			 
        } 
		else 
		{   			
            return super.dispatchKeyEvent(event);   
        }   
	} 

	public void show() {
		// A visible overlay is removed synchronously first, so the queued doShow can add it again
		// with fresh parameters.
		if (isShown()) {
			doDismiss();
		}
		if (mHandler != null) {
			// Skipping when a show is already queued collapses repeated calls into a single
			// addView.
			if (!mHandler.hasMessages(MSG_SHOW_FLOAT_WINDOW)) {
				mHandler.sendEmptyMessage(MSG_SHOW_FLOAT_WINDOW);
			}
		}
	}

	public void dismiss() {
		if (mHandler != null) {
			if (!mHandler.hasMessages(MSG_DISMISS_FLOAT_WINDOW)) {
				mHandler.sendEmptyMessage(MSG_DISMISS_FLOAT_WINDOW);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void doShow() {
		// Clearing both queues means a dismiss that was queued earlier no longer removes the
		// window this call is about to add.
		if (mHandler != null) {
			mHandler.removeMessages(MSG_DISMISS_FLOAT_WINDOW);
			mHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW);
		}
		initParamsValue();
		inflateView();		
		// isShown guards against adding a view that is already attached; a failing addView is only
		// logged, and the overlay stays hidden.
		if (!isShown() && mWindowManager != null) {
			try {
				mWindowManager.addView(this, mLayoutParams);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}

	private void doDismiss() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SHOW_FLOAT_WINDOW);
			mHandler.removeMessages(MSG_DISMISS_FLOAT_WINDOW);
		}
		if (isShown() && mWindowManager != null) {	
			mWindowManager.removeView(this);
			// Dropping the cached bounds forces isWithinWindowRange to recompute them after the
			// next show and layout.
			mFloatWindowRect = null;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initParamsValue() {
		// The window is a full-screen system alert locked to portrait; FLAG_NOT_FOCUSABLE is not
		// set, so it can take focus and key events reach this view.
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		mLayoutParams.format = PixelFormat.RGBA_8888;		  
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private void inflateView() {
		
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		int ScreenWidth = dm.widthPixels;
		int padding = ScreenWidth*((100-UpdateManager.getInstance(mContext).mFloatBean.getWinWidth())/100);

		RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 0x99 alpha dims whatever lies behind the overlay around the web view.
		setBackgroundColor(0x99000000);
		setPadding(padding, padding, padding, padding);
		setLayoutParams(rootLayout);
		
		// 悬浮窗宽度为屏幕宽度的百分比
		RelativeLayout.LayoutParams floatWindowLp = new RelativeLayout.LayoutParams(
				(int) ScreenWidth*UpdateManager.getInstance(mContext).mFloatBean.getWinWidth()/100,             
				LayoutParams.WRAP_CONTENT);
		// The width above multiplies before it divides: a 1080 px screen with winWidth 80 gives
		// 1080*80/100 = 864 px, and centering leaves equal gaps on both sides.
		floatWindowLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		if(mFloatWebView!=null)
		{
			mFloatWebView.setLayoutParams(floatWindowLp);
			
			// Params and clients are refreshed on every call, but the child is added only once,
			// since adding a view that already has a parent throws.
			if(mViewCount == 0)
			{
				addView(mFloatWebView);
				mViewCount++;
			}
			
			mFloatWebView.setWebChromeClient(new _chromewebclient());
			// A fresh client replaces the previous one on each rebuild, so loadFailed starts out
			// false for every show.
			mFloatWebView.setWebViewClient(new _WebViewClient() {
				private boolean loadFailed;

				@Override
				public void onPageFinished(WebView view, String url) { 
					super.onPageFinished(view, url);
					// onReceivedError sets the flag before onPageFinished fires for the failing
					// load, so a failed page skips the success path once and the flag is reset.
					if (loadFailed) {
						loadFailed = false;
						return;
					}
					UpdateManager.getInstance(mContext).mFloatBean.setHasSendMessage(true);
					// Tells the small window to animate using the configured action value; for
					// action 1 that widens the icon and plays an animation.
					MyWindowManager.getInstance(mContext).startAnim(UpdateManager.getInstance(mContext).mFloatBean.getmActionForMessageComing());
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					loadFailed = true;
					UpdateManager.getInstance(mContext).mFloatBean.setHasSendMessage(false);
				}
			});
			// The JavaScript injection is repeated on every rebuild, after the clients have been
			// set.
			InjdectJs.InjectAllJsNode(getContext(), mFloatWebView);
			
			mFloatWebView.setBackgroundColor(Color.parseColor("#EEEEEE"));
		}
	
		// Focus in touch mode lets this layout receive key events, which onKey and
		// dispatchKeyEvent depend on.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnKeyListener(this);
		setOnTouchListener(this);
	
	}
	
    public void loadUrl(String url){
        if (mFloatWebView != null) {
			mFloatWebView.loadUrl(url); // 在悬浮窗中加载该地址
		} else {
			LogUtils.e("error! mFloatWebView is null !!!");
		}
    }

    private boolean isWithinWindowRange(float posX, float posY) {
        // The bounds are computed lazily on the first press after a show, once the children have
        // been laid out.
        if (mFloatWindowRect == null) {//浮动视图的范围
            mFloatWindowRect = getFloatWindowRect();
        }
        return mFloatWindowRect.contains((int) posX, (int) posY);//用来判断指定的点是否在矩形范围内
    }

    private Rect getFloatWindowRect() {

        int appendHeight = 0; //为底部导航栏的高度
        
        // On these device models 30 dp is added below the lowest child, so taps just under the web
        // view do not close the overlay.
        if(DeviceUtils.isMeizuM9()|| DeviceUtils.isMeizuMX())
        {
        	appendHeight = DensityUtils.dpToPx(mContext, 30);
        }  
        // With no children the rectangle stays inverted, with left greater than right, and
        // Rect.contains returns false for it, so every touch counts as outside.
        Rect ret = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);  //left、top 取 Integer.MAX_VALUE，right、bottom 取 0，再按子视图收缩
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            ret.left = Math.min(ret.left, child.getLeft());
            ret.right = Math.max(ret.right, child.getRight());
            ret.top = Math.min(ret.top, child.getTop());
            ret.bottom = Math.max(ret.bottom, child.getBottom() + appendHeight); // add the margin of bottom
        }
        return ret;
    }
    
    private final int getScreenHeight() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

}
