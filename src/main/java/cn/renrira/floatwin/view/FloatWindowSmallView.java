/*
 * Draws the small floating icon as a draggable overlay window that snaps to the nearest screen
 * side and remembers its position per orientation through an optional _IServiceSetting. It fades
 * to a configured transparency after five seconds without interaction. A drag moves the window
 * through WindowManager.updateViewLayout. A tap, depending on the shared float bean's mode and
 * whether a message was sent, opens the quick-search view or the big window through the
 * MyWindowManager singleton, and the click is recorded with CountUtil. The icon, alpha and size
 * changes in startAnim and endAnim all act on the inflated small_window_layout, so inflateView
 * must have run before any of them.
 */
package cn.renrira.floatwin.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import cn.renrira.floatwin.R;
import cn.renrira.floatwin.bean.FloatBean;
import cn.renrira.floatwin.manager.MyWindowManager;
import cn.renrira.floatwin.manager.UpdateManager;
import cn.renrira.floatwin.utils.CountUtil;
import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.msearchpublic.util.UrlUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;

public class FloatWindowSmallView extends RelativeLayout {
	private static final int MSG_CHANGE_ALPHA = 1;

	/**
	 * Static, set from the inflated layout's params in inflateView and read by initParamsValue and
	 * the animations as the base window size, so all instances share the last inflated value.
	 */
	public static int viewWidth;

	public static int viewHeight;

	/**
	 * Shared by all instances; 0 means the status bar height has not been read yet.
	 */
	private static int statusBarHeight;

	public static int mCount = 0; 

	/**
	 * Countdown restarted after each tap or drag; when it finishes without a sent message, the
	 * icon drops to the configured normal transparency.
	 */
	private TimeCount time;
	/**
	 * 用于更新小悬浮窗的位置
	 */
	private WindowManager mWindowManager;

	/**
	 * 小悬浮窗的参数
	 */
	private WindowManager.LayoutParams mParams;
	/**
	 * 记录当前手指位置在屏幕上的横坐标值
	 */
	private float xInScreen;
	/**
	 * 记录当前手指位置在屏幕上的纵坐标值
	 */
	private float yInScreen;
	/**
	 * 记录手指按下时在屏幕上的横坐标的值
	 */
	private float xDownInScreen;
	/**
	 * 记录手指按下时在屏幕上的纵坐标的值
	 */
	private float yDownInScreen;
	/**
	 * 记录手指按下时在小悬浮窗的View上的横坐标的值
	 */
	private float xInView;
	/**
	 * 记录手指按下时在小悬浮窗的View上的纵坐标的值
	 */
	private float yInView;
	/**
	 * 记录屏幕宽度
	 */
	private int mScreenWidth;
	/**
	 * 记录屏幕高度
	 */
	private int mScreenHeight;

	/**
	 * 记录屏幕旋转状态
	 */
	private int mOrientation;

	/**
	 * 判断悬浮球是否保持在屏幕两侧， true则在两侧终点停留
	 */
	private boolean mIsKeepOnSide = true;

	/**
	 * 布局是否已加载的计数，保证布局只加载一次
	 */
	private int mNum = 0;

	private Context mContext;
	
	private ImageView smallView;
	
	private View mView;
	
	private _IServiceSetting _InterSetting;

	public FloatWindowSmallView(Context context) {
		super(context);
		mContext = context;
		// The timer runs 5000 ms in total with a 1000 ms tick; onTick does nothing, and only
		// onFinish acts.
		time = new TimeCount(5000, 1000);
	}

