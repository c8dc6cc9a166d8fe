/*
 * Builds and drives a picture card in which a shaking surface player and a static image share one
 * content frame. createView shows a cached or default bitmap at once and requests fresh
 * recommendations. BoboRequestListener stores them and schedules NextCardRunnable, which loads one
 * image that BoboImageListener slides in. startPlayback then moves the player into the frame and
 * posts the next switch 4000 ms out, so switches and playback alternate under the animating,
 * shaking and paused flags that the helper classes read and write. onPause falls back to the
 * static image and drops the shake detector; onResume rebuilds both.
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
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrira.msearch._public.config.AppConfig;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.funccount.UrlCount.FunctionCount;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch.core.view.CardTitleView;
import cn.renrira.msearch.core.view.CardView;
import cn.renrira.msearch.core.view.UserActionListener;
import cn.renrira.msearch.core.view.ViewProvider;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.DimenRes;
import cn.renrira.a.a.DrawableRes;
import cn.renrira.a.a.IdRes;
import cn.renrira.a.a.LayoutRes;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.sprite.ShakeDetector;

import cn.renrira.msearch._public.http.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class WantuCardProvider implements OnClickListener, ViewProvider {
    /**
     * Handed to the title view in createView, so it must be set before createView to reach it.
     */
    private UserActionListener userActionListener;

    View rootView;
    private CardTitleView titleView;
    /**
     * Both views stay null until createView; startPlayback and restoreStaticImage use contentFrame
     * directly and expect it to exist.
     */
    LinearLayout linearLayout = null;
    FrameLayout contentFrame = null;
    /**
     * Starts as screen width minus two card margins; LayoutSizeListener later replaces it with the
     * measured width minus horizontalMargin.
     */
    int cardWidth = 0;
    private float shakeAmplitudeX = 0.28f;  //摇晃幅度，传给 player.setFudu( posX,  posY,  xZoomRate,  yZoomRate)
    private float shakeAmplitudeY = 0.28f;

    /**
     * Starts true; while false startPlayback does nothing.
     */
    private boolean shaking = true; //摇一摇状态
    ShakingSurfaceView player = null;  //究极抖动播放器
    ImageView staticImage = null;  //静态图像
    ArrayList<Bobo> bobos;  //最新拿到的数据
    /**
     * Only grows and is reduced modulo the list size at each use; -1 means no card was switched to
     * yet.
     */
    int showIndex = -1;  //当前显示的回点在bobos数组中的位置，
    private ShakeDetector shakeSensor = null; //摇一摇接口
    ImageLoader imageLoader = null;  //图像加载器
    /**
     * Holds the latest load so NextCardRunnable can cancel it; createView also keeps its cache
     * lookup here.
     */
    ImageContainer imageRequest = null; //图像请求
    int screenWidth = 0, screenHeight = 0;  //屏幕尺寸
    /**
     * Set by NextCardRunnable and cleared by ResumeAfterTipRunnable, a failed or late-null load,
     * or onResume. While set, startPlayback, restoreStaticImage, refresh and preview clicks do
     * nothing.
     */
    boolean animating = false; //图像的过渡动画过程中
    TextView descText = null;
    int horizontalMargin = 4; //左右小边距
    /**
     * Shared instance that requestBoboList reapplies to the refresh spin.
     */
    private LinearInterpolator interpolator = new LinearInterpolator();
    SharedPreferences prefs = null; //首选项
    SharedPreferences.Editor prefsEditor;  //首选项编辑器
    Bitmap currentBitmap = null;  //当前显示的图像
    String currentParam = null;  //当前显示的卡片参数
    private boolean staticVisibleWhenIdle = true; //开始究极播放时隐藏静态图像

    /**
     * Stamped in createView; BoboRequestListener delays the first switch until 2500 ms after it.
     */
    long requestStartTime = 0;

    /**
     * Keeps requestBoboList from starting a second request while one is out.
     */
    boolean loading = false; //网络加载中
    /**
     * One shared instance, so removeCallbacks can cancel any pending switch before a new one is
     * posted.
     */
    Runnable nextCardRunnable = new NextCardRunnable(this);

    AlphaAnimation fadeInAnimation = null, fadeOutAnimation = null;
    RotateAnimation refreshAnimation = null;
    TranslateAnimation slideInAnimation = null, slideOutAnimation = null;

    /**
     * Milliseconds for slides and fades; BoboImageListener adds 200 to it for the resume delay.
     */
    int animationDuration = 700;

    /**
     * The two flags make onPause and onResume run their bodies once each until the other one runs.
     */
    boolean paused = false;
    boolean resumed = false;

    Handler handler = new HideStaticHandler(this);

    /**
     * Read once in the constructor; the value 2 makes createView show the prize view.
     */
    int lotteryStatus;
    private ViewStub prizeStub;
    private ImageView prizeImage;

    /**
     * Reads preferences and the shared image loader, creates the player, works out the first card
     * width and builds the animations. Views come later in createView. Example: a 1080 px screen
     * with 16 px margins gives 1048.
     */
    public WantuCardProvider() {
        Context context = AppConfig.getContext();

        prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.getContext());
        prefsEditor = prefs.edit();
        // 是否抽中大奖
        lotteryStatus = prefs.getInt("wantu_lottery", 0);
        Log.d("CardWantuViewProvider","lotteryStatus="+lotteryStatus);
        imageLoader = HttpManager.getInstance().getImageLoader();

        //创建究极播放器
        player = new ShakingSurfaceView(context, true);
        int cardMargin = context.getResources().getDimensionPixelSize(DimenRes.msearch_card_wantu_margin);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        cardWidth = screenWidth - cardMargin * 2;

        // Replaced in onResume; onPause unregisters and nulls it.
        shakeSensor = new ShakeDetector(context);
        shakeSensor.setListener(new ShakeStartListener(this));


        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(animationDuration);

        // Starts one view width to the right and ends in place, bringing a new image in from the
        // right; BoboImageListener uses it.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideOutAnimation.setDuration(animationDuration);

        fadeInAnimation = new AlphaAnimation(0.5f, 1f);
        fadeInAnimation.setDuration(animationDuration);

        fadeOutAnimation = new AlphaAnimation(1, 0.5f);
        fadeOutAnimation.setDuration(animationDuration);

        // Spins about its own centre for 500 ms; a refresh click sets the repeat count to 0 for
        // one turn.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        refreshAnimation.setDuration(500);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setRepeatCount(Animation.INFINITE);

        //发送广播，确保ShakingSDK被启动
        handler.postDelayed(new StartupBroadcastRunnable(this), 100l);

    }

    /**
     * Returns false without a request while one is loading, otherwise whatever loadRecommendations
     * returns. loading is set before the call and cleared by BoboRequestListener.
     */
    private boolean requestBoboList() {
        if (loading)
            return false;

        // Restores the endless spin that a refresh click set to a single turn.
        refreshAnimation.setInterpolator(interpolator);
        refreshAnimation.setRepeatCount(Animation.INFINITE);


        BoboRequestListener callback = new BoboRequestListener(this);
        loading = true;
        return BoboRecommender.loadRecommendations(AppConfig.getContext(), callback);
    }

    /**
     * Removes the player from its current parent, logging removal errors instead of throwing, and
     * clears its touch listener. It returns the former parent, or null when there was none.
     */
    final ViewParent detachPlayer() {
        ViewParent parent = null;
        if (player != null) {
            parent = player.getParent();
            if (parent != null) {
                try {
                    ((ViewGroup) parent).removeView(player);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

        if (player != null) {
            player.setOnTouchListener(null);
        }
        return parent;
    }

    /**
     * Returns at once while a switch animates, shaking is off or the card is paused. Otherwise it
     * puts the player in the frame, posts the next switch 4000 ms out, hides the static image and
     * gives the player a random point on screen. Example: a 1080x1920 screen gives x in 0..1079
     * and y in 0..1919.
     */
    public final void startPlayback() { //开始究极播放
        if (animating || !shaking || paused)
            return;

        if (contentFrame != player.getParent()) {
            detachPlayer();
            player.setZOrderOnTop(false);

            // Index 0 draws the player behind the frame's other children, such as the static image
            // and caption.
            contentFrame.addView(player, 0);
        }

        // Removing first keeps at most one switch pending.
        handler.removeCallbacks(nextCardRunnable);
        handler.postDelayed(nextCardRunnable, 4000);

        if (staticVisibleWhenIdle && staticImage != null)
            staticImage.setVisibility(View.INVISIBLE);

        // The amplitude is read back from the player, so these fields mirror it rather than set
        // it.
        shakeAmplitudeX = shakeAmplitudeY = player.getFudu();
        player.setFudu((int) (Math.random() * screenWidth), (int) (Math.random() * screenHeight), shakeAmplitudeX,
                shakeAmplitudeY);
    }

    /**
     * Cancels any pending switch even while animating, then moves the static image to the top of
     * the frame and shows it. It also unlinks the image from the player so HideStaticHandler stops
     * hiding it.
     */
    private void restoreStaticImage() {
        handler.removeCallbacks(nextCardRunnable);
        if (animating) {
            return;
        }
        // handle UI
        if (staticImage.getParent() != null) {
            try {
                ((ViewGroup) staticImage.getParent()).removeView(staticImage);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        // Appending without an index draws the image above the player at index 0.
        contentFrame.addView(staticImage);
        staticImage.setVisibility(View.VISIBLE);
        if (player != null && player.staticImage == staticImage)
            player.staticImage = null;
    }

    /**
     * Stamped only when a click reaches the end of onClick, so clicks that return early don't
     * restart the 1000 ms window.
     */
    long lastClickTime;

    /**
     * Dispatches by view id. Example: a click 600 ms after the last stamped one is dropped.
     */
    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < 1000) // 防止连续刷新
            return;
        int viewId = view.getId();
        if (viewId == IdRes.card_index_refresh) {
            // Without cards a refresh only retries the request; with cards it spins the icon once
            // and switches at once.
            if (bobos == null || bobos.size() <= 0) {
                requestBoboList();
            } else {
                // 连续播放的情况
                if (animating)
                    return;
                shaking = true;
                refreshAnimation.setRepeatCount(0);
                titleView.findViewById(IdRes.card_index_refresh).startAnimation(refreshAnimation);
                handler.removeCallbacks(nextCardRunnable);
                handler.post(nextCardRunnable);
            }
        }
        if (viewId == IdRes.card_wantu_content) {
            Intent intent;
            // Without cards, or before the first switch, a content tap broadcasts the shaking home
            // action instead of a preview.
            if (bobos == null || bobos.size() == 0) {
                if (!loading)
                    requestBoboList();
                LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(
                        new Intent("cn.renrira.mshaking.sdk.ShakingHomeActivity"));
                return;
            } else if (showIndex == -1) {
                LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(
                        new Intent("cn.renrira.mshaking.sdk.ShakingHomeActivity"));
                return;
            } else {
                if (animating)
                    return;
                // The static image comes back before the preview broadcast, which carries the
                // shown card, the whole list and the wrapped position, e.g. showIndex 7 over 5
                // cards sends position 2.
                restoreStaticImage();
                intent = new Intent("mearch_action_start_wantu_preview");
                intent.putExtra("bobo", bobos.get(showIndex % bobos.size()));
                intent.putExtra("preview_bobos", bobos);
                intent.putExtra("position", showIndex % bobos.size());
                LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(intent);
            }
        } else if (viewId == IdRes.card_wantu_select_src) {
            Intent intent = new Intent("msearch_action_start_url");
            intent.putExtra("extra_load_url",
                    "http://m.image.example/?src=mso_app_card");
            intent.putExtra("extra_search_type", "Image");
            LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(intent);
            UrlCount.functionCount(FunctionCount.WantuCardFind);
        } else if (viewId == IdRes.card_wantu_open_album) {
            Intent intent = new Intent("msearch_action_start_open_album");
            intent.putExtra("extra_open_album_request_code", 33333);
            LocalBroadcastManager.getInstance(AppConfig.getContext()).sendBroadcast(intent);
            UrlCount.functionCount(FunctionCount.WantuCardAlbum);
        }
        lastClickTime = curTime;
    }

    /**
     * Calls with the current value do nothing. Turning off restores the static image. Turning on
     * reattaches the player when the frame is shown, gives it the last bitmap and starts playback
     * 200 ms later.
     */
    public final void setShaking(final boolean shake) {

        Log.e("bobo", "setWanTuShaking: " + shake);

        if (shaking == shake) {
            return;
        }
        shaking = shake;
        if (!shaking) {
            restoreStaticImage();
        } else {

            if (player.getParent() != contentFrame && contentFrame != null && contentFrame.isShown()) {
                detachPlayer();

                player.setZOrderOnTop(false);

                contentFrame.addView(player, 0);
            }
            if (currentBitmap != null) {
                player.setBitmap(currentBitmap);
            }

            handler.postDelayed(new ShakingStartRunnable(this), 200l);
        }

    }

    @Override
    public final void onAttach() {
    }

    /**
     * Runs once per pause: marks paused, drops the detector and shows the static image with the
     * current bitmap. DetachPlayerRunnable then removes the player on a later pass.
     */
    public final void onPause() {
        Log.e("bobo", "onPause");
        if (paused == false) {
            paused = true;
            resumed = false;
            if (shakeSensor != null) {
                shakeSensor.unregister();
                shakeSensor = null;
            }
            restoreStaticImage();
            staticImage.setImageBitmap(currentBitmap);
            staticImage.post(new DetachPlayerRunnable(this));
        }

    }

    /**
     * Runs once per resume. paused is cleared before setShaking(true), so its delayed start is not
     * blocked. With a current bitmap, any pending switch is cancelled and animating is forced off,
     * so the delayed startPlayback can run.
     */
    @Override
    public final void onResume() {
        Log.e("bobo", "onResume");
        if (resumed == false) {
            resumed = true;
            paused = false;
            setShaking(true);
            detachPlayer();

            if (player.getParent() == null && contentFrame != null && contentFrame.isShown()) {
                player.setZOrderOnTop(false);

                contentFrame.addView(player, 0);
            }

            shakeSensor = new ShakeDetector(AppConfig.getContext());
            shakeSensor.setListener(new ResumeShakeListener(this));

            if (currentBitmap != null) {
                handler.removeCallbacks(nextCardRunnable);
                animating = false;
                staticImage.setVisibility(View.VISIBLE);
                player.setBitmap(currentBitmap);
                player.setParam(currentParam);
                staticImage.postDelayed(new DelayedPlaybackRunnable(this), 200l);
            }

        }
    }

    /**
     * Shares onPause's once-only guard, so a destroy after a pause does nothing more.
     */
    @Override
    public final void onDestroy() {
        Log.e("bobo", "onDestroy = onPause");
        onPause();
    }

    @Override
    public final void setUserActionListener(UserActionListener listener) {
        userActionListener = listener;
    }

    /**
     * Does nothing before createView; getViewType then returns -1.
     */
    @Override
    public final void setState(int state) {
        if (titleView != null) {
            titleView.setPosition(state);
        }
    }

    @Override
    public final int getViewType() {
        return titleView != null ? titleView.getPosition() : -1;
    }

    /**
     * Inflates the card and sizes the content frame to 16:9 from cardWidth, e.g. 1048 wide gives
     * 589 high. It shows a bitmap at once, then stamps requestStartTime, posts a startPlayback,
     * starts a fresh request and registers the one-shot layout listener.
     */
    @Override
    public final View createView(Context context, LayoutInflater layoutInflater, Object card, int pos) {
        rootView = layoutInflater.inflate(LayoutRes.card_item_wantu, null);

        linearLayout = (LinearLayout) rootView.findViewById(IdRes.card_wantu_linear);

        contentFrame = (FrameLayout) rootView.findViewById(IdRes.card_wantu_content);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
        lp.width = cardWidth;
        lp.height = cardWidth * 9 / 16;
        contentFrame.setLayoutParams(lp);

        contentFrame.setOnClickListener(this);
        staticImage = (ImageView) contentFrame.findViewById(IdRes.card_static_imageview);
        descText = (TextView) contentFrame.findViewById(IdRes.card_wantu_des);

        prizeStub = (ViewStub) rootView.findViewById(IdRes.card_wantu_prize);
        prizeImage = null;

        rootView.findViewById(IdRes.card_wantu_select_src).setOnClickListener(this);
        rootView.findViewById(IdRes.card_wantu_open_album).setOnClickListener(this);

        if (lotteryStatus == 2) {
            showPrizeView();
        }

        titleView = (CardTitleView) rootView.findViewById(IdRes.card_news_title);
        titleView.setTitleText(AppConfig.getContext().getText(ShakingStringRes.wantu_name));
        titleView.setRefreshButtonVisible(false);
        titleView.setOnUserActionListener(userActionListener);
        CardView info = (CardView)card;

        if (info != null) {
            titleView.setCardId(info.getCardId());
        }

        if (contentFrame != detachPlayer())
            contentFrame.addView(player, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

        player.setZOrderOnTop(false);
        player.setScreenSize(cardWidth, cardWidth * 9 / 16, 1, 1, true);
        // This link lets HideStaticHandler hide the image; restoreStaticImage removes it.
        player.staticImage = staticImage;

        Resources res = AppConfig.getContext().getResources();
        Bitmap staticBmp = null;

        String cardJson = prefs.getString("wantu_card_data", null);
        ArrayList<Bobo> recBobos = cardJson != null ? BoboRecommender.parseBobos(cardJson) : null;
        int tempShowIndex = -1;
        String staticParam = null;
        if (recBobos != null && recBobos.size() > 0) {
            // Example: a stored list of 5 with saved index 7 looks up card 2 in the image cache.
            tempShowIndex = prefs.getInt("key_wantu_card_show_index", 0);
            imageRequest = imageLoader.getFromCache(recBobos.get((tempShowIndex) % recBobos.size()).getImgurl(),
                    new NoopImageListener(this), 400, 400, null);

            staticBmp = imageRequest.getBitmap();
            staticParam = recBobos.get(tempShowIndex % recBobos.size()).getParam();
            // The stored list and index are adopted only with a cached bitmap; otherwise showIndex
            // keeps its value, -1 on a fresh provider, and the first switch picks at random.
            if (staticBmp != null) {
                bobos = recBobos;
                showIndex = tempShowIndex;
            }
        }
        // Without a cached image the bundled default bitmap and its param from resources are
        // shown.
        if (staticBmp == null) {

            staticBmp = BitmapFactory.decodeResource(res, DrawableRes.card_wantu_default);
            staticParam = res.getString(ShakingStringRes.card_default_pic_params);
        }


        staticImage.setImageBitmap(staticBmp);

        player.setBitmap(staticBmp);
        player.setParam(staticParam);

        currentBitmap = staticBmp;
        currentParam = staticParam;

        requestStartTime = System.currentTimeMillis();

        staticImage.post(new PlaybackRestartRunnable(this));

        requestBoboList();

        titleView.setPosition(pos);
        titleView.setRefreshButtonVisible(true);
        titleView.findViewById(IdRes.card_index_refresh).setOnClickListener(this);

        // Recomputes the card width once the real layout size is known.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
        return rootView;

    }

    @Override
    public final void bindData(Context context, Object data) {
    }


    /**
     * Inflates the stub and attaches its click handler on first use; later calls only make it
     * visible. The stub must first be found by createView.
     */
    private void showPrizeView() {
        Log.d("CardWantuViewProvider","showPrizeView");
        //设置可见
        Log.d("CardWantuViewProvider","showPrizeView setVisibility");
        if(prizeImage==null){
            prizeImage = (ImageView) prizeStub.inflate();
            prizeImage.setOnClickListener(new PrizeClickListener(this));
        }
        prizeImage.setVisibility(View.VISIBLE);
    }


}
