/*
 * Builds and drives a card whose picture is drawn by a ShakingSurfaceView, with a static ImageView
 * and caption laid over it inside a 16:9 container. getItemView inflates the card once, shows a
 * cached or bundled image and starts a network fetch. A successful fetch and every shake schedule
 * polling(), which steps a persisted index through the fetched Bobo list and loads the next image.
 * startAnimation then slides that image in and calls setBoOneTime again, so the cycle repeats.
 * isPolling, isPause and startShaking gate the cycle, while onPause, onResume and setWanTuShaking
 * move the surface view in and out of the container; clicks send local broadcasts.
 */
package cn.renrira.mshaking.sdk.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.IViewProvider;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.R;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.lottery.LotteryView;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.tools.ShakeListener;

import com.android.volley.VolleyError;
import cn.renrira.msearch._public.http.ImageLoader;

import java.util.ArrayList;
import java.util.Observer;

@SuppressLint("NewApi")
public class CardWantuViewProvider implements IViewProvider, View.OnClickListener {

	private Observer mObserver;
	private ImageView prizeView;
	/**
	 * Inflated lazily by showPrizeView; prizeView stays null until that first inflation.
	 */
	private ViewStub prizeViewStub;

	private CardTitleView mTitleView;
	private FrameLayout containerView = null;
	private LinearLayout wantuRootView = null;

	private ShakingSurfaceView surfaceView = null;

	private ImageView imageView = null;
	/**
	 * Starts as screen width minus twice the margin and is replaced by the measured root width
	 * minus ninePathChunkWidth after layout; heights are always 9/16 of it.
	 */
	private int containerWidth = 0;
	/**
	 * Overwritten from surfaceView.getFudu() in setBoOneTime before each use.
	 */
	private float fudu_x = 0.28f;
	private float fudu_y = 0.28f;
	/**
	 * Set by setWanTuShaking; while false, setBoOneTime returns without doing anything.
	 */
	private boolean startShaking = true;
	private ArrayList<Bobo> mBobos;
	/**
	 * -1 means no list item has been shown yet. The value keeps growing and is taken modulo
	 * mBobos.size() wherever it is used, so only the wrapped value is persisted.
	 */
	private int showingBoboIndex = -1;

	private ShakeListener shakeListener = null;

	private ImageLoader mImageLoader = null;
	private ImageLoader.ImageContainer imageContainer = null;

	int displayWidth = 0;
	int displayHeight = 0;

