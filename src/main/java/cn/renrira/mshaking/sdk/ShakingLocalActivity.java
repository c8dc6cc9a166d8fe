/*
 * Shows one or more local pictures in a swipeable pager and lets the user place and tune animated
 * points on the current picture, then save them to a local database or upload them for sharing.
 * The activity switches between play mode and config mode through mRenderMode. In play mode,
 * touches, shakes and the strength slider drive the surface view; in config mode, touches add,
 * move, zoom and select points. setBoOneTime moves the surface view from
 * ShakingSurfaceView.getInstance into the current pager page, and playHandler runs work posted by
 * the render callbacks, the image loader, the upload thread and the first-run guide bubbles.
 * Cleanup is split between finish and onDestroy, and mRecycled keeps it from running twice.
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
import android.widget.SeekBar;
import android.widget.Toast;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.log.Log;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.opengl.tools.GLImage;
import cn.renrira.mshaking.sdk.opengl.tools.ShakeListener;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;
import cn.renrira.mshaking.sdk.tools.FileUtils;
import cn.renrira.mshaking.sdk.tools.HttpHelper;
import cn.renrira.mshaking.sdk.tools.SyncTitleUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageResizer;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageWorker;
import cn.renrira.mshaking.sdk.view.PreviewGuideView;
import cn.renrira.mshaking.sdk.view.ShakingViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the seek bar listener so that slider changes go straight into fudu_x and fudu_y, the
 * strength used by every setFudu call in this class.
 */
public class ShakingLocalActivity extends ShakingBaseActivity implements SeekBar.OnSeekBarChangeListener {
    private DisplayMetrics dm;

    /**
     * Length in milliseconds of every toolbar slide and fade animation built in initAnims.
     */
    private final static int DURATION = 300;

    ShakingDbHelper dbHelper;
    int fromAlbum;
    ShakingViewPager viewPager;

    LocalBoboImage localBoboImage;
    /**
     * Read from the "delete" intent extra. When it is 1, the activity opens directly in config
     * mode, and the picture file is deleted in finish or onDestroy unless a save set bSaveSuccess.
     */
    int deleteAfterUse;
    /**
     * Filled by the upload runnable on its worker thread, then passed to showShareDialog when
     * PICTURE_UPLOAD_SUCCESS reaches playHandler.
     */
    Bobo bobo = new Bobo();

    /**
     * List passed in the "images" extra. Pager pages map to its entries by index, and
     * mCurrentPicture selects the entry that save and upload use.
     */
    ArrayList<LocalBoboImage> images;
    int btnEnabledColor;
    int btnDisabledColor;

    private PreviewGuideView mFirstPlay;
    
    /**
     * Message codes handled by playHandler. The four guide codes from 0x106 to 0x109 form a chain:
     * hideBubbles hides one bubble and schedules the next code.
     */
    public final int HIDE_STATIC_PICTURE = 0x100;
    public final int LOAD_STATIC_PICTURE = 0x101;
    public final int PICTURE_UPLOAD_SUCCESS = 0x102;
    public final int PICTURE_UPLOAD_FAILED = 0x103;

    public final int TRIGGER_MOVE_GUIDE = 0x106;
    public final int TRIGGER_CONFIG_GUIDE = TRIGGER_MOVE_GUIDE + 1;
    public final int TRIGGER_DONE_GUIDE = TRIGGER_MOVE_GUIDE + 2;
    public final int TRIGGER_SAVE_GUIDE = TRIGGER_MOVE_GUIDE + 3;
    private int mWidth;
    private int mHeight;

