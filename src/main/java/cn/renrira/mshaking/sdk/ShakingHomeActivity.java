/*
 * Runs the shake home screen, where a home feed list and a single user's list share one OpenGL
 * surface view. That surface is moved into whichever visible item shows the most height, and it
 * plays a particle animation over that item's picture. Scroll state, shake events and touches
 * decide when the item's static picture hides the surface and when it reveals it. A handler loop
 * asks the server every two minutes how many items are newer than the largest stored id, and shows
 * a "new" marker if there are any. The screen also binds a search service and copies gallery picks
 * into a local folder before opening them.
 */
package cn.renrira.mshaking.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.adapter.ShakingViewHolder;
import cn.renrira.mshaking.sdk.aidl.IShaking;
import cn.renrira.mshaking.sdk.aidl.ShakingService;
import cn.renrira.mshaking.sdk.capturer.BoboCapturer;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;
import cn.renrira.mshaking.sdk.opengl.tools.ShakeListener;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;
import cn.renrira.mshaking.sdk.tools.FileUtils;
import cn.renrira.mshaking.sdk.tools.HttpHelper;
import cn.renrira.mshaking.sdk.tools.SyncTitleUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageWorker;
import cn.renrira.mshaking.sdk.view.ShakingXListView;
import cn.renrira.mshaking.sdk.view.xlistview.internal.PLA_AbsListView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 摇一摇主界面
 * 
 *
 */
public class ShakingHomeActivity extends ShakingBaseActivity implements PLA_AbsListView.OnScrollListener {
	public static final int BOBOS_OF_ONE_PAGE = 20;
	
	/**
	 * Length in milliseconds of each of the four slide animations used when switching between the
	 * home list and the user list.
	 */
	private static final int DURATION = 250;
	/**
	 * checkingNewRunnable reposts itself with this delay, so while the screen is resumed the
	 * server is polled once every two minutes.
	 */
	public static final int CHECK_NEW_DERUTION = 120000;		//检测是否有最新更新的间隔时间，单位：毫秒
	
	/**
	 * Both request codes are checked in onActivityResult, and only when the result is RESULT_OK.
	 */
	public static final int REQUEST_CODE_BROWSER_INDEX = 175;		//打开本地图浏览页面的请求码
	public static final int REQUEST_CODE_PICK_FROM_GALLERY = 176;	//跳系统相册的请求码
	
	public static final int LOGON_REFRESH_PICTURE = 272;
	
	/**
	 * Message code that mMovingState.hideStaticImage sends with a 35 ms delay; the handler may
	 * hide the static picture and always marks particle setup as finished.
	 */
	public static final int HIDE_STATIC_IMAGE = 0x111;
	
	//服务端链接
	private ServiceConnection conn;
	
	//主要用于图像加载
	private ImageFetcher mImageFetcher = null;
	
	//视图集合
	private Map<ShakingViewHolder, View> viewMaps = new HashMap<ShakingViewHolder, View>();
	
	//是否是首页
	private boolean isHomePager = true;
	
	//消息处理器
	public Handler mHandler = null;
	
	//首页列表
	private ShakingXListView homeXListView = null;
	
	//用户图度列表
	private ShakingXListView userXListView = null;
	
	//数据库工具类
	private ShakingDbHelper dbHelper = null;
	
	//坐标动画辅助类
	private TranslateAnimation leftInAnimation = null;
	private TranslateAnimation leftOutAnimation = null;
	private TranslateAnimation rightInAnimation = null;
	private TranslateAnimation rightOutAnimation = null;
	
	//标题
	private TextView title = null;
	//回退按钮
	private ImageView backBtn = null;
	//刷新按钮
	private ImageView refreshBtn = null;
	//最新提示
	private ImageView refreshNewBtn = null;
	
	//当前显示的用户id
	private long showingUserId = -1;
	//首页抓取者
	BoboCapturer homeCapturer = null;
	//个人图度详情抓取者
	BoboCapturer userCapturer = null;
	
	//设置星座图度是否完成
	private boolean isSetBoFinished = true;
	
