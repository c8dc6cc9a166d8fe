/*
 * Side menu panel showing a settings list under a date and weather header. bindActivity has to run
 * first. It inflates the layout, looks up the views, attaches the list adapter, registers with the
 * event bus and a download broadcast receiver, and then renders the cached weather. unbindActivity
 * removes both registrations. Weather comes from JSON kept in shared preferences, which is
 * URL-decoded, parsed with Gson and shown only if saved within the last hour. The
 * onEventMainThread handlers reload the weather on a Marker event and refresh the list for request
 * code 44444.
 */
package cn.renrira.msearch.view.slidingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.model.Marker;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.activity.ActivityResultEvent;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.core.util.CalendarDisplay;
import cn.renrira.msearch.util.DateUtil;
import cn.renrira.msearch.view.NumberTextView;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SlidingDrawer extends RelativeLayout implements PreferenceKeys {
	/**
	 * Written by DownloadReceiver on each download broadcast: true while at least one download is
	 * running.
	 */
	boolean hasDownloads = false;
    private Activity activity;
    private SlidingMenuAdapter settingAdapter;
    private ListView settingList;
    private TextView topInfoView;
    private NumberTextView tempBigView;
    private NumberTextView tempView;
    private TextView weatherView;
    private RelativeLayout pmLayout;
    private IntentFilter localFilter;
    private ImageView pmColorView;
    private TextView pm25View;
    private QihooWeatherInfo weatherInfo;
    private SharedPreferences prefs;
    private ImageView weatherNullImg;
    private String dateText = "";
    /**
     * One hour in milliseconds, 60 × 60 × 1000 = 3600000, the same age limit loadWeather applies
     * to the cached weather.
     */
    private final int cacheDurationMs = 3600000;
    /**
     * Created along with the view, so bindActivity registers and unbindActivity unregisters the
     * same instance.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    public SlidingDrawer(Context context) {
        super(context);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views, prefs and the adapter are assigned only here, so loadWeather and
     * notifyAdapterChanged depend on this having run.
     */
    public final void bindActivity(Activity activity) {
    	QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
    	
        this.activity = activity;
        // The layout is inflated into this view itself, so the findViewById calls below search the
        // inflated children.
        this.inflate(activity, R.layout.fragment_setting_frame, this);
        this.settingList = (ListView)this.findViewById(R.id.setting_listView);
        this.topInfoView = (TextView)this.findViewById(R.id.top_info_view);
        this.tempBigView = (NumberTextView)this.findViewById(R.id.textview_temp_big);
        this.pmColorView = (ImageView)this.findViewById(R.id.imageview_pm_color);
        this.tempView = (NumberTextView)this.findViewById(R.id.textview_temp);
        this.pm25View = (TextView)this.findViewById(R.id.textview_pm2_5);
        this.weatherView = (TextView)this.findViewById(R.id.textview_weather);
        this.pmLayout = (RelativeLayout)this.findViewById(R.id.pm_layout);
        this.weatherNullImg = (ImageView)this.findViewById(R.id.weather_null_img);
        this.localFilter = new IntentFilter();
        this.localFilter.addAction("localtion_change");
        this.settingAdapter = new SlidingMenuAdapter(this, this.activity);
        this.settingList.setAdapter(this.settingAdapter);
        // The receiver is registered on this activity, so unbindActivity needs the same activity
        // to unregister it.
        this.activity.registerReceiver(this.downloadReceiver, new IntentFilter("brocast_download"));
        this.prefs = this.activity.getSharedPreferences("WeatherAndNewsACard", Context.MODE_PRIVATE);
        Calendar calendar = Calendar.getInstance();
        // Two-digit month and day separated by " / ", then two spaces and the CalendarDisplay
        // text; kept in dateText and reused when the weather is stale.
        this.dateText = (new SimpleDateFormat("MM / dd")).format(calendar.getTime()) + "  " + (new CalendarDisplay(calendar)).toString();
        this.topInfoView.setText(this.dateText);
        if (this.weatherInfo == null) {
            this.weatherInfo = new QihooWeatherInfo();
        }

        this.loadWeather();
    }

    public final void unbindActivity(Activity activity) {
    	QEventBus.getEventBus(BrowserActivity.class.getName()).unregister(this);
        try {
            // Unregistering a receiver that is not registered, for example on a second unbind,
            // throws IllegalArgumentException, which is logged and ignored.
            activity.unregisterReceiver(this.downloadReceiver);
        } catch (IllegalArgumentException e) {
            Logger.logError(e);
        }
    }

    private void loadWeather() {
    	// The empty default stands for "nothing saved", which the empty check below turns into the
    	// no-weather image.
    	String weatherJsonString = this.prefs.getString("WEATHER_JSON_NEW", "");
        try {
            // The saved JSON is URL-decoded as UTF-8 first; every Java runtime supports UTF-8, so
            // the catch is not expected to run.
            weatherJsonString = URLDecoder.decode(weatherJsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!weatherJsonString.equals("")) {
            try {
                // fromJson can return null, for example for the JSON literal null, and that case
                // is handled next.
                this.weatherInfo = (QihooWeatherInfo)(new Gson()).fromJson(weatherJsonString, new WeatherTypeToken(this).getType());
                if (this.weatherInfo == null) {
                    this.weatherNullImg.setVisibility(VISIBLE);
                } else if (System.currentTimeMillis() - this.prefs.getLong("WEATHER_JSON_TIME", System.currentTimeMillis()) > 3600000L) {
                    this.topInfoView.setText(dateText);
                    this.weatherNullImg.setVisibility(VISIBLE);
                } else {
                    this.weatherNullImg.setVisibility(GONE);
                    // Day or night decides which of the day_ and night_ fields act as fallbacks
                    // below.
                    boolean IsDaytime = DateUtil.isDaytime();
                    
                    // Location on the first line, date on the second.
                    this.topInfoView.setText(this.weatherInfo.mPosition + "\n" + this.dateText);
                    String weatherStr = "";
                    if (!TextUtils.isEmpty(this.weatherInfo.mWeather)) {    	//优先使用mWeather字段
                        weatherStr = this.weatherInfo.mWeather;
                        this.weatherView.setText(weatherStr);                    
                    } else {
                    	// The fallback sets text only when the chosen field is non-empty, so an
                    	// empty value leaves the earlier text in place.
                    	if (IsDaytime) {
                    		weatherStr = this.weatherInfo.day_weather;
						}else {
							weatherStr = this.weatherInfo.night_weather;
						}
                    	if (!TextUtils.isEmpty(weatherStr)) {
                    		this.weatherView.setText(weatherStr);
						}
                    }
                    
                    String temStr = "";
                	if (!TextUtils.isEmpty(this.weatherInfo.currentTemp)) {  //优先使用currentTemp字段
                		temStr =  this.weatherInfo.currentTemp;
					}else {
						if (IsDaytime) {
	                		temStr = this.weatherInfo.day_temp;
						}else {
							temStr = this.weatherInfo.night_temp;
						}
					}
                	
                    // Example: a temStr of "23" shows as "23°"; an empty value leaves the big
                    // temperature unchanged.
                    if (!TextUtils.isEmpty(temStr)) {
                    	this.tempBigView.setText(temStr + "°");
                    }
                    
                    // The range appears only when both values are set, night first: night 18 and
                    // day 26 give "18° / 26°".
                    if (!TextUtils.isEmpty(this.weatherInfo.night_temp) && !TextUtils.isEmpty(this.weatherInfo.day_temp)) {
						this.tempView.setText(this.weatherInfo.night_temp + "° / " + this.weatherInfo.day_temp + "°");
					}
                    
                    // The PM2.5 row, tinted with pmTipsColor, is shown only when mPm25 has a
                    // value; otherwise the whole row is hidden.
                    if (!TextUtils.isEmpty(this.weatherInfo.mPm25)) {
                        this.pm25View.setText("PM2.5 " + this.weatherInfo.mPm25 + "   " + this.weatherInfo.pmDescript);
                        this.pmColorView.setBackgroundColor(this.weatherInfo.pmTipsColor);
                        this.pmLayout.setVisibility(VISIBLE);
                    } else {
                        this.pmLayout.setVisibility(GONE);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is logged and weatherInfo cleared, while the views keep what they
                // showed before.
                Logger.logError(e);
                this.weatherInfo = null;
            }
        } else {
            this.weatherNullImg.setVisibility(VISIBLE);
        }

    }

    /**
     * Needs settingAdapter from bindActivity; refreshAdapter is the null-checked variant.
     */
    public final void notifyAdapterChanged() {
        this.settingAdapter.notifyDataSetChanged();
    }
    
    /**
     * Re-reads the saved weather from preferences and redraws the header each time a Marker event
     * arrives.
     */
    public void onEventMainThread(Marker event) {
    	this.loadWeather();
    }

    final void refreshAdapter() {
        if (this.settingAdapter != null) {
            this.settingAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ActivityResultEvent event) {
        // Only request code 44444 refreshes the list; every other code is ignored.
        switch (event.requestCode) {
            case 44444:
                this.refreshAdapter();
            default:
        }
    }
}
