/*
 * Main screen of the app. onCreate sets the layout, builds the shared UIManager through UIFactory
 * and hands it the launch intent. It also loads network config, starts location, binds the video
 * plugin and may open the guide; heavier setup runs once, the first time the window gains focus.
 * Lifecycle, key and intent events are forwarded to sUIManager. Location fixes feed a weather
 * fetch throttled by distance and time. The result is stored URL-encoded in the
 * "WeatherAndNewsACard" preferences and announced with a "brocast_weather_json" broadcast.
 */
package cn.renrira.msearch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.QihooHanlder;
import cn.renrira.msearch._public.weather.QihooWeather;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.core.util.LocationUtil;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearch.manager.NovelManager;
import cn.renrira.msearch.manager.UIFactory;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.Constant;
import cn.renrira.msearch.update.NetConfigMgr;
import cn.renrira.msearch.update.PullDataManager;
import cn.renrira.msearch.util.SharePreferenceHelper;
import cn.renrira.msearch.video.VideoPluginManager;
import cn.renrira.msearchpublic.util.LogUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.qihoo.videomini.utils.ZhuShouUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BrowserActivity extends MenuBaseActivity implements LocationUtil.OnLocationChange {
    private Handler mLocatHandler;

    private SharedPreferences mPreference;

    /**
     * Created once in onCreate, with this activity as its listener.
     */
    private LocationUtil mylocation = null;
    private long mLastLocationTime = 0;
    /**
     * Used both as the request distance for location updates and as the minimum move that triggers
     * a new weather fetch.
     */
    private final int location_distance_threshold = 10;
    private final int location_time_threshold = 1000;
    /**
     * Read by the posted runnable when it runs, not when it is posted, so the latest
     * PostLocationMsg call decides what the runnable does.
     */
    private boolean mFristSynLocation = true;
    /**
     * False only until the first runnable has run. It is passed to EnableLocationService as its
     * flag.
     */
    private boolean mCanUseGps = false;
    /**
     * The last fix that led to a weather fetch; null until the first fix.
     */
    private AMapLocation mLastLocation = null;
    /**
     * Guards the one-time deferred setup in onWindowFocusChanged.
     */
    private boolean mHasLaterInit = false;
    /**
     * URI to open in another app at the next resume. It is cleared only after the launch succeeds.
     */
    private String openInAppUri = null;

    /*
     * 动态开启/关闭移动网络定位服务
     */
    public void EnableLocationService(boolean bFrist) {
        // The flag picks the request interval and inverts the enable argument. false gives
        // location_time_threshold and enableMyLocation(true); true gives 5000 and
        // enableMyLocation(false).
        if (mylocation != null) {
            int time;
            if (bFrist) {
                time = 5000;
            } else {
                time = location_time_threshold;
            }
            mylocation.setRequestLocationTime(time);
            mylocation.SetRequestDistance(location_distance_threshold);
            mylocation.enableMyLocation(!bFrist);
        }
    }

    public void PostLocationMsg(boolean bfrist) {
        // Nothing happens when location sharing is off.
        if (Config.isShareLocation()) {
            // Requests with bfrist false skip this time check entirely, so only first-type
            // requests are throttled.
            if (bfrist && mLastLocationTime != 0) {
                long curtime = System.currentTimeMillis();
                if (curtime - mLastLocationTime < 1000 * 60 * 3) {// 3分钟内定位不重复
                    return;
                } else {
                    mLastLocationTime = curtime;
                }
            } else if (bfrist) {
                mLastLocationTime = System.currentTimeMillis();
            }
            mFristSynLocation = bfrist;
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    if (mFristSynLocation) {
                        // On the first run mCanUseGps is false, so location updates are enabled
                        // with the shorter interval. Later first-type runs pass true instead.
                        EnableLocationService(mCanUseGps);
                        if (!mCanUseGps) {
                            mCanUseGps = true;
                        }
                    } else {
                        // A non-first request, sent after each fix from locationChange, stops
                        // location updates.
                        mylocation.disableMyLocation();
                    }
                }
            };
            if (bfrist) {
                mLocatHandler.postDelayed(runable, 50);
            } else {
                mLocatHandler.post(runable);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long currtime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        LogUtils.d("BrowserActivity super.onCreate time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

        setContentView(UIFactory.getMainLayout(this));
        LogUtils.d("BrowserActivity setContentView time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

        // Assigns the static manager shared through BaseActivity. The lifecycle and key handlers
        // below assume it is set.
        sUIManager = UIFactory.createUIManager(this);
        LogUtils.d("BrowserActivity createUIManager time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

        Intent startIntent = getIntent();
        // The launch intent goes through the same path as intents that arrive later through
        // onNewIntent.
        sUIManager.onNewIntent(startIntent);
        LogUtils.d("BrowserActivity startIntent time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

        // Cleared again in onDestroy.
        LotteryManager.getInstance().setActivityContext(this);

        NetConfigMgr configUtil = new NetConfigMgr();
        configUtil.LoadNetConfig();

        LogUtils.d("BrowserActivity checkUpdate time = "
                + (System.currentTimeMillis() - currtime));
        currtime = System.currentTimeMillis();

        if (mylocation == null) {
            mylocation = new LocationUtil(this);
            mylocation.setOnLocationChange(this);

        }
        // The handler must exist before PostLocationMsg, which posts its runnable through it.
        mLocatHandler = new Handler();
        PostLocationMsg(true);

        // This registration is undone by videoPluginDestory in onDestroy.
        videoPluginInit();

        NovelManager.getInstance().register(this);
        mPreference = getSharedPreferences("WeatherAndNewsACard", MODE_PRIVATE);

        // The first start opens the guide once, above this screen.
        if (AppPreferences.isGuideFlagPending()) {
            AppPreferences.markGuideShown(true);
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    private void videoPluginInit(){
        VideoPluginManager.getInstance().setCurActivity(this);
        ZhuShouUtils.getInstance().OnBind(this, VideoPluginManager.getInstance().getZhuShouListener());
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps'
        // broadcasts do not reach it; older versions use the call without an export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(VideoPluginManager.getInstance().getDownloadReceiver(),
                    new IntentFilter("brocast_download"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(VideoPluginManager.getInstance().getDownloadReceiver(),
                    new IntentFilter("brocast_download"));
        }
    }

    /**
     * Undoes videoPluginInit: unbind, unregister the receiver, then drop the activity reference.
     */
    private void videoPluginDestory(){
        ZhuShouUtils.getInstance().UnBind();
        unregisterReceiver(VideoPluginManager.getInstance().getDownloadReceiver());
        VideoPluginManager.getInstance().removeActivity();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Local info is initialised on each focus gain until the application reports it done.
        if (hasFocus && !QihooApplication.getInstance().getLocalInit()) {
            QihooApplication.getInstance().initLocalInfo();

        }

        // Runs once, and only after sUIManager exists. It covers deferred UI setup, the data pull
        // and the two delayed statistics messages.
        if (!mHasLaterInit && sUIManager != null) {
            mHasLaterInit = true;
            sUIManager.laterInit();
            PullDataManager.getInstance().startPullData(this, true);
            functionCount();
            openCount();
            super.laterInit();
        }
    }

    @Override
    protected void onDestroy() {
        // Location is stopped before the plugin and manager teardown, and everything is released
        // before super.onDestroy.
        if (mylocation != null) {
            mylocation.disableMyLocation();
        }

        videoPluginDestory();

        sUIManager.onMainActivityDestory();
        LotteryManager.getInstance().setChecking(false);
        LotteryManager.getInstance().setActivityContext(null);
        NovelManager.getInstance().unRegister(this);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        sUIManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        sUIManager.onMainActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        sUIManager.onMainActivityResume();
        // If the launch throws, the exception is dropped and openInAppUri stays set, so the next
        // resume tries again.
        if(!TextUtils.isEmpty(openInAppUri)){
            try{
                Uri url = Uri.parse(openInAppUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                openInAppUri = null;
            }catch(Exception e){
            }
        }
    }

    public void setOpenInAppUri(String openInAppUri) {
        this.openInAppUri = openInAppUri;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sUIManager.onNewIntent(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {

        boolean ret = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the manager does not consume Back, the task is moved to the background
                // instead of finishing, so the activity stays alive.
                if (!sUIManager.onKeyBack()) {
                    moveTaskToBack(true);
                }
                break;
            // Menu is always reported as handled.
            case KeyEvent.KEYCODE_MENU:
                sUIManager.onKeyMenu();
                break;
            case KeyEvent.KEYCODE_SEARCH:
                // Search falls back to the default handling only when the manager does not consume
                // it.
                if (!sUIManager.onKeySearch()) {
                    ret = super.onKeyDown(keyCode, event);
                }

                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // Downloads are saved before the activity finishes.
        DownloadManager.getInstance().saveAll();
        super.finish();
    }

    public void StartLocationService() {

    }


    @Override
    public void locationChange(AMapLocation location) {
        // Every fix is published to Constant.LOCATION_INFO, which the weather callback reads
        // later.
        Constant.LOCATION_INFO = location;
        boolean bUpdate = false;

        if (mLastLocation == null) {
            bUpdate = true;
        }
        // With the threshold of 10, a fix 12 away from mLastLocation triggers a fetch, while one 8
        // away does not.
        if (!bUpdate && location.distanceTo(mLastLocation) >= location_distance_threshold) {
            bUpdate = true;
        }

        if (bUpdate) {
            mLastLocation = location;
            LogUtils.d("location = " + location.getCity());
            GetWeatherInfo(location.getProvince(), location.getCity(),
                    location.getDistrict());
        }
        // Each fix ends with a non-first request, which turns location updates off again.
        PostLocationMsg(false);
    }

    @Override
    public void onBackPressed() {
        if (!sUIManager.onKeyBack()) {
            super.onBackPressed();
        }
    }

    private void functionCount() {
        QihooHanlder delayHandler = QihooApplication.getInstance().getDelayHandler();
        // Nothing is sent when the application has no delay handler.
        if (delayHandler != null) {
            delayHandler.sendMessageDelayed(
                    delayHandler.obtainMessage(1), 20 * 1000);// 20秒之后统计
        }
    }

    private void openCount() {
        String openType;
        if (Config.isFirstSetupOpen()) {
            openType = "first_install";
        } else {
            openType = "open";
        }
        String extras = "";
        // A first-install open reports the stored version_code, 0 when unset, so params becomes
        // {"first_install", "0"} in that case. A normal open sends {"open", ""}.
        if (openType.equals("first_install")) {
            extras = String.valueOf(SharePreferenceHelper.getInt(
                    "version_code", 0));
        }
        String[] params = {
                openType, extras
        };
        QihooHanlder delayHandler = QihooApplication.getInstance().getDelayHandler();
        if (delayHandler != null) {
            delayHandler.sendMessageDelayed(
                    delayHandler.obtainMessage(4, params), 5 * 1000);// 5秒之后统计
        }
    }

    private long mLastFreshWeatherTime = 0;
    private String mLastFreshWeatherCity = "";

    private void GetWeatherInfo(String province, String city, String district) {
        StringBuffer stringBuffer = new StringBuffer();
        // Builds the weather key. Without a province it uses city+district, without a district it
        // uses province+city, otherwise all three.
        if (TextUtils.isEmpty(province)) {
            if (!TextUtils.isEmpty(city)) {
                stringBuffer.append(city);
            }
            if (!TextUtils.isEmpty(district)) {
                stringBuffer.append(district);
            }
        } else if (TextUtils.isEmpty(district)) {
            stringBuffer.append(province);
            stringBuffer.append(city);
        } else {
            stringBuffer.append(province);
            stringBuffer.append(city);
            stringBuffer.append(district);
        }
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            LogUtils.i("get loaction failed");
        } else {
            boolean bupdata = false;
            // The first fetch always runs. After that, any call within ten minutes of the last
            // fetch returns early, whatever the location key. For example, a call 4 minutes after
            // a fetch is dropped, while one 11 minutes after fetches.
            if (TextUtils.isEmpty(mLastFreshWeatherCity)
                    || mLastFreshWeatherTime == 0) {
                bupdata = true;
            }
            if (!bupdata) {
                long curtime = System.currentTimeMillis();
                if (curtime - mLastFreshWeatherTime < 1000 * 60 * 10) {
                    return;
                }
                bupdata = true;
            }

            if (bupdata) {
                mLastFreshWeatherCity = stringBuffer.toString();
                mLastFreshWeatherTime = System.currentTimeMillis();
                QihooWeather weather = new QihooWeather();
                weather.GetWeather(mLastFreshWeatherCity, "",
                        new QihooWeather.WeatherCallBack() {

                            @Override
                            public void onSuccess(QihooWeatherInfo info) {
                                // The detailed location is rebuilt from the latest fix at callback
                                // time, skipping empty parts, rather than taken from the key that
                                // was requested.
                                String province = Constant.LOCATION_INFO
                                        .getProvince();
                                String city = Constant.LOCATION_INFO.getCity();
                                String district = Constant.LOCATION_INFO
                                        .getDistrict();
                                StringBuffer sb = new StringBuffer();
                                if (!TextUtils.isEmpty(province)) {
                                    sb.append(province);
                                }
                                if (!TextUtils.isEmpty(city)) {
                                    sb.append(city);
                                }

                                if (!TextUtils.isEmpty(district)) {
                                    sb.append(district);
                                }
                                info.mDetailLocation = sb.toString();

                                Gson gson = new Gson();
                                String jsonString = gson.toJson(info);


                                // If encoding fails, the raw JSON is stored instead.
                                String encodeJson = jsonString;
                                try {
                                    encodeJson = URLEncoder.encode(jsonString, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    LogUtils.e(e);
                                }

                                // The JSON and its time are saved in two separate commits before
                                // receivers are told.
                                mPreference.edit().putString("WEATHER_JSON_NEW", encodeJson).commit();
                                mPreference.edit().putLong("WEATHER_JSON_TIME",System.currentTimeMillis()).commit();
                                SendJsonBroadcast();
                            }

                            @Override
                            public void onFailure(String msg) {
                                LogUtils.e(msg);
                            }
                        });

            }
        }
    }

    private boolean isWeatherUpdate(String jsonStringWeather){
        // 缓存中的信息
        String jsonStringCache = mPreference.getString("WEATHER_JSON_NEW", null);
        // The stored value is URL-encoded by GetWeatherInfo, so a match needs the argument in the
        // same encoded form.
        return jsonStringCache == null || !jsonStringCache.equals(jsonStringWeather);
    }

    private void SendJsonBroadcast() {
        // The broadcast carries no data; receivers read the stored JSON from the preferences.
        Intent intent = new Intent(
                "brocast_weather_json");
        sendBroadcast(intent);
    }


}