	/**
	 * True from polling() until the load fails, a non-immediate response has no bitmap, or 900 ms
	 * after startAnimation; while true, shakes, endShaking and content clicks are ignored.
	 */
	private boolean isPolling = false;
	private TextView imageDes = null;
	private int ninePathChunkWidth = 4;
	private LinearInterpolator linearInterpolator = new LinearInterpolator();
	SharedPreferences preferences = null;
	/**
	 * Last image and its param that were actually shown; onPause and onResume put them back on the
	 * static view and the surface.
	 */
	private Bitmap showingBitmap = null;
	private String paramString = null;
	/**
	 * When true, setBoOneTime hides the static image so the surface rendering shows through.
	 */
	private boolean isGifShowing = true;
	/**
	 * Set just before the first fetch so polling can be held back until 2.5 s after that moment.
	 */
	private long mTimeOfStartFetchData = 0;
	/**
	 * Stops overlapping fetches; both the success and the failure callback clear it.
	 */
	private boolean isFetchingData = false;
	/**
	 * One shared instance, so removeCallbacks can cancel a pending poll before another is posted.
	 */
	Runnable pollingRunnable = new Runnable() {

		@Override
		public void run() {
			polling();
		}
	};
	AlphaAnimation fadeInAnimation = null;
	AlphaAnimation fadeOutAnimation = null;
	RotateAnimation rotateAnimation = null;
	TranslateAnimation leftOutAnimation = null, rightInAnimation = null;
	/**
	 * Length in ms of every translate and alpha animation, and the base of the 900 ms unlock delay
	 * in startAnimation.
	 */
	int duration = 700;
	/**
	 * isPause and isResume make onPause and onResume idempotent: a repeated call returns early
	 * until the opposite one has run.
	 */
	boolean isPause = false;
	boolean isResume = false;
	private IViewProvider.OnUserActionListener actionListener;
	/**
	 * The no-arg Handler binds to the looper of the constructing thread. A message with what 273
	 * hides the surface view's static image.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 273:
				if (surfaceView != null && surfaceView.staticImage != null) {
					surfaceView.staticImage.setVisibility(View.INVISIBLE);
				}

				break;

			default:
				break;
			}
		}
	};
	SharedPreferences.Editor editor;

	/**
	 * Reads the stored lottery status, sizes the container from the display, wires shakes to
	 * setBoOneTime and builds the animations. setWantuSurfaceView must be called before
	 * getItemView, setBoOneTime or onResume, because they use surfaceView without a null check.
	 */
	@SuppressWarnings("deprecation")
	public CardWantuViewProvider() {
		Context con = MSearchPublicContext.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(MSearchPublicContext.getApplicationContext());
		editor = preferences.edit();
		lotteryStatus = preferences.getInt("wantu_lottery", 0);
		Log.d("CardWantuViewProvider", "lotteryStatus=" + lotteryStatus);
		mImageLoader = HttpManager.getInstance().getImageLoader();
		int margin = con.getResources().getDimensionPixelSize(R.dimen.msearch_card_wantu_margin);
		displayWidth = con.getResources().getDisplayMetrics().widthPixels;
		displayHeight = con.getResources().getDisplayMetrics().heightPixels;
		// Example: a width of 1080 px with a margin of 30 px gives 1020 px, so the height becomes
		// 1020*9/16 = 573 px after integer division.
		containerWidth = displayWidth - 2 * margin;
		shakeListener = new ShakeListener(con);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onNormalShake() {
				setBoOneTime();
			}
		});
		initAnims();
		// The startup broadcast goes out 100 ms later through the handler, not inside the
		// constructor.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				MSearchPublicContext.getApplicationContext()
						.sendBroadcast(new Intent("cn.renrira.mshaking.sdk.receiver.StartupReceiver"));
			}
		}, 100);
	}

	public void setWantuSurfaceView(ShakingSurfaceView sv) {
		this.surfaceView = sv;
	}
	/**
	 * Loaded from the "wantu_lottery" preference in the constructor; a value of 2 makes
	 * getItemView inflate the prize view.
	 */
	int lotteryStatus;

	/**
	 * All setup happens only when convertView is null; a reused view skips it. A one-shot layout
	 * listener is added on every call.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(View convertView, LayoutInflater inflater, Object data, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.card_item_wantu, null);
			wantuRootView = (LinearLayout) convertView.findViewById(R.id.card_wantu_linear);
			containerView = (FrameLayout) convertView.findViewById(R.id.card_wantu_content);
			LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) containerView.getLayoutParams();
			containerLp.width = containerWidth;
			// Fixes the 16:9 aspect ratio: height = width * 9 / 16.
			containerLp.height = (containerWidth * 9) / 16;
			containerView.setLayoutParams(containerLp);

			containerView.setOnClickListener(this);

			imageView = (ImageView) containerView.findViewById(R.id.card_static_imageview);
			imageDes = (TextView) containerView.findViewById(R.id.card_wantu_des);
			prizeViewStub = (ViewStub) convertView.findViewById(R.id.card_wantu_prize);			
			prizeView = null;
			convertView.findViewById(R.id.card_wantu_select_src).setOnClickListener(this);
			convertView.findViewById(R.id.card_wantu_open_album).setOnClickListener(this);
			if (lotteryStatus == 2) {
				showPrizeView(true);
			}
			initTitleView(convertView, position);
			/** 处理换位展的逻辑 */
			if (containerView != removeSurfaceViewFromParent()) {
				containerView.addView(surfaceView, 0, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
			surfaceView.setZOrderOnTop(false);
			surfaceView.setScreenSize(containerWidth, (containerWidth * 9) / 16, 1, 1, true);
			surfaceView.staticImage = imageView;
			Context con = MSearchPublicContext.getApplicationContext();
			Resources resources = con.getResources();
			Bitmap bitmap = null;
			// The saved index wraps onto the cached list. Example: a stored index of 7 with 3
			// items selects item 1.
			ArrayList<Bobo> bobos = getBobosFromCache();
			String param = null;
			if (bobos != null && bobos.size() > 0) {
				int index = getShowIndex();
				// getFromCache with a do-nothing listener only yields a bitmap that is already
				// cached; no network result is waited for here.
				imageContainer = mImageLoader.getFromCache(bobos.get(index % bobos.size()).getImgurl(),
						new ImageLoader.ImageListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
							}

							@Override
							public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

							}
						}, 400, 400, null);
				bitmap = imageContainer.getBitmap();
				param = bobos.get(index % bobos.size()).getParam();
				// The list and index are adopted only when the cached bitmap exists. Otherwise
				// showingBoboIndex stays -1 and the first poll picks a random item.
				if (bitmap != null) {
					mBobos = bobos;
					showingBoboIndex = index;
				}
			}
			// Bundled image and its param string, used when the cache gave nothing.
			if (bitmap == null) {
				// 使用默认图片
				bitmap = BitmapFactory.decodeResource(resources, R.drawable.card_wantu_default);
				param = resources.getString(R.string.card_default_pic_params);
			}
			imageView.setImageBitmap(bitmap);
			surfaceView.setBitmap(bitmap);
			surfaceView.setParam(param);
			showingBitmap = bitmap;
			paramString = param;
			mTimeOfStartFetchData = System.currentTimeMillis();
			// Deferred to the message queue so the first shake runs after getItemView has
			// returned.
			imageView.post(new Runnable() {

				@Override
				public void run() {
					setBoOneTime();

				}
			});
			fetchData();
		}
		// Removes itself on the first callback, so each registration re-measures only once.
		ViewTreeObserver viewTreeObserver = wantuRootView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				wantuRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Uses the real rendered width of the root instead of the display-based estimate.
				containerWidth = wantuRootView.getWidth() - ninePathChunkWidth;
				surfaceView.setZOrderOnTop(false);
				// Resizes the surface only if it has not already set its size.
				if (!surfaceView.isWrapSizeInited()) {

					surfaceView.setScreenSize(containerWidth, (containerWidth * 9) / 16, 1, 1, true);
				}
			}
		});
		mTitleView.setPosition(position);
		return convertView;
	}

	private void initTitleView(View view, int position) {
		mTitleView = (CardTitleView) view.findViewById(R.id.card_news_title);
		Context con = MSearchPublicContext.getApplicationContext();
		mTitleView.setTitleText(con.getText(R.string.wantu_name));
		mTitleView.setRefreshButtonVisible(false);
		mTitleView.setOnUserActionListener(actionListener);

	}

	/**
	 * Written by polling() as the already wrapped index.
	 */
	private int getShowIndex() {
		return preferences.getInt("key_wantu_card_show_index", 0);
	}

	/**
	 * Returns null when no JSON has been cached; parsing is left to WantuDataKeeper.
	 */
	private ArrayList<Bobo> getBobosFromCache() {
		String json = preferences.getString("wantu_card_data", null);
		if (json != null) {
			return WantuDataKeeper.parseBobos(json);
		}
		return null;
	}

	/**
	 * Returns false without starting anything if a fetch is already running; otherwise returns
	 * WantuDataKeeper.fetchData's own result.
	 */
	private boolean fetchData() {
		if (isFetchingData) {
			return false;
		}
		rotateAnimation.setInterpolator(linearInterpolator);
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		WantuDataKeeper.WantuCardCallback wantuCardCallback = new WantuDataKeeper.WantuCardCallback() {

			@Override
			public void onfailed(VolleyError error) {
				isFetchingData = false;
				Context context = MSearchPublicContext.getApplicationContext();
				Toast.makeText(context, R.string.s_network_is_invalid, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ArrayList<Bobo> arrayList) {

				isFetchingData = false;
				// An empty or null list leaves mBobos unchanged and schedules no polling.
				if (arrayList != null && arrayList.size() > 0) {
					mBobos = arrayList;
					handler.removeCallbacks(pollingRunnable);
					// start polling no earlier than 2.5s after the fetch began
					long current = System.currentTimeMillis();
					// Example: success 1000 ms after the fetch began posts the poll with a 1500 ms
					// delay; success after 3000 ms posts it at once.
					if (current - mTimeOfStartFetchData < 2500) {
						handler.postDelayed(pollingRunnable, 2500 - (current - mTimeOfStartFetchData));
					} else {
						handler.post(pollingRunnable);
					}
				}

			}
		};
		isFetchingData = true;
		return WantuDataKeeper.fetchData(MSearchPublicContext.getApplicationContext(), wantuCardCallback);
	}

	@SuppressWarnings("deprecation")
	private ViewParent removeSurfaceViewFromParent() {
		ViewParent mViewParent = surfaceView.getParent();
		if (mViewParent != null) {
			try {
				ViewGroup viewGroup = (ViewGroup) mViewParent;
				viewGroup.removeView(surfaceView);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		surfaceView.setOnTouchListener(null);
		return mViewParent;
	}

	/**
	 * Without items or a visible container it returns without rescheduling, so the cycle waits for
	 * the next shake or resume.
	 */
	private void polling() {
		if (mBobos == null || mBobos.size() == 0) {
			return;
		}
		if (containerView == null || !containerView.isShown()) {
			return;
		}
		isPolling = true;
		// The first pick is random in [0, size); after that the index moves one step. Example:
		// size 3 and index 5 saves 2 and shows item 2.
		if (showingBoboIndex == -1) {
			showingBoboIndex = (int) (Math.random() * mBobos.size());
		} else {
			showingBoboIndex += 1;
		}
		editor.putInt("key_wantu_card_show_index", showingBoboIndex % mBobos.size());
		editor.commit();
		final Bobo showingBobo = mBobos.get(showingBoboIndex % mBobos.size());
		final String params = showingBobo.getParam();
		final String title = showingBobo.getTitle();
		String url = showingBobo.getImgurl();
		ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				imageView.setImageResource(R.drawable.default_download_tmp);
				isPolling = false;
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// An immediate response with no bitmap is a cache miss reported synchronously, so
				// isPolling stays set while the network result is awaited.
				if (response.getBitmap() != null) {
					showingBitmap = response.getBitmap();
					paramString = params;
					startAnimation(response.getBitmap(), params, title);

				} else if (!isImmediate) {
					isPolling = false;
				}
			}
		};
		// Cancelling the previous request keeps a late response for an older image from starting
		// an animation.
		if (imageContainer != null) {
			imageContainer.cancelRequest();
		}
		imageContainer = mImageLoader.get(url, imageListener, 400, 400, MSearchImageRequest.class);
	}

	/**
	 * Each shake pushes the pending poll 4 s further out, so the image only changes after 4 s
	 * without a shake. The surface view is put back into the container first if it was moved.
	 */
	public void setBoOneTime() {
		if (isPolling || !startShaking || isPause) {
			return;
		}
		ViewParent parent = surfaceView.getParent();
		if (containerView != parent) {
			removeSurfaceViewFromParent();
			surfaceView.setZOrderOnTop(false);
			containerView.addView(surfaceView, 0);
		}
		handler.removeCallbacks(pollingRunnable);
		handler.postDelayed(pollingRunnable, 4 * 1000);

		if (isGifShowing && imageView != null) {
			imageView.setVisibility(View.INVISIBLE);
		}
		// getFudu's value is fed back unchanged for both axes, while the coordinates are random
		// points within the display size.
		fudu_x = fudu_y = surfaceView.getFudu();
		// x is drawn from [0, displayWidth) and y from [0, displayHeight), and the current value
		// from getFudu is passed back unchanged for both axes.
		surfaceView.setFudu((int) (Math.random() * displayWidth), (int) (Math.random() * displayHeight), fudu_x,
				fudu_y);
	}

	/**
	 * Always cancels the pending poll. During a poll the method returns early, so the incoming
	 * image is left alone.
	 */
	public void endShaking() {
		handler.removeCallbacks(pollingRunnable);
		if (isPolling) {
			return;
		}
		if (imageView.getParent() != null) {
			try {
				ViewGroup vg = (ViewGroup) imageView.getParent();
				vg.removeView(imageView);
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		// Re-adding as the last child puts the static image above the surface view; clearing
		// staticImage stops the surface side from reaching it.
		containerView.addView(imageView);
		imageView.setVisibility(View.VISIBLE);
		if (surfaceView != null && surfaceView.staticImage == imageView) {
			surfaceView.staticImage = null;
		}
	}

	/**
	 * The single rightInAnimation gets a new listener on every call. The surface only receives the
	 * new bitmap and param when the slide ends, and the caption falls back to fixed text for an
	 * empty title.
	 */
	private void startAnimation(final Bitmap newBitmap, final String params, final String title) {
		rightInAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				surfaceView.setParam(params);
				surfaceView.setBitmap(newBitmap);
				imageDes.setText(TextUtils.isEmpty(title) ? "我把TA玩坏了" : title);
			}
		});
		rightInAnimation.setDuration(duration);
		imageView.setImageBitmap(newBitmap);
		imageView.startAnimation(rightInAnimation);
		imageView.setVisibility(View.VISIBLE);
		// Fires at duration + 200 = 900 ms. It unlocks polling and, unless paused, calls
		// setBoOneTime, which schedules the next poll 4 s later.
		imageView.postDelayed(new Runnable() {
			@Override
			public void run() {
				isPolling = false;
				if (!isPause) {
					setBoOneTime();
				}
			}
		}, duration + 200);
	}

	private void initAnims() {
		// RELATIVE_TO_SELF fractions: leftOut moves from 0 to -1 view widths, and rightIn from +1
		// to 0, which is a slide in from the right.
		leftOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		leftOutAnimation.setDuration(duration);

		rightInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		rightInAnimation.setDuration(duration);
		fadeInAnimation = new AlphaAnimation(0.5f, 1f);
		fadeInAnimation.setDuration(duration);
		fadeOutAnimation = new AlphaAnimation(1f, 0.5f);
		fadeOutAnimation.setDuration(duration);

		// One full turn every 500 ms about the view's centre, repeated without end.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	/**
	 * Relies on onClick having checked that mBobos is non-empty and showingBoboIndex is not -1.
	 * The extras carry the wrapped position.
	 */
	private void toShakingPreviewActivity() {
		endShaking();
		Intent intent = new Intent("mearch_action_start_wantu_preview");
		intent.putExtra("bobo", mBobos.get(showingBoboIndex % mBobos.size()));
		intent.putExtra("preview_bobos", mBobos);
		intent.putExtra("position", showingBoboIndex % mBobos.size());
		LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void setDataChangeObserver(Observer observer) {
		this.mObserver = observer;
	}

	/**
	 * Clicks within 1000 ms of this time are ignored. It is not updated on the early returns in
	 * the content branch.
	 */
	long lastClickTime;

	@Override
	public void onClick(View v) {
		long curTime = System.currentTimeMillis();
		if (curTime - lastClickTime < 1000L) {
			return;
		}
		int vid = v.getId();
		// Order of checks: with no items, fetch if idle and open home; with no item shown, open
		// home; while polling, ignore the click; otherwise open the preview.
		if (vid == R.id.card_wantu_content) {

			if (mBobos == null || mBobos.size() == 0) {
				if (!isFetchingData) {
					fetchData();
				}
				LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(
						new Intent("mearch_action_start_wantu_home"));
				return;
			}
			if (showingBoboIndex == -1) {
				LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(
						new Intent("mearch_action_start_wantu_home"));
				return;
			}
			if (isPolling) {
				return;
			}
			toShakingPreviewActivity();
		} else if (vid == R.id.card_wantu_select_src) {
			selectPic();
		} else if (vid == R.id.card_wantu_open_album) {
			openAlbum();
		}
		lastClickTime = curTime;
	}

	/**
	 * Sends the request code as an extra for the receiver and counts the use.
	 */
	private void openAlbum() {
		Intent intent = new Intent("msearch_action_start_open_album");
		intent.putExtra("extra_open_album_request_code", 33333);
		LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(intent);
	UrlCount.functionCount(UrlCount.FunctionCount.WantuCardAlbum);	
	}

	/**
	 * Asks the host to load a fixed image-search page as an "Image" search, then counts the use.
	 */
	private void selectPic() {
		Intent intent = new Intent("msearch_action_start_url");
		intent.putExtra("extra_load_url", "http://m.image.so.com/?src=mso_app_card");
		intent.putExtra("extra_search_type", "Image");
		LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(intent);
		UrlCount.functionCount(UrlCount.FunctionCount.WantuCardFind);
	}

	/**
	 * False stops the cycle through endShaking. True reattaches the surface view if the container
	 * is visible, then shakes after 200 ms.
	 */
	public void setWanTuShaking(boolean shaking) {
		startShaking = shaking;
		Log.e("bobo", "setWanTuShaking: " + shaking);
		if (!startShaking) {
			endShaking();
		} else {
			if (surfaceView.getParent() != containerView && containerView != null && containerView.isShown()) {
				removeSurfaceViewFromParent();
				surfaceView.setZOrderOnTop(false);
				containerView.addView(surfaceView, 0);
			}
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setBoOneTime();
				}
			}, 200);
		}
	}

	@Override
	public void onPause() {
		Log.d("bobo", "onPause");
		if (isPause) {
			return;
		}
		isPause = true;
		isResume = false;
		if (shakeListener != null) {
			shakeListener.stop();
			shakeListener = null;
		}
		endShaking();
		imageView.setImageBitmap(showingBitmap);
		imageView.post(new Runnable() {

			@Override
			public void run() {
				removeSurfaceViewFromParent();
			}
		});
	}

	/**
	 * Shrinks the container only when it is at least as wide as the root. Example: a root width of
	 * 720 gives 714 x 401 (714*9/16 = 401).
	 */
	private void checkSurfaceViewSize() {
		if (wantuRootView == null || containerView == null || surfaceView == null) {
			return;
		}
		int rootW = wantuRootView.getWidth();
		int conW = containerView.getWidth();
		if (conW >= rootW) {
			LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) containerView.getLayoutParams();
			containerLp.width = rootW - 6;
			containerLp.height = ((rootW - 6) * 9) / 16;
			containerView.setLayoutParams(containerLp);
			surfaceView.setScreenSize(rootW - 6, ((rootW - 6) * 9) / 16, 1, 1, true);
		}
	}

	@Override
	public void onResume() {
		Log.d("bobo", "onResume");
		if (isResume) {
			return;
		}
		isResume = true;
		isPause = false;
		/** 处理换位展的逻辑 */
		removeSurfaceViewFromParent();
		if (surfaceView.getParent() == null && containerView != null && containerView.isShown()) {
			surfaceView.setZOrderOnTop(false);
			containerView.addView(surfaceView, 0);
		}

		shakeListener = new ShakeListener(MSearchPublicContext.getApplicationContext());
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onNormalShake() {
				setBoOneTime();
			}
		});

		if (showingBitmap != null) {
			handler.removeCallbacks(pollingRunnable);
			isPolling = false;
			imageView.setVisibility(View.VISIBLE);
			surfaceView.setBitmap(showingBitmap);
			surfaceView.setParam(paramString);
			imageView.postDelayed(new Runnable() {

				@Override
				public void run() {
					setBoOneTime();
				}
			}, 200);
		}
	}

	@Override
	public void onDestroy() {
		onPause();
	}

	/**
	 * The card bounds are shifted up by the status bar height. Example: a container at (30, 500)
	 * that is 1020 x 573 with a 60 px bar gives (30, 440, 1050, 1013). Without a container, no
	 * bounds are set.
	 */
	public View wantuLottery(Runnable action, int statusbarHeight) {
		LotteryView lotteryView = new LotteryView(MSearchPublicContext.getApplicationContext());
		lotteryView.setOnAmimEndCallback(action);
		if (containerView != null) {

			int[] location = new int[2];
			containerView.getLocationOnScreen(location);
			lotteryView.setCardLocation(location[0], location[1] - statusbarHeight, location[0]
					+ containerView.getWidth(), location[1] + containerView.getHeight() - statusbarHeight);
		}
		return lotteryView;
	}

	/**
	 * A ViewStub can be inflated only once, so the resulting view is cached in prizeView and only
	 * its visibility changes afterwards. This needs getItemView to have set prizeViewStub.
	 */
	public void showPrizeView(boolean show) {
		Log.d("CardWantuViewProvider", "showPrizeView");
		if (show) {
			Log.d("CardWantuViewProvider", "showPrizeView setVisibility");
			if (prizeView == null) {
				prizeView = (ImageView) prizeViewStub.inflate();
				prizeView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("msearch_action_start_wantu_prize");
						LocalBroadcastManager.getInstance(MSearchPublicContext.getApplicationContext()).sendBroadcast(
								intent);
						UrlCount.functionCount(UrlCount.FunctionCount.WantuPrize);
					}
				});
			}
			prizeView.setVisibility(View.VISIBLE);
		} else if (prizeView != null) {
			prizeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Also decides whether later shakes in setBoOneTime hide the static image; it does nothing
	 * before getItemView has run.
	 */
	public void showGifView(boolean show) {
		if (imageView == null) {
			return;
		}
		isGifShowing = show;
		if (isGifShowing) {// 显示Gif图，隐藏说明的Gif换图图
			imageView.setVisibility(View.INVISIBLE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setUserActionListener(IViewProvider.OnUserActionListener listener) {
		actionListener = listener;
	}
}
