/*
 * Shows a swipeable full-screen list of Bobo pictures, plays a picture's animation on one
 * ShakingSurfaceView when it is touched or the phone is shaken, and offers an editing mode for
 * placing the animation's points. initParams picks a capturer from the "dataSource" extra, fills
 * mBobos and hands the list to ShakingViewPager. Each settled page runs setBoOneTime, which moves
 * the surface into that page and loads its bitmap. mRenderMode is the state that touch dispatch,
 * the four bottom buttons and the back key all branch on: 1 is browsing, 0 is editing points. A
 * first-run guide moves forward through playHandler messages and a set of boolean flags, with each
 * step scheduling the next.
 */
package cn.renrira.mshaking.sdk;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.capturer.AbsCapturer;
import cn.renrira.mshaking.sdk.capturer.AlbumCapturer;
import cn.renrira.mshaking.sdk.capturer.BoboCapturer;
import cn.renrira.mshaking.sdk.capturer.GalleryCapturer;
import cn.renrira.mshaking.sdk.capturer.IDataCaptureCallback;
import cn.renrira.mshaking.sdk.capturer.OneboxCapturer;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.opengl.tools.ShakeListener;
import cn.renrira.mshaking.sdk.tools.DataUtils;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;
import cn.renrira.mshaking.sdk.tools.FileUtils;
import cn.renrira.mshaking.sdk.tools.HttpHelper;
import cn.renrira.mshaking.sdk.tools.SyncTitleUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.DiskLruCache;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageWorker;
import cn.renrira.mshaking.sdk.view.PreviewGuideView;
import cn.renrira.mshaking.sdk.view.ShakingViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.FutureTask;

/**
 * Implements the seek bar listener so the amplitude bar (fudu) drives fudu_x and fudu_y directly.
 */
