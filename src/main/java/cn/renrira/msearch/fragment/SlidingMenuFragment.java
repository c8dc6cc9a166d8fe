/*
 * Builds a side menu panel that shows the cached weather with the date, above a list of entries
 * that open settings, history, downloads or a lottery screen. onCreateView inflates the layout
 * once, registers two broadcast receivers and calls refreshFragment. refreshFragment writes the
 * date and runs loadWeather, which parses the weather JSON stored in shared preferences and hands
 * it to setWeatherRecord for display. The weather receiver reruns loadWeather. The download
 * receiver and the inner adapter share mNeed2ShownRedTips and mDownloadDot to show or hide a red
 * dot on the download entry, and onDestroyView unregisters both receivers.
 */
package cn.renrira.msearch.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.activity.DownloadActivity;
import cn.renrira.msearch.activity.HistoryActivity;
import cn.renrira.msearch.activity.SettingsActivity;
import cn.renrira.msearch.core.util.Lunar;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.ActivityBuilder;
import cn.renrira.msearch.util.TimeUtils;
import cn.renrira.msearch.util.Utils;
import cn.renrira.msearch.view.NumberTextView;
import cn.renrira.msearchpublic.util.AdaptationUtil;
import cn.renrira.msearchpublic.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SlidingMenuFragment extends Fragment implements PreferenceKeys {
	private NumberTextView mTempTextView;
	private NumberTextView mTempCurrenTextView;
	private TextView mWeatherTextView;
	private TextView mPm25DesTextView;
	private TextView mCityTextView;
	/**
	 * Parsed weather data: set to an empty instance by refreshFragment, replaced by each
	 * successful parse, and set to null when parsing fails.
	 */
	private QihooWeatherInfo mWeatherInfo;
	private ListView mSetttingListView;
	private View viewRoot;
	private SharedPreferences mPreference;
	private IntentFilter mIntentFilter;
	private ImageView mPmTipsColorImageView;
	private RelativeLayout mPmLayout;
	/**
	 * Red dot on the download row; it stays null until the adapter binds that row in getView,
	 * which is why the download receiver checks it before use.
	 */
	private ImageView mDownloadDot;
	/**
	 * Whether the download dot should show; the download receiver writes it, a click on the
	 * download entry clears it, and getView reads it on each bind.
	 */
	private boolean mNeed2ShownRedTips = false;
	private ImageView weatherNullImage; // 加载不到天气图片时显示

	/**
	 * Month/day plus Lunar text built in refreshFragment and reused by setWeatherRecord under the
	 * city line.
	 */
	private String mChinessDate = "";
	private final int REFRESH_TIME = 3600000;

	/**
	 * 刷新天气显示，数据超过一小时则视为过期
	 */
	private void setWeatherRecord() {
		// With no weather object there is nothing to show, so only the placeholder image appears.
		if (mWeatherInfo == null) {
			weatherNullImage.setVisibility(View.VISIBLE);
		} else {
			// Age in milliseconds of the stored JSON; when no save time is stored the default is
			// now, so the age is about zero and the data counts as fresh.
			long hourTimeInMills = System.currentTimeMillis() - mPreference.getLong("WEATHER_JSON_TIME", System.currentTimeMillis());
			// Older than one hour (3,600,000 ms) means only the date is written and the
			// placeholder is shown; data saved 90 minutes ago gives 5,400,000 and takes this
			// branch.
			if(hourTimeInMills > 1000 * 60 * 60) {
				mCityTextView.setText(mChinessDate);
				weatherNullImage.setVisibility(View.VISIBLE);
			} else {
				weatherNullImage.setVisibility(View.GONE);
				String display_weather = "";
				String display_temp = "";
				boolean isday = TimeUtils.isDay();
				mCityTextView.setText(mWeatherInfo.mPosition + "\n" + mChinessDate);

				// A ready weather text wins; otherwise the day or night text is picked by
				// TimeUtils.isDay, and an empty pick leaves the old text in place.
				if (!TextUtils.isEmpty(mWeatherInfo.mWeather)) {
					mWeatherTextView.setText(mWeatherInfo.mWeather);
				} else {
					if (isday) {
						display_weather = mWeatherInfo.day_weather;
					} else {
						display_weather = mWeatherInfo.night_weather;
					}
					if (!TextUtils.isEmpty(display_weather)) {
						mWeatherTextView.setText(display_weather);
					}
				}

				// Current temperature wins over the day or night value chosen the same way; the
				// degree sign is added only when some value was found.
				if (!TextUtils.isEmpty(mWeatherInfo.currentTemp)) {
					display_temp = mWeatherInfo.currentTemp;
				} else {
					if (isday) {
						display_temp = mWeatherInfo.day_temp;
					} else {
						display_temp = mWeatherInfo.night_temp;
					}
				}
				if (!TextUtils.isEmpty(display_temp)) {
					mTempCurrenTextView.setText(display_temp + "\u00B0");
				}

				// The range is written night first and only when both ends exist, so night 12 and
				// day 20 give 12° / 20°.
				if(!TextUtils.isEmpty(mWeatherInfo.night_temp) && !TextUtils.isEmpty(mWeatherInfo.day_temp)){
					mTempTextView.setText(mWeatherInfo.night_temp + "\u00B0 / " + mWeatherInfo.day_temp + "\u00B0");
				}

				// The PM2.5 row, with its text and colour bar, appears only when a PM2.5 value is
				// present and is hidden otherwise.
				if (!TextUtils.isEmpty(mWeatherInfo.mPm25)) {
					mPm25DesTextView.setText("PM2.5 " + mWeatherInfo.mPm25 + "   " + mWeatherInfo.pmDescript);
					mPmTipsColorImageView.setBackgroundColor(mWeatherInfo.pmTipsColor);
					mPmLayout.setVisibility(View.VISIBLE);
				} else {
					mPmLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * On each download broadcast, recomputes the dot flag from the DownloadManager count and, if
	 * the dot view is already bound, updates it at once without rebuilding the list.
	 */
	private BroadcastReceiver mDownloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mNeed2ShownRedTips = (DownloadManager.getInstance().getDownloadingCount() > 0);
			if (mDownloadDot != null) {
				if (DownloadManager.getInstance().getDownloadingCount() > 0) {
					mDownloadDot.setVisibility(View.VISIBLE);
				} else {
					mDownloadDot.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Reloads weather from shared preferences whenever the weather broadcast arrives, so newly
	 * saved JSON is shown.
	 */
	private BroadcastReceiver mWeatherJsonReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadWeather();
		}
	};

	public SlidingMenuFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and cached; later calls return it unchanged, so setup and
		// receiver registration happen only on the first call.
		if (viewRoot != null) {
			return viewRoot;
		}
		getActivity().registerReceiver(mWeatherJsonReceiver, new IntentFilter("brocast_weather_json"));
		getActivity().registerReceiver(mDownloadReceiver, new IntentFilter("brocast_download"));
		viewRoot = inflater.inflate(R.layout.fragment_setting_frame, null, false);
		mSetttingListView = (ListView) viewRoot.findViewById(R.id.setting_listView);
		mSetttingListView.setAdapter(new SetttingListAdapter(getActivity()));
		// Preferences must be set before refreshFragment below, because loadWeather reads the JSON
		// and setWeatherRecord reads its save time from them.
		mPreference = getActivity().getSharedPreferences("WeatherAndNewsACard", Context.MODE_PRIVATE);
		mCityTextView = (TextView) viewRoot.findViewById(R.id.top_info_view);
		mTempCurrenTextView = (NumberTextView) viewRoot.findViewById(R.id.textview_temp_big);
		mPmTipsColorImageView = (ImageView) viewRoot.findViewById(R.id.imageview_pm_color);
		mTempTextView = (NumberTextView) viewRoot.findViewById(R.id.textview_temp);
		mPm25DesTextView = (TextView) viewRoot.findViewById(R.id.textview_pm2_5);
		mWeatherTextView = (TextView) viewRoot.findViewById(R.id.textview_weather);
		mPmLayout = (RelativeLayout) viewRoot.findViewById(R.id.pm_layout);
		weatherNullImage = (ImageView) viewRoot.findViewById(R.id.weather_null_img);
		// The exit row sits outside the list and closes the app through Utils.exitApp.
		viewRoot.findViewById(R.id.setting_exit_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.exitApp(getActivity());
			}
		});

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("localtion_change");

		refreshFragment();
		return viewRoot;
	}

	/**
	 * 刷新当前的fragment
	 */
	private void refreshFragment() {
		// The date text is month / day, then two spaces, then the Lunar text for the same
		// calendar; for example, March 5 starts with 03 / 05.
		Calendar mCalendar = Calendar.getInstance();
		mChinessDate = new SimpleDateFormat("MM / dd").format(mCalendar.getTime()) + "  "
				+ new Lunar(mCalendar).toString();
		mCityTextView.setText(mChinessDate);
		// Keeps mWeatherInfo non-null before the load; loadWeather replaces it on a good parse.
		if (mWeatherInfo == null) {
			mWeatherInfo = new QihooWeatherInfo();
		}
		loadWeather();
	}

	private void loadWeather() {
		// The JSON is stored URL-encoded under WEATHER_JSON_NEW, and a missing key gives an empty
		// string. UTF-8 is always supported, so the catch should not run; if it did, the raw
		// string would be used.
		String inputStream = mPreference.getString("WEATHER_JSON_NEW", "");
		try {
			inputStream = URLDecoder.decode(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Empty data only shows the placeholder. A syntax error leaves mWeatherInfo null and skips
		// setWeatherRecord, so the views keep what they showed before.
		if (!inputStream.equals("")) {
			try {
				Gson gson = new Gson();
				mWeatherInfo = gson.fromJson(inputStream, new TypeToken<QihooWeatherInfo>() {
				}.getType());
				setWeatherRecord();
			} catch (JsonSyntaxException e) {
				LogUtils.e(e);
				mWeatherInfo = null;
			}

		} else {
			weatherNullImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Both receivers registered in onCreateView are removed here, before the base class tears
		// down the view.
		getActivity().unregisterReceiver(mDownloadReceiver);
		getActivity().unregisterReceiver(mWeatherJsonReceiver);
		super.onDestroyView();
	}


	/**
	 * Adapter for the menu list: titles come from a string array and icons from a parallel
	 * drawable array, with an optional lottery entry placed first. Clicks are matched by title
	 * text, not position, so the inserted entry does not change which screen opens.
	 */
	class SetttingListAdapter extends BaseAdapter {

		private String[] res_titleStrings;
		private TypedArray res_drawbleInt;
		private Activity m_context;
		private boolean showWantuPrize = false;

		public SetttingListAdapter(Activity context) {
			m_context = context;
			res_titleStrings = context.getResources().getStringArray(R.array.setting_items);
			res_drawbleInt = context.getResources().obtainTypedArray(R.array.setting_drawable_items);
			// 非万图SDK版本且抽奖状态为2时，在首位显示万图抽奖项
			if (!AdaptationUtil.isWantuSdkVersion()) {
				if (Config.getLotteryStatus() == 2) {
					showWantuPrize = true;
				}
			}

			// Prepending the lottery title shifts every other title by one, so titles A, B, C
			// become L, A, B, C. The drawable array is left as it is, which is why getView reads
			// icons at position - 1.
			if (showWantuPrize) {
				String[] titles = new String[res_titleStrings.length + 1];
				titles[0] = m_context.getResources().getString(R.string.lottery_prize_title);
				for (int i = 1; i < titles.length; i++) {
					titles[i] = res_titleStrings[i - 1];
				}
				res_titleStrings = titles;
			}

		}

		@Override
		public int getCount() {
			return res_titleStrings.length;
		}

		@Override
		public Object getItem(int arg0) {
			return res_titleStrings[arg0];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			// A recycled row is reused as it comes in; every field is set again below, so no stale
			// value remains.
			if (view == null) {
				view = LayoutInflater.from(m_context).inflate(R.layout.setting_list_item, null);
			}

			final TextView text = (TextView) view.findViewById(R.id.setting_list_title);
			final ImageView img = (ImageView) view.findViewById(R.id.setting_list_img);

			text.setText(res_titleStrings[position]);

			// The download row is found by its title. Its dot view is kept in the fragment field
			// so the download receiver can toggle it, and its visibility follows the shared flag.
			if (res_titleStrings[position].equals(m_context.getResources().getString(R.string.download_manager))) {
				mDownloadDot = (ImageView) view.findViewById(R.id.setting_red_dot);
				if (mNeed2ShownRedTips) {
					mDownloadDot.setVisibility(View.VISIBLE);
				} else {
					mDownloadDot.setVisibility(View.GONE);
				}
			}

			// With the lottery entry, position 0 gets its own icon and position 2 (title B above)
			// takes drawable 1; without it, position and drawable index match.
			if (showWantuPrize) {
				if (position == 0) {
					Drawable dw = QihooApplication.getInstance().getResources().getDrawable(R.drawable.navi_wantu);
					img.setImageDrawable(dw);
				} else {
					img.setImageDrawable(res_drawbleInt.getDrawable(position - 1));
				}
			} else {
				img.setImageDrawable(res_drawbleInt.getDrawable(position));
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Resources res = m_context.getResources();
					// The title is read from the bound TextView at click time, so the handler
					// follows the text shown, even in a reused row.
					String title = text.getText().toString();
					LogUtils.d(title);
					// Each of the first three entries is also counted through
					// UrlCount.functionCount; the lottery entry is not counted.
					if (title.equals(res.getString(R.string.setting))) {
						new ActivityBuilder(m_context).setTargetClass(SettingsActivity.class).start();
						UrlCount.functionCount(UrlCount.FunctionCount.MenuSetting);
					} else if (title.equals(res.getString(R.string.history))) {
						new ActivityBuilder(m_context).setTargetClass(HistoryActivity.class).start();
						UrlCount.functionCount(UrlCount.FunctionCount.MenuHistory);
					} else if (title.equals(res.getString(R.string.download_manager))) {
						// The flag is cleared and the list rebound before leaving, so the next
						// bind in getView hides the dot.
						mNeed2ShownRedTips = false;
						notifyDataSetChanged();
						new ActivityBuilder(m_context).setTargetClass(DownloadActivity.class).start();
						UrlCount.functionCount(UrlCount.FunctionCount.MenuDownload);
					} else if (title.equals(res.getString(R.string.lottery_prize_title))) {
						LotteryManager.getInstance().showLotteryActivity();
					}
				}
			});
			return view;
		}

	}

}
