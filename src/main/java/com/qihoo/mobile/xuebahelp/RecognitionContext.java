/*
 * Keeps one process-wide instance that caches a query result, detail parameters and device and app
 * descriptor strings, plus references to the list and detail screens. Every static accessor goes
 * through getInstance, which throws until createInstance or onRestoreInstanceState has run, so one
 * of those must come first. onSaveInstanceState and onRestoreInstanceState copy the fields through
 * a Bundle under fixed keys. initUniqueId joins the cached descriptors into one string, and
 * getUniqueId adds the current location when it is read. Static helpers also build crop image
 * paths on external storage, compose a share image on a canvas, test whether a given package and
 * activity accept image shares, open URLs and show a toast.
 */
package com.qihoo.mobile.xuebahelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import cn.renrira.msearchpublic.util.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class RecognitionContext {
	private static final String TAG = "RecognitionContext";

	/**
	 * Unlike the fields below, the constructor leaves this null, so it stays null until
	 * setQueryResult or a restore assigns it.
	 */
	private String _queryResult;
	private String _detail_param;

	/**
	 * The constructor starts each cached string as "", and the lazy getters below treat "" as not
	 * yet fetched.
	 */
	private String _unique_id;
	private String _app_version;
	private String _network_info;
	private String _phone_info;
	private String _display_info;
	/**
	 * Zero marks the SDK version as not yet fetched, in the same way "" does for the strings.
	 */
	private int _sdk_version;
	private String _mid;
	private String _location;
	private ProcessResultsListActivity _listActivity;
	private ProcessResultsDetailActivity _detailActivity;

	/**
	 * Static, so it outlives destroyInstance; genQuestionImg and showToast read it directly rather
	 * than through getInstance.
	 */
	private static Context _context;

	private static RecognitionContext _instance = null;

	/**
	 * Package-private so creation goes through createInstance, which also stores the context.
	 */
	RecognitionContext() {
		_unique_id = new String("");
		_app_version = new String("");
		_network_info = new String("");
		_phone_info = new String("");
		_display_info = new String("");
		_sdk_version = 0;
		_mid = new String("");
		_location = "";
		_listActivity = null;
		_detailActivity = null;
	}

	/*** 添加微信执行相关 ***/	
	public static final String WEIXIN_ACTION = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	public static final String WEIXIN_FRIEND_ACTION = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String WEIXIN_PKG = "com.tencent.mm";
	public static final String WEIXIN_DOWNLOAD_URL = "http://weixin.qq.com/";
	
	/**
	 * The getInstance call throws if no instance exists yet; createInstance assigns _instance
	 * before calling this, so that guard passes there.
	 */
	public void setContext(Context ctx) {
		RecognitionContext.getInstance();
		_context = ctx;
	}

	/**
	 * Throws through getInstance when no instance exists, even if a context was stored before
	 * destroyInstance.
	 */
	public static Context getContext() {
		RecognitionContext.getInstance();
		return _context;
	}

	/**
	 * Writes every field, including the nullable query result, under a fixed key; the keys must
	 * match those read in onRestoreInstanceState.
	 */
	public static void onSaveInstanceState(Bundle outState) {
		Log.v(TAG, "onSaveInstanceState()");

		outState.putString("QUERYRESULT",
				RecognitionContext.getInstance()._queryResult);
		outState.putString("DETAIL_PARAM",
				RecognitionContext.getInstance()._detail_param);

		outState.putString("UNIQUE_ID",
				RecognitionContext.getInstance()._unique_id);
		outState.putString("APP_VERSION",
				RecognitionContext.getInstance()._app_version);
		outState.putString("NETWORK_INFO",
				RecognitionContext.getInstance()._network_info);
		outState.putString("PHONE_INFO",
				RecognitionContext.getInstance()._phone_info);
		outState.putString("DISPLAY_INFO",
				RecognitionContext.getInstance()._display_info);
		outState.putInt("SDK_VERSION",
				RecognitionContext.getInstance()._sdk_version);
		outState.putString("MID", RecognitionContext.getInstance()._mid);
		outState.putString("LOCATION",
				RecognitionContext.getInstance()._location);
	}

	/**
	 * createInstance only builds an instance when none exists, so an existing instance keeps its
	 * original context but has every field overwritten from the bundle.
	 */
	public static void onRestoreInstanceState(Context cx, Bundle savedInstanceState) {
		Log.v(TAG, "onRestoreInstanceState()");

		RecognitionContext.createInstance(cx);
		String value = savedInstanceState.getString("QUERYRESULT");
		RecognitionContext.getInstance()._queryResult = value;
		value = savedInstanceState.getString("DETAIL_PARAM");
		RecognitionContext.getInstance()._detail_param = value;

		value = savedInstanceState.getString("UNIQUE_ID");
		RecognitionContext.getInstance()._unique_id = value;
		value = savedInstanceState.getString("APP_VERSION");
		RecognitionContext.getInstance()._app_version = value;
		value = savedInstanceState.getString("NETWORK_INFO");
		RecognitionContext.getInstance()._network_info = value;
		value = savedInstanceState.getString("PHONE_INFO");
		RecognitionContext.getInstance()._phone_info = value;
		value = savedInstanceState.getString("DISPLAY_INFO");
		RecognitionContext.getInstance()._display_info = value;
		// A missing key reads back as 0, which getSDKVersion treats as unfetched and so fetches
		// again.
		int sdkVersion = savedInstanceState.getInt("SDK_VERSION");
		RecognitionContext.getInstance()._sdk_version = sdkVersion;
		value = savedInstanceState.getString("MID");
		RecognitionContext.getInstance()._mid = value;
		value = savedInstanceState.getString("LOCATION");
		RecognitionContext.getInstance()._location = value;

		// Missing keys come back as null; turning them into "" keeps the compareTo calls in the
		// lazy getters from failing and makes them fetch again.
		if (RecognitionContext.getInstance()._queryResult == null) {
			RecognitionContext.getInstance()._queryResult = "";
		}

		if (RecognitionContext.getInstance()._detail_param == null) {
			RecognitionContext.getInstance()._detail_param = "";
		}

		if (RecognitionContext.getInstance()._unique_id == null) {
			RecognitionContext.getInstance()._unique_id = "";
		}

		if (RecognitionContext.getInstance()._app_version == null) {
			RecognitionContext.getInstance()._app_version = "";
		}

		if (RecognitionContext.getInstance()._network_info == null) {
			RecognitionContext.getInstance()._network_info = "";
		}

		if (RecognitionContext.getInstance()._phone_info == null) {
			RecognitionContext.getInstance()._phone_info = "";
		}

		if (RecognitionContext.getInstance()._display_info == null) {
			RecognitionContext.getInstance()._display_info = "";
		}

		if (RecognitionContext.getInstance()._mid == null) {
			RecognitionContext.getInstance()._mid = "";
		}

		if (RecognitionContext.getInstance()._location == null) {
			RecognitionContext.getInstance()._location = "";
		}
	}

	public static void setQueryResult(String queryResult) {
		RecognitionContext.getInstance()._queryResult = queryResult;
	}

	public static String getQueryResult() {
		return RecognitionContext.getInstance()._queryResult;
	}

	public static void setDetailParam(String detailParam) {
		RecognitionContext.getInstance()._detail_param = detailParam;
	}

	public static String getDetailParam() {
		return RecognitionContext.getInstance()._detail_param;
	}

	/**
	 * Fetches from Utils only while the cache is "", then returns the cached value; a fetch that
	 * yields "" is repeated on the next call.
	 */
	public static String getAppVersion(Context context) {
		if (RecognitionContext.getInstance()._app_version.compareTo("") == 0) {
			RecognitionContext.getInstance()._app_version = Utils.getAppVersion(context);
		}

		return RecognitionContext.getInstance()._app_version;
	}

	/**
	 * Same lazy pattern as getAppVersion, with no context needed for the fetch.
	 */
	public static String getPhoneInfo() {
		String str;
		if (RecognitionContext.getInstance()._phone_info.compareTo("") == 0) {
			str = Utils.getPhoneInfo();
			RecognitionContext.getInstance()._phone_info = str;
		}

		str = RecognitionContext.getInstance()._phone_info;
		return str;
	}

	public static String getNetworkInfo(Context context) {
		String str;
		if (RecognitionContext.getInstance()._network_info.compareTo("") == 0) {
			str = Utils.getNetworkInfo(context);
			RecognitionContext.getInstance()._network_info = str;
		}

		str = RecognitionContext.getInstance()._network_info;
		return str;
	}

	/**
	 * The display argument is used only on the first call; later calls return the cached string
	 * whatever display is passed.
	 */
	public static String getDisplayInfo(Display display) {
		if (RecognitionContext.getInstance()._display_info.compareTo("") == 0) {
			String str = Utils.getDisplayInfo(display);
			RecognitionContext.getInstance()._display_info = str;
		}

		return RecognitionContext.getInstance()._display_info;
	}

	/**
	 * Each getter call fills its cache as a side effect, so after this every descriptor is cached
	 * and the joined string reflects those cached values.
	 */
	public static void initUniqueId(Context context, Display display) {
		String version;
		String phoneInfo;
		String networkInfo;
		String displayInfo;
		String internalVersion;
		String appChannel;

		version = RecognitionContext.getAppVersion(context);
		phoneInfo = RecognitionContext.getPhoneInfo();
		networkInfo = RecognitionContext.getNetworkInfo(context);
		displayInfo = RecognitionContext.getDisplayInfo(display);
		// The result is discarded; the call only fills the SDK version cache, and that value is
		// not part of the joined string.
		RecognitionContext.getSDKVersion();
		boolean isWifi = Utils.isWifi(context);

		internalVersion = "Intversion: 2";
		appChannel = "AppChannel: mso_app";

		// For version "V", display "D", phone "P", network "N" on Wi-Fi, this yields "V, D, P, N,
		// Wifi: 1, Intversion: 2, AppChannel: mso_app".
		RecognitionContext.getInstance()._unique_id = new StringBuilder()
				.append(version).append(", ").append(displayInfo).append(", ")
				.append(phoneInfo).append(", ").append(networkInfo).append(", ")
				.append("Wifi: ")
				.append(String.format("%d", (isWifi == true) ? 1 : 0))
				.append(", ").append(internalVersion).append(", ").append(appChannel)
				.toString();

	}

	/**
	 * Location is added on each read, so initLocation changes show without rebuilding; with id "X"
	 * and location "" the result is "X, Location: ".
	 */
	public static String getUniqueId() {
		String location = "Location: " + getLocation();
		return RecognitionContext.getInstance()._unique_id + ", " + location;
	}

	public static int getSDKVersion() {
		if (RecognitionContext.getInstance()._sdk_version == 0) {
			RecognitionContext.getInstance()._sdk_version = Utils
					.getSDKVersion();
		}

		return RecognitionContext.getInstance()._sdk_version;
	}

	/**
	 * The reference is held until replaced; passing null clears it.
	 */
	public static void setListActivity(ProcessResultsListActivity listActivity) {
		RecognitionContext.getInstance()._listActivity = listActivity;
	}

	public static ProcessResultsListActivity getListActivity() {
		return RecognitionContext.getInstance()._listActivity;
	}

	public static void setDetailActivity(
			ProcessResultsDetailActivity detailActivity) {
		RecognitionContext.getInstance()._detailActivity = detailActivity;
	}

	public static ProcessResultsDetailActivity getDetailActivity() {
		return RecognitionContext.getInstance()._detailActivity;
	}

	/**
	 * Returns the directory path, creating it when absent; when mkdirs fails it returns "", which
	 * the path helpers below pass on unchanged.
	 */
	public static String getCropImageDir() {
		String ret = Environment.getExternalStorageDirectory() + "/.xueba/Crop";
		File file = new File(ret);

		if (!file.exists()) {
			boolean mkdirs_ret = file.mkdirs();
			if (!mkdirs_ret) {
				ret = "";
			}
		}
		return ret;
	}

	/**
	 * Returns "" when the directory is unavailable, so callers must check for "" before opening
	 * the file.
	 */
	public static String getCropImagePath() {
		String dir = getCropImageDir();
		if ("".compareTo(dir) == 0) {
			return "";
		}

		return dir + "/XuebaHelp_Camera_Crop.jpg";
	}

	/**
	 * Same directory and empty-string rule as getCropImagePath, with a different file name.
	 */
	public static String getLocalIconPath() {
		String dir = getCropImageDir();
		if ("".compareTo(dir) == 0) {
			return "";
		}

		return dir + "/XuebaHelp_Share_icon.jpg";
	}

	/**
	 * Output path that genQuestionImg writes the composed share image to.
	 */
	public static String getCropShareImagePath() {
		String dir = getCropImageDir();
		if ("".compareTo(dir) == 0) {
			return "";
		}

		return dir + "/XuebaHelp_Camera_Crop_Share.jpg";
	}

	public static String getMid() {
		return RecognitionContext.getInstance()._mid;
	}

	/**
	 * Overwrites the value on every call, unlike the lazy getters that fetch only when empty.
	 */
	public static void initMid(Context context) {
		String str = Utils.getMid(context);
		RecognitionContext.getInstance()._mid = str;
	}

	public static String getLocation() {
		return RecognitionContext.getInstance()._location;
	}

	public static void initLocation(String strLocation) {
		RecognitionContext.getInstance()._location = strLocation;
	}

	/*** 微信添加 ***/
	
	// Compare package && activity name
	protected static boolean checkPkg(Context context, String pkg, String action) {
		// Queries every activity that handles ACTION_SEND with an image MIME type, and returns
		// true only when one matches both the package and the activity class name exactly.
		boolean isPkgExist = false;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		List<ResolveInfo> resInfo = context.getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				ActivityInfo activityInfo = info.activityInfo;
				if (activityInfo != null) {
					if (activityInfo.packageName != null
							&& activityInfo.packageName.compareTo(pkg) == 0) {
						if (activityInfo.name != null
								&& activityInfo.name.compareTo(action) == 0) {
							isPkgExist = true;
							// The first full match settles the answer, so the loop can stop.
							break;
						}
					}
				}
			}
		}
		return isPkgExist;
	}

	 /**
	  * Delegates with inside false, so the system picks which app handles the URL.
	  */
	 public static int startUrl(Activity activity, String url) {
		 return startUrl(activity, url, false);
	 }
	
	 /**
	  * Decodes the crop image and the background, draws the background stretched taller to fit the
	  * scaled crop, places the crop below the header and draws the date and title text, then saves
	  * to getCropShareImagePath. Returns that path, or "" if any step throws.
	  */
	 public static String genQuestionImg() {
		 String fileName="";
		 Bitmap bmBg, bmClip, result;
		 Bitmap bmCilpScaled;
		 try {
			 int bgResourceId = R.drawable.xueba_question_new;
			 bmClip = BitmapFactory.decodeFile(getCropImagePath());
			 bmBg = BitmapFactory.decodeResource(_context.getResources(),
					 bgResourceId);
			 
			 NinePatchDrawable bg = (NinePatchDrawable) _context.getResources().getDrawable(bgResourceId);
			 // The crop's top edge is placed at this fraction of the background height.
			 int bgHeaderHeight = (int)(bmBg.getHeight() * 0.5231388F);
	
			 // Scale the clip image to 3/4 of the background width
			 Matrix matrix = new Matrix();
			 // The 3/4 width is computed in integer math before dividing, so a 501 px background
			 // gives 375 px; with a 750 px crop the scale is 0.5.
			 float multi = ((float)((3*bmBg.getWidth())/4))/(float)bmClip.getWidth();
			 matrix.postScale(multi, multi);
	
			 bmCilpScaled = Bitmap.createBitmap(bmClip, 0,0, bmClip.getWidth(), bmClip.getHeight(), matrix, true);
	
			 // Canvas height is background height plus scaled crop height plus 20; a 400 px
			 // background and a 300 px crop give 720.
			 int bgHeight = bmBg.getHeight() + bmCilpScaled.getHeight() + 20;
			 int bgWidth = bmBg.getWidth();
			 result = Bitmap.createBitmap(bgWidth,
					 bgHeight, Bitmap.Config.ARGB_8888);
			 Canvas canvas = new Canvas(result);
	
			 // Bounds use the taller canvas height, so the nine-patch stretches over the whole
			 // composed image rather than the decoded bitmap's own height.
			 bg.setBounds(0, 0, bmBg.getWidth(), bgHeight);
			 bg.draw(canvas);
	
			 // Add bitmap on canvas
			 final Paint bitmapPaint = new Paint();
			 Rect bitmapSrc = new Rect(0, 0, bmCilpScaled.getWidth(), bmCilpScaled.getHeight());
			 // Centres the crop horizontally: a 500 px background and a 375 px crop give left 62
			 // and right 437.
			 Rect bitmapDst = new Rect((bmBg.getWidth()-bmCilpScaled.getWidth())/2, bgHeaderHeight, 
					 (bmBg.getWidth()+bmCilpScaled.getWidth())/2, bmCilpScaled.getHeight()+bgHeaderHeight);
			 canvas.drawBitmap(bmCilpScaled, bitmapSrc, bitmapDst, bitmapPaint);
			
			 // Draw the date and the title
			 Date now = new Date();
			 SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
			 String strNow = sf.format(now);
			 Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			 paint.setTextSize(30);
			 paint.setColor(_context.getResources().getColor(R.color.xueba_share_paint_color));
			 paint.setTypeface(Typeface.DEFAULT);
			 paint.setTextAlign(Paint.Align.CENTER);
			 // The date is centred at four fifths of the width and the title at one fifth, both on
			 // a baseline 5 px above half the background height; the width product is integer math
			 // before conversion to float.
			 float text_x = bmBg.getWidth() * 4 / 5;
			 float text_y = bmBg.getHeight()/2-5;
			 canvas.drawText(strNow, text_x, text_y, paint);
			 text_x = bmBg.getWidth() / 5;
			 canvas.drawText(_context.getResources().getString(R.string.xueba_question_title), text_x, text_y, paint);
			
			 String imgPath = getCropShareImagePath();
			 Utils.saveBitmap(result, imgPath);
	
			 // Bitmaps are released only after saving, so the image survives only in the saved
			 // file.
			 if (bmClip != null && !bmClip.isRecycled()) {
				 bmClip.recycle();
			 }
			 if (bmBg != null && !bmBg.isRecycled()) {
				 bmBg.recycle();
			 }
			 if (result != null && !result.isRecycled()) {
				 result.recycle();
			 }
			 // Set only when every step above completed, so any exception leaves the result as "".
			 fileName = imgPath;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 return fileName;
	 }
	
	 /**
	  * Returns 0 once startActivityForResult returns without throwing and -1 otherwise; when
	  * inside is true the intent is pinned to the named browser package and activity.
	  */
	 public static int startUrl(Activity activity, String url, boolean inside) {
		 int ret = -1;
		 try {
			 Uri uri = Uri.parse(url);
			 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			
			 if (inside) {
				 intent.setClassName("com.android.browser",
						 "com.android.browser.BrowserActivity");
			 }
			 activity.startActivityForResult(intent, 100);
			 ret = 0;
		 } catch (Exception e) {
			 LogUtils.e(e);
		 }
		 return ret;
	 }

	/**
	 * Reads the static context directly and shows a short toast anchored bottom-centre, 30 px
	 * above the edge.
	 */
	public static void showToast()
	{
        Toast toast=Toast.makeText(_context, _context.getString(R.string.xueba_toast_weixin_not_install), Toast.LENGTH_SHORT);      
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30);
        toast.show(); 
	}

	/**
	 * Lets callers test for an instance without triggering the exception getInstance throws.
	 */
	static boolean isInstanceEmpty() {
		if (_instance == null) {
			return true;
		}
		return false;
	}

	/**
	 * Creates and stores the context only the first time; later calls return the existing instance
	 * and ignore cx.
	 */
	static RecognitionContext createInstance(Context cx) {
		if (_instance == null) {
			_instance = new RecognitionContext();
			_instance.setContext(cx);
		}
		return _instance;
	}

	/**
	 * Never creates an instance, so every static accessor fails until createInstance or
	 * onRestoreInstanceState has run.
	 */
	static RecognitionContext getInstance() {
		if (_instance == null) {
			throw new NullPointerException(
					"RecognitionContext instance is null");
		}
		return _instance;
	}

	/**
	 * Drops only the instance; the static context stays, and the next createInstance starts with
	 * fresh empty fields.
	 */
	static void destroyInstance() {
		Log.e(TAG, "destroyInstance");
		if (_instance != null) {
			_instance = null;
		}
	}
}
