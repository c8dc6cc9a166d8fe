/*
 * Home page header that shows weather or the date, above two navigation grids of channels. On
 * attach it inflates its layout, wires click listeners and posts events on QEventBus.
 * LoadNavigationEvent parses the navigation config off the main thread, and NavigationLoadedEvent
 * then builds the grid adapters on the main thread. LoadWeatherEvent reads the stored weather JSON
 * in the background, and WeatherLoadedEvent fills the texts and icon. setAnimationValue draws the
 * grid items toward the centre and fades the header as its value goes from 0 to 1. Detach cancels
 * the pending task and unregisters from the bus.
 */
package cn.renrira.msearch.view.card;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.model.Marker;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.config.ChannelInfo;
import cn.renrira.msearch.config.ConfigParser;
import cn.renrira.msearch.config.NavigationConfig;
import cn.renrira.msearch.config.RuleGroup;
import cn.renrira.msearch.config.SdkItem;
import cn.renrira.msearch.controller.NetworkManager;
import cn.renrira.msearch.navigation.NaviGridAdapter;
import cn.renrira.msearch.util.DateUtil;
import cn.renrira.msearch.view.NoScrollGridView;
import cn.renrira.msearch.view.animation.TimedAnimator;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.ApkInstaller;
import cn.renrira.msearchpublic.util.CheckUtil;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainHeader extends RelativeLayout {
    /**
     * One hour in milliseconds (60 * 60 * 1000). This is the same age limit
     * onEventMainThread(WeatherLoadedEvent) applies to stored weather.
     */
    private final int weatherExpireTime = 3600000;
    /**
     * Last parsed stored weather, written on a background thread and read on the main thread; null
     * means nothing stored yet or a failed parse.
     */
    QihooWeatherInfo weatherInfo;
    /**
     * Created in the constructor on the constructing thread's looper; it schedules refreshTask.
     */
    Handler handler;
    private ImageView menuButton;
    LinearLayout weatherLayout;
    private ImageView weatherImage;
    private TextView weatherText;
    TextView tempText;
    TextView positionText;
    private SharedPreferences weatherPrefs;
    /**
     * Today's date as formatted in onAttachedToWindow; WeatherLoadedEvent appends it after the
     * position.
     */
    private String dateText;
    private RelativeLayout headerLayout;
    List<ChannelInfo> primaryChannels;
    List<ChannelInfo> secondaryChannels;
    private NavigationConfig navigationConfig;
    private NaviGridAdapter primaryAdapter;
    private NaviGridAdapter secondaryAdapter;
    NoScrollGridView primaryGrid;
    NoScrollGridView secondaryGrid;
    View secondView;
    boolean switchEnabled;
    /**
     * Delay in milliseconds before refreshTask first runs after attach, 6000 by default.
     */
    int switchInterval;
    private Runnable refreshTask;
    private Context hostContext;
    /**
     * Child views cached by setAnimationValue on each call, together with the first primary
     * child's width.
     */
    private List<View> primaryChildren;
    private List<View> secondaryChildren;
    private int childWidth;
    
    /**
     * Vertical slides shared by switchWeatherAndDate, built in onAttachedToWindow, so they are
     * null before attach.
     */
    TranslateAnimation slideInAnimation;
    TranslateAnimation slideOutAnimation;

    /**
     * Both constructors set the same defaults; the layout is inflated on attach, not here.
     */
    public MainHeader(Context context) {
        super(context);
        this.switchEnabled = true;
        this.switchInterval = 6000;
        this.dateText = "";
        this.childWidth = 0;
        this.handler = new Handler();
        this.refreshTask = new HeaderRefreshTask(this);
        this.hostContext = context;
    }

    public MainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.switchEnabled = true;
        this.switchInterval = 6000;
        this.dateText = "";
        this.childWidth = 0;
        this.handler = new Handler();
        this.refreshTask = new HeaderRefreshTask(this);
        this.hostContext = context;
    }

    /**
     * Searches for the position followed by the weather search string, and only once weather has
     * been parsed.
     */
    static void searchWeather(MainHeader header) {
        if (header.weatherInfo != null) {
            startWeatherSearch(header.weatherInfo.mPosition + header.getResources().getString(R.string.search_weather));
        }
    }

    // Rotates the arrow of the "more" item and swaps its label
    static void animateMoreButton(MainHeader header, View view, boolean expand) {
        if (expand) {
            // Rotation about the arrow's centre. fillAfter holds it at 180°, so the collapse
            // branch can turn it back from 180° to 0°.
            RotateAnimation animation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setFillAfter(true);
            animation.setDuration(400L);
            ImageView arrowView = (ImageView) view.findViewById(R.id.navi_grid_img);
            ((TextView) view.findViewById(R.id.navi_grid_title)).setText(QihooApplication.getInstance().getText(R.string.shrink));
            arrowView.startAnimation(animation);
        } else {
            RotateAnimation animation = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setFillAfter(true);
            animation.setDuration(400L);
            ImageView arrowView = (ImageView) view.findViewById(R.id.navi_grid_img);
            ((TextView) view.findViewById(R.id.navi_grid_title)).setText(QihooApplication.getInstance().getText(R.string.more));
            arrowView.startAnimation(animation);
        }
    }

    /**
     * Builds a local broadcast whose action comes from the channel. Optional string fields are
     * added only when non-empty, and each extras entry is then copied in, so an extra with the
     * same key as a field above replaces it.
     */
    static void sendChannelBroadcast(MainHeader header, ChannelInfo channel) {
        String action = channel.getAction();
        Map<String, String> extras = channel.getExtras();
        Intent intent = new Intent(action);
        intent.putExtra("isActivity", channel.isActivity());
        if (!TextUtils.isEmpty(channel.getIntentFlag())) {
            intent.putExtra("intent_flag", channel.getIntentFlag());
        }
        if (!TextUtils.isEmpty(channel.getChannelName())) {
            intent.putExtra("channel_name", channel.getChannelName());
        }
        if (!TextUtils.isEmpty(channel.getChannelType())) {
            intent.putExtra("channel_type", channel.getChannelType());
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
    }

    static void toggleSecondGrid(MainHeader header, boolean show) {
        // Expand and collapse are driven by a 200 ms TimedAnimator and its listener; expanding
        // also fades the secondary grid in over 500 ms.
        if (show) {
            TimedAnimator animator = new TimedAnimator();
            animator.setDuration(200L);
            animator.setListener(new ExpandAnimationListener(header));
            animator.start();
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            header.secondaryGrid.startAnimation(animation);
        } else {
            TimedAnimator animator = new TimedAnimator();
            animator.setDuration(200L);
            animator.setListener(new CollapseAnimationListener(header));
            animator.start();
        }
    }

    static void searchCalendar(MainHeader header) {
        // Goes through startWeatherSearch, so the calendar search carries the weather source tag.
        startWeatherSearch(header.getResources().getString(R.string.search_calendar));
    }

    // Alternates between the weather block and the date/position text
    static void switchWeatherAndDate(MainHeader header) {
        // Switches only when both views exist, a temperature has been set, and one of the two is
        // on screen; isShown also needs every ancestor to be visible. With no temperature nothing
        // alternates, and the date text stays up.
        if (header.weatherLayout != null && header.positionText != null && !header.tempText.getText().equals("")
                && (header.weatherLayout.isShown() || header.positionText.isShown())) {
            // The view being shown slides up from 60 px below while the one being hidden slides up
            // from -3 to -60 px.
            if (header.weatherLayout.getVisibility() == View.VISIBLE) {
                header.weatherLayout.setVisibility(View.GONE);
                header.positionText.setVisibility(View.VISIBLE);
                header.positionText.startAnimation(header.slideInAnimation);
                header.weatherLayout.startAnimation(header.slideOutAnimation);
            } else {
                header.weatherLayout.setVisibility(View.VISIBLE);
                header.positionText.setVisibility(View.GONE);
                header.weatherLayout.startAnimation(header.slideInAnimation);
                header.positionText.startAnimation(header.slideOutAnimation);
            }
        }
    }

    /**
     * Returns channels in the order of indices. For each index it takes the first channel with
     * that index, skips an index with no match, and adds a channel twice if its index repeats.
     * E.g. indices [3, 1] over channels indexed 1, 2, 3 gives the channels indexed 3 and 1.
     */
    private static List<ChannelInfo> filterChannels(List<ChannelInfo> channels, List<Integer> indices) {
        List<ChannelInfo> result = new ArrayList();
        for (Integer ii : indices) {
            for (ChannelInfo c : channels) {
                if (c.getIndex() == ii) {
                    result.add(c);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before the posts below, so this instance receives the loaded events they lead
        // to.
        QEventBus.getEventBus().register(this);
        // A reattach finds weatherLayout already set and reuses the existing children instead of
        // inflating again.
        if (this.weatherLayout == null) {
            inflate(this.hostContext, R.layout.card_main_header_new, this);
        }
        this.menuButton = ((ImageView) findViewById(R.id.card_main_header_menu));
        if (this.menuButton != null) {
            this.menuButton.setOnClickListener(new MenuClickListener(this));
        }
        this.weatherLayout = ((LinearLayout) findViewById(R.id.card_main_header_weather_layout));
        this.weatherLayout.setOnClickListener(new WeatherClickListener(this));
        this.weatherImage = ((ImageView) findViewById(R.id.card_main_header_weather_img));
        this.weatherText = ((TextView) findViewById(R.id.card_main_header_weather));
        this.tempText = ((TextView) findViewById(R.id.textview_temp));
        this.positionText = ((TextView) findViewById(R.id.card_main_header_position));
        this.positionText.setOnClickListener(new CalendarClickListener(this));
        this.headerLayout = ((RelativeLayout) findViewById(R.id.card_main_header1_layout));
        findViewById(R.id.button_split);
        this.primaryChildren = new ArrayList();
        this.secondaryChildren = new ArrayList();
        // Only starts loading; the grids are filled later by the NavigationLoadedEvent handler.
        QEventBus.getEventBus().post(new LoadNavigationEvent(this, (byte) 0));
        // Must be set before LoadWeatherEvent is posted below, because that handler reads these
        // preferences.
        this.weatherPrefs = getContext().getSharedPreferences("WeatherAndNewsACard", Context.MODE_PRIVATE);
        this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, 60.0F, 0.0F);
        this.slideInAnimation.setDuration(500L);
        this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, -3.0F, -60.0F);
        this.slideOutAnimation.setDuration(500L);
        Calendar calendar = Calendar.getInstance();
        // Pattern MM, month suffix, dd, day suffix, with both suffixes from string resources; on 7
        // March it gives 03 and 07 with the two suffixes.
        StringBuilder datePattern = new StringBuilder("MM");
        datePattern.append(getContext().getString(R.string.date_month));
        datePattern.append("dd");
        datePattern.append(getContext().getString(R.string.date_day));
        SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern.toString(), Locale.getDefault());
        this.dateText = dateFormat.format(calendar.getTime());
        // The date shows first. WeatherLoadedEvent later prefixes it with the weather position.
        this.positionText.setText(this.dateText);
        QEventBus.getEventBus().post(new LoadWeatherEvent(this, (byte) 0));
        // Offline, the weather block or the date is chosen at once from the current temperature
        // text.
        if (NetworkManager.getInstance().isOffline()) {
            updateWeatherVisibility();
        }
        // Posted once here; onDetachedFromWindow removes it if it has not yet run.
        this.handler.postDelayed(this.refreshTask, this.switchInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending refreshTask and unregisters so that later bus events no longer reach
        // this view, then clears both adapters.
        super.onDetachedFromWindow();
        this.handler.removeCallbacks(this.refreshTask);
        QEventBus.getEventBus().unregister(this);
        if (this.primaryAdapter != null) {
            this.primaryAdapter.clear();
        }
        if (this.secondaryAdapter != null) {
            this.secondaryAdapter.clear();
        }
    }

    /**
     * Does loading only and touches no views. Tries the downloaded navigation.xml first. Falls
     * back to the bundled raw file when that has no navigation section. Views are built in the
     * NavigationLoadedEvent handler.
     */
    public void onEventAsync(LoadNavigationEvent event) {
        if (!loadNavigation(QihooApplication.getInstance(), false)) {
            loadNavigation(QihooApplication.getInstance(), true);
        }
        QEventBus.getEventBus().post(new NavigationLoadedEvent(this, (byte) 0));
    }

    /**
     * Returns true whenever the parsed config has a navigation section, even if no SDK item
     * matched; false makes the caller try the raw file. The downloaded file is read only if it
     * exists in the files dir, and a FileNotFoundException leaves the parser a null stream.
     */
    private boolean loadNavigation(Context context, boolean loadFromRaw) {
        List<RuleGroup> rules = null;
        InputStream inputStream = null;
        if (loadFromRaw) {
            inputStream = getResources().openRawResource(R.raw.navigation);
        } else if (ApkInstaller.isFileExists(new StringBuilder().append(context.getFilesDir().getPath()).append("/navigation.xml").toString())) {
            try {
                inputStream = context.openFileInput("navigation.xml");
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                inputStream = null;
            }
        } else {
            inputStream = getResources().openRawResource(R.raw.navigation);
        }
        ConfigParser configParser = new ConfigParser();
        configParser.parse(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        List<ChannelInfo> channelInfos = configParser.getChannels();
        this.navigationConfig = configParser.getNavigation();
        if (this.navigationConfig != null) {
            SdkItem matchedItem = null;
            // The first SdkItem whose minSdk to maxSdk range holds the running API level wins. On
            // API 19 an item for 14 to 18 is skipped and one for 19 to 28 is taken.
            for (SdkItem sdkItem : this.navigationConfig.getItems()) {
                sdkItem.parseRules(sdkItem.item);
                int sdk = android.os.Build.VERSION.SDK_INT;
                if ((sdkItem.getMinSdk() > sdk) || (sdk > sdkItem.getMaxSdk())) {
                    continue;
                }
                matchedItem = sdkItem;
                break;
            }
            if (matchedItem != null) {
                rules = matchedItem.getRules();
            }
            // Rule 0 gives the primary row and rule 1 the secondary; later rules are ignored. When
            // rules are missing, lists from an earlier load stay as they were.
            if (rules != null) {
                if (rules.size() > 0) {
                    this.primaryChannels = filterChannels(channelInfos, rules.get(0).indices);
                }
                if (rules.size() >= 2) {
                    this.secondaryChannels = filterChannels(channelInfos, rules.get(1).indices);
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Runs on the main thread after loading. The primary grid gets one column per primary channel.
     * When both lists exist, the secondary grid gets as many columns as the larger list so the
     * rows line up; 5 primary and 3 secondary give 5 columns each.
     */
    public void onEventMainThread(NavigationLoadedEvent event) {
        this.primaryGrid = (NoScrollGridView) findViewById(R.id.index_navi_grid);
        this.secondaryGrid = (NoScrollGridView) findViewById(R.id.index_navi_hide_grid);
        this.secondView = findViewById(R.id.second);
        if (this.primaryChannels != null) {
            this.primaryAdapter = new NaviGridAdapter(getContext(), this.primaryChannels, this.navigationConfig);
            if (this.primaryChannels.size() > 0) {
                this.primaryGrid.setNumColumns(this.primaryChannels.size());
            }
            this.primaryGrid.setAdapter(this.primaryAdapter);
        }
        if (this.secondaryChannels != null) {
            this.secondaryAdapter = new NaviGridAdapter(getContext(), this.secondaryChannels, this.navigationConfig);
            if ((this.primaryChannels != null) && (this.secondaryChannels.size() > 0)) {
                NoScrollGridView noScrollGridView = this.secondaryGrid;
                if (this.primaryChannels.size() > this.secondaryChannels.size()) {
                    noScrollGridView.setNumColumns(this.primaryChannels.size());
                } else {
                    noScrollGridView.setNumColumns(this.secondaryChannels.size());
                }
            }
            this.secondaryGrid.setAdapter(this.secondaryAdapter);
        }
        if (CheckUtil.check()) {
            this.primaryGrid.setSelector(R.drawable.card_header_selector);
            this.secondaryGrid.setSelector(R.drawable.card_header_selector);
        }
        // Each listener gets its grid's channel list, which may still be null when no rule
        // supplied it.
        this.primaryGrid.setOnItemClickListener(new CardListItemClickListener(this, this.primaryChannels));
        this.secondaryGrid.setOnItemClickListener(new CardListItemClickListener(this, this.secondaryChannels));
    }

    /**
     * Call only after attach, where menuButton is looked up; this replaces the MenuClickListener
     * set there.
     */
    public void setMenuButtonClickListener(View.OnClickListener listener) {
        this.menuButton.setOnClickListener(listener);
    }

    /**
     * A Marker event reloads the stored weather through LoadWeatherEvent.
     */
    public void onEventBackgroundThread(Marker event) {
        QEventBus.getEventBus().post(new LoadWeatherEvent(this, (byte) 0));
    }

    /**
     * Stored weather is URL-encoded JSON. An empty value means nothing is stored, and weatherInfo
     * is left unchanged. Only a successful parse posts WeatherLoadedEvent; a parse error clears weatherInfo
     * without refreshing the view.
     */
    public void onEventBackgroundThread(LoadWeatherEvent event) {
        String jsonw = this.weatherPrefs.getString("WEATHER_JSON_NEW", "");
        try {
            // The stored value is URL-decoded as UTF-8 before the empty check.
            jsonw = URLDecoder.decode(jsonw, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            unsupportedEncodingException.printStackTrace();
        }
        if (!jsonw.equals("")) {
            try {
                Gson gson = new Gson();
                Type type = new WeatherInfoTypeToken(this).getType();
                this.weatherInfo = ((QihooWeatherInfo) gson.fromJson(jsonw, type));
                QEventBus.getEventBus().post(new WeatherLoadedEvent(this, (byte) 0));
            } catch (JsonSyntaxException jsonSyntaxException) {
                Logger.logError(jsonSyntaxException);
                // Locks the same monitor as the synchronized WeatherLoadedEvent handler.
                synchronized (this) {
                    this.weatherInfo = null;
                }
            }
        }
    }

    /**
     * Null weather, or data older than weatherExpireTime, only updates visibility. A missing
     * WEATHER_JSON_TIME defaults to now and counts as fresh. Data saved 90 minutes ago gives
     * 5,400,000 > 3,600,000, so the texts are left unchanged.
     */
    public synchronized void onEventMainThread(WeatherLoadedEvent event) {
        if (this.weatherInfo == null) {
            updateWeatherVisibility();
            return;
        }
        if (this.positionText != null) {
            long savedTime = this.weatherPrefs.getLong("WEATHER_JSON_TIME", System.currentTimeMillis());
            if (System.currentTimeMillis() - savedTime > this.weatherExpireTime) {
                updateWeatherVisibility();
                return;
            }
            boolean isDaytime = DateUtil.isDaytime();
            String text = this.weatherInfo.mPosition;
            TextView textView = this.positionText;
            StringBuilder positionLine = new StringBuilder();
            // Position, three spaces, then the date, replacing the plain date set on attach.
            positionLine.append(text).append("   ").append(this.dateText);
            textView.setText(positionLine.toString());
            if (!TextUtils.isEmpty(this.weatherInfo.mWeather)) {
                this.weatherText.setText(this.weatherInfo.mWeather);
                // Sun-type weather gets a day or night icon. E.g. image "a" in daytime resolves
                // the drawable "ic_a_day". mImage is changed in place; LoadWeatherEvent parses a new object
                // before each WeatherLoadedEvent.
                if (this.weatherInfo.mWeather.endsWith(getResources().getString(R.string.weather_sun))) {
                    if (isDaytime) {
                        this.weatherInfo.mImage = new StringBuilder().append(this.weatherInfo.mImage).append("_day").toString();
                    } else {
                        this.weatherInfo.mImage = new StringBuilder().append(this.weatherInfo.mImage).append("_night").toString();
                    }
                }
                int iconId = getResources().getIdentifier("ic_" + this.weatherInfo.mImage, "drawable", getContext().getPackageName());
                this.weatherImage.setImageResource(iconId);
            } else {
                // With no weather name it falls back to the day or night description by
                // DateUtil.isDaytime, and leaves the icon unchanged.
                String str = isDaytime ? this.weatherInfo.day_weather : this.weatherInfo.night_weather;
                if (!TextUtils.isEmpty(str)) {
                    this.weatherText.setText(str);
                }
            }
            // Shown as night over day, e.g. 12° / 20°. A non-empty tempText is what
            // updateWeatherVisibility and switchWeatherAndDate test for.
            if ((!TextUtils.isEmpty(this.weatherInfo.night_temp)) && (!TextUtils.isEmpty(this.weatherInfo.day_temp))) {
                TextView tempView = this.tempText;
                StringBuilder tempLine = new StringBuilder();
                tempLine.append(this.weatherInfo.night_temp).append("° / ").append(this.weatherInfo.day_temp).append("°");
                tempView.setText(tempLine.toString());
            }
        }
    }

    /**
     * Leaves exactly one of the two visible: the weather block once a temperature is set,
     * otherwise the date and position text.
     */
    private void updateWeatherVisibility() {
        if (this.tempText.getText().equals("")) {
            this.weatherLayout.setVisibility(View.GONE);
            this.positionText.setVisibility(View.VISIBLE);
        } else {
            this.weatherLayout.setVisibility(View.VISIBLE);
            this.positionText.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a local start-search broadcast as a web page search with the weather source tag; it is
     * also used for the calendar search.
     */
    static void startWeatherSearch(String url) {
        Intent intent = new Intent("msearch_action_start_search");
        intent.putExtra("extra_search_type", SearchType.WebPage.getName());
        intent.putExtra("extra_search_src", "msearch_app_index_weather");
        intent.putExtra("extra_search_url", url);
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * val 0 leaves the items in place and the header opaque; 1 moves each item toward the middle
     * index by a third of the item width per step and makes the header transparent. With 5 primary
     * items 90 px wide and val 1, the middle is 2: item 0 moves +60, item 1 +30, item 3 -30, item
     * 4 -60.
     */
    public void setAnimationValue(float val) {
        if ((this.primaryGrid == null) || (this.secondaryGrid == null)) {
            return;
        }
        View firstPrimaryChild = this.primaryGrid.getChildAt(0);
        if (firstPrimaryChild != null) {
            // The lists are rebuilt on each call from the grids' current children; childWidth
            // comes from the first primary child.
            this.primaryChildren.clear();
            for (int i1 = 0; i1 < this.primaryGrid.getChildCount(); i1++) {
                this.primaryChildren.add(this.primaryGrid.getChildAt(i1));
            }
            this.childWidth = this.primaryChildren.get(0).getWidth();
        }
        View firstSecondaryChild = this.secondaryGrid.getChildAt(0);
        if (firstSecondaryChild != null) {
            this.secondaryChildren.clear();
            for (int i2 = 0; i2 < this.secondaryGrid.getChildCount(); i2++) {
                this.secondaryChildren.add(this.secondaryGrid.getChildAt(i2));
            }
        }
        if ((firstPrimaryChild != null) && (firstSecondaryChild != null)) {
            // The secondary row uses the primary row's middle and width, so both rows shift by the
            // same column offsets.
            int i3 = this.primaryChildren.size() / 2;
            for (int i4 = 0; i4 < this.primaryChildren.size(); i4++) {
                if (i4 < i3) {
                    int i6 = i3 - i4;
                    setViewTranslationX(this.primaryChildren.get(i4), i6 * val * this.childWidth / 3.0F);
                } else if (i4 > i3) {
                    int i5 = i4 - i3;
                    setViewTranslationX(this.primaryChildren.get(i4), -i5 * val * this.childWidth / 3.0F);
                }
            }
            for (int i7 = 0; i7 < this.secondaryChildren.size(); i7++) {
                if (i7 < i3) {
                    int i8 = i3 - i7;
                    setViewTranslationX(this.secondaryChildren.get(i7), i8 * val * this.childWidth / 3.0F);
                } else if (i7 > i3) {
                    int i9 = i7 - i3;
                    setViewTranslationX(this.secondaryChildren.get(i7), -i9 * val * this.childWidth / 3.0F);
                }
            }
        }
        View headerView = this.headerLayout;
        float alpha = 1.0F - val;
        // On HONEYCOMB and below, a zero-length fill-after animation holds the alpha instead of
        // the View setter.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0L);
            alphaAnimation.setFillAfter(true);
            headerView.startAnimation(alphaAnimation);
        } else {
            headerView.setAlpha(alpha);
        }
    }

    /**
     * Same API split: on HONEYCOMB and below, a zero-length fill-after animation holds the offset.
     */
    private static void setViewTranslationX(View view, float translationX) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            TranslateAnimation animation = new TranslateAnimation(translationX, translationX, 0.0F, 0.0F);
            animation.setFillAfter(true);
            animation.setDuration(0L);
            view.startAnimation(animation);
        } else {
            view.setTranslationX(translationX);
        }
    }
}