	//调用在线找图回调接口
	private IShaking findPicCallback = null;
	
	/**
	 * Starting amplitudes passed to the surface on each shake; onNormalShake overwrites both from
	 * mMySurfaceView.getFudu() before using them.
	 */
	float fudu_x = 0.25f;
	float fudu_y = 0.25f;
	
	//摇一摇监听
	private ShakeListener shakeListener = null;
	
	//是否手动刷过列表
	private boolean isRefreshed = false;
	
	/**
	 * 抓取到最新图度后，该Runnable被执行
	 */
	Runnable fetchedNew = new Runnable(){

		@Override
		public void run() {
			// Both lists get this as their fetched-newest callback, so loading the newest items on
			// either page hides the single "new" marker.
			refreshNewBtn.setVisibility(View.GONE);
		}
		
	};
	/**
	 * 列表移动状态，用于控制渲染的开关
	 */
	public NewGLRender.WaterFallMovingState mMovingState = new NewGLRender.WaterFallMovingState() {
		// Holds 0 for idle, 1 for touch scrolling and 2 for flinging, as set by
		// onScrollStateChanged; the renderer reads it through getMovingState.
		private int mState = 0;

		@Override
		public void setMovingState(int state) {
			mState = state;
		}

		@Override
		public int getMovingState() {
			return mState;
		}
		
		@Override
		public void hideStaticImage() {
			// Goes through mHandler, so the hide runs in handleMessage on the thread that created
			// the handler in onCreate, 35 ms later.
			mHandler.sendEmptyMessageDelayed(HIDE_STATIC_IMAGE, 35);
		}
	};
	
	
	
	/**
	 * 一个图度是否需要开始粒子动画一次
	 */
	private boolean isNeedSetBoOneTime = false;
	
	/**
	 * 列表滚动状态
	 */
	private int mScrollstate = 0;
	
	/**
	 * 是否正在动画
	 */
	private boolean isAniming = false;
	
	/**
	 * 页面是否即将离开了
	 */
	int aboutToLeave = 0;	//0否，1即将处于隐藏
	
	/**
	 * Posted 200 ms after each onResume to animate the most visible item once; onPause and
	 * onResume remove it so it never queues twice.
	 */
	Runnable playRunnable = new Runnable(){

		@Override
		public void run() {
			setBoOneTime();
		}
		
	};
	
	/**
	 * 检测是否有最新图度的异步任务封装类
	 */
	CheckTask checkTask = null;
	
	/**
	 * 周期检测有无最新图度
	 */
	Runnable checkingNewRunnable = new Runnable(){

		@Override
		public void run() {
			
			//取消上一次的检测任务
			if(checkTask != null){
				// A cancelled AsyncTask skips onPostExecute, so a slower earlier check cannot show
				// the marker after a newer one has started.
				checkTask.cancel(true);
			}
			//重新获取
			String url = ShakingConstants.getZoneBaseUrlNewCount();
			try{
				// The home page sends the largest stored id over all users (-1); the user page
				// also sends the uid, e.g. max id 500 and user 42 give "...&since_id=500&uid=42".
				if(isHomePager){
					long maxBoboId = dbHelper.getMaxId(-1);
					url = String.format("%1$s&since_id=%2$s",url,maxBoboId);
				}else{
					long maxBoboId = dbHelper.getMaxId(showingUserId);
					url = String.format("%1$s&since_id=%2$s&uid=%3$s",url,maxBoboId,showingUserId);
				}
				checkTask = new CheckTask();
				checkTask.execute(new String[]{url});
				
			}catch (Exception e) {
				LogUtils.e(e);
			}
			
			//循环下一次
			mHandler.postDelayed(checkingNewRunnable, CHECK_NEW_DERUTION);
		}
		
	};
	
