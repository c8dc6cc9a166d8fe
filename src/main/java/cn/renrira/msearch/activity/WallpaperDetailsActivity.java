/*
 * Shows a list of wallpapers in a Gallery and lets the user open one full-height, preview it,
 * download it or set it as the device wallpaper. The list arrives in the launching Intent. Tapping
 * an item, or the preview button, fetches the image through the shared ImageLoader, scales it to
 * the visible window height and shows it in a horizontal scroll view; switchedView flips between
 * that mode and the gallery. Setting the wallpaper runs WallpaperManager on a worker thread inside
 * an AsyncWorkFlow, with a progress dialog shown meanwhile. Downloads go to DownloadHandler, and a
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, reports the state of
 * the last requested URL as toasts.
 */
package cn.renrira.msearch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.http.MSearchImageRequest;
import cn.renrira.msearch.download.DownloadBean;
import cn.renrira.msearch.download.DownloadHandler;
import cn.renrira.msearch.download.DownloadState;
import cn.renrira.msearch.view.holder.AsyncWorkFlow;
import cn.renrira.msearch.view.holder.FadeInImageListener;
import cn.renrira.msearch.view.holder.Wallpaper;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.VolleyError;
import cn.renrira.msearch._public.http.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * Possible values of source, read from the "source" extra; only DATA_FROM_NET fills the
	 * gallery and enables the download button.
	 */
	public static final int DATA_FROM_DB = 1;
	public static final int DATA_FROM_NET = 0;
	public static String FUN_USE_WALLPAPER_CONFIG_NAME = "lastusewallpaper";

	private List<Wallpaper> mData;
	Gallery mGallery;
	ImageView bigImageView;
	private View bigImgRefreshView;
	HorizontalScrollView scrollView;

	private LinearLayout titleLayout;
	private LinearLayout bottomLayout;
	TextView titleTextView;
	ProgressDialog mProgress;
	ProgressDialog mLoadingBigImageProgress;

	boolean mShowProgress;
	private ImageView previewImage;

	public WallpaperDetailsActivity() {

	}

	/**
	 * Position to select first, read from the "index" extra, defaulting to 0.
	 */
	int mIndex = 0;

	int source = 0;
	boolean isShowBigView = false;
	boolean isSettingWallpaper = false;
	boolean isSharingWallpaper = false;

	private AdapterView.OnItemSelectedListener galleryItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// getSelectedItem can be null when the list is empty, because the adapter's getItem
			// returns null for any out-of-range position.
			Wallpaper wallpaper = (Wallpaper) mGallery.getSelectedItem();
			if (wallpaper == null)
				return;
			titleTextView.setText(wallpaper.getName());

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};

	private AdapterView.OnItemClickListener galleryItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Reads the holder from the gallery's selected view rather than from the listener
			// arguments, so the preview button can call this with null arguments and still open
			// the current item.
			final ViewHolder holder = (ViewHolder) mGallery.getSelectedView().getTag();
			if (holder == null)
				return;
			Wallpaper wallpaper = holder.wallpaper;
			recycleTempBitmap();
			ImageLoader imgloader = HttpManager.getInstance().getImageLoader();
			if (imgloader != null) {
				imgloader.get(wallpaper.getDownloadUrl(), new ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e("volley error!!!:" + error.getMessage());
						Toast.makeText(getApplicationContext(), getText(R.string.wallpaper_detail_failed), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null) {
							Bitmap newbmp = null;

							int bitmapWidth = bitmap.getWidth();
							int bitmapHeight = bitmap.getHeight();

							Rect rect = new Rect();
							// onDestroy nulls bigImageView, so a response that arrives after the
							// activity is gone is dropped here.
							if (bigImageView == null)
								return;
							bigImageView.getWindowVisibleDisplayFrame(rect);
							// scale the image to the visible height, keeping its aspect ratio
							int width = bitmap.getWidth() * rect.height() / bitmap.getHeight();

							Matrix matrix = new Matrix();
							float scaleWidth = (float) width / bitmapWidth;
							float scaleHeight = (float) rect.height() / bitmapHeight;
							matrix.postScale(scaleWidth, scaleHeight);
							try {
								newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

								// Despite its name this holds the screen width in pixels; the
								// scroll target is three quarters of it, e.g. 1080 * 3 / 4 = 810.
								int density = QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
								switchedView(true);

								bigImageView.setImageBitmap(newbmp);

								// not laid out yet: scroll once layout has happened
								if (bigImageView.getWidth() == 0 && bigImageView.getHeight() == 0) {
									new Handler(getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											scrollView.scrollTo((density) * 3 / 4, 0);
										}
									}, 50);
								} else {
									scrollView.scrollTo((density) * 3 / 4, 0);
								}
							} catch (OutOfMemoryError e) {
								LogUtils.e(e.toString());
								System.gc();
								System.runFinalization();
							}
						}
					}
				});
			}

		}
	};

	/**
	 * Backs the gallery with mData; count is 0 while mData is null, so the gallery stays empty
	 * until onCreate fills the list.
	 */
	BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return (mData == null || position < 0 || position >= mData.size()) ? null : mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated and its child views are cached in a
			// ViewHolder tag only once, and later calls reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(QihooApplication.getInstance()).inflate(R.layout.wallpaper_gallery_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.loadingLayout = (LinearLayout) convertView.findViewById(R.id.loading_layout);
				holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
				holder.textView = (TextView) convertView.findViewById(R.id.text_view);
				holder.progressLayout = convertView.findViewById(R.id.progress_loading);
				holder.mRetryView = convertView.findViewById(R.id.retry_note_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Wallpaper wallpaper = (Wallpaper) getItem(position);

			if (wallpaper != null) {
				// The holder keeps the current wallpaper so the item click listener and loadImage
				// work on the row's present item, not on an earlier one.
				holder.wallpaper = wallpaper;
				// 批量设置tag。
				holder.icon.setTag(wallpaper);
				initSigleScreen();
				holder.loadImage();
			}
			return convertView;
		}
	};

	/**
	 * Set to true by initSigleScreen and by the setting-button branch of onClick.
	 */
	private boolean bInitSingleScreen = false;

	void initSigleScreen() {
		bInitSingleScreen = true;
		try {
			String manufacturer = Build.BRAND;
			if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			} else if (manufacturer.equalsIgnoreCase("meizu")) {
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_details);
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onActivityBack();
			}
		});

		Intent intent = getIntent();
		// Extras read here: "index" for the first selection, "source" for the data origin, and
		// "openMore" with "data" for the list.
		mIndex = intent.getIntExtra("index", 0);
		source = intent.getIntExtra("source", DATA_FROM_NET);
		mGallery = (Gallery) findViewById(R.id.gallery_view);
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		scrollView.setEnabled(false);
		bigImageView = (ImageView) findViewById(R.id.big_image_view);
		bigImageView.setOnClickListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.wallpaper_detail_title_bar);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_btns);
		titleTextView = (TextView) findViewById(R.id.back);
		previewImage = (ImageView) findViewById(R.id.wallpaper_preview_image);
		initSigleScreen();
		findViewById(R.id.wallpaper_details_delete_or_download_btn);
		if (source == DATA_FROM_NET) {
			if (mData == null) {
				boolean isFromSearch = intent.getBooleanExtra("openMore", false);
				// With "openMore" the "data" extra is a serializable list of wallpapers; otherwise
				// it is a single parcelable wallpaper, wrapped into a one-item list.
				if (isFromSearch) {
					ArrayList<Wallpaper> wallpapers = (ArrayList<Wallpaper>) intent.getSerializableExtra("data");
					if (wallpapers != null) {
						mData = wallpapers;
					}
				} else {
					Wallpaper wp = intent.getParcelableExtra("data");
					if (wp != null) {
						mData = new ArrayList<Wallpaper>();
						mData.add(wp);
					}
				}
			}

			// The adapter is attached only for network data, so when source is DATA_FROM_DB the
			// gallery shows nothing.
			mGallery.setAdapter(mAdapter);

			mGallery.setSelection(mIndex);
			
		}
		mGallery.setOnItemClickListener(galleryItemClickListener);
		mGallery.setOnItemSelectedListener(galleryItemSelectedListener);

		findViewById(R.id.wallpaper_details_delete_or_download_btn).setOnClickListener(this);
		findViewById(R.id.wallpaper_details_preview_btn).setOnClickListener(this);

		findViewById(R.id.wallpaper_details_setting_btn).setOnClickListener(this);

		// The listener consumes a touch exactly when the scroll view is enabled, and only the
		// preview button and switchedView change that enabled state.
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return scrollView.isEnabled();
			}
		});
		bigImgRefreshView = findViewById(R.id.big_image_progress_loading);

		// Gives the window's root view focus so key events such as back reach onKeyDown.
		ViewGroup group = (ViewGroup) getWindow().getDecorView();
		group.setFocusable(true);
		group.setFocusableInTouchMode(true);
		group.requestFocus();
		group.requestFocusFromTouch();
		IntentFilter tIntentFilter = new IntentFilter("brocast_download");
		// Registered on the application context, so it must be unregistered in onDestroy;
		// otherwise the receiver would stay registered after the activity is gone.
		QihooApplication.getInstance().registerReceiver(mDownloadReceiver, tIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		// Closes the setting dialog before the activity leaves the screen and resets both busy
		// flags.
		dismissProgress();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Every button acts on the gallery's selected wallpaper, so nothing happens while the list
		// is empty.
		Wallpaper wallpaper = (Wallpaper) mGallery.getSelectedItem();
		if (wallpaper == null)
			return;
		if (v.getId() == R.id.wallpaper_details_delete_or_download_btn) {
			// Only network wallpapers can be downloaded; for other sources this button does
			// nothing.
			if (source == DATA_FROM_NET) {
				startDownload(wallpaper.getDownloadUrl());
			}
		} else if (v.getId() == R.id.wallpaper_details_setting_btn) {
			if (!bInitSingleScreen) {
				bInitSingleScreen = true;
				try {
					String manufacturer = Build.BRAND;
					if (manufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					} else if (manufacturer.equalsIgnoreCase("meizu")) {
					}
				} catch (Exception e) {
				}
			}
			setting(wallpaper);
		} else if (v.getId() == R.id.wallpaper_details_preview_btn) {
			// If the big image is not showing yet, it is loaded through the gallery click
			// listener; if it already is, the view just scrolls back to three quarters of the
			// screen width.
			if (!scrollView.isShown() && mGallery.isShown()) {
				AdapterView.OnItemClickListener ItemClickListener = mGallery.getOnItemClickListener();
				ItemClickListener.onItemClick(null, null, 0, 0);
			} else {
				scrollView.scrollTo((QihooApplication.getInstance().getResources().getDisplayMetrics().widthPixels) * 3 / 4, 0);
			}
			// Preview mode enables the scroll view, shows the preview overlay and hides the bottom
			// buttons; tapping the big image or pressing back undoes this through
			// switchedView(false).
			scrollView.setEnabled(true);
			previewImage.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.big_image_view) {
			switchedView(false);
		}
	}

	/**
	 * Reuses one dialog for the whole activity and shows it only if it is not already visible, so
	 * repeated taps do not stack dialogs.
	 */
	private void setProgress() {
		if (mProgress == null) {
			mProgress = new ProgressDialog(this);
		}
		if (!mProgress.isShowing()) {
			if (!isSharingWallpaper) {
				mProgress.setMessage(getString(R.string.wallpaper_details_setting));
			}
			// Cancelling the dialog clears the busy flags as dismissProgress does, but the
			// background work keeps running.
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					isSettingWallpaper = false;
					isSharingWallpaper = false;
					dialog.dismiss();
				}
			});
			mProgress.show();
		}
	}

	void dismissProgress() {
		isSettingWallpaper = false;
		isSharingWallpaper = false;

		// Exceptions from dismiss are ignored, so this can be called from onPause and from worker
		// callbacks in any order.
		try {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Fetches the full image through the ImageLoader, then hands the bitmap to startSetWallpaper;
	 * a load error shows the setting-failed toast.
	 */
	private void setting(final Wallpaper wallpaper) {
		ImageLoader imgloader = HttpManager.getInstance().getImageLoader();
		if (imgloader != null) {
			imgloader.get(wallpaper.getDownloadUrl(), new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtils.e("volley error!!!:" + error.getMessage());
					Toast.makeText(getApplicationContext(), getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						// onDestroy nulls scrollView and mAdapter, so a bitmap that arrives after
						// the activity is destroyed is not applied.
						if (scrollView == null || mAdapter == null)
							return;
						startSetWallpaper("", bitmap);
					}
				}
			});
		}

	}

	@SuppressLint("NewApi")
	void startSetWallpaper(final String savedPath, final Bitmap wallpaperBitmap) {
		setProgress();
		new AsyncWorkFlow() {

			@Override
			public void onMsg(Message msg) {
				switch (msg.what) {

				// background step: apply the wallpaper off the UI thread
				case -1:
					new Thread() {

						public void run() {
							try {
								WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperDetailsActivity.this);
								Bitmap bitmap = wallpaperBitmap;
								int width = bitmap.getWidth();
								int height = bitmap.getHeight();
								LogUtils.d("width=" + bitmap.getWidth() + "height=" + bitmap.getHeight());

								wallpaperManager.setBitmap(bitmap);
								sendEmptyMessage(0);
							} catch (Throwable e) {
								Message msg = obtainMessage(1, e);
								sendMessage(msg);
							}
						}
					}.start();
					break;
				// success
				case 0:
					// On success the toast appears even if the dialog was already cancelled,
					// because dismissProgress does not check whether it was showing.
					dismissProgress();
					Toast.makeText(getApplicationContext(), getText(R.string.wallpaper_details_setting_success), Toast.LENGTH_SHORT).show();
					break;
				// failure
				case 1:
					onSetWallpaperComplete((Throwable) msg.obj);
					break;
				default:
				}
			}
		}.start();
	}

	/**
	 * Shows the failure toast only while the dialog is still showing, so after a cancel or an
	 * onPause the failure is silent apart from no toast.
	 */
	void onSetWallpaperComplete(final Throwable e) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (mProgress != null && mProgress.isShowing()) {
						dismissProgress();
						Toast.makeText(getApplicationContext(), getText(R.string.wallpaper_details_setting_fail), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					LogUtils.e("error!:" + ex);
				}
			}
		});
	}

	/**
	 * true hides the gallery and title and shows the scroll view; false restores the gallery and
	 * title, disables scrolling, hides the preview overlay and shows the bottom buttons again.
	 */
	void switchedView(boolean isShowBigImageView) {
		isShowBigView = isShowBigImageView;
		if (isShowBigImageView) {
			mGallery.setVisibility(View.GONE);
			titleLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			bigImgRefreshView.setVisibility(View.GONE);
			mGallery.setVisibility(View.VISIBLE);

			scrollView.setEnabled(false);
			scrollView.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			initSigleScreen();
			previewImage.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and search keys are swallowed on this screen.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			return true;
		}

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// A GONE gallery means the big image is showing, so back returns to the gallery
			// instead of closing the activity.
			if (mGallery.getVisibility() == View.GONE) {
				switchedView(false);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected final void onActivityBack() {
		finish();
	}

	/**
	 * Linear scan that returns the first wallpaper whose resId matches, or null when nothing
	 * matches or the list is null or empty; resId must not be null, since equals is called on it.
	 */
	public Wallpaper findWallpaper(String resId) {
		if (mData == null || mData.isEmpty()) {
			return null;
		}

		for (Wallpaper wallpaper : mData) {
			if (resId.equals(wallpaper.getResId())) {
				return wallpaper;
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
		recycleTempBitmap();
		// The adapter and the selected view's tag are cleared before the fields are nulled, so
		// pending image callbacks see nulls and stop.
		if (mGallery != null) {
			mGallery.setFocusable(false);
			mGallery.setVisibility(View.GONE);
			mGallery.setSelected(false);
			View selectedView = mGallery.getSelectedView();
			if (selectedView != null) {
				selectedView.setTag(null);
			}
			mGallery.setAdapter(null);
		}
		mGallery = null;
		scrollView = null;
		titleLayout = null;
		titleTextView = null;
		bigImageView = null;
		bigImgRefreshView = null;
		mProgress = null;
		mLoadingBigImageProgress = null;
		mData = null;
		mAdapter = null;
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// would throw.
		QihooApplication.getInstance().unregisterReceiver(mDownloadReceiver);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	void recycleTempBitmap() {
	}

	class ViewHolder {
		ImageView icon;
		LinearLayout loadingLayout;
		ImageView imageView;
		TextView textView;
		Wallpaper wallpaper;
		View progressLayout;
		View mRetryView;
		boolean mNullImage = false;

		/**
		 * Hides the progress and retry views, then loads the download URL into the icon with a
		 * fade-in listener, which shows the default drawable while the image is missing.
		 */
		void loadImage() {
			progressLayout.setVisibility(View.GONE);
			mRetryView.setVisibility(View.GONE);
			ImageLoader imgloader = HttpManager.getInstance().getImageLoader();
			if (imgloader != null) {
				ImageLoader.ImageListener listener = new FadeInImageListener(icon, QihooApplication.getInstance(), ImageView.ScaleType.FIT_CENTER, false);
				((FadeInImageListener)listener).setDefaultImageResource(R.drawable.default_download2);
				imgloader.get(wallpaper.getDownloadUrl(), listener,0, 0, MSearchImageRequest.class);
			}
		}
	}
	
	enum ImageShowStatus {
		Loading,
		Loaded,
		LoadError,
		LoadFileNotExist
	}
	
	
	private void startDownload(String url) {
		LogUtils.d("download:"+url);
		if(TextUtils.isEmpty(url))
			return;
		// Only the most recent URL is remembered, so the receiver reports progress only for the
		// last download started from this screen.
		downloadingUrl = url;
		
		if (DownloadHandler.onDownloadStart(this, url, null, null,"jpg")) {
			LogUtils.d("download:"+url);
		}
	}
	
	String downloadingUrl= null;
	BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtils.d(action);
			// Messages marked "delete_download", messages with no command, and downloads other
			// than downloadingUrl are ignored; of the remaining states only Pending, Complete and
			// Error show a toast.
			if (action.equals("brocast_download")) {
				String cmd = intent.getStringExtra("conmmand_download");
				if (cmd != null && !cmd.equals("delete_download")) {
					DownloadBean bean = intent
							.getParcelableExtra("id_bean");
					if (bean != null) {
						if (downloadingUrl!=null&&downloadingUrl.equals(bean.url)) {
							DownloadState state = bean.downloadState;
							if (state == DownloadState.Pending) {
								Toast.makeText(getApplicationContext(), getText(R.string.downloading), Toast.LENGTH_SHORT).show();
							} else if (state == DownloadState.Complete) {
								Toast.makeText(getApplicationContext(), getText(R.string.downloaded), Toast.LENGTH_SHORT).show();
							} else if (state == DownloadState.Error) {
								Toast.makeText(getApplicationContext(), getText(R.string.download_error), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		}
	};
}