	/**
	 * Two coordinates count as equal when they differ by less than 0.1 px; the release branch uses
	 * this to tell a tap from a drag.
	 */
	boolean FloatIsEqual(float a, float b)
	{
		if (Math.abs(a-b)< 0.1)
			return true;
		return false;
	}
	/**
	 * Without a setting, positions are neither restored nor saved, and getStartPoint always falls
	 * back to the default point.
	 */
	public void SetSetting(_IServiceSetting _t)
	{
		_InterSetting = _t;
	}
	private void getStartPoint(int orientation)
	{
		// The default point has x = -1, which on its own selects the fallback below.
		Point pt = new Point(-1,1);
		if (_InterSetting != null)
		{
			boolean bPortrait = (orientation==Configuration.ORIENTATION_PORTRAIT);
			pt = _InterSetting.GetLastIconPostion(bPortrait);
		}
		// Either coordinate being -1 means no stored position, so x becomes the screen width and y
		// half the screen height, e.g. 1080 and 960 on a 1080x1920 screen; mScreenWidth and
		// mScreenHeight must already be set by inflateView or onConfigurationChanged.
		if (pt.x ==-1 || pt.y == -1)
		{
			mParams.x = mScreenWidth;
			mParams.y = mScreenHeight/2;
		}
		else
		{
			mParams.x = pt.x;
			mParams.y = pt.y;
		}
	}
	@SuppressLint({ "ClickableViewAccessibility", "ShowToast" })
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// The offset inside the view lets the window follow the finger without jumping so
				// that its top-left corner sits under it.
				xInView = event.getX();
				yInView = event.getY();
				xDownInScreen = event.getRawX();
				// Raw y minus the status bar height, the same vertical frame that mParams.y is set
				// in while dragging.
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				// A touch cancels any pending fade and restores alpha 204 out of 255, so the icon
				// stays clearly visible while held.
				time.cancel();
				try{
					smallView.setAlpha(204);
				}
				catch(Exception e)
				{
					LogUtils.e(e);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement of 50 px or less from the press in both axes is ignored, and
				// xInScreen/yInScreen keep their press values; a 30 px wiggle therefore still
				// counts as a tap on release.
				if (Math.abs(event.getRawX() - xDownInScreen) > 50
						|| Math.abs(event.getRawY()-getStatusBarHeight()-yDownInScreen)>50)
				{
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();
					// Subtracting the in-view offset keeps the grabbed point under the finger.
					mParams.x = (int) (xInScreen - xInView);
					mParams.y = (int) (yInScreen - yInView);
					mWindowManager.updateViewLayout(this, mParams); 
				}
				break;
			case MotionEvent.ACTION_UP:
				// Equal press and current coordinates mean the 50 px threshold was never crossed,
				// so the release is a tap.
				if(FloatIsEqual(xDownInScreen, xInScreen) && FloatIsEqual(yDownInScreen , yInScreen))
				{
					// In mode 1 a tap always opens the quick-search view and restarts the fade
					// timer.
					if(UpdateManager.getInstance(mContext).mFloatBean.getmMode()==1)
					{ 
						time.cancel();
						time.start();
						ClickFloatWindow(false);
					}
					else if(UpdateManager.getInstance(mContext).mFloatBean.getmMode()==2)
					{
						// With a sent message in mode 2, the big window opens and the flag is
						// cleared. The position is saved for the current orientation, size and
						// icon are reset, and the small window removes itself; the big view
						// recreates it when dismissed in mode 2.
						if(UpdateManager.getInstance(mContext).mFloatBean.getHasSendMessage())
						{
							ClickFloatWindow(true);
							UpdateManager.getInstance(mContext).mFloatBean.setHasSendMessage(false);
							int orientation = this.getResources().getConfiguration().orientation;  
							if(_InterSetting!=null)
								_InterSetting.SetLastIconPostion(mParams.x, mParams.y,(orientation == Configuration.ORIENTATION_PORTRAIT));
							endAnim();
							setNormalPic();
							dismiss();
						}
						else{
							ClickFloatWindow(false);
							time.cancel();
							time.start();
						}
					} 
				}
				else{				
					// 手指移动，则设置悬浮球依附在左右屏幕两侧,记录坐标
					if (xInScreen >= mScreenWidth / 2) {
						if (mIsKeepOnSide)
							mParams.x = mScreenWidth;
					} else {
						if (mIsKeepOnSide)
							mParams.x = 0;
					} 					
					mWindowManager.updateViewLayout(this, mParams);					
			    	int orientation = this.getResources().getConfiguration().orientation;
					if(_InterSetting!=null)
					{
						_InterSetting.SetLastIconPostion(mParams.x, mParams.y,(orientation == Configuration.ORIENTATION_PORTRAIT));
					}
					time.cancel();
					time.start();
				}
				break;
			default:
				break;
		}
		// Every event is consumed, so child views never receive touches.
		return true;
	}

	public void show() {
		// Re-showing removes and re-adds the window so that newly built params take effect.
		if (isShown()) {
			dismiss();
		}
		doShow();
		
	}

	public void dismiss() {
		doDismiss();
	}

	private void doShow() {
		// Order matters: inflateView sets viewWidth, viewHeight, the screen size and mOrientation,
		// which initParamsValue and getStartPoint read.
		inflateView();
		initParamsValue();
		if (!isShown()) {
			try {
				mWindowManager.addView(this, mParams);
				// With a pending message the timer is not started, so the send icon keeps alpha
				// 204 instead of fading.
				if(!UpdateManager.getInstance(mContext).mFloatBean.getHasSendMessage() && time!=null)
				{
					time.cancel();
					time.start();
				}
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	}

	private void doDismiss() {
		// Cancelling the timer stops a fade message from being queued for a detached view.
		if (isShown()) {
			mWindowManager.removeView(this);
			time.cancel();
		}
	}

	private void initParamsValue() {
		// 设置悬浮效果的TYPE属性
		mParams = new WindowManager.LayoutParams();
		mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// NOT_TOUCH_MODAL with NOT_FOCUSABLE lets touches outside the icon reach the app below,
		// and the icon never takes key focus.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 背景透明
		mParams.format = PixelFormat.RGBA_8888;
		// LEFT|TOP gravity makes x and y offsets from the top-left corner, the frame that dragging
		// and snapping use.
		mParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity 可以理解绘制的效果在屏幕左上角对应的区域
		mParams.width = viewWidth;
		mParams.height = viewHeight;
		getStartPoint(mOrientation);
	}

	private void inflateView() {
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// The layout is inflated into this view only on the first call; later calls only re-read
		// sizes and refresh the icon.
		if (mNum == 0) {
			//开始时加载xml文件布局
			LayoutInflater.from(mContext).inflate(R.layout.float_window_small,
					this);
			mNum++;		
		}
		
		mView = findViewById(R.id.small_window_layout);
		// The window size comes from the declared width and height of the inflated root, not from
		// its measured size.
		viewWidth = mView.getLayoutParams().width;
		viewHeight = mView.getLayoutParams().height;
		
		smallView = (ImageView)this.findViewById(R.id.small);

		// The send icon is shown while the bean reports a sent message, otherwise the normal icon;
		// both branches set alpha 204 out of 255.
		if(UpdateManager.getInstance(mContext).mFloatBean.getHasSendMessage())
		{
			smallView.setImageBitmap(UpdateManager.getInstance(mContext).mFloatBean.getmSendIcon());
			try{
				smallView.setAlpha(204);
			}
			catch(Exception e)
			{
				LogUtils.e(e);
			}
		}	
		else
		{
			smallView.setImageBitmap(UpdateManager.getInstance(mContext).mFloatBean.getmNormalIcon());
			try{
				smallView.setAlpha(204);
			}
			catch(Exception e)
			{
				LogUtils.e(e);
			}
		}
		
		
		
		// 获取屏幕宽高
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// Recorded for getStartPoint, so that the position stored for the current orientation is
		// the one used.
		mOrientation = getResources().getConfiguration().orientation;
		
	}
	
	public void setSendPic()
	{
		smallView.setImageBitmap(UpdateManager.getInstance(mContext).mFloatBean.getmSendIcon());
	}
	
	public void setNormalPic()
	{
		smallView.setImageBitmap(UpdateManager.getInstance(mContext).mFloatBean.getmNormalIcon());
	}
	
	/**
	 * Action 0 swaps to the send icon at once and 2 changes nothing. Action 1 runs the myanim
	 * animation on a temporarily widened icon; other values do nothing.
	 */
	public void startAnim(int _action)
	{
		if(_action==0)
		{
			setSendPic();
		}
		else if(_action==2)
		{
			
			
		}
		else if(_action==1)
		{						
			LayoutParams relativeParams = (LayoutParams)mView.getLayoutParams();	
			
			// The width grows by 20% during the animation, e.g. 100 px becomes 120, and the window
			// params are widened to match.
			relativeParams.width = (int)(viewWidth * 1.2);
			mView.setLayoutParams(relativeParams);
			
			// When docked at x 0 the image is pinned to the left, otherwise to the right, so the
			// extra width extends away from the docked edge.
			if(mParams.x==0)
				smallView.setScaleType (ScaleType.FIT_START);
			else
				smallView.setScaleType (ScaleType.FIT_END);
			
			mParams.width = (int)(viewWidth * 1.2);
			mWindowManager.updateViewLayout(this, mParams);
				
			Animation anim;     
	        //加载动画  
	        anim = AnimationUtils.loadAnimation(mContext,R.anim.myanim);  
	        anim.setAnimationListener(new AnimationListener(){  
	                   
	            @Override  
	            public void onAnimationStart(Animation animation) {  
	                  
	            }  
	  
	            @Override  
	            public void onAnimationEnd(Animation animation) {
	                // On completion the width returns to viewWidth in both the inner layout and
	                // the window params, and then the send icon is shown.
	                mView.clearAnimation();

					LayoutParams relativeParams = (LayoutParams)mView.getLayoutParams();	
					relativeParams.width = viewWidth;
					mView.setLayoutParams(relativeParams);					
					mParams.width = viewWidth;
					mWindowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
					
					setSendPic();
	            }  
	  
	            @Override  
	            public void onAnimationRepeat(Animation animation) {  
	                  
	            }  
	        });  
	        mView.startAnimation(anim);
		}
	}
	
	/**
	 * Restores only the height to viewHeight; the width is reset by the animation's end listener.
	 */
	public void endAnim()
	{
		LayoutParams relativeParams = (LayoutParams)mView.getLayoutParams();	
		relativeParams.height = viewHeight;
		mView.setLayoutParams(relativeParams);				
		mParams.height = viewHeight;		
		mWindowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
	}



	/**
	 * _bShowBig picks the big window or the quick-search view; the click is counted only when the
	 * manager instance is not null.
	 */
	private void ClickFloatWindow(boolean _bShowBig)
	{	
		
		MyWindowManager mgr =MyWindowManager.getInstance(mContext);
		if (mgr != null)
		{
			if(_bShowBig) //有新消息，点开新消息
			{
				mgr.createBigWindow();
			}
			else
			{
				mgr.createQuickSearchView();
			}
			clickFloatWinCount(_bShowBig);
		}
	}
	
	/**
	 * 用于获取状态栏的高度。
	 *
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Read through reflection on the platform's internal dimension class. On failure the value
		// stays 0, so the lookup is retried on every call and coordinates go unadjusted.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		return statusBarHeight;
	}
	
	@SuppressLint("HandlerLeak")
	 private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Alpha is the bean's percent mapped onto the 0–255 scale, e.g. 60 gives
				// 60*255/100 = 153.
				case MSG_CHANGE_ALPHA:
					if (smallView != null) {
						try{
							smallView.setAlpha(UpdateManager.getInstance(mContext).mFloatBean.getmTransparencyForNormal()*255/100);
						}
						catch(Exception e)
						{
							LogUtils.e(e);
						}
					}
					break;
				default:
					break;
				}
			}
	 };
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		final int newOrientation = newConfig.orientation;
		
		// 获取屏幕宽高
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen size is re-read because width and height swap on rotation, which moves both
		// the snap midpoint and the default position.
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		
		mOrientation = newConfig.orientation;
		// The position stored for the new orientation, or the default, replaces the current one,
		// so each orientation keeps its own spot.
		getStartPoint(mOrientation);
		mWindowManager.updateViewLayout(this, mParams);
		
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Reports the click with source "push" or "normal", and for pushes the content URL's q
	 * parameter or else the whole URL. The URL-encoded label of the foreground app is sent with
	 * it.
	 */
	private void clickFloatWinCount(boolean showBig){
		String src;
		if ( showBig ){
			src = "push";
		} else {
			src = "normal";
		}
		String info = "";
		if ( showBig ){
			FloatBean fb = UpdateManager.getInstance(mContext).mFloatBean;
			if ( fb != null ){
				info = fb.getContentUrl();
			}
			if ( !TextUtils.isEmpty(info) ){
				// If the q parameter is empty, the full content URL is kept as the info value.
				String url = UrlUtils.getUrlValueWithKey(info, "q");
				if ( !TextUtils.isEmpty(url) )
					info = url;
			}
		}

		String wdgName = "";
		ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = mContext.getPackageManager();
		if ( am != null && pm != null ){
			// Only the top task is read; its package name is replaced by the app label when one is
			// found, and kept when the lookup fails.
			List<RunningTaskInfo> rtList = am.getRunningTasks(1);
			if ( rtList!=null && rtList.size()>0 ){
				ComponentName cn = rtList.get(0).topActivity;
				wdgName = cn.getPackageName();
				try {
					ApplicationInfo cai = pm.getApplicationInfo(wdgName, 0);
					String name = cai.loadLabel(pm).toString();
					if ( !TextUtils.isEmpty(name) )
							wdgName = name;
				} catch (NameNotFoundException e) {
					LogUtils.e(e);
				}
				LogUtils.d("app name = " + wdgName);
			}
		}
		if ( !TextUtils.isEmpty(wdgName) ){
			try {
				// Encoded as UTF-8; if encoding throws, the unencoded name is sent.
				wdgName = URLEncoder.encode(wdgName, "utf-8");
			} catch ( Exception e){
				LogUtils.e(e);
			}
		}
		CountUtil cu = new CountUtil(mContext);
		cu.floatWintCount(src, info, wdgName);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// 没有新消息时，通知恢复普通透明度
			if(UpdateManager.getInstance(mContext).mFloatBean.getHasSendMessage() ||mHandler == null)
				return;
			// The hasMessages check keeps at most one fade message queued.
			if (!mHandler.hasMessages(MSG_CHANGE_ALPHA)) {
				mHandler.sendEmptyMessage(MSG_CHANGE_ALPHA);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程

		}
	}

}
