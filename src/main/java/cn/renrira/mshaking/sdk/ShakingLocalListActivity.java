/*
 * Lists locally saved images and lets the user select and delete them, while one shared OpenGL
 * surface view is moved into whichever row is most visible to animate that image. Items are loaded
 * from ShakingDbHelper into bobos, and the adapter builds a row for each one, recording each
 * holder with its view in viewMaps. Scroll-idle, resume and shake events call setBoOneTime, which
 * picks the row with the largest visible height, moves the surface view into it and hands it the
 * row's params and bitmap. The render side calls mMovingState.hideStaticImage, which goes through
 * mHandler to hide the covering picture and clear the isSetBoFinished guard. Selection mode is
 * shared state: bShowCheckBox, mCountfCheckedBox and each item's bCheck together decide the delete
 * button's look and what gets deleted.
 */
package cn.renrira.mshaking.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.mshaking.sdk.db.ShakingDbHelper;
import cn.renrira.mshaking.sdk.model.LocalBoboImage;
import cn.renrira.mshaking.sdk.opengl.ShakingSurfaceView;
import cn.renrira.mshaking.sdk.opengl.render.NewGLRender;
import cn.renrira.mshaking.sdk.opengl.tools.ShakeListener;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageFetcher;
import cn.renrira.mshaking.sdk.tools.imageloader.ImageWorker;
import cn.renrira.mshaking.sdk.view.ScaleImageView;
import cn.renrira.mshaking.sdk.view.xlistview.XListView;
import cn.renrira.mshaking.sdk.view.xlistview.internal.PLA_AbsListView;
import cn.renrira.mshaking.sdk.view.xlistview.internal.PLA_AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 本地列表
 *
 */
public class ShakingLocalListActivity extends ShakingBaseActivity implements PLA_AbsListView.OnScrollListener {

	/**
	 * Message code that mMovingState.hideStaticImage sends and mHandler handles by hiding the
	 * static picture that covers the surface view.
	 */
	public static final int HIDE_STATIC_IMAGE = 0x111;
	
	XListView listView = null;
	// 记录所有的view，因为XListView是replace 机制，所以，我们能够“侥幸维护一个列表”
	// 这就是当前所显示的view。方便做停止期间统一设置新的fudu, params
	private Map<ViewHolder, View> viewMaps = new HashMap<ViewHolder, View>();
	/**
	 * Reloaded from the database on create, after a deletion and on resume outside selection mode;
	 * adapter positions index it, and each item's bCheck holds its selection.
	 */
	ArrayList<LocalBoboImage> bobos = new ArrayList<LocalBoboImage>();
	ShakingDbHelper dbHelper = null;
	TextView deleteButton = null, mNoPicTextView = null;
	ImageView mNoPicImageView = null;
	ImageView deleteImage = null;
	Drawable deleteImgNormal = null, deleteImgPressed = null;
	/**
	 * Set to false when setBoOneTime moves the surface view and back to true when
	 * HIDE_STATIC_IMAGE is handled; while it is false, a shake does not hide the static picture.
	 */
	private boolean isSetBoFinished = true;//防止静态图片出现跳动
	