	/**
	 * False from ACTION_DOWN to ACTION_UP in dispatchTouchEvent; a shake hides the static picture
	 * only while this is true.
	 */
	private boolean isFingerUp = true;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GLImage.load(getResources(),null );
		SyncTitleUtils.synchronizeData();
		initAnimation();
		// dbHelper and mHandler must exist before onResume posts checkingNewRunnable, which uses
		// both.
		dbHelper = new ShakingDbHelper(this);
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HIDE_STATIC_IMAGE:
					if(mMySurfaceView.staticImage!=null){
						// The picture is hidden only when the page is not leaving and the home
						// list's scroller has stopped, or its topmost item is at or above the top
						// edge; isSetBoFinished is reset either way.
						if((aboutToLeave == 0) && ((homeXListView.isScrollerFinished() || getHighestY() <= 0))){	//将离开后，不进行此操作
							mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
						}
					}
					isSetBoFinished = true;
					break;
				default:
					break;
				}
			}
			
		};
		
		
		//初始化抓取者
		homeCapturer = new BoboCapturer(this);
		userCapturer = new BoboCapturer(this);
		setContentView(R.layout.s_home_layout);
		// initSurfaceView must come before initView, which hands mMySurfaceView to both lists.
		// initListData needs homeXListView and homeCapturer, so it comes after both.
		initSurfaceView();
		initView();
		
		initListData();
		
		// setBoOneTime and dispatchTouchEvent set this interface again if the surface's interface
		// has been replaced.
		mMySurfaceView.setMovingStateInterface(mMovingState);
		
		bindFindPicService();
	}
	
	/**
	 * findPicCallback stays null until onServiceConnected runs, so clicking search does nothing
	 * before the service is bound.
	 */
	private void bindFindPicService(){
		conn = new ServiceConnection(){

			@Override
			public void onServiceDisconnected(ComponentName name) {
				//Nothing
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				findPicCallback = IShaking.Stub.asInterface(service);
			}
			
		};
		Intent intent = new Intent(this,ShakingService.class);
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Guarded by conn and then clears conn, so calls from both finish and onDestroy unbind only
	 * once.
	 */
	private void unBindFindPicService(){
		if(conn != null){
			unbindService(conn);
			conn = null;
		}
	}
	
	/**
	 * 初始化surfaceView及摇一摇监听
	 */
	private void initSurfaceView() {
		mMySurfaceView = ShakingSurfaceView.getInstance(this);
		mMySurfaceView.setOnTouchListener(null);
		mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
		
		/** 摇一摇监听控制 **/
		shakeListener = new ShakeListener(this);
		//设置监听接口
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			//摇晃时执行，形成晃动过程
			@Override
			public void onNormalShake() {
				// Shakes act only after the home list's scroller has finished.
				if(homeXListView.isScrollerFinished()){
					fudu_x = fudu_y = mMySurfaceView.getFudu();
					//摇一摇
					if(isRefreshed || isNeedSetBoOneTime){
						isRefreshed = false;
						isNeedSetBoOneTime = false;
						setBoOneTime();
					}else{
						if(mMySurfaceView.staticImage != null && mMySurfaceView.staticImage.getVisibility() == View.VISIBLE &&
								mScrollstate == SCROLL_STATE_IDLE && aboutToLeave == 0 && isSetBoFinished && isFingerUp){
							mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
						}
					}
					
					// Each shake passes the surface a random point inside the screen together with
					// the current amplitudes.
					mMySurfaceView.setFudu((int)(Math.random() * DisplayUtils.screenWidth()),
							(int)(Math.random() * DisplayUtils.screenHeight()), fudu_x, fudu_y);
				}
			}
		});
	}
	
	/**
	 * 初始化界面控件及监听
	 */
	private void initView(){
		mImageFetcher = ImageFetcher.getInstance(this);
		mImageFetcher.setImageSize(400);
		mImageFetcher.setImageFadeIn(false);
		
		title = (TextView) findViewById(R.id.s_tab_title);
		
		//回退按钮
		backBtn = (ImageView) findViewById(R.id.s_tab_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				ShakingHomeActivity.this.onBackPressed();
			}
			
		});
		//刷新按钮
		refreshBtn = (ImageView) findViewById(R.id.s_tab_refresh_btn);
		refreshBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//刷新按钮应该显示已最新
				refreshNewBtn.setVisibility(View.GONE);
				//置刷新标识为真
				isRefreshed = true;
				// Shows the picture over the surface and sets isRefreshed, so the next shake
				// starts a new animation on the top items.
				if(mMySurfaceView.staticImage != null){
					mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
				}
				
				if(isHomePager){
					//首页刷新
					if(homeXListView.getFirstVisiblePosition() != 0){
						homeXListView.clearViewMaps();
					}
					homeXListView.setSelection(0);
					homeXListView.show(true);
				}else{
					//个人图度详情
					userXListView.setSelection(0);
					userXListView.show(true);
				}
			}
		});
		//最新提示
		refreshNewBtn = (ImageView) findViewById(R.id.s_tab_refresh_has_new);
		
		//调用在线找图
		LinearLayout layout = (LinearLayout) findViewById(R.id.s_home_search);
		layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// On success the activity finishes; on a RemoteException it stays open and only
				// logs.
				if(findPicCallback != null){
					try{
						findPicCallback.findPics();
						finish();
					}catch (RemoteException e) {
						LogUtils.e(e);
					}
				}
			}
			
		});
		//打开系统相册
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.s_home_gallery);
		layout1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				doPickPhotoFromGallery();
			}

		});
		//"我"的图度入口
		LinearLayout layout2 = (LinearLayout) findViewById(R.id.s_home_me);
		layout2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Goes through myStartActivity, so aboutToLeave is set and the picture is restored
				// before leaving.
				myStartActivity(new Intent(ShakingHomeActivity.this, ShakingLocalListActivity.class));
			}
			
		
		});
		
		homeXListView = (ShakingXListView) findViewById(R.id.s_home_xlist);
		homeXListView.setImageFetcher(mImageFetcher);
		homeXListView.setSurfaceView(mMySurfaceView);
		homeXListView.setOnScrollListener(this);
		homeXListView.setFetchedNewestCallback(fetchedNew);
		
		userXListView = (ShakingXListView) findViewById(R.id.s_user_xlist);
		userXListView.setImageFetcher(mImageFetcher);
		userXListView.setSurfaceView(mMySurfaceView);
		userXListView.setOnScrollListener(this);
		userXListView.setFetchedNewestCallback(fetchedNew);
	}
	
	/**
	 * 初始化首页列表数据
	 * 
	 */
	private void initListData() {
		
		//从Intent中获取预览数据
		Serializable serializable = getIntent().getSerializableExtra("preview_bobos");
		// The preview list comes from the launching intent; a failed cast is logged, and the list
		// then relies only on its capturer.
		if(serializable != null){
			try{
				ArrayList<Bobo> previewBobos = (ArrayList<Bobo>)serializable;
				homeXListView.setPreviewData(previewBobos,-1,-1);
			}catch (Exception e) {
				LogUtils.e(e);
			}
		}

		homeXListView.setDataCapturer(homeCapturer);
		
		//第一显示的位置是position
		homeXListView.setSelection(this.getIntent().getIntExtra("position", 0));
	}
	
	/**
	 * 马上执行一次别的星座动画
	 * 选出当前屏幕中可见高度最大的图度，对其执行一次粒子动画
	 */
	public void setBoOneTime(){
		isNeedSetBoOneTime = false;	//只要进来了就重置，防止重复
		
		//首先判断哪个图度显示的最多
		Iterator<Map.Entry<ShakingViewHolder, View>> iter = null;
		viewMaps.entrySet().iterator();
		
		// Only the current page's tracked views are scanned. The item with the largest on-screen
		// height that has non-empty params wins, and a tie keeps whichever came first in the map's
		// iteration.
		if(isHomePager){
			iter = homeXListView.getViewMaps().entrySet().iterator();
		}else{
			iter = userXListView.getViewMaps().entrySet().iterator();
		}
		
		
		int globalI = 0;
		int maxHeight = 0;
		ShakingViewHolder vhHolder = null;
		while (iter.hasNext()) {
			globalI++;
			Map.Entry<ShakingViewHolder, View> entry = iter.next();
			View v = entry.getValue();
			ShakingViewHolder vh = entry.getKey();
			
			// Every scanned item's picture is made visible, including items skipped just below.
			if(vh.picture != null){
				vh.picture.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(vh.params)){
				continue;
			}
			
			//计算该项在屏幕中的可见高度
			int height = 0;
			// Visible height on a 1920 px screen: top 1700 and bottom 2100 give 220; top 300 and
			// bottom 800 give 500; top -200 and bottom 400 give 400. A bottom exactly at 1920
			// matches no branch and counts as 0.
			int screenHeight = DisplayUtils.screenHeight();
			int top = v.getTop();
			int bottom = v.getBottom();
			if(bottom > screenHeight && top < screenHeight){
				height = screenHeight - top;
			}else if(bottom < screenHeight && top >= 0){
				height = bottom - top;
			}else if(bottom < screenHeight && top < 0){
				height = bottom;
			}
			if(height > maxHeight){
				maxHeight = height;
				vhHolder = vh;
			}
		}
		
		
		// If no item qualifies, nothing moves and isSetBoFinished keeps its value.
		if(vhHolder != null){
			//标识为正在设置星座图度
			isSetBoFinished = false;
			final String params = vhHolder.params;
			
			// The surface can have only one parent, so it is detached first and then inserted as
			// the first child of the chosen item's layout.
			ViewGroup vg = (ViewGroup) (mMySurfaceView.getParent());
			if(vg != null){
				vg.removeView(mMySurfaceView);
			}
			vhHolder.linearLayout.addView(mMySurfaceView, 0);
			
			// The chosen item's picture becomes the static image that later code shows or hides
			// over the surface.
			mMySurfaceView.staticImage = vhHolder.picture;
			if (mMySurfaceView.getMovingStateInterface() != mMovingState) {
				mMySurfaceView.setMovingStateInterface(mMovingState);
			}
			
			// Both outcomes leave the picture visible. On success, params and bitmap go to the
			// surface, and the picture stays until the renderer calls hideStaticImage.
			ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {
				
				@Override
				public void onSuccess(String imageUrl, Bitmap bitmap) {
					if(mMySurfaceView.staticImage!=null){
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
					
					// 画图渲染
					mMySurfaceView.setParam(params);
					mMySurfaceView.setBitmap(bitmap);
				}
				
				@Override
				public void onFailed(String imageUrl) {
					if(mMySurfaceView.staticImage != null){
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
				}
			};
			// 加载渲染图片 非调度加载
			mImageFetcher.setRenderLoadInterface(renderInterface);
			// The return value is not used; only renderInterface acts on the load result.
			mImageFetcher.getBitmapFromMemCache(vhHolder.url);
		}
		
		
	}
	
	/**
	 * 返回最顶部图的Y坐标值
	 * @return
	 */
	public int getHighestY(){
		// The minimum top over the home list's tracked views, so a negative value means the
		// topmost item is partly above the edge; an empty map returns the 100000 sentinel.
		int height = 100000;
		Iterator<Map.Entry<ShakingViewHolder, View>> iter = null;
		viewMaps.entrySet().iterator();
		iter = homeXListView.getViewMaps().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<ShakingViewHolder, View> entry = iter.next();
			View v = entry.getValue();
			if(v.getTop() < height){
				height = v.getTop();
			}
		}
		return height;
	}
	
	
	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// Stored so that onNormalShake can require the idle state.
		mScrollstate = scrollState;
		switch (scrollState) {
		case SCROLL_STATE_IDLE:	//静止
			mMovingState.setMovingState(0);
			// When idle with the scroller finished, the animation runs now. Otherwise it is
			// deferred to the next shake, unless the topmost item already reaches the top edge.
			if(homeXListView.isScrollerFinished()){
				setBoOneTime();
			}else{
				isNeedSetBoOneTime = true;
				int height = getHighestY();
				if(height <= 0){
					setBoOneTime();
				}
			}
			
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling shows the picture again if an earlier step hid it, so items show
			// static images while moving.
			if(mMySurfaceView.staticImage != null &&
					mMySurfaceView.staticImage.getVisibility() == View.INVISIBLE){
				mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			}
			mMovingState.setMovingState(1);
			break;
		case SCROLL_STATE_FLING:
			mMovingState.setMovingState(2);
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * 回到首页
	 */
	private void backToHome(){
		// isAniming blocks re-entry and touches during the slide. isHomePager flips only after 300
		// ms, just past the 250 ms DURATION, and polling restarts 30 s after that.
		if(!isAniming){
			
			removeSurfaceView();
			
			//停掉检测
			mHandler.removeCallbacks(checkingNewRunnable);
			
			//执行返回首页动画
			homeXListView.setVisibility(View.VISIBLE);
			homeXListView.startAnimation(leftInAnimation);
			
			userXListView.setVisibility(View.GONE);
			userXListView.startAnimation(rightOutAnimation);
			
			homeXListView.postDelayed(new Runnable(){

				@Override
				public void run() {
					isHomePager = true;
					isAniming = false;
					//30秒后开始检测
					mHandler.postDelayed(checkingNewRunnable, 30000);
				}
				
			},300);
			// Set right after posting; the posted runnable runs later on the main thread and
			// clears it.
			isAniming = true;
			title.setText(R.string.s_wantu_sdk_name);
		}
	}
	
	/**
	 * 切换到该用户的图度列表
	 * @param bobo
	 */
	private void toUserCenter(Bobo bobo){
		if(!isAniming){
			
			mHandler.removeCallbacks(checkingNewRunnable);
			showingUserId = bobo.getUid();
			
			removeSurfaceView();
			
			//执行进入用户图度列表动画
			homeXListView.setVisibility(View.GONE);
			homeXListView.startAnimation(leftOutAnimation);
			
			userXListView.setVisibility(View.VISIBLE);
			userXListView.startAnimation(rightInAnimation);
			userCapturer.setUserId(bobo.getUid());
			userXListView.setDataCapturer(userCapturer);
			
			homeXListView.postDelayed(new Runnable(){

				@Override
				public void run() {
					isHomePager = false;
					isAniming = false;
					//30秒后开始检测
					mHandler.postDelayed(checkingNewRunnable, 30000);
				}
				
			},300);
			isAniming = true;
			title.setText(bobo.getUname());
		}
	}
	
	/**
	 * 初始化动画辅助类
	 */
	private void initAnimation(){
		// The offsets are fractions of the view's own width. leftIn goes from -1 to 0, leftOut
		// from 0 to -1, rightIn from 1 to 0 and rightOut from 0 to 1; vertical offsets stay at 0.
		leftInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, 
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f
				);
		
		leftOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f
				);
		
		rightInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, 
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f
				);
		
		rightOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f
				);
		//设置动画时间
		leftInAnimation.setDuration(DURATION);
		leftOutAnimation.setDuration(DURATION);
		rightInAnimation.setDuration(DURATION);
		rightOutAnimation.setDuration(DURATION);
		
	}
	

	public void myStartActivity(Intent intent){
		// Setting aboutToLeave makes HIDE_STATIC_IMAGE and shakes keep the picture. The picture is
		// restored and detached from the surface before the next screen starts.
		aboutToLeave = 1;
		if(mMySurfaceView.staticImage != null){
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			mMySurfaceView.staticImage = null;
		}
		startActivity(intent);
	}
	
	@Override
	public void finish() {
		// Shakes stop before finishing. The capturers are cleared, so the null checks in
		// onActivityResult skip list updates afterwards.
		if(shakeListener != null){
			shakeListener.stop();
			shakeListener = null;
		}
		super.finish();
		
		//回收抓取者
		homeCapturer = null;
		userCapturer = null;
		
		unBindFindPicService();
	}

	@Override
	protected void onDestroy() {
		// Covers destruction without finish(); the guard in unBindFindPicService makes a second
		// call do nothing.
		unBindFindPicService();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Pending callbacks are removed before posting, because checkingNewRunnable reposts itself
		// and would otherwise run as two loops. The first check runs at once and the animation 200
		// ms later.
		aboutToLeave = 0;
		if(shakeListener != null){
			shakeListener.start();
		}
		super.onResume();
		// 定时器
		mHandler.removeCallbacks(checkingNewRunnable);
		mHandler.removeCallbacks(playRunnable);
		//第一步启动
		mHandler.post(checkingNewRunnable);
		mHandler.postDelayed(playRunnable, 200);
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: marks the page as leaving, stops shakes and both callbacks, then
		// leaves the picture visible over the surface.
		aboutToLeave = 1;
		if(shakeListener != null){
			shakeListener.stop();
		}
		mHandler.removeCallbacks(playRunnable);
		mHandler.removeCallbacks(checkingNewRunnable);
		super.onPause();
		if(mMySurfaceView.staticImage != null){
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored during a slide. On the user page it returns home; on the home page it
		// restores the picture and finishes.
		if(!isAniming){
			if(!isHomePager){
				backToHome();
			}else{
				if(mMySurfaceView != null && mMySurfaceView.staticImage != null){
					mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
				}
				finish();
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true swallows every touch while a slide animation runs.
		if(isAniming){
			return true;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isFingerUp = false;
			if(mMySurfaceView.staticImage != null){
				// Removing and re-adding the picture makes it its parent's last child, so it is
				// drawn after its siblings, such as the surface at index 0.
				ViewGroup vgStaticImage= (ViewGroup) mMySurfaceView.staticImage.getParent();  
		        if(vgStaticImage!=null){  
			            vgStaticImage.removeView(mMySurfaceView.staticImage); 
			            vgStaticImage.addView(mMySurfaceView.staticImage);
		        }
		        
			 	mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			}
			
			if (mMySurfaceView.getMovingStateInterface() != mMovingState) {
				mMySurfaceView.setMovingStateInterface(mMovingState);
			}
			break;
		case MotionEvent.ACTION_UP:
			isFingerUp = true;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_CODE_BROWSER_INDEX){
				if(data != null){
					ArrayList<Bobo> previewBobos = null;
					try{
						// A failed cast is logged, and previewBobos stays null but is still passed
						// to setPreviewData.
						previewBobos = (ArrayList<Bobo>) data.getSerializableExtra("preview");
					}catch (Exception e) {
						LogUtils.e(e);
					}
					
					// Both ids default to -1 when the extras are missing.
					long aboveBoboId = data.getLongExtra("aboveBoboId", -1);
					long belowBoboId = data.getLongExtra("belowBoboId", -1);
					//若是首页
					if(isHomePager && homeXListView != null && homeCapturer != null){
						homeXListView.setPreviewData(previewBobos, aboveBoboId, belowBoboId);	//设置数据
						homeXListView.setDataCapturer(homeCapturer);
						//再设置显示项
						homeXListView.setSelection(data.getLongExtra("showBoboId", -1));
					}else{	//详情页
						if(userXListView != null && userCapturer != null){
							userXListView.setDataCapturer(userCapturer);
							//再设置显示项
							userXListView.setSelection(data.getLongExtra("showBoboId", -1));
						}
					}
				}
			}else if(requestCode == REQUEST_CODE_PICK_FROM_GALLERY){
				String path = null;
				try{
					// A null data Intent or a failed query lands in the catch, leaves path null
					// and ends in the failure toast below.
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };  
			        
			        //查询所选图片的文件路径
			        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			        
			        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
			        
			        //将光标移至开头
			        cursor.moveToFirst();
			        path = cursor.getString(column_index);
				}catch (Exception e) {
					Log.e("Bobo_Debug", (e != null && e.getMessage() != null) ? e.getMessage() : getString(R.string.s_pic_pic_failed));
				}
				
				if(path == null){
					showToast(R.string.s_pic_pic_failed);
					return;
				}
				// If external storage is not mounted, nothing happens and no toast is shown.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					String strTempDir =	Environment.getExternalStorageDirectory().toString() + File.separator
							+ "WantuDownload"+File.separator+"local";
					// Stays true when the folder already exists; otherwise it takes the result of
					// mkdirs.
					boolean bRet = true;
					File tempDir = new File(strTempDir);
					if (!tempDir.exists()) {
						bRet = tempDir.mkdirs();
					}
					if (bRet) {
						FileUtils.ensureNoMediaDir();
						try {
							// A file already inside the local folder opens in place with "delete"
							// set to 0. Any other file is copied under a new name from FileUtils
							// and keeps the default "delete" of 1.
							if(path.contains(strTempDir)){	//如果是己方路径
								if(new File(path).exists()){
									final Intent intent = getSelectBoboIntent(path);
									intent.putExtra("delete", 0);
									myStartActivity(intent);
								}else{
									showToast(R.string.s_pic_invalid_path);
								}
							}else{	//拷贝至本地路径
								final File oriFile = new File(path);
								final File newFile = new File(strTempDir + File.separator + FileUtils.getPhotoFileName());
								FileUtils.copyFile(oriFile, newFile);
								if(newFile.exists()){
									final Intent intent = getSelectBoboIntent(newFile.getAbsolutePath());
									//打开
									myStartActivity(intent);
								}else{
									showToast(R.string.s_pic_invalid_path);
								}
							}
						} catch (IOException e) {
							LogUtils.e(e);
							showToast(R.string.s_pic_pic_failed);
						}
					}else{
						showToast(R.string.s_pic_pic_failed);
					}
				}
				
			}
		}
	}
	
	/**
	 * 从系统相册获取Bobo
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// The pick result returns to onActivityResult with code 176; the count call runs only
			// if startActivityForResult did not throw.
			Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent, REQUEST_CODE_PICK_FROM_GALLERY);
			//WantuAlbum	wantu_album	从相册打开星空计数
			UrlCount.functionCount(UrlCount.FunctionCount.WantuAlbum);
		} catch (ActivityNotFoundException e) {
			showToast(R.string.s_pic_pic_failed);
		}

	}

	/**
	 * 从图片路径获得一个图片的Intent
	 * 
	 * @param sourcePath
	 * @return
	 */
	public Intent getSelectBoboIntent(String sourcePath) {
		// Wraps the single path in a one-element list of LocalBoboImage. "delete" defaults to 1,
		// and callers may overwrite it.
		Intent intent = new Intent();
		intent.setClass(this, ShakingLocalActivity.class);
		ArrayList<LocalBoboImage> boboImages = new ArrayList<LocalBoboImage>();
		LocalBoboImage boboImage = new LocalBoboImage();
		boboImage.path = sourcePath;
		boboImages.add(boboImage);
		intent.putExtra("delete", 1);
		intent.putExtra("images", boboImages);
		return intent;
	}
	
	/**
	 * 销毁surfaceView
	 */
	private void removeSurfaceView(){
		// Restores the picture and detaches the surface from its current item; backToHome calls
		// this before switching lists.
		if(mMySurfaceView.staticImage != null){
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			mMySurfaceView.staticImage = null;
		}
		ViewParent parent = mMySurfaceView.getParent();
		if(parent != null){
			ViewGroup viewGroup = (ViewGroup)parent;
	        viewGroup.removeView(mMySurfaceView);
		}
	}
	
	/**
	 * 异步任务封装类
	 * 检测新图度的异步任务
	 *
	 */
	class CheckTask extends AsyncTask<String, Void, Integer>{
		
		private String url = null;
		
		@Override
		protected Integer doInBackground(String... params) {
			// HttpHelper fills the one-element arrays as out parameters, and ret[0] is parsed as
			// the JSON body.
			url = params[0];
			String[] msg = new String[1];
			String[] ret = new String[1];
			HttpHelper.getFocusPicture(url, msg, ret);
			
			String result = ret[0];
			
			// Stays -1 on any parse failure, including a missing "data" object, whose null lookup
			// throws into the catch, or a missing count.
			Integer integer = -1;
			try{
				JSONObject json = new JSONObject(result);
				json = json.optJSONObject("data");
				integer = json.optInt("count", -1);
			}catch (Exception e) {
				LogUtils.e(e);
			}
			
			return integer;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Only a positive count shows the marker; it is hidden elsewhere, by fetchedNew or the
			// refresh button.
			if(result > 0){
				refreshNewBtn.setVisibility(View.VISIBLE);
			}
		}

	}
	
	
}