@SuppressLint("NewApi")
public class ShakingPreviewActivity extends ShakingBaseActivity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Message codes for playHandler. HIDE_STATIC_PICTURE and LOAD_STATIC_PICTURE control the still
	 * image that covers the surface, and the TRIGGER_ codes each show one step of the first-run
	 * guide.
	 */
	public final int HIDE_STATIC_PICTURE = 0x102;
	public final int LOAD_STATIC_PICTURE = 0x103;
	public final int TRIGGER_FIRST_PLAY_GUIDE = 0x104;
	public final int TRIGGER_WANTU_GUIDE = 0x105;
	public final int TRIGGER_MOVE_GUIDE = 0x106;
	public final int TRIGGER_CONFIG_GUIDE = 0x107;
	public final int TRIGGER_DONE_GUIDE = 0x108;
	public final int TRIGGER_SAVE_GUIDE = 0x109;
	/**
	 * Created in onCreate before any other setup. It also runs ydRunnable, the guide's delayed
	 * runnables and hideToolbarRunnable, so all of that work happens on the main thread.
	 */
	public Handler playHandler = null;
	private DisplayMetrics dm;
	private int mWidth;
	private int mHeight;
	Context mLastContext = null;

	private Button mExitButton;
	private Button mPlayButton; // 增加按钮
	private Button mDownloadButton; // 删除按钮
	private Button mShareButton;
	private SeekBar mSeekBar;

	/**
	 * Amplitude passed to the surface's setFudu. initView replaces it with the "fudu" extra, and
	 * the seek bar keeps it within 0.15–0.50. fudu_y is always set equal to fudu_x.
	 */
	private float fudu_x = 0.28f;
	private float fudu_y = 0.28f;
	private String mParam;
	/**
	 * Last touch position. ACTION_DOWN and ACTION_MOVE update it, and later events reuse it for
	 * the top and bottom band checks.
	 */
	private float d_x, d_y;
	/**
	 * Result of the surface hit test on ACTION_DOWN in browse mode. A value of 1 turns on dragging
	 * and makes each move call setFudu. ACTION_UP resets it to 0.
	 */
	private int isInBoboArea = 0;
	private int isInBoboShape = 0;
	/**
	 * One flag per guide step, set when that step is shown. hideBubbles, the shake listener and
	 * the buttons read and clear them to decide which step comes next.
	 */
	private boolean mIsFirstPlayShow = false;
	private boolean mIsFirstMoveShow = false;
	private boolean mIsFirstConfigShow = false;
	private boolean mIsWantuShow = false;
	private boolean mIsFinishShow = false;
	private boolean mIsSaveShow = false;
	/**
	 * Set when the save guide is shown. The next press of play, download or share hides that guide
	 * once and clears the flag.
	 */
	private boolean mIsNeeadHideSaveView = false;
	/**
	 * Read from shared preferences in onCreate. setConfigFile clears it, and ydRunnable stops
	 * retrying once it is false.
	 */
	private boolean mIsFirstPlay = false;

	private PreviewGuideView mFirstPlay;
	private ShakingViewPager viewPager = null;
	private ImageFetcher mImageFetcher = null;
	/**
	 * Pictures shown by the pager. mCurrentPicture indexes into it, and every access checks the
	 * index against size() first.
	 */
	Vector<Bobo> mBobos = null;

	/**
	 * Capturer chosen by initParams. getRemoteData uses it to refresh or to load more pages.
	 */
	private AbsCapturer<Vector<Bobo>> absCapturer = null;
	/**
	 * Neighbour ids that place the "preview" pictures inside the list for source 4. They go back
	 * to the caller in finish's result, and loadMoreCallback may fill them in.
	 */
	long aboveBoboId;
	long belowBoboId;
	private TextView mPicTitleTextView = null;
	private TextView mPicIndexTextView = null;
	/**
	 * Where the pictures come from, read from the intent: 0 user page, 1 onebox, 2 gallery, 3
	 * local album, 4 system album with preview pictures.
	 */
	private int dataSource = 0;
	/**
	 * Start index that initParams computes and passes to viewPager.setData.
	 */
	int position = 0;

	int btnEnabledColor = 0;
	int btnDisabledColor = 0;
	/**
	 * Waits until the current picture's bitmap is in the fetcher's memory cache, then shows the
	 * first-play guide 200 ms later. On failure it tries again every 500 ms, and it stops as soon
	 * as the first run has been marked done.
	 */
	Runnable ydRunnable = new Runnable() {
		public void run() {

			if (!mIsFirstPlay) {
				return;
			}

			ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {
				@Override
				public void onSuccess(String url, Bitmap bitmap) {
					if (bitmap != null) {
						mFirstPlay.setVisibility(View.VISIBLE);
						playHandler.sendEmptyMessageDelayed(TRIGGER_FIRST_PLAY_GUIDE, 200);
					}
				}

				@Override
				public void onFailed(String url) {
					playHandler.postDelayed(ydRunnable, 500);
				}
			};

			mImageFetcher.setRenderLoadInterface(renderInterface);

			// Without pictures, or with an index past the end, no lookup is made and no callback
			// is installed to retry, so the guide never appears.
			if (mBobos != null && mBobos.size() > 0) {
				if (mCurrentPicture < mBobos.size()) {
					mImageFetcher.getBitmapFromMemCache(mBobos.get(mCurrentPicture).getImgurl());
				}
			}
		}
	};

	/**
	 * Order matters: the handler, the fetcher and the surface must exist before initView and
	 * initParams use them, and the pager must exist before initParams calls viewPager.setData.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate(Bundle savedInstanceState) {
		//数据同步
		SyncTitleUtils.synchronizeData();
		DisplayUtils.init(ShakingPreviewActivity.this);

		initAnims();

		playHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int[] i1 = { 0, 0 };
				switch (msg.what) {
				// Posted when the renderer reports through mMovingState.hideStaticImage. The still
				// image is hidden only when the picture has points or editing is on, so a picture
				// without points keeps showing its still image.
				case HIDE_STATIC_PICTURE:
					bIsInLoadingMode = false;
					try {
						Thread.sleep(35);
					} catch (InterruptedException e) {
						LogUtils.e(e);
					}

					if (mMySurfaceView.staticImage != null) {
						if (mBobos != null) {
							if (mCurrentPicture < mBobos.size()) {
								if (HttpHelper.getBoboCount(mBobos.get(mCurrentPicture).getParam()) != 0
										|| mRenderMode == 0)
									mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
							}
						}
					}
					// Set by onPageScrolled when a page settles. It copies the surface's amplitude
					// for the new picture into fudu_x and the seek bar.
					if (mIsNeedSetProgressBar) {
						mIsNeedSetProgressBar = false;
						fudu_x = mMySurfaceView.getFudu();
						fudu_y = fudu_x;
						setProgressOfSeekBar(fudu_x);
					}
					break;

				// Sent by the play button after it switches to editing. It passes the mode to the
				// surface and reloads the current page with bModeChange true, so pictures with an
				// empty param are loaded too.
				case LOAD_STATIC_PICTURE:
					mMySurfaceView.setRenderMode(mRenderMode);
					setBoOneTime(mCurrentPicture, true);
					break;
				// First guide step. Its variant depends on whether the current picture has any
				// points (getBoboCount of its param is non-zero).
				case TRIGGER_FIRST_PLAY_GUIDE:
					mIsFirstPlayShow = true;
					boolean hasBobo = true;
					if (mBobos == null || mCurrentPicture >= mBobos.size()
							|| TextUtils.isEmpty(mBobos.get(mCurrentPicture).getParam())
							|| HttpHelper.getBoboCount(mBobos.get(mCurrentPicture).getParam()) == 0) {
						hasBobo = false;
					}

					if (mRenderMode == 1) {
						mFirstPlay.setViewOfFirstPlay(hasBobo, 1);
					}
					break;
				case TRIGGER_WANTU_GUIDE:
					if (mRenderMode == 1) {
						mFirstPlay.setViewOfFirstPlay(true, 2);
					}
					break;
				// The move and config steps are placed at the point coordinates the surface
				// reports, and only while in editing mode.
				case TRIGGER_MOVE_GUIDE:
					mIsFirstMoveShow = true;
					if (mRenderMode == 0) {
						i1 = mMySurfaceView.getPositionXY();
						mFirstPlay.setPosition(i1[0], i1[1]);
						mFirstPlay.setViewOfFirstPlay(true, 3);
					}
					break;
				case TRIGGER_CONFIG_GUIDE:
					mIsFirstConfigShow = true;
					if (mRenderMode == 0) {
						i1 = mMySurfaceView.getPositionXY();
						mFirstPlay.setPosition(i1[0], i1[1]);
						mFirstPlay.setViewOfFirstPlay(true, 6);
					}
					break;
				case TRIGGER_DONE_GUIDE:
					mIsFinishShow = true;
					if (mRenderMode == 0) {
						mFirstPlay.setViewOfFirstPlay(true, 4);
					}
					break;
				case TRIGGER_SAVE_GUIDE:
					mIsSaveShow = true;
					mIsNeeadHideSaveView = true;
					if (mRenderMode == 1) {
						mFirstPlay.setViewOfFirstPlay(true, 5);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};

		mImageFetcher = ImageFetcher.getInstance(this);
		mImageFetcher.setImageFadeIn(true);
		mImageFetcher.setImageFadeIn(false);
		mMySurfaceView = ShakingSurfaceView.getInstance(this);
		super.onCreate(savedInstanceState);
		mIsFirstPlay = isFirstPlay();
		// Screen size is measured once here. The touch bands, the random setFudu positions and the
		// surface size all use it, and onConfigurationChanged refreshes dm.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();		
		wm.getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		// position is still 0 on a fresh create, so initParams sees mCurrentPicture == 0 and looks
		// up showBoboId. A later onNewIntent instead keeps the current page.
		mCurrentPicture = position;
		setContentView(R.layout.s_preview_layout2);
				
		initView();
		FrameLayout framelayout = (FrameLayout) findViewById(R.id.framelayout2);
		mMySurfaceView.setScreenSize(mWidth, mHeight, 1, 1, false);
		// The pager wraps the shared surface and is added at child index 0, so the toolbars in
		// framelayout2 are drawn over it.
		viewPager = new ShakingViewPager(getApplicationContext(), mMySurfaceView);
		viewPager.setWaterFallMovingState(mMovingState);
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		ViewGroup.LayoutParams layoutparams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		framelayout.addView(viewPager, 0,layoutparams);
		initParams(getIntent());		
		
		// Sources 0 and 4 start with the other play-button label.
		if (dataSource == 4 || dataSource == 0) {
			mPlayButton.setText(R.string.s_play_pic_gai);
		} else {
			// Sources 1 and 2 show the title bar instead of the seek bar (see
			// initTabbar), so that bar becomes the one that hides and shows.
			if (dataSource == 1 || dataSource == 2)
				toolbarTop = (RelativeLayout) findViewById(R.id.s_tab_pic_title_layout);
			mPlayButton.setText(R.string.s_play_pic);
		}

		mFirstPlay = (PreviewGuideView) findViewById(R.id.preview_first_play_guide);
		// The guide runnable is only scheduled on the first run recorded in preferences.
		if (mIsFirstPlay) {
			playHandler.postDelayed(ydRunnable, 500);
		}
		
		btnEnabledColor = getResources().getColor(R.color.gray_btn_enabled);
		btnDisabledColor = getResources().getColor(R.color.gray_btn_disabled);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initParams(intent);
	}
	
	/**
	 * Called from both onCreate and onNewIntent. It first clears the pager with index -1. Only
	 * sources 1 and 2 keep an existing mBobos, so a new intent for them reuses the list already
	 * loaded instead of fetching again.
	 */
	private void initParams(Intent intent) {
		viewPager.setData(mBobos, -1);
		dataSource = intent.getIntExtra("dataSource", 0);
		if (dataSource != 1 && dataSource != 2) {
			mBobos = null;
		}
		if (dataSource == 0) {// 用户主页
			long uid = intent.getLongExtra("uid", -1);
			BoboCapturer boboCapturer = new BoboCapturer(this);
			boboCapturer.setUserId(uid);
			mBobos = boboCapturer.getBobos();
			long showBoboId = intent.getLongExtra("showBoboId",-1);
			// showBoboId is only looked up when no page has been selected yet. Otherwise the pager
			// reopens at the current page.
			if (mBobos != null&&mCurrentPicture==0) {
				position = DataUtils.getIndex(mBobos,showBoboId);				
			} else {
				position = mCurrentPicture;
			}

			viewPager.setData(mBobos, position);
			absCapturer = boboCapturer;
		} else if (dataSource == 1) {// onebox推荐详情页
			String url = intent.getStringExtra("url");
			String query = intent.getStringExtra("query");
			String multiple = intent.getStringExtra("multiple");
			String dataindex = intent.getStringExtra("dataindex");
			String keep = intent.getStringExtra("keep");
			String id = intent.getStringExtra("id");
			String option = intent.getStringExtra("option");

			OneboxCapturer oneboxCapturer = new OneboxCapturer(this);
			if (mBobos == null) {
				if (url != null) {
					oneboxCapturer.setOneBoxUrl(url);
				} else {
					oneboxCapturer.setParams(query, multiple, dataindex, keep, id, option);
				}
				futureTask = oneboxCapturer.loadMore(loadMoreCallback);
				showProgressDialog();
			} else {
				position = mCurrentPicture;
				viewPager.setData(mBobos, position);
			}

			absCapturer = oneboxCapturer;
		} else if (dataSource == 2) {// 图库详情页
			String groupid = intent.getStringExtra("group_id");
			String ch = intent.getStringExtra("ch");
			String cid = intent.getStringExtra("cid");
			String tid = intent.getStringExtra("tid");
			String dataindex = intent.getStringExtra("dataindex");

			GalleryCapturer galleryCapturer = new GalleryCapturer(this);
			if (mBobos == null) {
				String option = intent.getStringExtra("option");
				galleryCapturer.setParams(groupid, ch, cid, tid, dataindex, option);
				futureTask = galleryCapturer.loadMore(loadMoreCallback);
				Log.e("bobo", "group_id: " + groupid + "  ch:  " + ch + "  cid:   " + cid + "  tid:  " + tid
						+ " dataindex:  " + dataindex);
				showProgressDialog();
			} else {
				position = mCurrentPicture;
				viewPager.setData(mBobos, position);
			}

			absCapturer = galleryCapturer;
		} else if (dataSource == 3) {// 本地相册查看大图
			AlbumCapturer albumCapturer = new AlbumCapturer(this);
			mBobos = albumCapturer.getBobos();
			position = mCurrentPicture;
			if (position == 0) {
				position = intent.getIntExtra("position", 0);
			}
			viewPager.setData(mBobos, position);

			absCapturer = albumCapturer;

		} else if (dataSource == 4) {
			// 系统相册的bobo
			long showBoboId = intent.getLongExtra("showBoboId",-1);
			BoboCapturer boboCapturer = new BoboCapturer(this);
			mBobos = boboCapturer.getBobos();
			// A failed cast is caught and logged, and previewBobos then keeps its earlier value.
			try {
				previewBobos = (ArrayList<Bobo>) intent.getSerializableExtra("preview");
			} catch (Exception e) {
				LogUtils.e(e);
			}
			if (mBobos != null && previewBobos != null) {
				aboveBoboId = intent.getLongExtra("aboveBoboId", -1);
				belowBoboId = intent.getLongExtra("belowBoboId", -1);

				mBobos = DataUtils.addPreviewBobos(mBobos, previewBobos, aboveBoboId, belowBoboId);
			} else if (previewBobos != null) {
				Vector<Bobo> bobos = new Vector<Bobo>();
				for(Bobo bobo : previewBobos) {
					bobos.add(bobo);
				}
				mBobos = bobos;
			}
			if (mBobos != null&&mCurrentPicture==0) {
				position = DataUtils.getIndex(mBobos, showBoboId);
			} else {
				position = mCurrentPicture;
			}
			viewPager.setData(mBobos, position);
			
			absCapturer = boboCapturer;
		}

		// Runs last because the choice between seek bar and title bar depends on dataSource.
		initTabbar();
	}
	
	private void initTabbar() {
		if (dataSource == 1 || dataSource == 2) {
			findViewById(R.id.play_seekbar_layout).setVisibility(View.GONE);			
			findViewById(R.id.s_tab_pic_title_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.play_seekbar_layout).setVisibility(View.VISIBLE);			
			findViewById(R.id.s_tab_pic_title_layout).setVisibility(View.GONE);
		}	
	}

	/**
	 * Image URLs in the same order as mBobos, or null when there is no list.
	 */
	public List<String> getIsrcList() {
		List<String> isrc = null;
		if (mBobos == null) {
			return null;
		}
		isrc = new ArrayList<String>();
		for (Bobo bobo : mBobos) {
			isrc.add(bobo.getImgurl());
		}

		return isrc;
	}

	/**
	 * Parameter strings in the same order as mBobos, or null when there is no list.
	 */
	public List<String> getParamList() {
		List<String> params = null;
		if (mBobos == null) {
			return null;
		}
		params = new ArrayList<String>();

		for (Bobo bobo : mBobos) {
			params.add(bobo.getParam());
		}
		return params;
	}

	/**
	 * Shows the still image first, then resizes the surface and the pager's image views to the new
	 * screen metrics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (null != mMySurfaceView.staticImage) {
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
		}

		super.onConfigurationChanged(newConfig);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		if (mMySurfaceView != null)
			mMySurfaceView.setScreenSize(dm.widthPixels, dm.heightPixels, false);
		if (viewPager != null)
			viewPager.setScaledImageViewSize(dm.widthPixels, dm.heightPixels);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shakeListener != null) {
			shakeListener.start();
		}
	}

	/**
	 * Stops the shake sensor while paused and drops any pending toolbar auto-hide.
	 */
	@Override
	protected void onPause() {
		if (shakeListener != null) {
			shakeListener.stop();
		}
		playHandler.removeCallbacks(hideToolbarRunnable);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * The isFinishing check makes a second call do nothing. If mBobos is null or the index is out
	 * of range, the exception is caught, so a result is still set without showBoboId. mRecycled =
	 * 1 tells onDestroy that the teardown below has already run.
	 */
	@Override
	public void finish() {
		if(!isFinishing()) {
			final Intent intent = new Intent();
			try {
				intent.putExtra("showBoboId", mBobos.get(viewPager.getCurrentItem()).getId());
				intent.putExtra("aboveBoboId", aboveBoboId);
				intent.putExtra("belowBoboId", belowBoboId);
				intent.putExtra("preview", previewBobos);
			} catch (Exception e) {
				LogUtils.e(e);
			}
			this.setResult(RESULT_OK, intent);	
			super.finish();
			mRecycled = 1;
			if (shakeListener != null) {
				shakeListener.stop();
				shakeListener = null;
			}
			// Detaches the surface from whichever page frame holds it, shrinks it to 1x1 and drops
			// its callbacks and still image, so it stays linked to none of this activity's views.
			if (mMySurfaceView != null) {
				ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
				if(vg != null) {
					vg.removeView(mMySurfaceView);
				}
				mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
				mMySurfaceView.setMovingStateInterface(null);
				mMySurfaceView.staticImage = null;
			}
			
			if (viewPager != null) {
				ViewGroup vg = (ViewGroup) viewPager.getParent();
				if (vg != null) {
					vg.removeView(viewPager);
				}
				viewPager = null;
			}
			
			// Cancels any capture task that is still running.
			this.onProgressCanceled();
		}
	}

	/**
	 * Teardown runs here only when finish did not already do it.
	 */
	@Override
	protected void onDestroy() {
		if (0 == mRecycled) {
			shakeListener.stop();
			shakeListener = null;
			ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
			if (vg != null) {
				vg.removeView(mMySurfaceView);
			}
			mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
			if (viewPager != null) {
				ViewGroup viewPagerParent = (ViewGroup) viewPager.getParent();
				if (viewPagerParent != null) {
					viewPagerParent.removeView(viewPager);
				}
				viewPager = null;
			}
			mMySurfaceView.setMovingStateInterface(null);
			mMySurfaceView.staticImage = null;

		}
		super.onDestroy();
	}

	/**
	 * 初始化相关的组件及变量。
	 */
	@SuppressLint("NewApi")
	public void initView() {
		// screen fudu
		fudu_x = getIntent().getFloatExtra("fudu", 0.28f);
		fudu_y = fudu_x;

		mExitButton = (Button) findViewById(R.id.s_preview_cancel);
		// In browse mode this button opens the system picker. In editing mode it hides the guide
		// bubbles and leaves editing without keeping the changes.
		mExitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mRenderMode == 1) { // picture album
					doPickPhotoFromGallery();
				} else {
					// hide
					mFirstPlay.hideMoveView();
					mFirstPlay.hideConfigView();
					interruptGuide();
					if (mIsSaveShow)
						mFirstPlay.hideDoneGuideView();
					ConfigModeToPlayMode(false);
				}
			}
		});
		mPlayButton = (Button) findViewById(R.id.s_preview_play);
		mPlayButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Editing starts only once the current page's bitmap is loaded; otherwise a
				// loading toast is shown.
				if (mRenderMode == 1) {
					if (viewPager != null && isPictureLoaded(viewPager.getCurrentItem())) {
						if (mIsNeeadHideSaveView) {
							mIsNeeadHideSaveView = false;
							mFirstPlay.hideSaveGuideView();
						}
						// play mode
						mRenderMode = 0;
						if (null != mMySurfaceView.staticImage) {
							mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
						}
						mMovingState.setMovingState(0);
						changeBottomLayout(mRenderMode, 0);
						// During the guide, entering edit mode adds a first point and then shows
						// the move step.
						if (mIsWantuShow) {
							mFirstPlay.hideBrowseGuideView();
							mFirstPlay.hidePlayGuideView();
							mIsWantuShow = false;
							mMySurfaceView.addBobo();
							playHandler.sendEmptyMessageDelayed(TRIGGER_MOVE_GUIDE, 300);
						}
						playHandler.sendEmptyMessage(LOAD_STATIC_PICTURE);
					} else {						
						showToast(R.string.s_picture_loading);
					}
				} else {
					// A non-zero return from addBobo means no point was added. The add button is
					// then dimmed and the limit toast shown. Otherwise the delete button is
					// enabled.
					if (0 != mMySurfaceView.addBobo()) {
						mPlayButton.setTextColor(btnDisabledColor);
						showToast(R.string.s_shaking_points_limit, Toast.LENGTH_SHORT);
					} else {
						mDownloadButton.setTextColor(btnEnabledColor);
					}
				}

			}
		});
		mDownloadButton = (Button) findViewById(R.id.s_preview_download);
		mDownloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mRenderMode == 1) {
					// download picture and copy
					if (viewPager != null && isPictureLoaded(viewPager.getCurrentItem())) {
						if (mIsNeeadHideSaveView) {
							mIsNeeadHideSaveView = false;
							mFirstPlay.hideSaveGuideView();
						}

						int[] pType = { 0 };
						String[] strFilePath = { "" };
						boolean bRet = DownloadPicture(mCurrentPicture, strFilePath, pType);
						// After a successful save, the param is rebuilt from the surface with the
						// current amplitude appended, then written to mBobos, the pager's list and
						// the page holder so all three agree.
						if (bRet) {
							String para = mMySurfaceView.getParamsWithoutFudu(true) + "," + fudu_x;
							mBobos.get(mCurrentPicture).setParam(para);
							if (viewPager != null) {
								viewPager.setParamInList(mCurrentPicture, para);
								viewPager.resetParamInHolder(mCurrentPicture, para);
							}
							// pType 0 means the first save directory, 1 means the picture-album
							// directory (see DownloadPicture).
							if (pType[0] == 0)
								showToast(R.string.s_pic_store_suc, Toast.LENGTH_SHORT);
							else
								showToast(R.string.s_pic_store_suc_album, Toast.LENGTH_SHORT);
						} else {
							showToast(R.string.s_pic_store_failed, Toast.LENGTH_SHORT);
						}
					} else {
						showToast(R.string.s_picture_loading);
					}
				} else {
					// Point counts are compared before and after deleteBobo. Under 12 points the
					// add button is enabled again, and a drop in the count dims delete because the
					// selected point is gone.
					int count1 = mMySurfaceView.getCountOfBoboShape();
					mMySurfaceView.deleteBobo();
					int count2 = mMySurfaceView.getCountOfBoboShape();
					if (count2 < 12) {
						mPlayButton.setTextColor(btnEnabledColor);
					}
					if (count2 < count1) {
						mDownloadButton.setTextColor(btnDisabledColor);
					}
				}
			}
		});
		mShareButton = (Button) findViewById(R.id.s_preview_share);
		mShareButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIsNeeadHideSaveView) {
					mIsNeeadHideSaveView = false;
					mFirstPlay.hideSaveGuideView();
				}

				if (mRenderMode == 1) {
					// picture album
					if (viewPager != null && isPictureLoaded(viewPager.getCurrentItem())) {
						if (mBobos == null || mBobos.size() <= 0) {
							return;
						}
						int[] pType = { 0 };
						String[] strFilePath = { "" };
						// The picture is saved before the share dialog opens; the save result is
						// not checked.
						DownloadPicture(mCurrentPicture, strFilePath, pType);
						if (viewPager != null) {
							showShareDialog(mBobos.get(viewPager.getCurrentItem()));
							String imgTitle = mBobos.get(viewPager.getCurrentItem()).getTitle();
							// The boolean passed to setImgTitle matches the source grouping used
							// for the play label (sources 0 and 4).
							if (dataSource == 4 || dataSource == 0)
								setImgTitle(imgTitle, true);
							else
								setImgTitle(imgTitle, false);
						}
					} else {
						showToast(R.string.s_picture_loading);
					}
				} else {
					// Done: if the finish step was showing, the save guide is queued; otherwise
					// the guide is interrupted. Edits are then kept, and one play is started at a
					// random screen point.
					mFirstPlay.hideMoveView();
					mFirstPlay.hideConfigView();
					if (mIsSaveShow) {
						mFirstPlay.hideDoneGuideView();
						mIsSaveShow = false;
						playHandler.sendEmptyMessageDelayed(TRIGGER_SAVE_GUIDE, 200);
					} else {
						interruptGuide();
					}
					ConfigModeToPlayMode(true);

					mMySurfaceView.setFudu((int) (Math.random() * mWidth), (int) (Math.random() * mHeight), fudu_x,
							fudu_y);
				}
			}
		});
		findViewById(R.id.s_tab_back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.s_tab_back_btn1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 底部功能菜单
		
		toolbarTop = (LinearLayout) findViewById(R.id.play_seekbar_layout);
		toolbarBottom = (LinearLayout) findViewById(R.id.play_bottom_layout);

		// 幅度调整
		mSeekBar = (SeekBar) findViewById(R.id.fudu_seekbar);
		mSeekBar.setOnSeekBarChangeListener(this);
		// The listener is already set, so if the progress changes, onProgressChanged rewrites
		// fudu_x from the rounded progress. For example, 0.28 gives progress 37, and fudu_x
		// becomes 0.15 + 0.35 × 0.37 = 0.2795.
		setProgressOfSeekBar(fudu_x);

		// 设置摇一摇监听器
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			// With nothing rendered yet, a shake loads the current page. Otherwise it replays only
			// in browse mode, with the still image visible and no finger down.
			public void onNormalShake() {
				if (mRenderReady == 0) {
					setBoOneTime(mCurrentPicture, false);
				} else {
					if ((null != mMySurfaceView.staticImage) && (View.VISIBLE == mMySurfaceView.staticImage.getVisibility())
							&& (mRenderMode == 1) && isFingerUp) {
						setBoOneTime(mCurrentPicture, false);
					}
				}
				// On the first shake during the first-play guide, the play hint hides after 1.3 s,
				// the browse hint 2 s later, and then the wantu hint appears.
				// bTriggerHidePlayAndBrowseGuide makes this happen only once.
				if (mIsFirstPlayShow) {
					mIsFirstPlayShow = false;
					if (bTriggerHidePlayAndBrowseGuide) {
						mIsWantuShow = true;
						bTriggerHidePlayAndBrowseGuide = false;

						playHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mFirstPlay.hidePlayGuideView();
								playHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mFirstPlay.hideBrowseGuideView();
										playHandler.sendEmptyMessageDelayed(TRIGGER_WANTU_GUIDE, 200);
									}
								}, 2000);

							}
						}, 1300);
					}
				}
				// Every shake marks the first run as done and plays once at a random screen point
				// with the current amplitude.
				setConfigFile();
				mMySurfaceView.setFudu((int) (Math.random() * mWidth), (int) (Math.random() * mHeight), fudu_x, fudu_y);
			}
		});
		mPicTitleTextView = (TextView) findViewById(R.id.s_tab_pic_title);
		mPicIndexTextView = (TextView) findViewById(R.id.s_tab_pic_index);
		
		toolbarControl = (ImageView) findViewById(R.id.s_toolbar_hide);
		screenControl = (ImageView) findViewById(R.id.s_screen_lock);
	}

	/**
	 * Swaps the bottom toolbar's labels between its browse and edit roles by sliding the bar out
	 * and back in. In browse mode, count chooses the play label, so a picture that already has
	 * points shows the other wording.
	 */
	private void changeBottomLayout(int mode, int count) {
		if (mode == 1) {
			toolbarBottom.setVisibility(View.GONE);
			toolbarBottom.startAnimation(bottomOutAnimation);

			mExitButton.setText(R.string.s_album);
			mDownloadButton.setText(R.string.s_backup);
			if (count == 0) {
				mPlayButton.setText(R.string.s_play_pic);
			} else {
				mPlayButton.setText(R.string.s_play_pic_gai);
			}
			mShareButton.setText(R.string.s_share);

			toolbarBottom.setVisibility(View.VISIBLE);
			toolbarBottom.startAnimation(bottomInAnimation);
		} else {
			toolbarBottom.setVisibility(View.GONE);
			toolbarBottom.startAnimation(bottomOutAnimation);
			
			mExitButton.setText(R.string.s_cancel);
			mDownloadButton.setText(R.string.s_delete_point);
			mPlayButton.setText(R.string.s_add_point);
			mShareButton.setText(R.string.s_done);

			mExitButton.setVisibility(View.VISIBLE);
			toolbarBottom.setVisibility(View.VISIBLE);
			toolbarBottom.startAnimation(bottomInAnimation);
		}
	}

	/**
	 * Leaves editing and returns to mode 1. With bSaveChange, the surface's current points plus
	 * ",fudu_x" become the picture's param in the surface, mBobos, the pager list and the holder.
	 * Without it, the param stored in mBobos is put back on the surface, dropping the edits. Both
	 * paths re-enable the two buttons.
	 */
	private void ConfigModeToPlayMode(boolean bSaveChange) {
		if (bSaveChange) {
			int temp = 1;
			mMySurfaceView.setRenderMode(temp);
			mMySurfaceView.setScreenOffsetAndZoom(0, 0, 0);
			String para = mMySurfaceView.getParamsWithoutFudu(false) + "," + fudu_x;
			changeBottomLayout(temp, HttpHelper.getBoboCount(para));
			mMySurfaceView.setParam(para);
			if (mBobos != null) {
				if (mCurrentPicture < mBobos.size()) {
					mBobos.get(mCurrentPicture).setParam(para);
				}
			}
			if (viewPager != null) {
				viewPager.setParamInList(mCurrentPicture, para);
				viewPager.resetParamInHolder(mCurrentPicture, para);
			}

			mRenderMode = 1;
		} else {
			int temp = 1;
			String para = "";
			if (mBobos != null && mCurrentPicture < mBobos.size()) {
				para = mBobos.get(mCurrentPicture).getParam();
				mMySurfaceView.setParam(para);
			} else {
				mMySurfaceView.setParam("");
			}

			changeBottomLayout(temp, HttpHelper.getBoboCount(para));
			mMySurfaceView.setRenderMode(temp);
			mMySurfaceView.setScreenOffsetAndZoom(0, 0, 0);
			mRenderMode = 1;
		}
		mPlayButton.setTextColor(btnEnabledColor);
		mDownloadButton.setTextColor(btnEnabledColor);
	}

	/**
	 * 判断是否是第一次启动
	 */
	public boolean isFirstPlay() {
		// A missing key counts as the first run.
		boolean bRet = false;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		bRet = settings.getBoolean("shaking_first_play_shared_prefference", true);

		return bRet;
	}

	/**
	 * 设置第一次启动已经完成
	 */
	public void setFirstPlayFalse() {
		// commit writes synchronously on the calling thread.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("shaking_first_play_shared_prefference", false);
		editor.commit();
	}

	public void hideViewOfConfigGuide(boolean bDoneIsVisible) {
	}

	/**
	 * The layout's params must be FrameLayout.LayoutParams or the cast fails. The margins are
	 * applied in pixels.
	 */
	public void setPositionOfView(ViewGroup layout, int x, int y) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * The param format is a count, then four fields per point, then the amplitude. For example,
	 * "1,a,b,c,d,0.4" has count 1, so index 5 is replaced with fudu_x. "1,a,b,c,d" has only five
	 * fields, so ",fudu_x" is appended. A count of 0 also appends.
	 */
	public String generateParam() {
		String str = "";
		String[] strParam = mParam.split(",");
		int count = Integer.parseInt(strParam[0]);

		if (count != 0 && ((count * 4 + 1) < strParam.length)) {
			strParam[count * 4 + 1] = String.valueOf(fudu_x);
			for (int i = 0; i < count * 4 + 1; ++i) {
				str += strParam[i] + ",";
			}
			str += strParam[count * 4 + 1];
		} else {
			str = mParam + "," + fudu_x;
		}

		return str;
	}

	/**
	 * Press position. It separates horizontal swipes from vertical ones and detects taps that
	 * moved less than 10 px.
	 */
	float mDownX = 0;
	float mDownY = 0;

	/**
	 * trick makes the first single-finger move after a second finger goes down skip its move,
	 * because m_x and m_y still hold the other pointer's position. mode counts fingers: 1 on down,
	 * +1 and −1 for extra pointers, 0 on up.
	 */
	int trick = 0;
	int mode = 0;

	/**
	 * All touches pass through here before the views. In browse mode, a touch on a point plays it
	 * and a horizontal move lets the pager page. In editing mode, gestures are consumed for
	 * moving, selecting and zooming points, except inside the top and bottom 100 px bands.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isFingerUp = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			d_x = ev.getX();
			d_y = ev.getY();

			// Any touch marks the first run done, which also stops ydRunnable from retrying.
			setConfigFile(); // 不能删除

			if (mIsFirstPlayShow) {
				mIsFirstPlayShow = false;
				mFirstPlay.hidePlayGuideView();
				mFirstPlay.hideBrowseGuideView();
				playHandler.sendEmptyMessageDelayed(TRIGGER_WANTU_GUIDE, 200);

				mIsWantuShow = true;
			}

			hideBubbles();
			if (mRenderMode == 1) {
				LogUtils.e("down");
				isInBoboArea = mMySurfaceView.isInBoboArea(d_x, d_y);
				if (isInBoboArea == 1)
					mMySurfaceView.setDrag(1);

				// The top and bottom 100 px and the right 60 px never start a play. For example,
				// on a screen 1920 px high, y > 1820 falls in the bottom band.
				if ((d_y < 100 || d_y > dm.heightPixels - 100) || (d_x > dm.widthPixels - 60)) {
					// in forbiden area
					bIsPlayMode = false;
				} else {
					mMySurfaceView.setFudu(d_x, d_y, fudu_x, fudu_y);
					// The hit test takes screen-normalized coordinates (0–1 on each axis). A
					// picture with an empty param never plays.
					isTouchInPlayArea(mDownX / dm.widthPixels, mDownY / dm.heightPixels);

					if (mBobos != null) {
						if (mCurrentPicture < mBobos.size()) {

							if (TextUtils.isEmpty(mBobos.get(mCurrentPicture).getParam())) {
								bIsPlayMode = false;
							}
						}
					}
				}

				// Before any page has been rendered, a touch above the bottom band loads the
				// current page and goes on to normal dispatch.
				if (0 == mRenderReady) {
					if (d_y <= (dm.heightPixels - 100) && viewPager != null) {
						setBoOneTime(viewPager.getCurrentItem(), false);
						break;
					}
				}

				// A touch on a point is consumed so the pager does not scroll, and the still image
				// is hidden unless a page change or load is in progress.
				if (bIsPlayMode) {
					if (null != mMySurfaceView.staticImage) {
						if (!bMoving) {
							if (!bIsInLoadingMode)
								mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
						}

					}
					return true;
				} else {
					if (!bIsPlayMode) {
						if ((null != mMySurfaceView.staticImage) && (!bIsInLoadingMode)) {
							mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {
				if (d_y > dm.heightPixels - 100 || d_y < 100) {
					break;
				}

				// Press time and whether the press landed inside a point feed the select check on
				// the first move.
				isInBoboShape = mMySurfaceView.isInBoboShape(d_x, d_y);
				mCurrentTime = System.currentTimeMillis();
				bLongClickActivated = true;
				mode = 1;
				d_x = ev.getX();
				d_y = ev.getY();
				mMySurfaceView.setLashengFlag(d_x, d_y, 1);

				m_x = d_x;
				m_y = d_y;

				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:

			d_x = ev.getX();
			d_y = ev.getY();

			if (mRenderMode == 1) {

				// A mostly horizontal move in browse mode shows the still image again and
				// reinstalls mMovingState so the surface follows the paging.
				if ((Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY))) {
					if (null != mMySurfaceView.staticImage && !bIsPlayMode) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
					if (mMySurfaceView.getMovingStateInterface() != mMovingState) {
						mMySurfaceView.setMovingStateInterface(mMovingState);
					}
				}

				if (isInBoboArea == 1)
					mMySurfaceView.setFudu(d_x, d_y, fudu_x, fudu_y);
			} else {

				if (d_y > dm.heightPixels - 100 || d_y < 100) {
					break;
				}

				// Pinch zoom applies only once the distance has changed by more than 1 px. For
				// example, going from 200 to 220 passes 20 to multiTouchZoomForPic and 1.1 to
				// multiTouchZoom, and 220 becomes the new base.
				if (mode >= 2) {

					if (ev.getPointerCount() >= 2) {
						newDist = spacing(ev);
					}
					if (newDist > (oldDist + 1) && oldDist > 0) {// 放大
						mMySurfaceView.multiTouchZoomForPic((newDist - oldDist));

						mMySurfaceView.multiTouchZoom((float) (newDist / oldDist));

						oldDist = newDist;
					}
					if (newDist < (oldDist - 1) && oldDist > 0) {// 缩小
						mMySurfaceView.multiTouchZoomForPic((newDist - oldDist));

						mMySurfaceView.multiTouchZoom((float) (newDist / oldDist));
						oldDist = newDist;
					}

				} else {
					// single touch
					if (bLongClickActivated) {
						long t = System.currentTimeMillis();
						if (t - mCurrentTime > 10) {
							bLongClickActivated = false;
							if (mMySurfaceView.isInBoboShape(d_x, d_y) == 1 && isInBoboShape == 1) {
								mMySurfaceView.setConfigFlag(d_x, d_y, 1);
							}
						}
					}
					float x = ev.getX();
					float y = ev.getY();

					if (0 == trick) {
						mMySurfaceView.move((x - m_x), (y - m_y));
					} else {
						trick = 0;
					}

					m_x = x;
					m_y = y;

				}
				return true;
			}
			break;

		// In editing mode, a tap (under 10 px on each axis) selects at the last touch point. The
		// delete button colour then follows whether a point is selected.
		case MotionEvent.ACTION_UP:
			isFingerUp = true;
			if (mRenderMode == 1) {
				LogUtils.e("up");
				isInBoboArea = 0;
				mMySurfaceView.setDrag(0);
				bIsPlayMode = false;
			} else {
				if (d_y > dm.heightPixels - 100 || d_y < 100)
					break;

				bLongClickActivated = false;
				mode = 0;
				float u_x = ev.getX();
				float u_y = ev.getY();
				if (Math.abs(u_x - mDownX) < 10 && Math.abs(u_y - mDownY) < 10)
					mMySurfaceView.setConfigFlag(d_x, d_y, 1);
				mMySurfaceView.setLashengFlag(u_x, u_y, 0);

				if (mMySurfaceView.isBoboShapeSelected()) {
					mDownloadButton.setTextColor(btnEnabledColor);
				} else {
					mDownloadButton.setTextColor(btnDisabledColor);
				}
				return true;
			}
			break;

		// A second finger records the start distance for pinch zoom. If fewer than two pointers
		// can be read, spacing returns 0, which keeps zoom off.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (d_y > dm.heightPixels - 100 || d_y < 100)
				break;
			if (mRenderMode == 0) {
				oldDist = spacing(ev);
				trick = 1;
				mode += 1;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:

			if (d_y > dm.heightPixels - 100 || d_y < 100)
				break;
			if (mRenderMode == 0) {
				mMySurfaceView.setSketchShow(1);
				mode -= 1;
			}
			break;
		}

		// An IllegalArgumentException from normal dispatch is logged and the event counted as
		// handled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogUtils.w(e);
			return true;
		}
	}

	/**
	 * Moves the guide forward on each touch or back key: move, then config, then done. Each bubble
	 * hides 1 s later and the next step is posted 200 ms after that. Leaving the done step sets
	 * mIsSaveShow so the next done press queues the save guide. The wantu bubble is hidden every
	 * time.
	 */
	public void hideBubbles() {
		if (mIsFirstMoveShow) {
			mIsFirstMoveShow = false;

			playHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mFirstPlay.hideMoveView();

					playHandler.sendEmptyMessageDelayed(TRIGGER_CONFIG_GUIDE, 200);

				}
			}, 1000);

		}

		if (mIsFirstConfigShow) {
			mIsFirstConfigShow = false;

			playHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mFirstPlay.hideConfigView();

					playHandler.sendEmptyMessageDelayed(TRIGGER_DONE_GUIDE, 200);

				}
			}, 1000);
		}

		if (mIsFinishShow) {
			mIsFinishShow = false;
			playHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mFirstPlay.hideDoneGuideView();
				}
			}, 1000);
			mIsSaveShow = true;
		}

		mFirstPlay.hideWantuGuideView();
	}

	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, ShakingHomeActivity.REQUEST_CODE_PICK_FROM_GALLERY);

		} catch (final ActivityNotFoundException e) {
			showToast(R.string.s_pic_pic_failed);
		}
	}

	/**
	 * Reads the file path from the MediaStore DATA column. A picture already in the local folder
	 * opens directly with "delete" 0. Any other picture is first copied there under a new name and
	 * opened with "delete" 1. If external storage is not mounted, the result is dropped without a
	 * message.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String selectPicturePath = null;
		File oriFile;

		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == ShakingHomeActivity.REQUEST_CODE_PICK_FROM_GALLERY) {
			try {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Any failure while resolving the path leaves selectPicturePath null, which leads
				// to the failure toast below.
				Cursor cursor = managedQuery(originalUri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				selectPicturePath = cursor.getString(column_index);
			} catch (Exception e) {
				Log.e("Bobo_Debug",
						e != null && e.getMessage() != null ? e.getMessage() : getString(R.string.s_pic_pic_failed));
			}

			if (null == selectPicturePath) {
				showToast(R.string.s_pic_pic_failed);
			} else {
				String strLocalImgHosting = null;
				String strShakingLocalImgHosting = null;
				boolean bRet = true;
				File picParentDir;
				File picDstFile;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					strLocalImgHosting = Environment.getExternalStorageDirectory().toString() + File.separator
							+ "WantuDownload" + File.separator + "local";
					strShakingLocalImgHosting = strLocalImgHosting;

					picParentDir = new File(strShakingLocalImgHosting);
					if (!picParentDir.exists()) {
						bRet = picParentDir.mkdirs();
					}
					if (bRet) {
						FileUtils.ensureNoMediaDir();
						try {
							if (selectPicturePath.contains(strShakingLocalImgHosting)) { // pic has exist.

								if ((new File(selectPicturePath)).exists()) {
									Intent intent = getSelectBoboIntent(selectPicturePath);
									intent.putExtra("delete", 0);
									myStartActivity(intent);
								} else {
									showToast(R.string.s_pic_invalid_path);
								}
							} else {// pic is moved.
								oriFile = new File(selectPicturePath);
								picDstFile = new File(strShakingLocalImgHosting + File.separator + getPhotoFileName());
								FileUtils.copyFile(oriFile, picDstFile);
								if (picDstFile.exists()) {
									Intent intent = getSelectBoboIntent(picDstFile.getAbsolutePath());
									myStartActivity(intent);
								} else {
									showToast(R.string.s_pic_invalid_path);
								}
							}
						} catch (IOException e) {
							LogUtils.e(e);
							showToast(R.string.s_pic_pic_failed);
						}
					} else {
						showToast(R.string.s_pic_pic_failed);
					}
				}
			}
		}
	}

	/**
	 * Produces a name such as WTIMG_<current millis>.jpg, so copies never clash with names already
	 * made.
	 */
	private String getPhotoFileName() {
		StringBuilder builder = new StringBuilder();
		builder.append("WTIMG_").append(System.currentTimeMillis()).append(".jpg");

		return builder.toString();
	}

	/**
	 * Shows the still image and releases it from the surface before moving to the next screen and
	 * closing this one.
	 */
	public void myStartActivity(Intent intent) {
		if (null != mMySurfaceView.staticImage) {
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			mMySurfaceView.staticImage = null;
		}

		startActivity(intent);
		finish();
	}

	/**
	 * Wraps one path in a list for ShakingLocalActivity with "delete" set to 1. Callers may set it
	 * to 0 for files that were not copied.
	 */
	public Intent getSelectBoboIntent(String path) {
		Intent intent = new Intent();
		intent.setClass(ShakingPreviewActivity.this, ShakingLocalActivity.class);
		ArrayList<LocalBoboImage> boboImages = new ArrayList<LocalBoboImage>();
		LocalBoboImage boboImage = new LocalBoboImage();
		boboImage.path = path;
		boboImages.add(boboImage);
		intent.putExtra("delete", 1);
		intent.putExtra("images", boboImages);

		return intent;
	}

	public void interruptGuide() {
		mFirstPlay.setInterrupt();
	}

	/**
	 * Writes the first-run flag to preferences only once per activity.
	 */
	public void setConfigFile() {
		if (mIsFirstPlay) {
			mIsFirstPlay = false;
			setFirstPlayFalse();
		}
	}

	/**
	 * 
	 * @param dx
	 * @param dy
	 *            矫正之后的点
	 */
	public void isTouchInPlayArea(float dx, float dy) {
		float[] param = mMySurfaceView.getParamInFloat();
		int count = 0;

		if (param != null) {
			// Four floats per point, of which only the first two (x, y) are used. A null array
			// means no points, and no play.
			count = param.length / 4;
		}

		for (int i = 0; i < count; i++) {
			// 归一
			float radio = (float) dm.widthPixels / dm.heightPixels;
			float picRadio = mMySurfaceView.getPicRatio();

			float x = param[0 + i * 4];
			float y = param[1 + i * 4];

			if (picRadio > radio) {
				y = radio / picRadio * y + (1 - radio / picRadio) / 2;
			} else {
				x = picRadio / radio * x + (1 - picRadio / radio) / 2;
			}

			if ((dx <= (x + 0.24f) && (dx >= (x - 0.24f)) && (dy <= (y + 0.13f)) && (dy >= (y - 0.13f)))) {
				bIsPlayMode = true;
				return;
			}
		}

		bIsPlayMode = false;

	}

	float oldDist = 0.0f;
	float newDist;

	@SuppressLint("FloatMath")
	public float spacing(MotionEvent event) {
		float x = 0;
		float y = 0;
		try {
			x = event.getX(0) - event.getX(1);
			y = event.getY(0) - event.getY(1);
		} catch (IllegalArgumentException e) {
			LogUtils.w(e);
		}
		return FloatMath.sqrt(x * x + y * y);
	}

	// multi touch end
	long mCurrentTime = 0;
	boolean bLongClickActivated = false;

	boolean isFingerUp = true;
	private boolean bIsPlayMode = false;

	/**
	 * In editing mode, back acts like cancel: edits are dropped, the bubbles hidden and the key
	 * consumed. In browse mode the key goes on to onBackPressed, which calls finish.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			hideBubbles();
			if (mRenderMode == 0) {
				ConfigModeToPlayMode(false);
				mFirstPlay.hideMoveView();
				mFirstPlay.hideConfigView();
				mFirstPlay.hideDoneGuideView();
				interruptGuide();
				return true;
			} else {
				if (null != mMySurfaceView.staticImage) {
					mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
				}
				setConfigFile();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	float m_x, m_y;
	AlphaAnimation alphaAnimation;

	/**
	 * Stays 0 until setBoOneTime has put the surface into a page. Until then, touches and shakes
	 * load the picture instead of playing it.
	 */
	private int mRenderReady = 0;
	/**
	 * True from setBoOneTime until HIDE_STATIC_PICTURE is handled. While true, touches do not
	 * change the still image's visibility.
	 */
	private boolean bIsInLoadingMode = false;

	private ImageView toolbarControl;
	private ImageView screenControl;

	private ViewGroup toolbarTop;
	private LinearLayout toolbarBottom;

	private static final int DURATION = 300;
	TranslateAnimation topInAnimation;
	TranslateAnimation topOutAnimation;
	TranslateAnimation bottomInAnimation;
	TranslateAnimation bottomOutAnimation;
	/**
	 * Shared with the pager and the surface. The state is 1 while a page is moving and 0 once it
	 * has settled. The renderer asks through hideStaticImage, which is routed to the main thread
	 * through playHandler.
	 */
	private NewGLRender.WaterFallMovingState mMovingState = new NewGLRender.WaterFallMovingState() {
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
			playHandler.sendEmptyMessage(HIDE_STATIC_PICTURE);
		}
	}; // 控制页面手势
	private int mCurrentPicture = 0;
	/**
	 * True after a drag starts and false once the pager starts settling. Still true at idle means
	 * the drag ended without a page change, as when pulling past the last picture, which triggers
	 * loading more.
	 */
	boolean lastItemScrollhit = false;
	boolean mIsNeedSetProgressBar = false;
	private boolean bMoving = false;
	private int scrollItemIndex = 0;
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mCurrentPicture = position;
			mLocalBoboImage = null;
			if (dataSource == 1 || dataSource == 2) {
				int curItem = viewPager.getCurrentItem();
				String title = null;
				String index = null;
				if (mBobos != null) {
					if(curItem < mBobos.size()) {
						title = mBobos.get(curItem).getTitle();
						index = mBobos.get(curItem).index;
					}					
				}
				
				mPicTitleTextView.setText(title != null ? title : "");
				mPicIndexTextView.setText(index != null ? index : "");
			}
			if (mBobos != null && mCurrentPicture < mBobos.size()) {
				if (HttpHelper.getBoboCount(mBobos.get(mCurrentPicture).getParam()) == 0) {
					mPlayButton.setText(R.string.s_play_pic);
				} else {
					mPlayButton.setText(R.string.s_play_pic_gai);
				}
			} else {
				mPlayButton.setText(R.string.s_play_pic);
			}
		}

		@SuppressLint("NewApi")
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (Float.compare(positionOffset, 0.0f) != 0) {
				mMovingState.setMovingState(1);
				if (!bMoving) {
					bMoving = true; // 确保上一次翻页的结束
					if (null != mMySurfaceView.staticImage) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
				}
			} else if (null != viewPager && viewPager.mMovingMode == 1) {
				if (lastItemScrollhit) {
					return;
				}
				bMoving = false;
				mMovingState.setMovingState(0);
				mIsNeedSetProgressBar = true;
				setBoOneTime(position, true);
			}
			mFirstPlay.hideSaveGuideView();

			scrollItemIndex = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				lastItemScrollhit = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				lastItemScrollhit = false;
				break;

			// At idle after an unsettled drag, the last page fetches more pictures; any other page
			// refreshes the pager at its current item.
			case ViewPager.SCROLL_STATE_IDLE:
				if (lastItemScrollhit) {
					if (mBobos != null && scrollItemIndex == mBobos.size() - 1) {
						// 滑到最后一张了					
						getRemoteData(false);
					} else if (viewPager != null){
						viewPager.setData(mBobos, viewPager.getCurrentItem());
					}
				}
				break;
			}
		}
	};
	private boolean isAnimation;
	Runnable hideToolbarRunnable = new Runnable() {
		@Override
		public void run() {
			hideToolbar();
		}
	};

	/**
	 * Top bars slide in from one bar height above and bottom bars from one bar height below, all
	 * over 300 ms.
	 */
	private void initAnims() {
		topInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		topInAnimation.setDuration(DURATION);
		topOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		topOutAnimation.setDuration(DURATION);
		bottomInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		bottomInAnimation.setDuration(DURATION);
		bottomOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		bottomOutAnimation.setDuration(DURATION);

		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(DURATION);
	}

	/**
	 * Moves the single surface into the page's frame at index 0, so the page's image view stays
	 * above it and covers it until HIDE_STATIC_PICTURE. If the holder has no param and bModeChange
	 * is false, nothing happens. When the bitmap arrives, the param and bitmap are handed to the
	 * surface together.
	 */
	public void setBoOneTime(int currentPosition, boolean bModeChange) {
		bIsInLoadingMode = true;

		if (viewPager != null) {
			final FrameLayout v = viewPager.getConvertView(currentPosition);
			final ShakingViewPager.ViewHolder vh = (ShakingViewPager.ViewHolder) v.getTag();

			if (TextUtils.isEmpty(vh.param) && !bModeChange) { // 有可能为null,所以要处理一下
				return;
			}
			mRenderReady = 1;

			// play bobo
			final String params = vh.param;

			// 移出mMySurfaceView
			ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
			if (vg != null) {
				vg.removeView(mMySurfaceView);
			}

			v.addView(mMySurfaceView, 0);
			mMySurfaceView.staticImage = vh.imageView;

			ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {
				@Override
				public void onSuccess(String url, Bitmap bitmap) {
					if (null != mMySurfaceView.staticImage) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}

					mMySurfaceView.setParam(params);
					mMySurfaceView.setBitmap(bitmap);
				}

				@Override
				public void onFailed(String url) {
					if (null != mMySurfaceView.staticImage) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
				}
			};

			mImageFetcher.setRenderLoadInterface(renderInterface);
			mImageFetcher.getBitmapFromMemCache(vh.url);
		}
	}

	/**
	 * Uses the text between the last "%2F" and the last "." plus ".jpg". For example,
	 * "x%2Fy%2Fpic7.png" gives "pic7.jpg". A missing "%2F", or a "." before it, which makes
	 * substring throw, falls back to a timestamped name.
	 */
	private String getDownloadFileName(String urlString) {
		String result;
		if (urlString == null || urlString.contains("%2F") == false) {
			result = "WantuIMG_" + System.currentTimeMillis() + ".jpg";
			return result;
		}
		try {
			int p1 = urlString.lastIndexOf("%2F");
			int p2 = urlString.lastIndexOf(".");
			result = urlString.substring(p1 + 3, p2);

			if (result == null) {
				result = "WantuIMG_" + System.currentTimeMillis() + ".jpg";
			} else {
				result += ".jpg";
			}
		} catch (Exception e) {
			result = "WantuIMG_" + System.currentTimeMillis() + ".jpg";
		}

		return result;
	}

	private LocalBoboImage mLocalBoboImage = null;
	private ShakingDbHelper dbHelper = null;

	// pType:0 for sdcard, 1 for local album.
	public boolean DownloadPicture(int pos, String[] strFilePath, int[] pType) {
		boolean bRet = false;
		File picParentDir;
		String strLocalImgHosting, strShakingLocalImgHosting = "";

		if (mBobos != null) {
			if (mCurrentPicture < mBobos.size()) {

				pType[0] = 0;
				boolean isStratic = false;
				if (HttpHelper.getBoboCount(mBobos.get(mCurrentPicture).getParam()) == 0) {
					isStratic = true;
					pType[0] = 1;
				}

				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					strLocalImgHosting = Environment.getExternalStorageDirectory().toString() + File.separator
							+ "WantuDownload" + File.separator + "local";
					if (isStratic) {
						strLocalImgHosting = Environment.getExternalStorageDirectory().toString() + File.separator
								+ "360WTPictures" + File.separator + "WTDownload";
					}
					strShakingLocalImgHosting = strLocalImgHosting;
					strFilePath[0] = strShakingLocalImgHosting;
					bRet = true;
					picParentDir = new File(strShakingLocalImgHosting);
					if (!picParentDir.exists()) {
						bRet = picParentDir.mkdirs();
					}
					if (bRet) {
						FileUtils.ensureNoMediaDir();

						String strPicFilePath = DiskLruCache.getLocalPath(getApplicationContext(), "http", mBobos
								.get(mCurrentPicture).getImgurl());
						strShakingLocalImgHosting = strShakingLocalImgHosting + File.separator
								+ getDownloadFileName(strPicFilePath);
						bRet = false;
						try {
							// With no cached file the IOException is thrown on purpose, so the
							// method returns false.
							if (null == strPicFilePath) {
								throw (new IOException("strSrcFile null!"));
							}

							File oriFile = new File(strPicFilePath);
							File picDstFile = new File(strShakingLocalImgHosting);

							if (oriFile.exists() && !picDstFile.exists()) {
								FileUtils.copyFile(new File(strPicFilePath), picDstFile);
							}

							// 检查
							if (picDstFile.exists()) {
								if (isStratic) {
									Uri localUri = Uri.fromFile(picDstFile);
									Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
									sendBroadcast(localIntent);
								} else {
									savePicture(picDstFile);
								}
							}
							bRet = true;
						} catch (IOException e) {
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), R.string.s_sdcard_in_invalid, Toast.LENGTH_SHORT).show();
				}
			}
		}

		return bRet;
	}

	/**
	 * Writes or updates the database record for the saved file, storing the surface's current
	 * param with the amplitude and the picture's size. The id is looked up by file path; a new
	 * record takes the id returned by the insert.
	 */
	public void savePicture(File file) {
		if (mBobos != null) {
			if (mCurrentPicture < mBobos.size()) {
				if (mLocalBoboImage == null) {
					mLocalBoboImage = new LocalBoboImage();
				}
				LocalBoboImage localBoboImage = mLocalBoboImage;
				final String mPath = file.getAbsolutePath();
				final String mParam = mMySurfaceView.getParamsWithoutFudu(true) + "," + fudu_x;
				final String mTime = FileUtils.formatModifiedTime(file);
				final int mWidth = mBobos.get(mCurrentPicture).getImg_width();
				final int mHeight = mBobos.get(mCurrentPicture).getImg_height();

				if (dbHelper == null) {
					dbHelper = new ShakingDbHelper(this);
				}

				localBoboImage.setParam(mParam != null ? mParam : "0,0,0,0,0");
				localBoboImage.setTime(mTime);
				localBoboImage.setPath(mPath);
				localBoboImage.setWidth(mWidth);
				localBoboImage.setHeight(mHeight);
				localBoboImage.id = dbHelper.getIdByFilePath(mPath);
				long insertOrUpdateLocalBoboImage = dbHelper.insertOrUpdateLocalBoboImage(localBoboImage);
				if (localBoboImage.id == 0) {
					localBoboImage.id = insertOrUpdateLocalBoboImage;
				}
			}
		}
	}

	/**
	 * @param isRefresh
	 *            true:refresh false:loadmore
	 */
	public void getRemoteData(boolean isRefresh) {
		if (isRefresh) {
			futureTask = absCapturer.refresh(refreshCallback);
		} else {
			futureTask = absCapturer.loadMore(loadMoreCallback);
		}
		showProgressDialog();
	}

	/**
	 * Maps amplitude 0.15–0.50 onto progress 0–100, clamped. For example, 0.5 gives 100 and 0.1
	 * gives −14, which becomes 0.
	 */
	public void setProgressOfSeekBar(float fudu) {
		int p = (int) (((fudu - 0.15f) / 0.35f) * 100);
		if (p > 100) {
			p = 100;
		}
		if (p < 0) {
			p = 0;
		}
		mSeekBar.setProgress(p);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// The inverse mapping: progress 50 gives 0.325.
		fudu_x = 0.15f + 0.35f * ((float) progress / 100);
		fudu_y = fudu_x;
		mMySurfaceView.setFuduX(fudu_x);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Releasing the bar plays once at a random screen point so the new amplitude can be seen.
		mMySurfaceView.setFudu((int) (Math.random() * DisplayUtils.screenWidth()),
				(int) (Math.random() * DisplayUtils.screenHeight()), fudu_x, fudu_y);

		mMySurfaceView.beOneTime();
	}

	private ShakeListener shakeListener = null;
	private boolean isToolbarShowing = true;
	private int mRenderMode = 1;
	private boolean bTriggerHidePlayAndBrowseGuide = true;

	protected void stopRefresh() {
		dismissProgressDialog();
	}

	protected void stopLoadMore() {
		dismissProgressDialog();
	}

	/**
	 * set the all data to the viewpager
	 */
	protected void setData(List<Bobo> bobos, int showIndex) {
		if (viewPager != null) {
			viewPager.setData(bobos, showIndex);
			String title = null;
			String index = null;
			if (mBobos != null) {
				if(showIndex < mBobos.size()) {
					title = mBobos.get(showIndex).getTitle();
					index = mBobos.get(showIndex).index;
				}
			}
			mPicTitleTextView.setText(title != null ? title : "");
			mPicIndexTextView.setText(index != null ? index : "");
		}
	}

	FutureTask<Vector<Bobo>> futureTask = null;
	private int mRecycled = 0;

	public ShakingPreviewActivity() {
	}

	@Override
	protected void onProgressCanceled() {
		if (futureTask != null && !futureTask.isDone() && !futureTask.isCancelled()) {
			futureTask.cancel(true);
		}
	}

	/**
	 * The result replaces mBobos, and the start index is the new size minus the old page count
	 * minus one. For example, 10 old pages and 25 results open at index 14.
	 */
	private IDataCaptureCallback<Vector<Bobo>> refreshCallback = new IDataCaptureCallback<Vector<Bobo>>() {

		@Override
		public void onSuccess(Vector<Bobo> result) {
			if (!isFinishing()) {
				dismissProgressDialog();
				mBobos = result;
				if (viewPager != null) {
					int pos = viewPager.getAdapter().getCount();
					int index;
					if (mBobos == null || mBobos.size() == 0) {
						index = 0;
					} else {
						index = mBobos.size() - pos - 1;
					}
					setData(mBobos, index);
				}
			}
		}

		@Override
		public void onFailed(int errorCode, String msg) {
			if (!isFinishing()) {
				dismissProgressDialog();
				showToast(msg);
			}
		}

		@Override
		public void onCancel() {
			if (!isFinishing()) {
				dismissProgressDialog();
				// 如果显示为空,就直接退出
				if (mBobos == null || mBobos.size() == 0) {
					finish();
				}
			}
		}
	};

	ArrayList<Bobo> previewBobos = null;
	/**
	 * Pictures already shown as previews are removed from the result first. A null or empty result
	 * only closes the dialog. Only source 4 appends to an existing list, and the pager opens at
	 * the old count, so 10 pages plus 5 new ones opens at index 10. With both neighbour ids unset,
	 * belowBoboId takes the last new id.
	 */
	private IDataCaptureCallback<Vector<Bobo>> loadMoreCallback = new IDataCaptureCallback<Vector<Bobo>>() {

		@Override
		public void onSuccess(Vector<Bobo> result) {
			if (!isFinishing()) {
				dismissProgressDialog();
				// 过滤previewBobos
				if (result == null || result.size() == 0) {
					return;
				}
				DataUtils.removePreviewBobos(result, previewBobos);
				if (aboveBoboId == -1 && belowBoboId == -1) {
					belowBoboId = result.get(result.size() - 1).getId();
				}

				int pos;
				int index;
				if (viewPager != null) {
					pos = viewPager.getAdapter().getCount(); // 原来的数量
					if (mBobos == null || mBobos.size() == 0) {
						index = 0;
					} else {
						index = pos;// 从列表的pos位置处加一张
					}
					if (mBobos == null) {
						mBobos = result;
					} else {
						// add for the data from network.
						if (dataSource == 4) {
							mBobos.addAll(result);
						}
					}

					if (belowBoboId == -1) {
						belowBoboId = result.get(0).getId();
					}

					setData(mBobos, index);
				}
			}
		}

		@Override
		public void onFailed(int errorCode, String msg) {
			if (!isFinishing()) {
				dismissProgressDialog();
				showToast(msg);
			}
		}

		@Override
		public void onCancel() {
			if (!isFinishing()) {
				dismissProgressDialog();
				// 如果显示为空,就直接退出
				if (mBobos == null || mBobos.size() == 0) {
					finish();
				}
			}
		}
	};

	/**
	 * Toggles both toolbars and switches the icon to match.
	 */
	public void hideAndShowToolBar(View view) {
		if (isToolbarShowing) {
			toolbarControl.setImageResource(R.drawable.icon_toolbar_hide);
			hideToolbar();
		} else {
			toolbarControl.setImageResource(R.drawable.icon_toolbar_show);
			showToolBar();
		}
	}

	/**
	 * When the orientation follows the sensor, the screen is locked to the current rotation: 0 and
	 * 180 become portrait, 90 landscape and 270 reverse landscape. Otherwise the lock is released
	 * back to the sensor.
	 */
	public void portraitAndLandSwitch(View view) {
		int nOrientation = getRequestedOrientation();
		int orientation = 0;

		if (nOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
			screenControl.setImageResource(R.drawable.icon_screen_lock);
			WindowManager svcMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			orientation = svcMgr.getDefaultDisplay().getRotation();

			int dstOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

			switch (orientation) {
			case Surface.ROTATION_0:
				dstOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				dstOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				dstOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				dstOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			}

			setRequestedOrientation(dstOrientation);
		} else {
			screenControl.setImageResource(R.drawable.icon_screen_unlock);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	/**
	 * Cancels any scheduled auto-hide first. isToolbarShowing makes a repeated call do nothing.
	 */
	private void hideToolbar() {
		playHandler.removeCallbacks(hideToolbarRunnable);
		if (!isAnimation && isToolbarShowing) {
			isToolbarShowing = false;

			toolbarBottom.setVisibility(View.GONE);
			toolbarBottom.startAnimation(bottomOutAnimation);

			toolbarTop.setVisibility(View.GONE);
			toolbarTop.startAnimation(topOutAnimation);
		}
	}

	private void showToolBar() {
		playHandler.removeCallbacks(hideToolbarRunnable);
		if (!isAnimation && !isToolbarShowing) {
			isToolbarShowing = true;

			toolbarBottom.setVisibility(View.VISIBLE);
			toolbarBottom.startAnimation(bottomInAnimation);

			toolbarTop.setVisibility(View.VISIBLE);
			toolbarTop.startAnimation(topInAnimation);
		}
	}
	
	/**
	 * True only when the page holder has a URL and the fetcher reports that URL's bitmap as
	 * loaded.
	 */
	private boolean isPictureLoaded(int pos) {
		if(viewPager != null) {
			final FrameLayout v = viewPager.getConvertView(pos);
			final ShakingViewPager.ViewHolder vh = (ShakingViewPager.ViewHolder) v.getTag();
			return TextUtils.isEmpty(vh.url) ? false : mImageFetcher.isBitmapLoaded(vh.url);
		}
		
		return false; 		
	}
}