    public Handler playHandler = null;
    /**
     * On the first run, waits until the current picture's bitmap can be obtained before showing
     * the guide overlay. The fetcher reports through renderInterface. Success makes the overlay
     * visible and sends TRIGGER_MOVE_GUIDE 300 ms later, and failure reposts this runnable after
     * 500 ms, so polling continues until a load succeeds or mIsFirstPlay is cleared.
     */
    Runnable ydRunnable =new Runnable (){
        public void run() {
            if(mIsFirstPlay){
                ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (bitmap != null) {
                            mFirstPlay.setVisibility(View.VISIBLE);
                            playHandler.sendEmptyMessageDelayed(TRIGGER_MOVE_GUIDE, 300);
                        }
                    }
                    public void onFailed(String url) {
                        playHandler.postDelayed(ydRunnable, 500);
                    }
                };
                ImageFetcher mImageFetcher = ImageFetcher.getInstance(ShakingLocalActivity.this); 
                mImageFetcher.setRenderLoadInterface(renderInterface);
                // Without images, no fetch is requested, so neither callback fires and the polling
                // stops.
                if(images != null && images.size() > 0){
                    mImageFetcher.getBitmapFromMemCache(images.get(mCurrentPicture).getPath());
                }
            }
        }
    };
    
    Context mLastContext = null;
    /**
     * Strength applied on both axes. The two values are always set together, and the slider maps
     * its 0 to 100 range onto 0.15 to 0.5.
     */
    private float fudu_x = 0.5f, fudu_y = 0.5f;
    /**
     * Set to 1 when a play-mode ACTION_DOWN lands inside a point area. ACTION_MOVE then drags that
     * point, and ACTION_UP resets the value to 0.
     */
    private int isInBoboArea = 0;
    /**
     * Config-mode hit result recorded on ACTION_DOWN. The long-press check in ACTION_MOVE needs
     * both the down and the move positions inside a shape before it sets the config flag.
     */
    private int isInBoboShape = 0;
    
    /**
     * Guide bubble flags. Each is set when its bubble is shown, and hideBubbles clears it on the
     * next touch or back key and then schedules the following step.
     */
    private boolean mIsFirstMoveShow = false;
    private boolean mIsFirstConfigShow = false;
    private boolean mIsFinishShow = false;
    private boolean mIsSaveShow = false;
    /**
     * Set when the save guide is shown, so that the next press of play, save or share hides that
     * bubble exactly once.
     */
    private boolean mIsNeeadHideSaveView = false;
    private boolean mIsFirstPlay = false;
    /**
     * Set to 1 by finish so onDestroy skips cleanup that has already run.
     */
    private int mRecycled = 0;
    /**
     * Creates playHandler before anything else because ydRunnable, the render callbacks and the
     * config-mode start below all post to it. Increments GLImage.m_play_activate_num, which
     * onDestroy decrements so that GLImage.recycle runs only when no play or select activity
     * remains. InitView runs before the intent's images are read. The intent's position then picks
     * localBoboImage, decodes a bounded bitmap for the surface view and builds the pager around
     * it.
     */
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        DisplayUtils.init(this);
        SyncTitleUtils.synchronizeData();
        bSaveSuccess = false;
        initAnims();
        dbHelper = new ShakingDbHelper(this);

        playHandler = new Handler() {

            public void handleMessage(Message msg) {
                int[] position = {0, 0};

                switch(msg.what) {
                    // Sent through mMovingState.hideStaticImage. Clears the loading flag and hides
                    // the page's placeholder image so the rendered surface shows. If a page swipe
                    // set mIsNeeadSetProgressBar, this also copies the surface's current strength
                    // into fudu_x and fudu_y and the slider.
                    case HIDE_STATIC_PICTURE:
                        bIsInLoadingMode = false;
                        try {
                            Thread.sleep(35);
                        } catch (InterruptedException e) {
                            LogUtils.e(e);
                        }
                        if(mMySurfaceView.staticImage != null) {
                            mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
                        }
                        if(mIsNeeadSetProgressBar){
                            mIsNeeadSetProgressBar = false;
                            fudu_x = fudu_y = mMySurfaceView.getFudu();
                            setProgressOfSeekBar(fudu_x);
                        }
                        break;
                    // Re-applies the render mode and reloads the current page with bModeChange
                    // true, so setBoOneTime attaches the surface even when the page has no saved
                    // points. This is also the retry target of setBoOneTime's onFailed callback.
                    case LOAD_STATIC_PICTURE:
                        mMySurfaceView.setRenderMode(mRenderMode);
                        setBoOneTime(mCurrentPicture, true);
                        break;
                    case PICTURE_UPLOAD_SUCCESS:
                        try {
                            dismissProgressDialog();
                        } catch (Exception e) {
                            Log.e("Bobo_Debug", "dismissProgressDialog err:" + e.toString());
                        }
                        // After the share dialog opens, the title is cleared and the image source
                        // is set through base-class helpers.
                        showShareDialog(bobo);
                        setImgTitle("", false);
                        setImageSrc(true);
                        break;
                    case PICTURE_UPLOAD_FAILED:
                        dismissProgressDialog();
                        // mProgress.isStop is set only by the progress dialog's cancel callback,
                        // so it tells a user cancel apart from a network failure.
                        if(mProgress.isStop){
                            showToast(R.string.s_upload_pic_cancel, Toast.LENGTH_SHORT);
                        } else {
                            showToast(R.string.s_network_connect_error, Toast.LENGTH_SHORT);
                        }
                        break;
                    // Guide steps that point at a position show only in config mode, and the
                    // bubble is placed at the coordinates returned by getPositionXY. The integer
                    // passed to setViewOfFirstPlay selects the bubble.
                    case TRIGGER_MOVE_GUIDE:
                        mIsFirstMoveShow = true;
                        if(mRenderMode == 0){
                            position = mMySurfaceView.getPositionXY();
                            mFirstPlay.setPosition(position[0], position[1]);
                            mFirstPlay.setViewOfFirstPlay(true, 3);
                        }
                        break;
                    case TRIGGER_CONFIG_GUIDE:
                        mIsFirstConfigShow = true;
                        if (mRenderMode == 0) {
                            position = mMySurfaceView.getPositionXY();
                            mFirstPlay.setPosition(position[0], position[1]);
                            mFirstPlay.setViewOfFirstPlay(true, 6);
                        }
                        break;
                    case TRIGGER_DONE_GUIDE:
                        mIsFinishShow = true;
                        if(mRenderMode == 0){
                            mFirstPlay.setViewOfFirstPlay(true, 4);
                        }
                        break;
                    case TRIGGER_SAVE_GUIDE:
                        mIsSaveShow = true;
                        mIsNeeadHideSaveView = true;
                        // Unlike the other guide steps, the save bubble appears only in play mode,
                        // because it follows the return to play mode made by the share button.
                        if(mRenderMode == 1){
                        	mFirstPlay.setViewOfFirstPlay(true, 5);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };
        ++GLImage.m_play_activate_num;
        mMySurfaceView = ShakingSurfaceView.getInstance(ShakingLocalActivity.this);
        super.onCreate(savedInstanceState);
        // Read once here. setConfigFile clears both this field and the stored preference on the
        // first touch, shake or back key.
        mIsFirstPlay = isFirstPlay();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        setContentView(R.layout.s_local_layout);
        InitView();

        // An unexpected extra type makes the cast throw. The activity then shows a toast and
        // returns before any picture is set up.
        try {
            images = (ArrayList<LocalBoboImage>)getIntent().getSerializableExtra("images");
        } catch (Exception e) {
            Toast.makeText(ShakingLocalActivity.this, "参数有误", Toast.LENGTH_SHORT).show();
            LogUtils.e(e);
            return;
        }
        deleteAfterUse = getIntent().getIntExtra("delete", 0);
        // Index of the picture to open first. It selects localBoboImage and the pager's starting
        // page.
        int position = getIntent().getIntExtra("position", 0);

        localBoboImage = images.get(position);
        // InitView labelled the play button while localBoboImage was still null, which gives the
        // non-empty label. This corrects the label when the opened picture has no points.
        if (HttpHelper.getBoboCount(localBoboImage.getParam()) == 0) {
            mPlayButton.setText(R.string.s_play_pic);
        }
        Bitmap bitmap;
        // Screens narrower than 720 px decode the picture within a 250 px bound, and wider ones
        // within a 320 px bound. This keeps the texture small.
        if(DisplayUtils.screenWidth() < 720){
            bitmap = GLImage.decodeFromFileWithSampleSize(localBoboImage.getPath(), 250, 250);
        } else {
            bitmap = GLImage.decodeFromFileWithSampleSize(localBoboImage.getPath(), 320, 320);
        }
        mMySurfaceView.onlySetBitmap(bitmap);

        // If decoding failed, the dimensions fall back to whatever GLImage reports, so
        // setScreenSize below still gets a size.
        if(bitmap != null){
            localBoboImage.setWidth(bitmap.getWidth());
            localBoboImage.setHeight(bitmap.getHeight());
        } else {
            localBoboImage.setWidth(GLImage.getWidth());
            localBoboImage.setHeight(GLImage.getHeight());
        }
        // The slider listener was registered in InitView, so setProgress can fire
        // onProgressChanged and overwrite fudu_x and fudu_y with the picture's stored strength.
        setProgressOfSeekBar(images.get(position).getfudu());
        FrameLayout framelayout = (FrameLayout)findViewById(R.id.s_local_framelayout);
        mMySurfaceView.setScreenSize(mWidth, mHeight, localBoboImage.width, localBoboImage.height, false);
        viewPager = new ShakingViewPager(getApplicationContext(), mMySurfaceView);
        viewPager.setWaterFallMovingState(mMovingState);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        viewPager.setLocalData(images, position);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        framelayout.addView(viewPager, 0, layoutparams);
        // Cancelling the progress dialog reaches myDialogInterface, which marks mProgress stopped
        // so the upload and the failure message can see it.
        setProgressInterface(myDialogInterface);
        setProgressDialogCancelable(true);

        btnEnabledColor = getResources().getColor(R.color.gray_btn_enabled);
        btnDisabledColor = getResources().getColor(R.color.gray_btn_disabled);
        mFirstPlay = (PreviewGuideView)findViewById(R.id.preview_first_play_guide);
        if(mIsFirstPlay){
            playHandler.postDelayed(ydRunnable, 500);
        }

        // One-time pictures open directly in config mode.
        if(deleteAfterUse == 1) {
            // Allows up to 10 reloads of the page, 300 ms apart, when the bitmap is not yet
            // available to setBoOneTime.
            retryCount = 10;
            mRenderMode = 0;
            mMovingState.setMovingState(0);
            changeBottomLayout(mRenderMode, 0);
            playHandler.sendEmptyMessage(LOAD_STATIC_PICTURE);
        }
    }

    /**
     * Shows the placeholder image before re-measuring, so the static picture covers the surface
     * while both the surface view and the pager are resized to the new display size.
     */
    public void onConfigurationChanged (Configuration newConfig) {
        
        if(mMySurfaceView.staticImage != null){
            mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if(mMySurfaceView != null) {
            mMySurfaceView.setScreenSize(dm.widthPixels, dm.heightPixels, false);
        }

        if(viewPager != null) {
            viewPager.setScaledImageViewSize(dm.widthPixels, dm.heightPixels);
        }
    }

    /**
     * The shake listener runs only while the activity is resumed. onPause stops it.
     */
    protected void onResume() {
        if (shakeListener != null) {
            shakeListener.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (shakeListener != null) {
            shakeListener.stop();
        }
        super.onPause();
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * Releases this activity's hold on the surface view: detaches it from its page, sets a 1x1
     * screen size, drops the moving-state callback and forgets the placeholder view. It then
     * detaches the pager. mRecycled tells onDestroy this has been done.
     */
    @Override
    public void finish() {
        super.finish();
        mRecycled = 1;
        if(shakeListener != null){
            shakeListener.stop();
            shakeListener = null;
        }
        if(mMySurfaceView != null){
            ViewGroup vg = (ViewGroup)(mMySurfaceView.getParent());
            if(vg != null){
                vg.removeView(mMySurfaceView);
            }
            mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
            mMySurfaceView.setMovingStateInterface(null);
            mMySurfaceView.staticImage = null;
        }
        if(viewPager != null){
            ViewGroup vg = (ViewGroup)(viewPager.getParent());
            if(vg != null){
                vg.removeView(viewPager);
            }
            viewPager = null;
        }
        // A picture opened with delete set to 1 is removed when it was never saved in this
        // session.
        if(!bSaveSuccess){
            if(deleteAfterUse == 1) {
                if(localBoboImage != null){
                    new File(localBoboImage.getPath()).delete();
                }
            }
        }
    }

    /**
     * The shake listener and surface view are used here without null checks. The final counter
     * check frees GLImage's shared data once neither the play nor the select activity count is
     * above zero.
     */
    protected void onDestroy() {
        // Clean up here when finish() has not already done it
        if(mRecycled == 0){
            shakeListener.stop();
            shakeListener = null;
            ViewGroup vg = (ViewGroup)(mMySurfaceView.getParent());
            if(vg != null){
                vg.removeView(mMySurfaceView);
            }
            mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
            mMySurfaceView.setMovingStateInterface(null);
            mMySurfaceView.staticImage = null;
            if(viewPager != null){
                ViewGroup vg1 = (ViewGroup)(viewPager.getParent());
                if(vg1 != null){
                    vg1.removeView(viewPager);
                }
                viewPager = null;
            }
            if(!bSaveSuccess){
                if(deleteAfterUse == 1) {
                    if(localBoboImage != null){
                        new File(localBoboImage.getPath()).delete();
                    }
                }
            }
        }
        --GLImage.m_play_activate_num;
        if(GLImage.m_select_activate_num == 0  && GLImage.m_play_activate_num == 0){
            GLImage.recycle();
        }
        super.onDestroy();
    }

    private Button mExitButton;
    private Button mPlayButton;
    private Button mDownloadButton;
    private Button mShareButton;
    private SeekBar mSeekBar;
    /**
     * Wires the four bottom buttons, whose meaning depends on mRenderMode (changeBottomLayout
     * relabels them), along with the back button, the slider, the shake listener and the toolbar
     * icons. It runs before onCreate reads the images, so it leaves an empty LocalBoboImage in
     * localBoboImage for onCreate to replace.
     */
    public void InitView() {

        // The default strength is 0.28. setProgressOfSeekBar turns it into slider position (0.28 -
        // 0.15) / 0.35 * 100, which is about 37.
        fudu_x = getIntent().getFloatExtra("fudu", 0.28f);
        fudu_y = fudu_x;
        mExitButton = (Button) findViewById(R.id.s_preview_cancel);
        mExitButton.setOnClickListener(new View.OnClickListener() {

            // In play mode this button opens the gallery. In config mode it hides the guide
            // bubbles, stops the guide and leaves config mode without keeping edits.
            public void onClick(View v) {
                if(mRenderMode == 1){
                    doPickPhotoFromGallery();
                } else {
                    mFirstPlay.hideMoveView();
                    mFirstPlay.hideConfigView();
                    mFirstPlay.hideDoneGuideView();
                    interruptGuide();
                    ConfigModeToPlayMode(false);
                }
            }

        });

        mPlayButton = (Button) findViewById(R.id.s_preview_play);
        mPlayButton.setOnClickListener(new View.OnClickListener() {

            // In play mode this enters config mode: it shows the placeholder, relabels the buttons
            // and posts LOAD_STATIC_PICTURE so the surface reloads the page for editing. In config
            // mode it adds a point. A non-zero return from addBobo means no point was added, so
            // the add button is dimmed.
            public void onClick(View v) {
                if(mRenderMode == 1){

                    if(mIsNeeadHideSaveView){
                        mIsNeeadHideSaveView = false;
                        mFirstPlay.hideSaveGuideView();
                    }

                    mRenderMode = 0;
                    if(mMySurfaceView.staticImage != null){
                    mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
                    }
                    mMovingState.setMovingState(0);
                    changeBottomLayout(mRenderMode, 0);
                    playHandler.sendEmptyMessage(LOAD_STATIC_PICTURE);
                } else {
                    int ret = mMySurfaceView.addBobo();
                    if (ret != 0) {
                        mPlayButton.setTextColor(btnDisabledColor);
                        showToast(R.string.s_addbobo_to_max, Toast.LENGTH_SHORT);
                    } else {
                        mDownloadButton.setTextColor(btnEnabledColor);
                    }
                }
            }

        });

        if (localBoboImage != null && HttpHelper.getBoboCount(localBoboImage.getParam()) == 0) {
            mPlayButton.setText(R.string.s_play_pic);
        } else {
            mPlayButton.setText(R.string.s_play_pic_gai);
        }

        mDownloadButton = (Button) findViewById(R.id.s_preview_download);
        mDownloadButton.setOnClickListener(new View.OnClickListener() {

            // In play mode this saves the picture. Point parameters are taken from the surface
            // without strength, and the current fudu_x is appended after a comma. The record is
            // written to the database and the new id is kept for first-time inserts. The pager's
            // list and page holder get the same string so revisiting the page shows the saved
            // points. bSaveSuccess keeps a delete-after-use file from being removed.
            public void onClick(View v) {
                if(mRenderMode == 1){
                    if(mIsNeeadHideSaveView){
                        mIsNeeadHideSaveView = false;
                        mFirstPlay.hideSaveGuideView();
                    }

                    String para = mMySurfaceView.getParamsWithoutFudu(true) + "," + fudu_x;
                    localBoboImage.setParam(para);
                    if(TextUtils.isEmpty(localBoboImage.getParam())){
                        para = "0,0,0,0,0";
                        localBoboImage.setParam("0,0,0,0,0");
                    }
                    String time = FileUtils.formatModifiedTime(new File(localBoboImage.getPath()));
                    localBoboImage.setTime(time);

                    long id = dbHelper.insertOrUpdateLocalBoboImage(localBoboImage);
                    if (localBoboImage.id == 0) {
                        localBoboImage.id = id;
                    }
                    if(viewPager != null){
                        viewPager.setParamInList(mCurrentPicture, para);
                        viewPager.resetParamInHolder(mCurrentPicture, para);
                    }
                    showToast(R.string.s_pic_store_suc, Toast.LENGTH_SHORT);
                    bSaveSuccess = true;
                } else {
                    // In config mode this deletes the selected point. The shape count is compared
                    // before and after: fewer than 12 remaining re-enables the add button, and a
                    // drop dims the delete button because the selection is gone.
                    mFirstPlay.hideMoveView();
                    mFirstPlay.hideConfigView();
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

            // In play mode this resets progress, starts the upload thread and shows the progress
            // dialog. In config mode it commits the edits and returns to play mode.
            public void onClick(View v) {
                if(mIsNeeadHideSaveView){
                    mIsNeeadHideSaveView = false;
                    mFirstPlay.hideSaveGuideView();
                }
                
                if(mRenderMode == 1){
                    resetProgress();
                    upLoadPicture();
                    showProgressDialog();
                } else {
                    mFirstPlay.hideMoveView();
                    mFirstPlay.hideConfigView();
                    // mIsSaveShow is set by hideBubbles after the done bubble. When it is set, the
                    // guide continues to the save bubble 200 ms later; otherwise the guide is
                    // stopped.
                    if(mIsSaveShow){
                    	mFirstPlay.hideDoneGuideView();
                        mIsSaveShow = false;
                        playHandler.sendEmptyMessageDelayed(TRIGGER_SAVE_GUIDE, 200);
                    } else{
                        interruptGuide();
                    }
                    ConfigModeToPlayMode(true);
                    // Applies the current strength at a random screen point, so the committed
                    // points react at once.
                    mMySurfaceView.setFudu((int)(Math.random()*mWidth), (int)(Math.random()*mHeight), fudu_x, fudu_y);
                }
            }

        });

        findViewById(R.id.s_tab_back_btn1).setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                onBackPressed();
            }
        });
        toolbarBottom = (LinearLayout) findViewById(R.id.play_bottom_layout);
        toolbarTop = (LinearLayout) findViewById(R.id.play_seekbar_layout);
        mSeekBar = (SeekBar)findViewById(R.id.fudu_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        shakeListener = new ShakeListener(this);
        // On each shake, the current page is loaded into the surface if it is not ready yet, or if
        // its placeholder is visible in play mode with no finger down. The points are then moved
        // at a random position and the first-run flag is cleared.
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener(){
            public void onNormalShake() {
                if(mRenderReady == 0){
                    setBoOneTime(mCurrentPicture, false);
                } else if(mMySurfaceView.staticImage != null && mMySurfaceView.staticImage.getVisibility() == View.VISIBLE && mRenderMode == 1 && isFingerUp) {
                    setBoOneTime(mCurrentPicture, false);
                }
                mMySurfaceView.setFudu((int)(Math.random() * mWidth), (int)(Math.random() * mHeight), fudu_x, fudu_y);
                setConfigFile();
            }
        } );

        // Empty object so later null checks pass until onCreate replaces it with the intent's
        // picture.
        localBoboImage = new LocalBoboImage();

        toolbarControl = (ImageView) findViewById(R.id.s_toolbar_hide);

        screenControl = (ImageView) findViewById(R.id.s_screen_lock);
    }

    /**
     * Slides the bottom bar out, relabels its buttons for the given mode and slides it back in. In
     * play mode, count picks the play button label: zero points shows the plain label, otherwise
     * the edit label.
     */
    private void changeBottomLayout(int mode, int count){
        if(mode == 1) {
            LinearLayout ll = toolbarBottom;
            ll.setVisibility(View.GONE);
            ll.startAnimation(bottomOutAnimation);
            mExitButton.setText(R.string.s_album);
            mDownloadButton.setText(R.string.s_backup);
            if (count == 0) {
                mPlayButton.setText(R.string.s_play_pic);
            } else {
                mPlayButton.setText(R.string.s_play_pic_gai);
            }
            mShareButton.setText(R.string.s_share);

            ll.setVisibility(View.VISIBLE);
            ll.startAnimation(bottomInAnimation);
        } else {
            LinearLayout ll = toolbarBottom;
            ll.setVisibility(View.GONE);
            ll.startAnimation(bottomOutAnimation);
            mExitButton.setText(R.string.s_cancel);
            mDownloadButton.setText(R.string.s_delete_point);
            mPlayButton.setText(R.string.s_add_point);
            mShareButton.setText(R.string.s_done);
            ll.setVisibility(View.VISIBLE);
            ll.startAnimation(bottomInAnimation);
        }
    }

    /**
     * Returns to play mode. With bSaveChange true, the surface's current parameters are read and
     * pushed into the surface, the current image and the pager. With false, the stored parameters
     * of the current image are restored instead. Both paths reset offset and zoom and re-enable
     * both buttons.
     */
    private void ConfigModeToPlayMode(boolean bSaveChange){
        if (bSaveChange) {
            int temp;
            temp = 1;
            mMySurfaceView.setRenderMode(temp);
            mMySurfaceView.setScreenOffsetAndZoom(0, 0, 0);
            String para =
                mMySurfaceView.getParams();
            changeBottomLayout(temp, HttpHelper.getBoboCount(para));
            mMySurfaceView.setParam(para);
            localBoboImage.setParam( para);
            if (viewPager != null) {
                viewPager.setParamInList(mCurrentPicture, para);
                viewPager.resetParamInHolder(mCurrentPicture, para);
            }
            mRenderMode = 1;
        } else {
            int temp;
            String para = "";
            temp = 1;
            if (localBoboImage != null) {
                para = localBoboImage.getParam();
                mMySurfaceView.setParam( para);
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
    private int mode = 0;
    /**
     * Handles touches before the views do, returning true to consume them. Touches in a 100 px
     * band at the top and bottom, and in play mode a 60 px band on the right, are left to normal
     * dispatch so the toolbars keep working. mode counts the fingers for config-mode pinch zoom.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {


        case MotionEvent.ACTION_DOWN:
            isFingerUp = false;
            mDownX = ev.getX();
            mDownY = ev.getY();
            d_x = ev.getX();
            d_y = ev.getY();
            setConfigFile();
            hideBubbles();
            if(mRenderMode == 1){
                isInBoboArea = mMySurfaceView.isInBoboArea(d_x, d_y);
                if (isInBoboArea == 1) {
                    mMySurfaceView.setDrag(1);
                }
                // Touches in the edge bands never count as play touches, so the pager and the
                // buttons receive them.
                if (d_y < 100 || d_y > dm.heightPixels-100 || d_x > dm.widthPixels - 60){
                    bIsPlayMode = false;
                } else {
                    mMySurfaceView.setFudu(d_x, d_y, fudu_x, fudu_y);
                    // Passes the down point as a fraction of the screen; for example, a touch at
                    // (540, 960) on a 1080x1920 display becomes (0.5, 0.5).
                    isTouchInPlayArea(mDownX/dm.widthPixels, mDownY/dm.heightPixels);
                    // A picture with no saved parameters has nothing to play, so the touch goes to
                    // the pager.
                    if (images != null && TextUtils.isEmpty(images.get(mCurrentPicture).getParam())){
                        bIsPlayMode = false;
                    }
                }
                
                // Load the current page into the render on first touch if it is not ready yet
                if(mRenderReady == 0 && d_y <= dm.heightPixels - 100 && viewPager != null) {
                    setBoOneTime(viewPager.getCurrentItem(), false);
                } else {
                    if(bIsPlayMode){
                        
                        // A play touch on a point hides the placeholder unless a swipe or load is
                        // in progress. It is then consumed so the pager does not start a swipe.
                        if(mMySurfaceView.staticImage != null && !bMoving && !bIsInLoadingMode){
                            mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
                        }
                        return true;
                    } else if(!bIsPlayMode && mMySurfaceView.staticImage != null && !bIsInLoadingMode){
                        mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A config-mode down inside the editable band records the shape hit and the time,
                // arms the long-press check, and starts a one-finger drag from this point.
                if (d_y <= dm.heightPixels-100 && d_y >= 100) {
                    isInBoboShape = mMySurfaceView.isInBoboShape(d_x, d_y);
                    mCurrentTime = System.currentTimeMillis();
                    mode = 1;
                    bLongClickActivated = true;
                    d_x = ev.getX();
                    d_y = ev.getY();
                    mMySurfaceView.setLashengFlag(d_x, d_y, 1);
                    m_x = d_x;
                    m_y = d_y;
                    return true;
                }
            }
            break;

        // A second finger records the starting pinch distance. trick makes the next move skip
        // translation so the centre does not jump.
        case MotionEvent.ACTION_POINTER_DOWN:
            if (d_y <= dm.heightPixels-100 && d_y >= 100 && mRenderMode == 0) {
                oldDist = spacing(ev);
                trick = 1;
                mode += 1;
            }
            return true;

        // Lifting one of two fingers ends the pinch and asks the surface to show its sketch again.
        case MotionEvent.ACTION_POINTER_UP:
            if (d_y <= dm.heightPixels-100 && d_y >= 100 && mRenderMode == 0) {
                mMySurfaceView.setSketchShow(1);
                mode -= 1;
            }
            return true;

        case MotionEvent.ACTION_UP:
            isFingerUp = true;
            if(mRenderMode == 1){
                isInBoboArea = 0;
                mMySurfaceView.setDrag(0);
                bIsPlayMode = false;
            } else {
                if (d_y <= dm.heightPixels-100 && d_y >= 100) {
                    bLongClickActivated = false;
                    mode = 0;
                    float u_x = ev.getX();
                    float u_y = ev.getY();

                    // Movement under 10 px on both axes counts as a tap, which toggles
                    // configuration of the point under the finger.
                    if (Math.abs(u_x - d_x) < 10 && Math.abs(u_y - d_y) < 10) {
                        mMySurfaceView.setConfigFlag(d_x, d_y, 1);
                    }
                    mMySurfaceView.setLashengFlag(u_x, u_y, 0);
                    if(mMySurfaceView.isBoboShapeSelected()){
                        mDownloadButton.setTextColor(btnEnabledColor);
                    } else {
                        mDownloadButton.setTextColor(btnDisabledColor);
                    }
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            d_x = ev.getX();
            d_y = ev.getY();

            if(mRenderMode == 1){
                // A mostly horizontal play-mode move is treated as paging. The placeholder is
                // shown unless a point is being played, and the moving-state callback is attached
                // so the render knows about the swipe.
                if (Math.abs(ev.getX()-mDownX) > Math.abs(ev.getY()-mDownY)) {
                    if(mMySurfaceView.staticImage != null && !bIsPlayMode){
                        mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
                    }
                    if(mMySurfaceView.getMovingStateInterface() != mMovingState) {
                        mMySurfaceView.setMovingStateInterface(mMovingState);
                    }
                }
                if (isInBoboArea == 1) {
                    mMySurfaceView.setFudu(d_x, d_y, fudu_x, fudu_y);
                }
            } else {
                if (d_y <= dm.heightPixels-100 && d_y >= 100) {
                    // Zoom changes only when the distance moves by more than 1 px. For example,
                    // old 200 and new 210 gives multiTouchZoom(1.05) and a picture zoom of +10,
                    // after which 210 becomes the new reference.
                    if (mode >= 2) {
                        if(ev.getPointerCount()>=2) {
                            newDist = spacing(ev);
                        }
                        if (newDist > oldDist +1 && oldDist > 0) {
                            mMySurfaceView.multiTouchZoomForPic(newDist - oldDist);
                            mMySurfaceView.multiTouchZoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                        if (newDist < oldDist -1 && oldDist > 0) {
                            mMySurfaceView.multiTouchZoomForPic(newDist - oldDist);
                            mMySurfaceView.multiTouchZoom(newDist / oldDist);
                            oldDist = newDist;
                        }
                    } else {
                        if(bLongClickActivated){
                            long curTime = System.currentTimeMillis();
                            // After more than 10 ms of movement the long press fires once: if both
                            // the down point and the current point are in a shape, that shape is
                            // flagged for configuration.
                            if ( (curTime - mCurrentTime) > 10){
                                bLongClickActivated = false;
                                if (mMySurfaceView.isInBoboShape(d_x, d_y) == 1 && isInBoboShape == 1) {
                                    mMySurfaceView.setConfigFlag(d_x, d_y, 1);
                                }
                            }
                        }
                        float x = ev.getX();
                        float y = ev.getY();
                        // Skips the first move after a second finger lands, because m_x and m_y
                        // still hold the older single-finger position.
                        if(trick == 0) {
                            mMySurfaceView.move(x - m_x, y - m_y);
                        } else {
                            trick = 0;
                        }
                        m_x = x;
                        m_y = y;
                    }
                    return true;
                }
            }
        break;
        }

        // Any IllegalArgumentException from the default dispatch is logged, and the event is
        // reported as consumed.
        try {
                return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtils.w(e);
        }

        return true;
    }

    float mDownX = 0;
    float mDownY = 0;
    float m_x, m_y;
    private int trick = 0;
    /**
     * Euclidean distance between the first two pointers; for example, offsets of 3 and 4 give 5.
     * If reading pointer 1 throws, both differences stay 0 and 0 is returned, which the pinch code
     * ignores because it needs oldDist above 0.
     */
    @SuppressLint("FloatMath")
    public float spacing(MotionEvent event) {
        float x = 0, y = 0;
        try{
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
       } catch (IllegalArgumentException e){
            LogUtils.w(e);
        }
        return FloatMath.sqrt(x * x + y * y);
    }
    float oldDist = 0;
    float newDist = 0;

    private float d_x, d_y;
    private long mCurrentTime = 0;
    boolean bLongClickActivated = false;
    private ShakeListener shakeListener = null;
    // 1: play mode, 0: config mode
    private int mRenderMode = 1;
    boolean isFingerUp = true;
    private boolean bIsPlayMode = false;
    /**
     * Sets bIsPlayMode when the normalized touch lies within 0.24 horizontally and 0.13 vertically
     * of any point. Parameters come in groups of four, and the first two values of each group are
     * the point's position within the picture. These are mapped into screen fractions for a
     * letterboxed picture. Example: a 1080x1920 screen (ratio 0.5625) and a square picture (ratio
     * 1) give y = 0.5 * (1 - 0.5625) + 0.5625 * y, so 0 maps to 0.21875 and 0.5 stays 0.5.
     */
    public void isTouchInPlayArea(float dx, float dy){
        float[] param = mMySurfaceView.getParamInFloat();
        int count = 0;
        if(param != null){
            count = param.length / 4;
        }
        for(int i=0; i<count; ++i){
            float x = 0;
            float y = 0;
            float screenRatio = (float)dm.widthPixels/(float)dm.heightPixels;
            float picRatio = mMySurfaceView.getPicRatio();
            x = param[i*4];
            y = param[i*4 + 1];

            if(picRatio > screenRatio) {
                y = 0.5f * (1 - screenRatio/picRatio) + screenRatio/picRatio * y;
            } else {
                x = 0.5f * (1 - picRatio/screenRatio) + picRatio/screenRatio * x;
            }
            if(dx <= x + 0.24f && dx >= x - 0.24f && dy <= y + 0.13f && dy >= y - 0.13f) {
                bIsPlayMode = true;
                return;
            }
        }
        bIsPlayMode = false;
    }

    /**
     * When no gallery app can handle the pick, a failure toast is shown instead.
     */
    protected void doPickPhotoFromGallery() {
        try {
            final Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, ShakingHomeActivity.REQUEST_CODE_PICK_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            showToast(R.string.s_pic_pic_failed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ShakingHomeActivity.REQUEST_CODE_PICK_FROM_GALLERY:
            {
                String path = null;
                try {
                    Uri originalUri = data.getData();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                } catch (Exception e) {
                    Log.e("Bobo_Debug", e != null && e.getMessage()!=null ? e.getMessage():getString(R.string.s_pic_pic_failed));
                }
            
                if (path == null) {
                    showToast(R.string.s_pic_pic_failed);
                } else {
                    // The copy needs mounted external storage. Otherwise nothing happens and no
                    // toast is shown.
                    if(Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                    String strTempDir = Environment.getExternalStorageDirectory().toString() + File.separator + "WantuDownload" + File.separator + "local";
                    boolean bRet = true;
                    File tempDir = new File(strTempDir);
                    if(!tempDir.exists()){
                        bRet = tempDir.mkdirs();
                    }
                    if (bRet) {
                        FileUtils.ensureNoMediaDir();
                        try {
                            if(path.contains(strTempDir)){
                                File oriFile = new File(path);
                                if(oriFile.exists()) {
                                    Intent intent = getSelectBoboIntent(path);
                                    intent.putExtra("delete", 0);
                                    myStartActivity(intent);
                                } else {
                                    showToast(R.string.s_pic_invalid_path);                                    
                                }
                            } else {
                                File oriFile = new File(path);
                                File newFile = new File(strTempDir + File.separator + getPhotoFileName());
                                FileUtils.copyFile(oriFile, newFile);
                                if (newFile.exists()) {
                                    Intent intent = getSelectBoboIntent(newFile.getAbsolutePath());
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
            break;
        }
    }

    /**
     * Millisecond timestamps make the copied file names distinct, for example "WTIMG_1234.jpg".
     */
    private String getPhotoFileName() {
        return "WTIMG_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Shows the outgoing page's placeholder and detaches it from the surface view before starting
     * the new screen and finishing this one.
     */
    public void myStartActivity(Intent intent){
        if(mMySurfaceView.staticImage != null){
            mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
            mMySurfaceView.staticImage = null;
        }
        startActivity(intent);
        finish();
    }
    /**
     * Builds an intent for this activity with a one-picture list and delete set to 1. Callers that
     * must keep the file override the extra afterwards.
     */
    public Intent getSelectBoboIntent(String path) {
        Intent intent = new Intent();
        intent.setClass(ShakingLocalActivity.this, ShakingLocalActivity.class);
        ArrayList<LocalBoboImage> boboImages = new ArrayList<LocalBoboImage>();
        LocalBoboImage boboImage = new LocalBoboImage();
        boboImage.path = path;
        boboImages.add(boboImage); 
        intent.putExtra("delete", 1);
        intent.putExtra("images", boboImages);
        return intent;
    }

    /**
     * The first back press in config mode leaves it without keeping edits and is consumed. In play
     * mode the placeholder is shown and the first-run flag cleared, then the key goes on to normal
     * handling, which reaches onBackPressed and finish.
     */
    public boolean dispatchKeyEvent (KeyEvent event){
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            hideBubbles();
            if(mRenderMode == 0){
                ConfigModeToPlayMode(false);
                mFirstPlay.hideMoveView();
                mFirstPlay.hideConfigView();
                mFirstPlay.hideDoneGuideView();
                interruptGuide();
                return true;
            }
            if(mMySurfaceView.staticImage != null){
                mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
            }
            setConfigFile();
        }
        return super.dispatchKeyEvent(event);
    }

    private LinearLayout toolbarBottom;
    private LinearLayout toolbarTop;
    TranslateAnimation bottomInAnimation;
    TranslateAnimation bottomOutAnimation;
    TranslateAnimation topOutAnimation;
    TranslateAnimation topInAnimation;
    AlphaAnimation alphaAnimation = null;
    /**
     * Slides move by the view's own height: the "in" animations start one height off-screen (above
     * for the top bar, below for the bottom bar) and end in place, and the "out" animations do the
     * reverse.
     */
    private void initAnims() {

        topInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        topInAnimation.setDuration(DURATION);

        topOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        topOutAnimation.setDuration(DURATION);

        bottomInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        bottomInAnimation.setDuration(DURATION);

        bottomOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        bottomOutAnimation.setDuration(DURATION);

        alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(DURATION);

    }

    private boolean isAnimation;
    private boolean isToolbarShowing = true;
    private ImageView toolbarControl;
    private ImageView screenControl;

    /**
     * Caches upload results. The key is the image path joined with its parameter string, and the
     * value is the returned image key, so sharing the same picture and points again skips the
     * network.
     */
    Map<String, String> imageKeyMap = new HashMap<String, String>();
    /**
     * Upload job run on a new thread. The synchronized check of singleton lets only one run
     * proceed at a time, and overlapping runs return without doing anything. The result is
     * reported to playHandler as PICTURE_UPLOAD_SUCCESS or PICTURE_UPLOAD_FAILED.
     */
    Runnable runnable = new Runnable() {
        volatile int singleton = 0;
        public void run() {
            boolean enter;
            synchronized (this) {
                enter = (0 == singleton);
                if (enter) {
                    singleton = 1;
                }
            }
            if(enter){
                int[] rotate = {0};
                String[] ret = {""};
                String path = localBoboImage.getPath();
                // rotate[0] comes back as 1 when a rotated temporary copy was written, -1 when
                // preparing it failed, and stays 0 when the original path is used.
                path = getPathOfRatatedFile(path, rotate);
                if(rotate[0] == -1) {
                    Log.e("Bobo_debug", "getPathOfRatatedFile failed!");
                    playHandler.sendEmptyMessage(PICTURE_UPLOAD_FAILED);
                    singleton = 0;
                    return;
                }

                String strParams = localBoboImage.getParam();
                // Pictures with no points share the "null" suffix in the cache key whatever their
                // stored parameter text.
                if (HttpHelper.getBoboCount(strParams) == 0) {
                    strParams = "null";
                }
                if (imageKeyMap.get(localBoboImage.getPath() + strParams) == null ) {
                    // mProgress is passed in so the upload can see a cancel from the dialog.
                    int nRet = HttpHelper.uploadFile(localBoboImage.getParam(), path, ret, mProgress);
                    // The rotated temporary file is removed once the upload returns, whether it
                    // succeeded or not.
                    if(rotate[0] == 1) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                    if (nRet == 0) {
                        String imgkey = null;
                        try {
                            // The response is parsed as JSON. If the "imgkey" field is missing or
                            // malformed, the upload counts as failed.
                            imgkey = new JSONObject(ret[0]).getString("imgkey");
                        } catch (JSONException e) {
                            Log.e("Bobo_Debug", "upload json err:" + e.toString());
                        }

                        if (imgkey != null) {
                            imageKeyMap.put(localBoboImage.getPath() + strParams, imgkey);
                            bobo.setTitle("");
                            bobo.setLocalPath(localBoboImage.getPath());
                            bobo.setImg_height(localBoboImage.height);
                            bobo.setImg_width(localBoboImage.width);
                            bobo.setImgkey(imgkey);
                            bobo.setParam(images.get(mCurrentPicture).getParam());
                            bobo.setImgurl("http://img.example/" + imgkey);
                            playHandler.sendEmptyMessage(PICTURE_UPLOAD_SUCCESS);
                        } else {
                            playHandler.sendEmptyMessage(PICTURE_UPLOAD_FAILED);
                        }
                    } else {
                        playHandler.sendEmptyMessage(PICTURE_UPLOAD_FAILED);
                    }
                } else {
                    String imgkey = imageKeyMap.get(localBoboImage.getPath() + strParams);
                    bobo.setTitle("");
                    bobo.setLocalPath(localBoboImage.getPath());
                    bobo.setImg_height(localBoboImage.height);
                    bobo.setImg_width(localBoboImage.width);
                    bobo.setImgkey(imgkey);
                    bobo.setParam(images.get(mCurrentPicture).getParam());
                    bobo.setImgurl("http://img.example/" + imgkey);
                    playHandler.sendEmptyMessage(PICTURE_UPLOAD_SUCCESS);
                    if(rotate[0] == 1) {
                        File file = new File(path);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }
                // Released after every outcome so the next share can upload again.
                singleton = 0;
            }
        }
    };

    public void upLoadPicture() {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private boolean bSaveSuccess = false;
    /**
     * Whenever readPictureDegree returns anything other than -1, writes a rotated JPEG (quality
     * 80) to a temporary folder and returns its path. The bitmap is decoded within a bounded size
     * first: 240 px under 720 px screen width, else 300 px. ret[0] becomes 1 on success and -1 if
     * the folder, decode or write fails. On -1 the original path may still be returned, which the
     * caller treats as failure.
     */
    private String getPathOfRatatedFile(String filepath, int[] ret) {
        String path = filepath;
        int degree = GLImage.readPictureDegree(path);
        if (degree != -1) {
            {
                Log.d("Bobo_Debug", "getPathOfRatatedFile start");
                ret[0] = 1;
                String strTempDir = Environment.getExternalStorageDirectory().toString() + File.separator + "WantuDownload" + File.separator + "tmp";
                boolean bRet = true;
                File tempDir = new File(strTempDir);
                if(!tempDir.exists()){
                    bRet = tempDir.mkdirs();
                }
                if (bRet) {
                    Bitmap bitmap;
                    if(DisplayUtils.screenWidth() < 720){
                        bitmap = ImageResizer.decodeSampledBitmapFromFile(filepath, 240, 240);
                    } else {
                        bitmap = ImageResizer.decodeSampledBitmapFromFile(filepath, 300, 300);
                    }

                    bitmap = GLImage.rotate(bitmap, degree);
                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    if(bitmap == null){
                        ret[0] = -1;
                        LogUtils.w("ImageResizer.decodeSampledBitmapFromFile err! Bitmap is null!");
                    } else {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
                        path = strTempDir + File.separator + System.currentTimeMillis() + ".jpg";
                        File tmpFile = new File(path);
                        try {
                            FileOutputStream fos = new FileOutputStream(tmpFile);
                            try {
                                fos.write(bStream.toByteArray());
                            } finally {
                                fos.close();
                            }
                            bStream.close();
                        } catch (IOException e) {
                            ret[0] = -1;
                            tmpFile.delete();
                            Log.e("Bobo_Debug", "getPathOfRatatedFile err:" + e.toString());
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                        // The bitmap is only an intermediate for the JPEG bytes, so it is recycled
                        // once written unless the error path already did so.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    ret[0] = -1;
                }
            }
        }
        return path;
    }

    /**
     * Shared between the upload thread and the UI thread. The dialog's cancel sets the stop flag,
     * resetProgress clears it before each upload, and PICTURE_UPLOAD_FAILED reads it to choose a
     * message.
     */
    Progress mProgress = new Progress();
    private ProgressDialogCancel myDialogInterface = new ProgressDialogCancel(){
        public void OnCancelListener() {
            mProgress.setStop();
        }
    };
    public void resetProgress() {
        mProgress.setProgress(0);
        mProgress.resetStop();
    }
    /**
     * Mutable holder for upload progress and a cancel flag, handed to HttpHelper.uploadFile.
     */
    public class Progress{
        int progress = 0;
        boolean isStop = false;

        public int getProgress() {
            return progress;
        }
        public void setProgress(int value) {
            progress = value;
        }
        public boolean isStop() {
            return isStop;
        }
        public void resetStop(){
            isStop = false;
        }
        public void setStop(){
            isStop = true;
        }
    }

    /**
     * Lets the render know whether the pager is swiping: 1 while a page offset is non-zero and 0
     * once it settles. The render's hideStaticImage request is turned into a HIDE_STATIC_PICTURE
     * message.
     */
    private NewGLRender.WaterFallMovingState mMovingState = new NewGLRender.WaterFallMovingState(){
        private int mState = 0;
        public void setMovingState(int state){
            mState = state;
        }

        public int getMovingState()
        {
            return mState;
        }
        public void hideStaticImage() {
            playHandler.sendEmptyMessage(HIDE_STATIC_PICTURE);
        }
    };

    private int mCurrentPicture = 0;
    boolean lastItemScrollhit = false;
    boolean mIsNeeadSetProgressBar = false;
    private boolean bMoving = false;
    private int scrollItemIndex = 0;
    /**
     * Maps the slider linearly onto strength: 0 gives 0.15, 50 gives 0.325, and 100 gives 0.5.
     */
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        fudu_y = fudu_x = 0.15f + 0.35f * (progress / 100.0f);
    }
    public void onStartTrackingTouch(SeekBar seekbar) {
    }
    /**
     * When the slider is released, the new strength is applied at a random screen point and
     * beOneTime is called on the surface view.
     */
    public void onStopTrackingTouch(SeekBar seekbar) {
        mMySurfaceView.setFudu((int)(Math.random()*DisplayUtils.screenWidth()), (int)(Math.random()*DisplayUtils.screenHeight()), fudu_x, fudu_y);
        mMySurfaceView.beOneTime();
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Keeps mCurrentPicture and localBoboImage on the selected page, which save, upload and
        // shake all use.
        public void onPageSelected(int position) {
            mCurrentPicture = position;
            localBoboImage = images.get(mCurrentPicture);
        }

        // A non-zero offset means a swipe is in progress, so the placeholder is shown once. A zero
        // offset, with the pager's mMovingMode at 1, means it has settled: the surface is reloaded
        // onto that page, and the slider is synced on the next HIDE_STATIC_PICTURE.
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            if (Float.compare(arg1, 0) != 0) {
                mMovingState.setMovingState(1);
                if (!bMoving) {
                    bMoving = true;
                    if (mMySurfaceView.staticImage != null) {
                        mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if(viewPager != null && viewPager.mMovingMode == 1){
                    bMoving = false;
                    mMovingState.setMovingState(0);
                    mIsNeeadSetProgressBar = true;
                    setBoOneTime(arg0, false);
                }
            }
            mFirstPlay.hideSaveGuideView();
            scrollItemIndex = arg0;
        }

        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (lastItemScrollhit) {
                } else {
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                lastItemScrollhit = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                lastItemScrollhit = false;
                break;
            }
        }

    };

    /**
     * Moves the surface view into the given page's frame at index 0 and makes that page's image
     * view the placeholder. It then registers a loader callback and asks the pager for the page's
     * bitmap from the memory cache. Pages without parameters are skipped unless bModeChange is
     * true, and mRenderReady becomes 1 once any page is attached. On failure, LOAD_STATIC_PICTURE
     * is reposted every 300 ms while retryCount stays above zero.
     */
    public void setBoOneTime(final int pos, final boolean bModeChange){
        bIsInLoadingMode = true;
        if(viewPager != null){
            FrameLayout convertView = viewPager.getConvertView(pos);
            ShakingViewPager.ViewHolder holder = (ShakingViewPager.ViewHolder)convertView.getTag();
            if(!TextUtils.isEmpty(holder.param) || bModeChange){
                mRenderReady = 1;
                final String params = holder.param;
                ViewGroup vg = (ViewGroup)(mMySurfaceView.getParent());
                if(vg != null){
                    vg.removeView(mMySurfaceView);
                }
                convertView.addView(mMySurfaceView, 0);
                mMySurfaceView.staticImage = holder.imageView;
                
                ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {
                    public void onSuccess(String url, Bitmap bitmap) {
                        retryCount = 0;
                        if(mMySurfaceView.staticImage != null){
                            mMySurfaceView.staticImage.setVisibility(View.VISIBLE);                        
                        }
                        mMySurfaceView.setParam(params);
                        mMySurfaceView.setBitmap(bitmap);
                    }
                    
                    public void onFailed(String url) {
                        if(mMySurfaceView.staticImage != null){
                           mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
                        }
                        if(retryCount > 0) {
                            --retryCount;
                            playHandler.sendEmptyMessageDelayed(LOAD_STATIC_PICTURE, 300);
                        }
                   }              
                };
                if(viewPager != null){
                    viewPager.setRenderLoadInterface(renderInterface);
                    viewPager.getBitmapFromMemCache(holder.url);
                }
            }
        }
    }

    /**
     * Remaining reload attempts after a failed bitmap load. It is set to 10 for delete-after-use
     * pictures and cleared on success.
     */
    private int retryCount = 0;
    /**
     * Stays 0 until setBoOneTime attaches the surface to a page; while 0, touches and shakes
     * trigger that load first.
     */
    private int mRenderReady = 0;
    private boolean bIsInLoadingMode = false;
    /**
     * Returns true until setFirstPlayFalse has stored false, so a fresh install shows the guide.
     */
    public boolean isFirstPlay(){
        SharedPreferences settings = 
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        return settings.getBoolean("shaking_first_play_shared_prefference", true);
    }

    public void setFirstPlayFalse(){
        SharedPreferences settings = 
                PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("shaking_first_play_shared_prefference", false);
        editor.commit();
    }

    public void interruptGuide() {
        mFirstPlay.setInterrupt();
    }

    /**
     * Stores the first-run flag as false only once, on the first touch, shake or back key, so
     * later calls do nothing.
     */
    public void setConfigFile() {
        if(mIsFirstPlay){
            mIsFirstPlay = false;
            setFirstPlayFalse();
        }
    }

    /**
     * Advances the guide on each touch or back key. A shown move bubble is hidden after 1 s, and
     * the config bubble follows 200 ms later. A shown config bubble is likewise followed by the
     * done bubble. Hiding the done bubble sets mIsSaveShow, so the share button then schedules the
     * save bubble.
     */
    public void hideBubbles() {
        if(mIsFirstMoveShow){
            mIsFirstMoveShow = false;
            playHandler.postDelayed(new Runnable (){
                public void run() {
                    mFirstPlay.hideMoveView();
                    playHandler.sendEmptyMessageDelayed(TRIGGER_CONFIG_GUIDE, 200);  
                }
            }, 1000);
        } 
        if(mIsFirstConfigShow){
            mIsFirstConfigShow = false;
            playHandler.postDelayed(new Runnable (){
                public void run() {
                    mFirstPlay.hideConfigView();
                    playHandler.sendEmptyMessageDelayed(TRIGGER_DONE_GUIDE, 200);
                }
            }, 1000);
        }
        if(mIsFinishShow){
            mIsFinishShow = false;
            playHandler.postDelayed(new Runnable (){
                public void run() {
                    mFirstPlay.hideDoneGuideView();
                }
            }, 1000);
            mIsSaveShow = true;
        }
        mFirstPlay.hideWantuGuideView();
    }

    /**
     * Inverse of onProgressChanged, with the result clamped to 0 to 100 after truncation. For
     * example, 0.28 gives (0.13 / 0.35) * 100 = 37.1, so 37; 0.6 would give 128, which is clamped
     * to 100.
     */
    public void setProgressOfSeekBar(float fudu){
        int progressValue;
        progressValue = (int) ((fudu - 0.15f)/0.35f*100);
        if(progressValue > 100) {
            progressValue = 100;
        }
        if(progressValue < 0){
            progressValue = 0;
        }
        mSeekBar.setProgress(progressValue);
    }

    protected void stopRefresh() {
        dismissProgressDialog();
    }

    protected void stopLoadMore() {
        dismissProgressDialog();
    }

    @Override
    protected void onProgressCanceled() {
    }

    /**
     * Cancels any pending auto-hide, then slides both bars out. It does nothing if the bars are
     * already hidden or isAnimation is set.
     */
    private void hideToolbar() {
        playHandler.removeCallbacks(hideToolbarRunnable);

        if (isAnimation) {
            return;
        }
        
        if (!isToolbarShowing) {
            return;
        }

        isToolbarShowing = false;

        LinearLayout ll = toolbarBottom;
        ll.setVisibility(View.GONE);
        ll.startAnimation(bottomOutAnimation);

        ll = toolbarTop;
        ll.setVisibility(View.GONE);
        ll.startAnimation(topOutAnimation);
    }

    Runnable hideToolbarRunnable = new Runnable() {

        public void run() {
            hideToolbar();
        }

    };

    /**
     * Cancels any pending auto-hide, then slides both bars back in. It does nothing if they are
     * already showing.
     */
    private void showToolBar() {
        playHandler.removeCallbacks(hideToolbarRunnable);

        if (isAnimation) {
            return;
        }
        
        if (isToolbarShowing) {
            return;
        }

        isToolbarShowing = true;

        LinearLayout ll = toolbarBottom;
        ll.setVisibility(View.VISIBLE);
        ll.startAnimation(bottomInAnimation);


        ll = toolbarTop;
        ll.setVisibility(View.VISIBLE);
        ll.startAnimation(topInAnimation);
    }

    public void savePicture(){
    }
    
    /**
     * Toggles both toolbars and swaps the control icon to match the new state.
     */
    public void hideAndShowToolBar(View view) {
        if(isToolbarShowing) {
            toolbarControl.setImageResource(R.drawable.icon_toolbar_hide);
            hideToolbar();
        } else {
            toolbarControl.setImageResource(R.drawable.icon_toolbar_show);
            showToolBar();
        }
    }
    
    /**
     * If the orientation follows the sensor, locks it to the current display rotation: 0 and 180
     * map to portrait, 90 to landscape, and 270 to reverse landscape. Otherwise it unlocks it back
     * to the sensor, and the lock icon changes to match.
     */
    @SuppressLint("InlinedApi")
    public void portraitAndLandSwitch(View view) {
        int nOrientation = getRequestedOrientation();
        if (nOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            screenControl.setImageResource(R.drawable.icon_screen_lock);
            int dstOrientation = 0;
            int orientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            switch (orientation) {
            case Surface.ROTATION_0:
                dstOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                dstOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;// 90
                break;
            case Surface.ROTATION_180:
                dstOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                dstOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;// 270
                break;
            }
            setRequestedOrientation(dstOrientation);
        } else {
            screenControl.setImageResource(R.drawable.icon_screen_unlock);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        
    }
}