	/**
	 * 1 from pause or myStartActivity until the next resume; while it is nonzero, neither the
	 * shake handler nor HIDE_STATIC_IMAGE hides the static picture.
	 */
	int aboutToLeave = 0;
	/**
	 * onResume posts this 200 ms later and onPause removes it, so at most one pending pick exists.
	 */
	Runnable playRunnable = new Runnable() {

		@Override
		public void run() {
			setBoOneTime();
		}
	};
	//记录手指是否抬起
	private boolean isFingerUp = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mCountfCheckedBox = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_local_list);
		findViewById(R.id.s_tab_back_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mNoPicTextView = (TextView) findViewById(R.id.local_no_pic_text);
		mNoPicImageView = (ImageView) findViewById(R.id.local_no_pic_pic);

		deleteButton = (TextView) findViewById(R.id.local_final_delete_btn);
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loop only deletes database records and files; bobos itself is replaced after
				// the loop, so indexes stay valid throughout.
				boolean anyDeleted = false;
				for (int i = 0; i < bobos.size(); ++i) {
					if (bobos.get(i).bCheck) {
						deletePicture(i);
						anyDeleted = true;
						
					}
				}
				// Set even when nothing was checked, so the next shake re-runs setBoOneTime
				// instead of just hiding the picture.
				isAnyPictureDeleted = true;
				if (anyDeleted) {
					// Reloading drops the deleted rows; showCheckBox(false) then clears bCheck on
					// the new list and resets the count.
					bobos = dbHelper.getAllLocalImages();
					deleteButton.setVisibility(View.INVISIBLE);
					showCheckBox(false);
					deleteImage.setImageResource(R.drawable.s_local_delete_img_normal);
					adapter.notifyDataSetChanged();
					if(anyDeleted) {
						showToast(R.string.s_delete_pic);
							if (bobos != null && bobos.size() == 0) {
								mNoPicImageView.setVisibility(View.VISIBLE);
								mNoPicTextView.setVisibility(View.VISIBLE);
							}
						}
				}
			}
		});

		deleteImage = (ImageView) findViewById(R.id.local_delete_btn);
		deleteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles selection mode; leaving it marks isAnyPictureDeleted so the next shake
				// re-picks the animated row, and entering it needs at least one image.
				if (bShowCheckBox) {
					isAnyPictureDeleted = true;
					deleteButton.setVisibility(View.INVISIBLE);
					showCheckBox(false);
					deleteImage.setImageResource(R.drawable.s_local_delete_img_normal);
					adapter.notifyDataSetChanged();
				} else {
					if (bobos != null && bobos.size() != 0) {
						deleteButton.setVisibility(View.VISIBLE);
						showCheckBox(true);
						deleteImage.setImageResource(R.drawable.s_local_delete_img_pressed);
						adapter.notifyDataSetChanged();
					} else {
						showToast(R.string.s_local_list_nopic_to_delete);
					}
				}
			}
		});

		// Must run before the adapter builds any row, because getView attaches mMySurfaceView and
		// uses mImageFetcher.
		initParams();

		listView = (XListView) findViewById(R.id.local_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setOnScrollListener(this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);

		dbHelper = new ShakingDbHelper(this);
		bobos = dbHelper.getAllLocalImages();
		adapter.notifyDataSetChanged();

		// Empty placeholders are shown when the database returns null or no images.
		if (bobos == null || bobos.size() == 0) {
			mNoPicTextView.setVisibility(View.VISIBLE);
			mNoPicImageView.setVisibility(View.VISIBLE);
		}
		// Lets the render report its state and trigger hideStaticImage through this activity.
		mMySurfaceView.setMovingStateInterface(mMovingState);
		enabledTextColor = getResources().getColor(R.color.white_text);
		disabledTextColor = getResources().getColor(R.color.gray_text);

	}
	
	/**
	 * Marks the activity as leaving, then shows the static picture and detaches it from the
	 * surface view, so later render callbacks no longer touch this row.
	 */
	public void myStartActivity(Intent intent) {
		aboutToLeave = 1;
		if (mMySurfaceView.staticImage != null) {
			mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			mMySurfaceView.staticImage = null;
		}
		startActivity(intent);
	}

	int mRenderReady = 0;

	ShakeListener shakeListener = null;
	boolean isAnyPictureDeleted = false;
	Map<FrameLayout, CheckBox> mMapOfCheckBox = new HashMap<FrameLayout, CheckBox>();
	Map<View, CheckBox> mMapOfCheckBoxLong = new HashMap<View, CheckBox>();

	int mCountfCheckedBox = 0;
	
	private int mRecycled;
	
	/**
	 * Detaches the shared singleton surface view from its row and clears its callbacks; mRecycled
	 * = 1 stops onDestroy from repeating this teardown.
	 */
	@Override
	public void finish() {
		super.finish();
		mRecycled = 1;
		if (shakeListener != null) {
			shakeListener.stop();
			shakeListener = null;
		}
		if(mMySurfaceView != null) {
			ViewGroup vg = (ViewGroup)mMySurfaceView.getParent();
			if (vg != null) {
				vg.removeView(mMySurfaceView);
			}
			mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
			mMySurfaceView.setMovingStateInterface(null);
			mMySurfaceView.staticImage = null;
		}
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Performs the same teardown only when finish() has not already done it.
		if(mRecycled == 0) {
			shakeListener.stop();
			shakeListener = null;
			ViewGroup vg = (ViewGroup)mMySurfaceView.getParent();
			if (vg != null) {
				vg.removeView(mMySurfaceView);
			}
			mMySurfaceView.setScreenSize(1, 1, 1, 1, true);
			mMySurfaceView.setMovingStateInterface(null);
			mMySurfaceView.staticImage = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Clears the leaving flag and restarts shake detection; the list is not reloaded in
		// selection mode, so checked states survive.
		aboutToLeave = 0;
		if (shakeListener != null) {
			shakeListener.start();
		}
		super.onResume();
		if (!bShowCheckBox) {
			bobos = dbHelper.getAllLocalImages();
			adapter.notifyDataSetChanged();
		}

		// Removing before posting keeps repeated resumes from queuing two picks.
		mHandler.removeCallbacks(playRunnable);
		mHandler.postDelayed(playRunnable, 200);
	}

	@Override
	protected void onPause() {
		aboutToLeave = 1;
		if(shakeListener != null) {
			shakeListener.stop();
		}
		mHandler.removeCallbacks(playRunnable);
		super.onPause();
	}

	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking strips the pointer index bits; touching down shows the static picture, and
		// isFingerUp stops shakes from hiding it until the finger lifts.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isFingerUp = false;
			if (mMySurfaceView.staticImage != null) {
				mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			}
			if(mMySurfaceView.getMovingStateInterface() != mMovingState) {
				mMySurfaceView.setMovingStateInterface(mMovingState);
			}
			break;
		case MotionEvent.ACTION_UP:
			isFingerUp = true;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	private void initParams() {
		// Shared fetcher, set to size 400 with no fade-in, which every row and setBoOneTime load
		// through.
		mImageFetcher = ImageFetcher.getInstance(this);
		mImageFetcher.setImageSize(400);
		mImageFetcher.setImageFadeIn(false);

		// Singleton surface view; its touch listener is cleared so touches go to the list.
		mMySurfaceView = ShakingSurfaceView.getInstance(this);
		mMySurfaceView.setOnTouchListener(null);
		shakeListener = new ShakeListener(this);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onNormalShake() {
				// mScrollstate==0描述整个activity的滚动状态
				if(!isAnyPictureDeleted && !isNeedSetBoOneTime) {
					if (mMySurfaceView.staticImage != null 
							&& mMySurfaceView.staticImage.getVisibility() == View.VISIBLE
							&& mScrollstate == SCROLL_STATE_IDLE
							&& !bShowCheckBox&&aboutToLeave==0&&isSetBoFinished&&isFingerUp) {
						mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
					}
				} else {
					isNeedSetBoOneTime = false;
					isAnyPictureDeleted = false;
					setBoOneTime();
				}
				// Both axes take the surface view's current value, which is passed back with a
				// random on-screen point.
				fudu_x = fudu_y = mMySurfaceView.getFudu();
				mMySurfaceView.setFudu((int) (Math.random() * DisplayUtils.screenWidth()), (int) (Math.random() * DisplayUtils.screenHeight()), fudu_x, fudu_y);
			}
		});
	}

	/**
	 * Bo表达式，一下子显示去
	 * 也用于手指抬起来的时候（快速滑动的时候，此时是一个高频操作，所以我们要进行屏幕，是有效果的元素的判断）
	 * 或用于停止滑动状态。让其表达式立即产生
	 */
	public void setBoOneTime() {
		// Clearing the deferred flag here means a shake after any pick goes back to merely hiding
		// the picture.
		isNeedSetBoOneTime = false;
		Iterator<Map.Entry<ViewHolder, View>> iter = viewMaps.entrySet().iterator();
		ViewHolder vhHolder = null;
		int visibleHeight = 0;
		while (iter.hasNext()) {
			Map.Entry<ViewHolder, View> entry = (Map.Entry<ViewHolder, View>) iter.next();
			View v = (View) entry.getValue();
			ViewHolder vh = (ViewHolder) entry.getKey();
			if (vh.picture != null) {
				// Every recorded picture is shown, so the animated view stays covered until the
				// new render finishes.
				vh.picture.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(vh.params)) {
				int screenHeight = DisplayUtils.screenHeight();
				int top = v.getTop();
				int bottom = v.getBottom();
				int vHeight = 0;

				// 一个从中间移动到到底部的过程
				if (bottom > screenHeight && top < screenHeight) {
					vHeight = screenHeight - top;
				}
				// 一个完整的item显示在屏幕中
				else if (bottom < screenHeight && top >= 0) {
					vHeight = bottom - top;
				}
				// 一个从头部到底部，不完整的顶部，完整的底部
				else if (bottom < screenHeight && top < 0) {
					vHeight = bottom;
				}
				// A strict comparison keeps the first of equal heights, and HashMap iteration
				// order decides which row comes first.
				if (vHeight > visibleHeight) {
					visibleHeight = vHeight;
					// 保留高度
					vhHolder = vh;
				} 
			}
		}
		// When no row with params scores above 0, nothing moves and isSetBoFinished stays true.
		if (vhHolder != null) {
			isSetBoFinished = false;
			// 停止状态执行动画变换
			// 1，从列表删除opengl显示的view
			final String params = vhHolder.params;
			// 移除
			ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
			if (vg != null) {
				vg.removeView(mMySurfaceView);
			}
			// 添加
			vhHolder.frameLayout.addView(mMySurfaceView, 0);
			mMySurfaceView.staticImage = vhHolder.picture;

			if(mMySurfaceView.getMovingStateInterface() != mMovingState) {
				mMySurfaceView.setMovingStateInterface(mMovingState);
			}
			
			// 2, 当静态图片完成加载之后，扔给opengl去显示
			ImageWorker.RenderLoadBitmapNotify renderInterface = new ImageWorker.RenderLoadBitmapNotify() {

				// The picture stays visible while params and the bitmap go to the GL view; it is
				// hidden later through hideStaticImage.
				@Override
				public void onSuccess(String url, Bitmap bitmap) {
					if (mMySurfaceView.staticImage != null) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
					mMySurfaceView.setParam(params);
					mMySurfaceView.setBitmap(bitmap);
				}

				@Override
				public void onFailed(String url) {
					if (mMySurfaceView.staticImage != null) {
						mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
					}
				}

			};
			// The callback is installed on the shared fetcher before the cache lookup, and it
			// carries the params captured from the chosen row.
			mImageFetcher.setRenderLoadInterface(renderInterface);
			mImageFetcher.getBitmapFromMemCache(vhHolder.url);
		}

	}

	/**
	 * 获取当前记录的view中最小的top值
	 */
	public int getHighestY() {
		// 100000 is returned when no rows are recorded; otherwise this is the smallest top, which
		// is negative when a row is partly scrolled above the list.
		int height = 100000;
		Iterator<Map.Entry<ViewHolder, View>> iter = viewMaps.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<ViewHolder, View> entry = (Map.Entry<ViewHolder, View>) iter.next();
			View v = (View) entry.getValue();

			if (v.getTop() < height) {
				height = v.getTop();
			}
		}
		return height;
	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final LocalBoboImage bobo = bobos.get(position);

			// A new row is a square of screen width minus 15dp holding the picture and the
			// checkbox overlay; both checkbox maps let the click handlers find this row's box.
			if (convertView == null) {
				LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
				convertView = layoutInflator.inflate(R.layout.s_local_list_item_layout, null);
				holder = new ViewHolder();

				holder.checkboxLayout = (FrameLayout) layoutInflator.inflate(R.layout.s_local_mycheckbox, null);
				holder.checkBox = (CheckBox) holder.checkboxLayout.findViewById(R.id.s_local_mycheckbox);
				
				FrameLayout containerView = (FrameLayout)convertView.findViewById(R.id.local_pic);
				holder.frameLayout = new FrameLayout(ShakingLocalListActivity.this);
				int width = DisplayUtils.screenWidth() - DisplayUtils.toPixel(15.0F);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
				holder.frameLayout.setLayoutParams(params);

				holder.picture = new ScaleImageView(ShakingLocalListActivity.this);
				FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				holder.frameLayout.addView(holder.picture, mLayoutParams);
				holder.frameLayout.addView(holder.checkboxLayout);
				// The row first created for position 0 hosts the surface view, so it has a parent
				// before any pick.
				if (position == 0) {
					ViewGroup vg = (ViewGroup) mMySurfaceView.getParent();
					if (vg != null) {
						vg.removeView(mMySurfaceView);
					}
					holder.frameLayout.addView(mMySurfaceView, 0);
				}
				containerView.addView(holder.frameLayout);

				convertView.setTag(holder);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicks within 1000 ms of the last accepted one are ignored, and only an
						// in-range position updates lastClickTime.
						final long curTime = System.currentTimeMillis();
						if(curTime - lastClickTime < 1000) {
							return ;
						}
						if (((ViewHolder) v.getTag()).position < bobos.size()) {
							lastClickTime = curTime;
							ViewHolder vh = (ViewHolder) v.getTag();
							try{
								Intent intent = new Intent(ShakingLocalListActivity.this, ShakingLocalActivity.class);
								intent.putExtra("fudu",  bobos.get(vh.position).getfudu());
								intent.putExtra("images", bobos);
								intent.putExtra("position", vh.position);
								ShakingLocalListActivity.this.myStartActivity(intent);
							}catch(IndexOutOfBoundsException e) {
								LogUtils.w(e);
							}
						}
					}
				});

				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Enters selection mode with the pressed row checked; in selection mode it
						// returns false, so the event is not consumed.
						if (!bShowCheckBox) {
							deleteButton.setVisibility(View.VISIBLE);
							showCheckBox(true);
							deleteImage.setImageResource(R.drawable.s_local_delete_img_pressed);
							CheckBox cb = mMapOfCheckBoxLong.get(v);
							cb.setChecked(true);
							enableDeleteButton(true);
							ViewHolder vhHolder = (ViewHolder) v.getTag();
							bobos.get(vhHolder.position).bCheck = true;
							mCountfCheckedBox++;
							adapter.notifyDataSetChanged();
							return true;
						}
						return false;
					}
				});

				// Toggles the box from its overlay; the delete button is disabled only when the
				// count drops to 0.
				holder.checkboxLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = mMapOfCheckBox.get(v);
						if (cb.isChecked()) {
							cb.setChecked(false);
							--mCountfCheckedBox;
							if (mCountfCheckedBox == 0) {
								enableDeleteButton(false);
							}
						} else {
							cb.setChecked(true);
							++mCountfCheckedBox;
							enableDeleteButton(true);
						}
					}
				});

				// CompoundButton toggles before onClick runs, so the new state decides whether the
				// count goes up or down.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						if (!cb.isChecked()) {
							--mCountfCheckedBox;
							if (mCountfCheckedBox == 0) {
								enableDeleteButton(false);
							}
						} else {
							++mCountfCheckedBox;
							enableDeleteButton(true);
						}
					}
				});

				// Copies the state to the item at the position stored in the tag, which each bind
				// refreshes.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						try {
							Integer pos = (Integer) buttonView.getTag();
							bobos.get(pos).bCheck = isChecked;
						}catch(IndexOutOfBoundsException e) {
							LogUtils.w(e);
						}
					}
				});
				mMapOfCheckBox.put(holder.checkboxLayout, holder.checkBox);
				mMapOfCheckBoxLong.put(convertView, holder.checkBox);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every bind, new or recycled, resets url, params and position and reloads the image.
			holder.picture.setImageWidth(100);
			holder.picture.setImageHeight(100);
			holder.url = bobo.path;
			holder.params = bobo.getParam();
			mImageFetcher.loadImage(bobo.path, holder.picture);
			holder.checkBox.setTag(position);
			holder.position = position;
			if (bShowCheckBox) {
				try {
					holder.picture.setVisibility(View.VISIBLE);
					holder.checkboxLayout.setVisibility(View.VISIBLE);
					holder.checkBox.setVisibility(View.VISIBLE);
					// Restores the item's saved selection; the resulting change event writes the
					// same value back.
					holder.checkBox.setChecked(bobos.get(position).bCheck);
				} catch(IndexOutOfBoundsException e) {
					LogUtils.w(e);
				}
			} else {
				holder.checkboxLayout.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.INVISIBLE);
			}

			// Keyed by holder, so each created row is recorded once, with the view it was first
			// stored with; setBoOneTime and getHighestY scan these rows.
			if (viewMaps.get(holder) == null) {
				viewMaps.put(holder, convertView);
			}

			return convertView;
		}

		@Override
		public int getCount() {
			// Null-safe, so a null list shows as empty.
			return (bobos == null) ? 0 : bobos.size();
		}

		@Override
		public Object getItem(int position) {
			return (bobos == null) ? null : bobos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	};

	ImageFetcher mImageFetcher;

	/**
	 * Per-row state read by the click handlers and setBoOneTime; frameLayout is where the surface
	 * view gets inserted.
	 */
	class ViewHolder {
		public ScaleImageView picture;
		public CheckBox checkBox;
		public String url;
		public String params;
		public FrameLayout frameLayout;
		public FrameLayout checkboxLayout;
		public int position;
	}

	@SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_STATIC_IMAGE:
				try {
					// Waits 35 ms on the handler's thread, then hides the picture unless in
					// selection mode or leaving; isSetBoFinished becomes true in every case.
					Thread.sleep(35);
				} catch (InterruptedException e) {
					LogUtils.e(e);
				}
				if(mMySurfaceView.staticImage != null && !bShowCheckBox && aboutToLeave==0) {
					mMySurfaceView.staticImage.setVisibility(View.INVISIBLE);
				}
				isSetBoFinished = true;
				break;
			default:
				break;
			} // end switch
		}// end handleMessage
	};

	/**
	 * Starting values, overwritten on each shake.
	 */
	float fudu_x = 0.25f;
	float fudu_y = 0.25f;

	/**
	 * Latest state from onScrollStateChanged; a shake hides the picture only when this is idle.
	 */
	private int mScrollstate = 0;

	public NewGLRender.WaterFallMovingState mMovingState = new NewGLRender.WaterFallMovingState() {
		// Set by onScrollStateChanged: 0 idle, 1 touch scroll, 2 fling.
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
			mHandler.sendEmptyMessage(HIDE_STATIC_IMAGE);
		}

	};

	private boolean bShowCheckBox = false;

	/**
	 * 显示多选框
	 * 
	 * @param b
	 */
	public void showCheckBox(boolean b) {
		bShowCheckBox = b;
		// Leaving the mode resets the count, disables the button and clears every item's bCheck;
		// entering it changes only the flag.
		if (!bShowCheckBox) {
			mCountfCheckedBox = 0;
			enableDeleteButton(false);
			for (int i = 0; i < bobos.size(); ++i) {
				bobos.get(i).bCheck = false;
			}
		}
	}

	/**
	 * ~0 is -1, all bits set; onCreate replaces both with resource colors.
	 */
	int enabledTextColor = ~0, disabledTextColor = ~0;

	public void enableDeleteButton(boolean b) {
		if (b) {
			deleteButton.setBackgroundResource(R.drawable.s_selector_local_delete_btn_bg);
			deleteButton.setTextColor(enabledTextColor);
		} else {
			deleteButton.setBackgroundResource(R.drawable.s_shape_round_corner_delete_btn_disabled);
			deleteButton.setTextColor(disabledTextColor);
		}
	}

	private boolean isNeedSetBoOneTime = false;
	long lastClickTime = 0L;

	public int deletePicture(int pos) {

		// The record is removed first, so the path check sees only other records, and the file is
		// deleted only when none still uses its path; bobos is not changed and the result is
		// always 0.
		dbHelper.removeLocalImage(bobos.get(pos));
		if(!dbHelper.isPathWithLocalImage(bobos.get(pos).getPath())) {
			File file = new File(bobos.get(pos).getPath());
			if (file.exists()) {
				file.delete();
			}
		}

		return 0;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down counts: in selection mode it exits the mode and consumes
		// the event, and otherwise it shows the static picture and passes the event on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (bShowCheckBox) {
				showCheckBox(false);
				isAnyPictureDeleted = true;
				deleteButton.setVisibility(View.INVISIBLE);
				deleteImage.setImageResource(R.drawable.s_local_delete_img_normal);
				adapter.notifyDataSetChanged();
				return true;// 在checkbox状态消费事件
			} else {
				if (mMySurfaceView.staticImage != null) {
					mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		mScrollstate = scrollState;
		switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
			// Touch scrolling brings the static picture back.
			if(mMySurfaceView.staticImage != null && mMySurfaceView.staticImage.getVisibility() == View.INVISIBLE) {
				mMySurfaceView.staticImage.setVisibility(View.VISIBLE);
			}
			mMovingState.setMovingState(1);
			break;
		case SCROLL_STATE_IDLE:
			mMovingState.setMovingState(0);
			// On idle, the pick runs now if the scroller has finished or some recorded row's top
			// is at or above 0; otherwise the deferred flag makes the next shake pick.
			if(listView.isScrollerFinished()) {
				setBoOneTime();
			} else {
				isNeedSetBoOneTime = true;
				final int height = getHighestY();
				if(height <= 0) {
					setBoOneTime();
				}
			}

			break;
		case SCROLL_STATE_FLING:
			mMovingState.setMovingState(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
