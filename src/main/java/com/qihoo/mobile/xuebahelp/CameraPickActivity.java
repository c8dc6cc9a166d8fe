/*
 * Runs a landscape camera screen where the user either shoots a photo or picks one from the
 * gallery, crops it, saves the crop and then opens the results list. When the preview surface is
 * created, _RunnableUi opens and configures the camera, starts a delayed centre autofocus and
 * picks which buttons and overlay show; after a gallery pick it closes the camera and loads the
 * chosen bitmap into the crop view instead. Screen taps, the distance checker and the shutter all
 * go through autoFocusRect, whose callback takes the picture when _wantPicture is set. The JPEG is
 * decoded and clipped on a worker thread before it is shown for cropping. Flags such as _isView,
 * mFocusing, _photoing and _wantPicture are shared between UI callbacks, timers and worker
 * threads, and they decide which step may run next; first-run guide overlays are tracked by
 * counters in the "config" preferences.
 */
package com.qihoo.mobile.xuebahelp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearchpublic.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the preview surface callback, as the crop view's touch listener and as the
 * distance checker's listener, so the surface lifecycle drives opening and closing the camera.
 */
public class CameraPickActivity extends Activity implements
		SurfaceHolder.Callback, OnTouchListener,
		CameraFocusDistanceChecker.DistanceCheckerListener {

	private static final String TAG = "CameraPickActivity";
	public static final String KEY_FROM_CAMERA = "com.qihoo.mobile.xuebahelp.FROM_CAMERA";
	public static final int REQUEST_CODE_OPEN_PHOTO = 1;

	/**
	 * Set by the first RESULT_OK for the gallery request so a repeated delivery is ignored; it is
	 * cleared each time the gallery button launches the picker.
	 */
	private boolean _isResultReceived = false;
	CameraFocusDistanceChecker mFocusChecker = null;

	/* 图像大小 */
	private int _width;
	private int _height;
	/**
	 * Read before processPick; only the value 0 leads on to the results list.
	 */
	private int _cropRet;

	int mPreviewFormat;

	/* 显示信息 */
	DisplayMetrics _displayMetrics = null;

	/* 相机 */
	Camera _myCamera = null;
	Camera.Parameters _camera_parameter = null;

	Camera.Size mOptimalSizePreview;
	Camera.Size mOptimalSizePicture;

	SurfaceView _mySurfaceView = null;
	SurfaceHolder _mySurfaceHolder = null;
	/**
	 * True from the moment autoFocusRect starts a focus until the focus callback, a start failure
	 * or the 5 s timeout clears it; while it is true, further focus requests are dropped.
	 */
	boolean mFocusing = false;

	Rect _focusRect;
	CameraSoundManager mSoundManager = null;

	/**
	 * True only between a successful initCamera and closeCamera; most camera calls check it first
	 * because _myCamera may be released or null at other times.
	 */
	boolean _isView = false;
	/**
	 * Set when a live preview is running; onTickPicture only processes picture data while this is
	 * true.
	 */
	boolean _isPreview = false;

	/**
	 * Holds the bitmap picked from the gallery; when it is non-null, _RunnableUi shows it in the
	 * crop view instead of starting the live preview.
	 */
	Bitmap _bmGallery = null;

	private AutoFocusCallback _autoFocusCallback = null;
	private Handler _Handler = null;
	private Handler _toast_handler = null;
	private Handler _focusHandler;
	private TimerTask _focusTask;
	/**
	 * Blocks a second shutter press until the picture is shown, or until a failed focus or the
	 * focus timeout clears it.
	 */
	private boolean _photoing = false;
	public static final int CAMERA_MARK_COUNT = 1;
	public static final int TICK_MARK_COUNT = 1;
	/**
	 * Set to false while the first-run camera guide is showing, so focus rectangles are not drawn
	 * over it; the guide's click handler sets it back to true.
	 */
	private boolean _auto_flag = true;
	private boolean _capturing = false;
	private Bitmap _photoBm = null;
	/**
	 * Written by the crop worker thread and read by runnableCropUi; index 0 is the brightness
	 * value tested against the too-bright and too-dark thresholds.
	 */
	private float[] _cropRes = null;
	private CameraLayerFocusDraw _cameraLayerFocusDraw = null;
	private CameraLayerDraw _cameraLayerDraw = null;
	/**
	 * Schedules the 5 s focus timeout tasks; it is cancelled in onDestroy.
	 */
	private final Timer _focusDelayTimer = new Timer();
	CropImageView _cropImageView;
	/**
	 * True while the crop view shows a photo or gallery image; in that state _RunnableUi only
	 * restores the crop buttons and does not reopen the camera.
	 */
	boolean _cropImageViewState = false;
	int _focusCount = 0; // 对焦次数
	/**
	 * Asks the next successful autofocus callback to take a picture; it is set only by the shutter
	 * button.
	 */
	boolean _wantPicture = false;
	/**
	 * Set on the first shutter press so changeBtnState may show the tick guide, which appears only
	 * after a capture.
	 */
	private boolean _capture_flag = false;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// RecognitionContext is created before the ID, MID and location initialisers below use it.
		RecognitionContext.createInstance(this);
		// 获取屏幕高度
		_displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_displayMetrics);

		RecognitionContext.initUniqueId(getApplicationContext(), getWindowManager().getDefaultDisplay());
		String unique_id = RecognitionContext.getUniqueId();
		Log.i(TAG, String.format("%s", unique_id));

		RecognitionContext.initMid(getApplicationContext());
		Log.i(TAG, String.format("MID: %s", RecognitionContext.getMid()));
		// The location comes from cached weather data in another preference file; when nothing is
		// cached it stays empty.
		String strLocation = getLocation();
		RecognitionContext.initLocation(strLocation);

		mFocusChecker = new CameraFocusDistanceChecker(this, this);
		mSoundManager = new CameraSoundManager(this);

		// Handlers created here on the main thread, so messages sent from timer threads are
		// handled on the UI thread.
		_Handler = new Handler();
		// Shows a short toast with the "toast" string from the message bundle; showToast is its
		// sender.
		_toast_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String toast = msg.getData().getString("toast");
				Toast.makeText(CameraPickActivity.this, toast,
						Toast.LENGTH_SHORT).show();
			}
		};

		_focusHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Runs 5 s after the latest focus request. If focusing is still flagged, the
				// rectangle turns red and mFocusing, _photoing and _wantPicture are cleared, so
				// taps and the shutter button work again.
				if (true == mFocusing) {
					if (false == _focusRect.isEmpty() && true == _isView
							&& true == _auto_flag) {
						_cameraLayerFocusDraw.drawFocusRect(_focusRect,
								Color.RED, true);
					}
					mFocusing = false;
					_photoing = false;
					_wantPicture = false;
				}
			}
		};

		Log.v(TAG, "CameraPickActivity Create Finished");

		// Builds the views and creates _RunnableUi before any surface callback can post it.
		initViews();
		// 关闭之前打开的列表界面和详情界面
		try {
			// Finishes any list or detail screen still held in RecognitionContext and clears the
			// references, so opening the camera starts a fresh flow; any exception here is
			// ignored.
			if (RecognitionContext.getListActivity() != null) {
				RecognitionContext.getListActivity().finish();
				RecognitionContext.setListActivity(null);
			}
			if (RecognitionContext.getDetailActivity() != null) {
				RecognitionContext.getDetailActivity().finish();
				RecognitionContext.setDetailActivity(null);
			}
		} catch (Exception e) {
		}
	}

	// 从缓存的天气信息中读取位置
	public String getLocation()
	{
		// Missing preferences, a decode failure or a JSON parse failure all leave strLocation
		// empty rather than throwing.
		String strLocation = "";
		String WEATHER_JSON = "WEATHER_JSON_NEW";
		String PREF_HOT_WORDS_PREFS_NAME = "WeatherAndNewsACard";
		String weatherJson = getSharedPreferences(PREF_HOT_WORDS_PREFS_NAME,
				MODE_PRIVATE).getString(WEATHER_JSON, "");

		try {
			// The cached JSON is stored URL-encoded, so it is decoded before Gson parses it.
			weatherJson = URLDecoder.decode(weatherJson, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (!TextUtils.isEmpty(weatherJson)) {
			try {
				Gson gson = new Gson();
				QihooWeatherInfo weatherInfo = gson.fromJson(weatherJson,
						new TypeToken<QihooWeatherInfo>() {
						}.getType());
				strLocation = weatherInfo.mDetailLocation;
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		return strLocation;
	}

	/**
	 * Also called again by the recapture and error buttons: it resets the content view, the focus
	 * timer and all listeners, so every view reference taken before it is replaced.
	 */
	public void initViews() {

		Log.v(TAG, "CameraPickActivity Content");

		setContentView(R.layout.xueba_camera_pick);
		// Locks the screen to landscape; surfaceCreated only starts the camera in landscape, so
		// the first surface seen in portrait does nothing.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		_cameraLayerFocusDraw = (CameraLayerFocusDraw) findViewById(R.id.cameraLayerFocusDraw);
		_cameraLayerDraw = (CameraLayerDraw) findViewById(R.id.cameraLayerDraw);

		Log.v(TAG, "CameraPickActivity Other Init");
		_focusRect = new Rect();
		_focusRect.setEmpty();

		View cameraTip = findViewById(R.id.btnCameraTip);
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) cameraTip
				.getLayoutParams();
		// Shifts the tip view left by 58 dp; on a density-2 screen that is a margin of -116 px.
		laParams.setMargins(-(int) (58 * _displayMetrics.density), 0, 0, 0);
		// Fixed size for screens up to 1024 px wide; wider screens get 700 px and a height of
		// widthPixels/22, for example 1920/22 = 87 px.
		if (_displayMetrics.widthPixels <= 1024) {
			laParams.width = 323;
			laParams.height = 40;
		} else {
			laParams.width = 700;
			laParams.height = _displayMetrics.widthPixels / 22;
		}
		cameraTip.setLayoutParams(laParams);
		// "camera_new_mark" defaults to 1, which equals CAMERA_MARK_COUNT, so on first run the
		// controls below are hidden behind the guide; clicking the guide stores 2 and ends this
		// mode.
		SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
		int cameraguide = prefs.getInt("camera_new_mark", 1);
		if (cameraguide <= CAMERA_MARK_COUNT) {
			findViewById(R.id.btnCameraTip).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnBackground).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnReCapture).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnGallery).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnPhoto).setVisibility(View.INVISIBLE);
			_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
		} else {
			_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
		}

		// Cancelling the previous timer matters because initViews runs again on recapture; without
		// it the old timer would fire its own centre focus.
		if (null != _focusTimer) {
			_focusTimer._timerTip.cancel();
		}
		_focusTimer = null;
		_focusTimer = new FocusTimer();
		_focusTimer.setDelay(300);

		Log.v(TAG, "CameraPickActivity RunnableUi Init");
		// Runs after the surface is created: it restores the crop screen, or opens and configures
		// the camera, then either loads the gallery bitmap or starts preview mode.
		_RunnableUi = new Runnable() {
			public void run() {
				Log.v(TAG, "CameraPickActivity runnableUi");
				// Returning with an image already in the crop view only restores the OK and
				// recapture buttons; the camera stays closed.
				if (true == _cropImageViewState) {
					changeBtnState(true);
					_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
				} else {
					Log.v(TAG, "openCamera Start");
					openCamera();
					Log.v(TAG, "openCamera End");
					// Camera.open failed (openCamera already showed a toast), so the screen
					// closes.
					if (_myCamera == null) {
						finish();
					} else {
						Log.v(TAG, "initCamera Start");
						initCamera();
						Log.v(TAG, "initCamera End");

						// _isView stays false when setting the parameters or starting the preview
						// threw, so the screen closes.
						if (!_isView) {
							finish();
						} else {
							findViewById(R.id.btnCameraError).setVisibility(
									View.INVISIBLE);
							// A gallery pick closed the camera before launching the picker; the
							// camera is reopened here only to pass initCamera, then closed again
							// before the picked image is shown.
							if (null != _bmGallery) {
								Log.v(TAG, ">> RunnableUi Close Camera");
								closeCamera();
								Log.v(TAG, "<< RunnableUi Close Camera");
								changeBtnState(true);
								_cropImageView.setBottomBorderWidth(findViewById(
												R.id.btnBackground).getLeft());
								int iWidth = _bmGallery.getWidth();
								int iHeight = _bmGallery.getHeight();
								// Downscales only when both sides reach the screen size, using the
								// height ratio; for example 4000x3000 on a 1920x1080 screen gives
								// scale 0.36 and a 1440x1080 bitmap.
								if (iWidth >= _displayMetrics.widthPixels
										&& iHeight >= _displayMetrics.heightPixels) {
									Matrix matrix = new Matrix();
									float scale = _displayMetrics.heightPixels
											/ (float) iHeight;
									matrix.postScale(scale, scale);
									Bitmap bitmap = Bitmap.createBitmap(
											_bmGallery, 0, 0, iWidth, iHeight,
											matrix, true);
									if (!_bmGallery.isRecycled()
											&& _bmGallery != bitmap) {
										_bmGallery.recycle();
										_bmGallery = null;
										System.gc();
									}
									_bmGallery = bitmap;
								}
								_cropImageView.setImageBitmap(_bmGallery);
								_cropImageViewState = true;
								_cameraLayerFocusDraw.clearDraw();
								_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
								findViewById(R.id.btnCameraTip).setVisibility(
										View.INVISIBLE);
							} else {
								// Live preview mode: shows the capture buttons, and the focus
								// timer triggers a centre focus after its delay (300 ms).
								changeBtnState(false);
								_focusTimer.show();
								_cameraLayerFocusDraw
										.setVisibility(View.VISIBLE);
								SharedPreferences prefs = getSharedPreferences(
										"config", MODE_PRIVATE);
								int cameraguide = prefs.getInt(
										"camera_new_mark", TICK_MARK_COUNT);
								// Shows the transparent overlay while the guide counter is still
								// at or below 1, otherwise the normal camera overlay.
								if (cameraguide <= CameraPickActivity.TICK_MARK_COUNT) {
									_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_TRANS);
								} else {
									_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_CAMERA);
								}
							}
						}
					}
				}
			}
		};

		Log.v(TAG, "CameraPickActivity SurfaceView");
		_mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
		_mySurfaceView.setFocusable(true);

		// Surface callbacks drive the camera: created posts _RunnableUi, changed records the size,
		// destroyed closes the camera.
		_mySurfaceHolder = _mySurfaceView.getHolder();
		_mySurfaceHolder.addCallback(this);
		// Push-buffer surfaces are what older platform versions need for a camera preview; newer
		// versions set this themselves.
		_mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		_mySurfaceHolder.setKeepScreenOn(true);

		_autoFocusCallback = new AutoFocusCallback() {

			public void onAutoFocus(boolean success, Camera camera) {
				// A failed focus draws nothing and takes no picture; it drops a pending shutter
				// press and clears _photoing, so the shutter button works again.
				if (true == success) {
					Log.i(TAG, ">> onAutoFocus");
					if (false == _focusRect.isEmpty() && true == _auto_flag) {
						_cameraLayerFocusDraw.drawFocusRect(_focusRect,
								Color.GREEN, true);
					}

					// Once _focusCount is non-zero, the shutter focuses first and lets this
					// callback take the picture.
					_focusCount++;
					if (_wantPicture) {
						Log.i(TAG, "TakePic: Picture Mode");
						takePicture();
					}
					Log.i(TAG, "<< onAutoFocus");
				} else if (_wantPicture) {
					_wantPicture = false;
					_photoing = false;
				}

				mFocusing = false;
			}
		};

		Log.v(TAG, "Button");
		// Each button gets its own BtnListener; the "Real" ids are larger touch targets that
		// trigger the same actions as their visible counterparts.
		int[] btnArray = { R.id.btnPhoto, R.id.btnCloseReal, R.id.btnClose,
				R.id.btnFlashLight, R.id.btnCameraError,
				R.id.btnCameraErrorBackground, R.id.btnReCaptureReal,
				R.id.btnReCapture, R.id.btnCaptureOK, R.id.btnGalleryReal,
				R.id.btnGallery, R.id.btnCameraMarkBackground,
				R.id.btnTickMarkBackground };
		for (int i = 0; i < btnArray.length; i++) {
			View btnView = findViewById(btnArray[i]);
			btnView.setOnClickListener(new BtnListener());
		}
		// The touch listeners only recolour the visible button while the larger target is pressed;
		// returning false lets the click still reach BtnListener.
		findViewById(R.id.btnCloseReal).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							findViewById(R.id.btnClose).setBackgroundColor(
									getResources().getColor(
											R.color.xueba_camera_btn_press));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							findViewById(R.id.btnClose).setBackgroundColor(
									getResources().getColor(
											R.color.xueba_transparent));
						}
						return false;
					}
				});
		findViewById(R.id.btnGalleryReal).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							findViewById(R.id.btnGallery).setBackgroundColor(
									getResources().getColor(
											R.color.xueba_camera_btn_press));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							findViewById(R.id.btnGallery).setBackgroundColor(
									getResources().getColor(
											R.color.xueba_transparent));
						}
						return false;
					}
				});
		findViewById(R.id.btnReCaptureReal).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							findViewById(R.id.btnReCapture)
									.setBackgroundColor(
											getResources()
													.getColor(
															R.color.xueba_camera_btn_press));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							findViewById(R.id.btnReCapture)
									.setBackgroundColor(
											getResources().getColor(
													R.color.xueba_transparent));
						}
						return false;
					}
				});

		Log.v(TAG, "CameraPickActivity cropImageView");
		// The activity itself handles the crop view's touches, so a tap on it starts a focus at
		// the tap point.
		_cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		_cropImageView.setFixedAspectRatio(false);
		_cropImageView.setGuidelines(1);
		_cropImageView.setOnTouchListener(this);
	}

	// 打开相机
	public void openCamera() {
		// Does nothing when a camera is already held. If open or getParameters throws, any opened
		// camera is released so _myCamera stays null for the caller's check.
		if (_myCamera == null) {
			try {
				_myCamera = Camera.open();
				_camera_parameter = _myCamera.getParameters(); // 获取相机参数
			} catch (Exception e) {
				if (_myCamera != null) {
					_myCamera.release();
					_myCamera = null;
				}
				
				LogUtils.e(e);
				Toast.makeText(
						CameraPickActivity.this,
						getResources().getString(
								R.string.xueba_toast_open_camera_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 初始化相机
	public void initCamera() {
		// Returns at once when the camera is already set up, so a repeated post of _RunnableUi
		// does not reconfigure it.
		if (false != _isView) {
			return;
		}
		if (null != _myCamera) {
			try {
				Camera.Parameters myParameters = _camera_parameter;

				/* 设置图片格式 */
				myParameters.setPictureFormat(PixelFormat.JPEG);

				/* 对焦方式 */
				List<String> focusModes = myParameters.getSupportedFocusModes();
				// Autofocus and auto white balance are set only when the device lists "auto";
				// otherwise the driver defaults stay.
				if (focusModes != null && focusModes.contains("auto")) {
					myParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}

				/* 预览大小和图片大小 */
				List<Size> sizesPreview = myParameters
						.getSupportedPreviewSizes();
				// _width and _height come from surfaceChanged, so sizes are matched to the surface
				// size last reported.
				mOptimalSizePreview = Utils.getOptimalPreviewSize(
						sizesPreview, _width, _height);
				myParameters.setPreviewSize(mOptimalSizePreview.width,
						mOptimalSizePreview.height);
				mPreviewFormat = myParameters.getPreviewFormat();

				List<Size> sizesPicture = myParameters
						.getSupportedPictureSizes();
				mOptimalSizePicture = Utils.getOptimalPictureSize(
						sizesPicture, _width, _height);
				myParameters.setPictureSize(mOptimalSizePicture.width,
						mOptimalSizePicture.height);

				/* 设置白平衡模式 */
				List<String> whiteBalanceModes = myParameters
						.getSupportedWhiteBalance();
				if (whiteBalanceModes != null
						&& whiteBalanceModes.contains("auto")) {
					myParameters
							.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
				}

				// All changes above go to the camera in this one call; any exception from here
				// down leaves _isView false and shows a toast.
				_myCamera.setParameters(myParameters);

				// After a gallery pick the preview is not started, since the camera is closed
				// right away to show the picked image.
				if (null == _bmGallery) {
					_myCamera.setPreviewDisplay(_mySurfaceHolder);
					_myCamera.startPreview();
					_isPreview = true;
				}

				_isView = true;
			} catch (Exception e) {
				LogUtils.e(e);
				Toast.makeText(
						CameraPickActivity.this,
						getResources().getString(
								R.string.xueba_toast_init_camera_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 关闭相机
	public void closeCamera() {
		try {
			Log.v(TAG, String.format("closeCamera Start(%d)", true != _isView ? 0 : 1));
			// Torch off, focus cancelled and preview stopped only when setup had finished; errors
			// there are ignored so the release below still runs.
			if (true == _isView) {
				Camera.Parameters parameters = _camera_parameter;
				String flashMode = parameters.getFlashMode();
				if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) { // 关闭闪光灯
					parameters
							.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}

				// Applies the torch-off change before release so the light does not stay on.
				_myCamera.setParameters(parameters);
				_myCamera.cancelAutoFocus();
				_myCamera.setPreviewCallback(null);
				_myCamera.stopPreview();
			}
		} catch (Exception e) {
		}

		// Release runs whether or not the camera had been set up; the fields are reset after it
		// even if it threw.
		try {
			if (_myCamera != null) {
				_myCamera.release();
			}

		} catch (Exception e) {
			LogUtils.e(e);
		}
		_isView = false;
		_myCamera = null;
		Log.v(TAG, String.format("closeCamera End"));
	}

	/**
	 * Both preview helpers do nothing unless the camera has been set up.
	 */
	public void stopPreview() {
		if (false != _isView) {
			_myCamera.stopPreview();
			_isPreview = false;
		}
	}

	public void startPreview() {
		if (false != _isView) {
			_myCamera.startPreview();
			_isPreview = true;
		}
	}

	protected void onResume() {
		Log.i(TAG, String.format("CameraPickActivity onResume called!"));
		super.onResume();
		// The distance checker only reports while resumed; it is unregistered in onPause and again
		// in onStop.
		mFocusChecker.register();
	}

	protected void onPause() {
		Log.i(TAG, String.format("CameraPickActivity onPause called!"));
		super.onPause();

		mFocusChecker.unregister();
	}

	protected void onStop() {
		Log.i(TAG, String.format("CameraPickActivity onStop called!"));
		super.onStop();

		mFocusChecker.unregister();
	}

	// 按下某键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases bitmaps and the camera before finishing; held repeats (count > 0) fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				clearResource();
				Log.v(TAG, ">> Key Close Camera");
				closeCamera();
				Log.v(TAG, "<< Key Close Camera");
				finish();
				overridePendingTransition(0, R.anim.xueba_photo_activity_out);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public void surfaceCreated(SurfaceHolder arg0) {
		Log.i(TAG, String.format("CameraPickActivity surfaceCreated called!"));
		// Only a landscape surface starts the camera; posting defers the start until the current
		// callback has returned.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v(TAG, "Orientation: Landscape");
			_Handler.post(_RunnableUi);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			Log.v(TAG, "Orientation: Portrait");
		}
	}

	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Records the surface size for initCamera; the overlay area excludes the button column on
		// the right.
		_width = arg2;
		_height = arg3;

		Log.i(TAG,
				String.format(
						"CameraPickActivity surfaceChanged called(Width: %d, Height: %d) Enable(%d)!",
						_width, _height, true != _isView ? 0 : 1));

		// If the button column reports width 0 here, the overlay spans the whole surface width.
		initLayerInfo(_width - findViewById(R.id.btnBackground).getWidth(),
				_height);
	}

	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.i(TAG,
				String.format(">> CameraPickActivity surfaceDestroyed called!"));

		closeCamera();

		Log.i(TAG,
				String.format("<< CameraPickActivity surfaceDestroyed called!"));
	}

	public void initLayerInfo(int iWidth, int iHeight) {
		_cameraLayerDraw.setVisibility(View.VISIBLE);
		// Insets the camera frame by 22 dp on every side; on a density-2 screen that is 44 px,
		// giving Rect(44, 44, w-44, h-44) inside the full Rect(0, 0, w, h).
		int emptyWidth = (int) (22 * _displayMetrics.density);
		_cameraLayerDraw.setCameraRect(new Rect(emptyWidth, emptyWidth,
				iWidth - emptyWidth, iHeight - emptyWidth),
				new Rect(0, 0, iWidth, iHeight), emptyWidth);
	}

	public boolean onTouch(View arg0, MotionEvent event) {
		// Only ACTION_DOWN starts a focus; every event is consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float fx = event.getX();
			float fy = event.getY();

			Log.v(TAG, String.format("onTouch(ACTION_DOWN): %f - %f", fx, fy));

			autoFocusRect(fx, fy);
			return true;
		}

		return true;
	}

	public void onShowPress(MotionEvent e) {
		float fx = e.getX();
		float fy = e.getY();

		Log.v(TAG, String.format("onShowPress: %f - %f", fx, fy));
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDistanceChanged() {
		int left = findViewById(R.id.btnBackground).getLeft();
		// Refocuses at the centre of the preview area, which is left of the button column, when
		// the distance checker reports a change.
		autoFocusRect(left / 2, _displayMetrics.heightPixels / 2);
	}

	public void autoFocusRectDisplay(float fx, float fy) {
		// Draws a square 30 dp on each side of the point; at density 2 a tap at (500, 300) gives
		// Rect(440, 240, 560, 360).
		float focusPadding = 30 * _displayMetrics.density;
		_focusRect.set((int) (fx - focusPadding),
				(int) (fy - focusPadding),
				(int) (fx + focusPadding), (int) (fy + focusPadding));
		if (true == _auto_flag) {
			_cameraLayerFocusDraw.drawFocusRect(_focusRect, Color.WHITE, false);

		}
		// Only the newest request's timeout is kept, so the 5 s count restarts with each focus.
		try {
			if (null != _focusTask) {
				_focusTask.cancel();
			}
		} catch (Exception e) {
		}
		_focusTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				_focusHandler.sendMessage(message);
			}
		};
		// After 5 s the message reaches _focusHandler, which does nothing if the focus callback
		// has already cleared mFocusing.
		_focusDelayTimer.schedule(_focusTask, 5000);
	}

	@SuppressLint("NewApi")
	public void autoFocusRect(float fx, float fy) {
		// Requests are dropped until the callback exists and the camera is set up; the dropped
		// case leaves _wantPicture and _photoing as they were.
		if (null == _autoFocusCallback) {
			Log.w(TAG, "CameraPickActivity autoFocusRect: Focus not Inited");
			return;
		}

		if (true != _isView) {
			Log.w(TAG, "CameraPickActivity autoFocusRect: Camera not Inited");
			return;
		}

		View viewFlashLight = findViewById(R.id.btnFlashLight);
		if (null == viewFlashLight) {
			Log.w(TAG,
					"CameraPickActivity autoFocusRect: Get Flash Light Empty");
			return;
		}

		int iFlashRight = viewFlashLight.getRight();
		int iFlashBottom = viewFlashLight.getBottom();
		// Ignores taps within 80 px to the right of and below the flash button's bottom-right
		// corner, so a tap near the flash button does not start a focus.
		if (fx <= iFlashRight + 80 && fy <= iFlashBottom + 80) {
			Log.w(TAG,
					"CameraPickActivity autoFocusRect: Click In Flash Area, Skip");
			return;
		}

		// When a focus is already running, the request is dropped, but a pending _wantPicture is
		// still served by that running focus's callback.
		if (true == mFocusing) { // 正在对焦
			Log.w(TAG, "CameraPickActivity autoFocusRect: Focusing");
			return;
		}

		// Set before calling autoFocus so a second tap cannot start another focus while this one
		// runs.
		mFocusing = true;
		// Focus and metering areas need API level 14, so older versions only run a plain
		// autofocus.
		if (RecognitionContext.getSDKVersion() < 14) {
			try {
				_myCamera.autoFocus(_autoFocusCallback);
				autoFocusRectDisplay(fx, fy);
				Log.w(TAG,
						"CameraPickActivity autoFocusRect: API Level Too Low, Auto");
			} catch (Exception e) {
				LogUtils.e(e);
				mFocusing = false;
				if (true == _wantPicture) {
					_wantPicture = false;
				}
				return;
			}
		} else { // 支持区域对焦时按点击位置设置对焦区域（支持区域测光时同时设置测光区域）
			try {
				Camera.Parameters parameters = _camera_parameter;

				// A value of 0 means the device takes no focus areas, so the else branch runs a
				// plain autofocus.
				int mm = parameters.getMaxNumFocusAreas();

				if (mm > 0) {
					ArrayList<Camera.Area> al = new ArrayList<Camera.Area>();
					int sWidth = _mySurfaceView.getWidth();
					int sHeight = _mySurfaceView.getHeight();
					// Maps view pixels to the camera's -1000..1000 area space; for example, a tap
					// at x = 480 on a 1920 px surface gives 480/1920*2000-1000 = -500.
					float x1 = fx / sWidth * 2000 - 1000;
					float y1 = fy / sHeight * 2000 - 1000;
					// A 40-unit square around the point with the largest weight the area API
					// allows (1000).
					Camera.Area a = new Camera.Area(new Rect((int) x1 - 20,
							(int) y1 - 20, (int) x1 + 20, (int) y1 + 20), 1000);
					al.add(a);
					parameters.setFocusAreas(al);
					// Metering uses the same area only when the device supports metering areas.
					if (parameters.getMaxNumMeteringAreas() > 0) {
						parameters.setMeteringAreas(al);
					}
					_myCamera.setParameters(parameters);

					_myCamera.autoFocus(_autoFocusCallback);
					autoFocusRectDisplay(fx, fy);
				} else {
					_myCamera.autoFocus(_autoFocusCallback);
					autoFocusRectDisplay(fx, fy);

					Log.e(TAG,
							"CameraPickActivity autoFocusRect: Don't Support, Auto");
				}
			} catch (Exception e) {
				LogUtils.e(e);
				// A failed start clears both flags so later taps and the shutter are not blocked;
				// _photoing is left set.
				mFocusing = false;
				if (true == _wantPicture) {
					_wantPicture = false;
				}
				return;
			}
		}
	}

	@SuppressLint("NewApi")
	public void changeBtnState(boolean stop) {
		// Both counters default to their limit of 1, so on first run the camera guide wins, and
		// the tick guide shows only after a shutter press.
		SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
		int cameraguide = prefs.getInt("camera_new_mark", CameraPickActivity.CAMERA_MARK_COUNT);
		int tickguid = prefs.getInt("tick_mark", TICK_MARK_COUNT);
		
		// Guide loading can run out of memory on large drawables; the screen then closes with a
		// toast instead of crashing.
		if (cameraguide <= CameraPickActivity.CAMERA_MARK_COUNT) {
			ImageView camera_mark = (ImageView) findViewById(R.id.btnCameraMarkBackground);
			try {
				Drawable dw = CameraPickActivity.this.getResources().getDrawable(
						R.drawable.xueba_camera_mark);
				camera_mark.setImageDrawable(dw);
			} catch (OutOfMemoryError e) {
				LogUtils.e("OutOfMemoryError", e);
				Toast.makeText(
						this,
						getResources().getString(
								R.string.xueba_toast_memory_error),
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			camera_mark.setVisibility(View.VISIBLE);
			// Turns off focus rectangle drawing while the guide covers the preview.
			_auto_flag = false;
		} else if (tickguid <= TICK_MARK_COUNT && _capture_flag) {
			// The tick guide replaces the normal toggle once; its click handler later shows the OK
			// and recapture buttons.
			ImageView camera_tick = (ImageView) findViewById(R.id.btnTickMarkBackground);
			try {
				Drawable dw = CameraPickActivity.this.getResources().getDrawable(
						R.drawable.xueba_tick_mark);
				camera_tick.setImageDrawable(dw);
			} catch (OutOfMemoryError e) {
				LogUtils.e("OutOfMemoryError", e);
				Toast.makeText(
						this,
						getResources().getString(
								R.string.xueba_toast_memory_error),
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			camera_tick.setVisibility(View.VISIBLE);
		} else {
			// stop = true means an image is shown for cropping: capture, flash and gallery hide
			// and OK and recapture show; stop = false shows the reverse.
			int state_visible = View.VISIBLE;
			int state_invisible = View.INVISIBLE;

			// Swapping the two states avoids duplicating the five visibility calls.
			if (true == stop) {
				state_visible = View.INVISIBLE;
				state_invisible = View.VISIBLE;
			}
			findViewById(R.id.btnPhoto).setVisibility(state_visible);
			findViewById(R.id.btnFlashLight).setVisibility(state_visible);
			findViewById(R.id.btnGallery).setVisibility(state_visible);

			findViewById(R.id.btnCaptureOK).setVisibility(state_invisible);
			findViewById(R.id.btnReCapture).setVisibility(state_invisible);
		}
	}

	FocusTimer _focusTimer;

	/**
	 * One-shot delayed centre focus: show() schedules a TimerTask whose message runs autoFocusRect
	 * on the UI thread through _handlerTip.
	 */
	public class FocusTimer {
		private final Timer _timerTip = new Timer();
		private TimerTask _taskTip;
		private Handler _handlerTip;
		/**
		 * Starts at 1000 ms; initViews sets it to 300 ms before the first show().
		 */
		private int TIP_DELAY = 1000;

		@SuppressLint("HandlerLeak")
		public FocusTimer()
		{
			_handlerTip = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Focuses at half the width of the preview area, left of the button column,
					// and half the screen height.
					int left = findViewById(R.id.btnBackground).getLeft();
					autoFocusRect(left / 2, _displayMetrics.heightPixels / 2);
				}
			};
		}

		public void setDelay(int delay) {
			TIP_DELAY = delay;
		}

		/**
		 * Each call schedules a new one-shot task on the same timer, so calling it twice focuses
		 * twice.
		 */
		public void show() {
			_taskTip = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					_handlerTip.sendMessage(message);
				}
			};
			_timerTip.schedule(_taskTip, TIP_DELAY);
		}
	}

	Runnable _RunnableUi; // 相机启动之后的处理

	class DrawThread implements Runnable {
		public void run() {
		}
	}

	// 按钮事件监听
	class BtnListener implements View.OnClickListener {
		/**
		 * Dispatches on view id; several ids share a branch so the visible button and its larger
		 * "Real" target act the same.
		 */
		public void onClick(View v) {
			int iId = v.getId();
			if (iId == R.id.btnPhoto) {
				// Set before the state checks, so even a press while the camera is not ready
				// enables the tick guide.
				_capture_flag = true;
				if (true != _isView) {
					return;
				}

				if (null == _myCamera) {
					return;
				}
				// A capture is still in progress, so this press is ignored rather than queuing a
				// second picture.
				if (true == _photoing) {
					Log.e(TAG, "Photoing, Wait...");
					return;
				}

				_photoing = true;
				if (_focusCount != 0) { // 已对焦过则先对焦再拍照，否则直接拍照
					_cameraLayerDraw.startPhotoAnim();
					_wantPicture = true;
					// Focuses at the preview centre; the focus callback takes the picture because
					// _wantPicture is set.
					int left = findViewById(R.id.btnBackground).getLeft();
					autoFocusRect(left / 2, _displayMetrics.heightPixels / 2);
				} else {
					_cameraLayerDraw.startPhotoAnim();
					_wantPicture = true;
					takePicture();
				}
			} else if (iId == R.id.btnClose || iId == R.id.btnCloseReal) {
				// Same shutdown as the back key: release bitmaps, release the camera, finish with
				// the exit animation.
				clearResource();
				Log.v(TAG, ">> Btn Close Camera");
				closeCamera();
				Log.v(TAG, "<< Btn Close Camera");
				finish();
				overridePendingTransition(0, R.anim.xueba_photo_activity_out);
			} else if (iId == R.id.btnFlashLight) { // 闪光灯
				Camera.Parameters parameters = _camera_parameter;

				// A null flash mode means the device reports no flash, so only a toast is shown.
				if (null == parameters || null == parameters.getFlashMode()) {
					Toast.makeText(
							CameraPickActivity.this,
							getResources().getString(
									R.string.xueba_flashlight_error),
							Toast.LENGTH_SHORT).show();
				} else {
					String flashMode = parameters.getFlashMode();
					try {
						View viewFlashLight = findViewById(R.id.btnFlashLight);

						// Toggles only between torch and off; any other current mode, such as
						// auto, is left unchanged.
						if (0 == flashMode
								.compareTo(Camera.Parameters.FLASH_MODE_TORCH)) {
							parameters
									.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							_myCamera.setParameters(parameters);
							((ImageButton) viewFlashLight)
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.xueba_night));
						} else if (0 == flashMode
								.compareTo(Camera.Parameters.FLASH_MODE_OFF)) {
							parameters
									.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							_myCamera.setParameters(parameters);
							((ImageButton) viewFlashLight)
									.setImageDrawable(getResources()
											.getDrawable(R.drawable.xueba_light));
						}
					} catch (Exception e) {
						LogUtils.e(e);
						Toast.makeText(
								CameraPickActivity.this,
								getResources().getString(
										R.string.xueba_flashlight_error),
										Toast.LENGTH_SHORT).show();
					}
				}
			} else if (iId == R.id.btnGallery || iId == R.id.btnGalleryReal) { // 相册
				// The camera is released before the picker opens; the surface callbacks reopen it
				// when the screen comes back.
				Log.v(TAG, ">> Gallery Close Camera");
				closeCamera();
				Log.v(TAG, "<< Gallery Close Camera");
				// Allows the next gallery result to be handled by onActivityResult.
				_isResultReceived = false;
				try {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, REQUEST_CODE_OPEN_PHOTO);
					overridePendingTransition(
							R.anim.xueba_activity_slide_in_right,
							R.anim.xueba_activity_slide_out_left);
				} catch (Exception e) {
					LogUtils.e(e);
					Toast.makeText(
							CameraPickActivity.this,
							getResources().getString(
									R.string.xueba_gallery_error),
									Toast.LENGTH_SHORT).show();
				}
			} else if (iId == R.id.btnCameraMarkBackground) {
				// Ends the camera guide: re-enables focus drawing, moves the counter past the
				// limit so the guide is not shown again, and shows the capture controls.
				_auto_flag = true;
				SharedPreferences prefs = getSharedPreferences("config",
						MODE_PRIVATE);
				int cameraguide = prefs.getInt("camera_new_mark",
						CameraPickActivity.CAMERA_MARK_COUNT);
				// Stores cameraguide + 1, so the default 1 becomes 2 and the next start skips the
				// guide.
				if (cameraguide <= CameraPickActivity.CAMERA_MARK_COUNT) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("camera_new_mark", cameraguide + 1);
					editor.putInt("camera_mark", cameraguide);
					editor.commit();
				}
				_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_CAMERA);
				findViewById(R.id.btnCameraMarkBackground).setVisibility(
						View.GONE);

				findViewById(R.id.btnCameraTip).setVisibility(View.VISIBLE);
				findViewById(R.id.btnBackground).setVisibility(View.VISIBLE);
				findViewById(R.id.btnPhoto).setVisibility(View.VISIBLE);
				findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
				findViewById(R.id.btnGallery).setVisibility(View.VISIBLE);

				findViewById(R.id.btnCaptureOK).setVisibility(View.INVISIBLE);
				findViewById(R.id.btnReCapture).setVisibility(View.INVISIBLE);
			} else if (iId == R.id.btnTickMarkBackground) {
				// Same counter scheme for the tick guide: 1 becomes 2 and the guide is not shown
				// again.
				SharedPreferences prefs = getSharedPreferences("config",MODE_PRIVATE);
				int tickguide = prefs.getInt("tick_mark", TICK_MARK_COUNT);
				if (tickguide <= TICK_MARK_COUNT) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("tick_mark", tickguide + 1);
					editor.commit();
				}
				findViewById(R.id.btnTickMarkBackground).setVisibility(View.GONE);
				// Shows the crop controls: capture, flash and gallery hidden, OK and recapture
				// visible.
				int state_visible = View.INVISIBLE;
				int state_invisible = View.VISIBLE;
				findViewById(R.id.btnPhoto).setVisibility(state_visible);
				findViewById(R.id.btnFlashLight).setVisibility(state_visible);
				findViewById(R.id.btnGallery).setVisibility(state_visible);

				findViewById(R.id.btnCaptureOK).setVisibility(state_invisible);
				findViewById(R.id.btnReCapture).setVisibility(state_invisible);
			} else if (iId == R.id.btnCameraError || iId == R.id.btnCameraErrorBackground
					|| iId == R.id.btnReCapture || iId == R.id.btnReCaptureReal) { // 遇到曝光过度或过暗错误提示，点击返回拍摄界面
				// Returning to shooting frees the bitmaps, rebuilds the views and hides the crop
				// state; the new surface callbacks reopen the camera.
				clearResource();
				initViews();
				changeBtnState(false);
				_cropImageViewState = false;
			} else if (iId == R.id.btnCaptureOK) { // 点击OK处理裁剪
				// Blocks repeated OK presses while the crop worker runs; it is cleared again only
				// on the error path below.
				if (true == _capturing) {
					Log.e(TAG, "Capture Running, Wait...");
					return;
				}
				_capturing = true;

				findViewById(R.id.btnCameraError).setVisibility(View.INVISIBLE);

				Log.i(TAG, String.format("[Camera] Clip..."));

				// Runs on the UI thread after the worker: a value at or above 215 or at or below
				// 40 shows the matching error screen; otherwise the results list opens and this
				// screen finishes.
				Runnable runnableCropUi = new Runnable() {
					public void run() {
						float cast = _cropRes[0];
						String tick_light_status;
						View errorView = null;
						// The worker stores 100.0 in _cropRes[0], which lies between the two
						// thresholds, so the normal branch runs.
						if (cast >= 215.0F) {
							tick_light_status = "过亮";
							errorView = findViewById(R.id.btnCameraErrorBackground);
							errorView.setVisibility(View.VISIBLE);
							errorView.setBackgroundResource(R.drawable.xueba_error_too_light);
							findViewById(R.id.btnCameraError).setVisibility(View.VISIBLE);
						} else if (cast <= 40.0F) {
							tick_light_status = "过暗";
							errorView = findViewById(R.id.btnCameraErrorBackground);
							errorView.setVisibility(View.VISIBLE);
							errorView.setBackgroundResource(R.drawable.xueba_error_too_night);
							findViewById(R.id.btnCameraError).setVisibility(View.VISIBLE);
							findViewById(R.id.btnCaptureOK).setVisibility(View.INVISIBLE);
						} else {
							tick_light_status = "正常";
						}

						Log.i(TAG, String.format("[Camera] Cast: %.3f, %s",
								cast, tick_light_status));

						// On an error screen, returns to a full overlay with most controls hidden;
						// the error and recapture targets lead back to shooting.
						if (null != errorView) {
							findViewById(R.id.btnCaptureOK).setVisibility(
									View.INVISIBLE);

							_cropImageViewState = false;
							_cropImageView.setVisibility(View.INVISIBLE);
							_cameraLayerFocusDraw
									.drawFullLayer(findViewById(
											R.id.btnBackground).getLeft());
							_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
							findViewById(R.id.btnCameraTip).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.btnBackground).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.btnClose).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.btnReCapture).setVisibility(
									View.INVISIBLE);
							_capturing = false;
						} else {
							Log.i(TAG, String.format("[Camera] ProcessClick..."));
							// processPick is called before finish, so the list screen is started
							// from this activity first.
							if (_cropRet == 0) {
								processPick(); // 根据裁剪后的图片，加入到要处理的列表中
							}
							finish();
						}
					}
				};

				// Cropping, scaling and saving run off the UI thread; failures post a toast and
				// finish through runOnUiThread.
				new Thread() {
					public void run() {
						try {
							Bitmap bitmap = _cropImageView.getCroppedImage();

							float scale;
							int iWidth;
							int iHeight = bitmap.getHeight();
							// Images taller than 768 px are scaled so their height becomes 768,
							// with width scaled by the same factor; for example 1200x1536 gives
							// scale 0.5 and 600x768.
							int newWidth = 768;
							if (iHeight > newWidth) {
								iWidth = iHeight;
								Matrix matrix = new Matrix();
								scale = (float) newWidth / iWidth;
								matrix.postScale(scale, scale);

								Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0,
										bitmap.getWidth(), bitmap.getHeight(),
										matrix, true);
								if (!bitmap.isRecycled() && bitmap != bm) {
									bitmap.recycle();
									System.gc();
								}
								bitmap = bm;
							}
							Log.i(TAG, String.format("[Camera] Rotating..."));

							Log.i(TAG, String.format("[Camera] GetPath..."));

							String filepath = RecognitionContext
									.getCropImagePath();
							// An empty path from RecognitionContext is treated as a save failure
							// and the screen closes.
							if (0 == filepath.compareTo("")) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(CameraPickActivity.this,
												"保存文件失败！", Toast.LENGTH_SHORT)
												.show();
									}
								});
								finish();
								return;
							}

							Log.i(TAG, String.format("[Camera] SaveBitmap..."));
							int ret = Utils.saveBitmap(bitmap, filepath);
							if (0 != ret) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(CameraPickActivity.this,
												"保存文件失败！", Toast.LENGTH_SHORT)
												.show();
									}
								});
								finish();
								return;
							}

							// The bitmap is recycled once it has been saved to filepath; from here
							// on the saved file carries the crop.
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								System.gc();
							}

							// Only index 0 is read, by runnableCropUi.
							_cropRes = new float[2];
							_cropRes[0] = 100.0F;
						} catch (OutOfMemoryError e) {
							LogUtils.e("OutOfMemoryError", e);

							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											CameraPickActivity.this,
											getResources()
													.getString(
															R.string.xueba_toast_memory_error),
											Toast.LENGTH_LONG).show();
									finish();
								}
							});
							return;
						} catch (Exception e) {
							LogUtils.e(e);

							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											CameraPickActivity.this,
											getResources().getString(
													R.string.xueba_toast_crop_error),
											Toast.LENGTH_LONG).show();
									finish();
								}
							});
							return;
						}

						// Waits 500 ms before posting the UI step.
						try {
							Thread.sleep(500);
						} catch (Exception e) {
							LogUtils.e(e);
						}

						// Posted through _Handler, which was created on the main thread, so
						// runnableCropUi runs on the UI thread.
						_Handler.post(runnableCropUi);
					}
				}.start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "onActivityResult()");

		switch (requestCode) {
		// Results other than RESULT_OK, such as a cancelled pick, leave the state unchanged.
		case REQUEST_CODE_OPEN_PHOTO:
			if (resultCode == RESULT_OK) {
				// Ignores a second delivery of the same gallery result.
				if (_isResultReceived)
					break;
				_isResultReceived = true;
				try {
					Uri _imageUri = data.getData();
					if (_imageUri != null) {

						// Resolves the content URI to a file path through the DATA column, since
						// ExifInterface and decodeFile here both take a path.
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor actualimagecursor = getApplicationContext()
								.getContentResolver().query(_imageUri, proj,
										null, null, null);
						String filepath;
						try {
							int actual_image_column_index = actualimagecursor
									.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							actualimagecursor.moveToFirst();
							filepath = actualimagecursor
									.getString(actual_image_column_index);
						} finally {
							actualimagecursor.close();
						}
						int rotate = 0;
						ExifInterface exif = new ExifInterface(filepath);
						int orientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, 1);
						// EXIF orientation maps to a clockwise angle; normal and other values,
						// such as mirrored ones, stay 0.
						switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							rotate = 90;
							break;

						case ExifInterface.ORIENTATION_ROTATE_180:
							rotate = 180;
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							rotate = 270;
							break;
						}
						_cropImageViewState = false;

						// First pass reads only the size, so the sample size can be chosen before
						// the full decode.
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filepath, opts);
						int numOfPixels = opts.outHeight * opts.outWidth;

						// When the side that becomes horizontal is at least as large as the
						// matching screen size, the pixel count is scaled by that ratio; for
						// example 4000x3000 at rotate 0 on a 1920 px wide screen gives 12,000,000
						// * 0.48 = 5,760,000.
						if ((90 == rotate || 270 == rotate)) {
							if (opts.outWidth >= _displayMetrics.heightPixels) {
								float ff = _displayMetrics.heightPixels
										/ (float) opts.outWidth;
								numOfPixels *= ff;
							}
						} else if (rotate == 0 || 180 == rotate) {
							if (opts.outWidth >= _displayMetrics.widthPixels) {
								float ff = _displayMetrics.widthPixels
										/ (float) opts.outWidth;
								numOfPixels *= ff;
							}
						}

						// The result of computeSampleSize, given -1 and the adjusted pixel count,
						// becomes the decode's inSampleSize.
						opts.inSampleSize = RecognitionService.computeSampleSize(
								opts, -1, numOfPixels);
						opts.inJustDecodeBounds = false;

						if (_bmGallery != null) {
							if (!_bmGallery.isRecycled()) {
								_bmGallery = null;
								System.gc();
							}
						}
						// The bitmap is ready before the surface is recreated, so _RunnableUi sees
						// _bmGallery and shows it for cropping.
						_bmGallery = BitmapFactory.decodeFile(filepath, opts);
						// Adds 90 degrees to the EXIF angle for this landscape screen; for example
						// ROTATE_90 gives a 180-degree turn.
						_bmGallery = Utils.rotateBitmapByDegree(_bmGallery,
								rotate + 90);

					} else {
						Log.w(TAG, "Received URI is null");
						Toast.makeText(this, "Failed to pick photo.",
								Toast.LENGTH_LONG).show();
					}
				}

				catch (OutOfMemoryError e) {
					LogUtils.e("OutOfMemoryError", e);

					Toast.makeText(
							this,
							getResources().getString(
									R.string.xueba_toast_memory_error),
							Toast.LENGTH_LONG).show();
					finish();
				}

				catch (Exception e) {
					LogUtils.e(e);

					Toast.makeText(
							this,
							getResources().getString(
									R.string.xueba_toast_gallery_error),
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	// 根据裁剪后的图片，启动到列表界面
	public void processPick() {
		// Opens the results list for the saved crop; the caller finishes this activity right
		// after.
		Intent intent = new Intent(this, ProcessResultsListActivity.class);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.xueba_activity_slide_in_right,
				R.anim.xueba_activity_slide_out_left);
	}

	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

				public void onShutter() {
				}
			};
	Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

				public void onPictureTaken(byte[] data, Camera camera) {
					// 可以用来保存raw图像。
				}
			};

	/**
	 * Receives the JPEG data; the sound manager state set in takePicture is restored after
	 * processing starts.
	 */
	Camera.PictureCallback myPicCalback = new Camera.PictureCallback() { // 有用的图像返回，对图像处理写在这里

		public void onPictureTaken(byte[] data, Camera camera) {
			onTickPicture(data);
			mSoundManager.restoreMutex();
		}
	};

	/**
	 * Builds the crop-screen runnable, then, only if a preview was running, closes the camera and
	 * decodes the data on a worker thread.
	 */
	public void onTickPicture(final byte[] data) {
		final Runnable _RunnablePhotoUi = new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				changeBtnState(true);
				findViewById(R.id.btnCameraTip).setVisibility(View.INVISIBLE);
				int top = findViewById(R.id.btnBackground).getLeft();
				_cropImageView.setBottomBorderWidth(top);
				_cropImageView.setImageBitmap(_photoBm);
				_cropImageViewState = true;
				_cameraLayerFocusDraw.clearDraw();
				_cameraLayerDraw.setOverMode(CameraLayerDraw.DRAW_MODE_OVERMODE);
				cleanView();
				_photoing = false;
				_wantPicture = false;
			}
		};

		// The camera is closed before decoding, so the next shot reopens it through the surface
		// callbacks.
		if (_isPreview) {
			Log.i(TAG, String.format("Data Length: %d", data.length));
			closeCamera();
			new Thread() {
				public void run() {
					try {
						_photoBm = null;
						Bitmap bm = null;

						float f;
						int clip_width;
						int iWidth, iHeight;

						Log.i(TAG, String.format("[Pic] Decode..."));
						// Portrait-shaped data is turned 90 degrees so the bitmap is always
						// landscape like the screen.
						bm = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bm.getHeight() > bm.getWidth()) {
							bm = Utils.rotateBitmapByDegree(bm, 90);
						}

						Log.i(TAG, String.format("Picture Mode: %d X %d",
								bm.getWidth(), bm.getHeight()));

						// The cut width is the button column's 58 dp share of the screen width,
						// applied to the photo; for example density 2, 1920 px screen and 3264 px
						// photo give 116/1920*3264 = 197 px removed.
						Log.i(TAG, String.format("[Pic] Clip..."));
						// 裁掉右侧按钮栏所占的宽度
						clip_width = (int) (58 * _displayMetrics.density
								/ _displayMetrics.widthPixels * bm.getWidth());
						int tmp_h = bm.getHeight();
						Bitmap clipBitmap = Bitmap.createBitmap(bm, 0, 0,
								bm.getWidth() - clip_width, tmp_h);
						if (!bm.isRecycled() && bm != clipBitmap) {
							bm.recycle();
							System.gc();
						}
						bm = clipBitmap;

						iWidth = bm.getWidth();
						iHeight = bm.getHeight();
						f = (float) iHeight / iWidth;

						_photoBm = bm;
						// _photoBm is set before the post, so the UI runnable shows the clipped
						// bitmap and then clears _photoing and _wantPicture.
						_Handler.post(_RunnablePhotoUi);
					} catch (OutOfMemoryError e) {
						LogUtils.e("OutOfMemoryError", e);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										CameraPickActivity.this,
										getResources()
												.getString(
														R.string.xueba_toast_memory_error),
										Toast.LENGTH_LONG).show();
								finish();
							}
						});
					} catch (Exception e) {
						LogUtils.e(e);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(
										CameraPickActivity.this,
										getResources()
												.getString(
														R.string.xueba_toast_take_photos_error),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				}
			}.start();
		}
	}

	public void cleanView() {
	}

	 /**
	  * Called either straight from the shutter or from a successful focus; a failure restores the
	  * sound manager state, shows a toast and closes the screen.
	  */
	 public void takePicture()
     {
         try
         {
             // Paired with restoreMutex in myPicCalback and in the catch below, so each path that
             // sets it also restores it.
             mSoundManager.setMutex();
             _myCamera.setPreviewCallback(null);// 停止camera中的preview的数据回调
             _myCamera.takePicture(myShutterCallback, myRawCallback, myPicCalback);
         }
         catch(Exception e)
         {
             mSoundManager.restoreMutex();
             Toast.makeText(this, "拍照失败！", Toast.LENGTH_SHORT).show();
             finish();
             LogUtils.e(e);
         }
     }

	/**
	 * Sends the text through _toast_handler so the toast is shown on the main thread even when
	 * called from a worker.
	 */
	private void showToast(String toast_str) {
		Bundle b = new Bundle();
		b.putString("toast", toast_str);
		Message msg = new Message();
		msg.setData(b);
		_toast_handler.sendMessage(msg);
	}

	/**
	 * Destroys the crop view and recycles both bitmaps; each bitmap field is nulled only when it
	 * was not already recycled.
	 */
	private void clearResource() {
		if (null != _cropImageView) {
			_cropImageView.destroy();
		}
		if (null != _photoBm) {
			if (!_photoBm.isRecycled()) {
				_photoBm.recycle();
				_photoBm = null;
				System.gc();
			}
		}
		if (null != _bmGallery) {
			if (!_bmGallery.isRecycled()) {
				_bmGallery.recycle();
				_bmGallery = null;
				System.gc();
			}
		}
	}

	/**
	 * Cancels both timers so no pending focus or timeout task runs after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearResource();
		if (null != _focusTimer) {
			_focusTimer._timerTip.cancel();
		}
		_focusDelayTimer.cancel();
	}
}
