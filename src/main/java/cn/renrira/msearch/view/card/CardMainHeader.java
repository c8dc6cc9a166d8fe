/*
 * Builds the header of the main card screen from one inflated layout, with menu, voice and search
 * buttons, a weather strip, a date or position label and two navigation grids. Grid taps, weather
 * taps and date taps become local broadcasts that start a search or open a feature, or they launch
 * an external activity. Weather is read as URL-encoded JSON from shared preferences when the view
 * is built and again each time a "brocast_weather_json" broadcast arrives. A handler task repeats
 * every six seconds and swaps the weather strip and the date label with slide animations. The
 * receiver and the timer are started in initView, restarted after a detach when the view is
 * reattached, and stopped on detach.
 */
package cn.renrira.msearch.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.R;
import cn.renrira.msearch._public.http.HttpManager;
import cn.renrira.msearch._public.weather.QihooWeatherInfo;
import cn.renrira.msearch.adapter.NavigationAdapter;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.util.TimeUtils;
import cn.renrira.msearch.view.NoScrollGridView;
import cn.renrira.msearch.view.animation.MyAnimator;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.LogUtils;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CardMainHeader extends RelativeLayout {
    
    private ImageView mMenuButton;
    private ImageView mVoiceButton;
    private TextView mSearchView;
    private LinearLayout weatherLayout;
    private ImageView mWeatherImg;
    private TextView mWeatherView;
    private TextView mTempText;
    private TextView mPositionText;
    /**
     * Time in milliseconds of the last Wantu tap that was accepted. Any tap within 1000 ms of it
     * is ignored.
     */
    private long lastClickTime = 0;
    /**
     * Today's date as "MM / dd", set once in initWeather and appended after the position name.
     */
    private String mChinessDate = "";
    
    private NoScrollGridView mNaviGridView;
    private NoScrollGridView mNaviGridView2;
    /**
     * Loaded on the first tap on the first grid. The "More" and "Close" entries are rewritten in
     * place so that the same cell switches between expanding and collapsing.
     */
    private String[] mNavivationTitles;
    /**
     * Taken from one of two string arrays on the first tap, depending on isDisableWantu, and
     * cached after that.
     */
    private String[] mNavivationTitles2; 
    private NavigationAdapter navigationAdapter;
    private NavigationAdapter navigationAdapter2;
    /**
     * Container whose height is animated to reveal or hide the second grid.
     */
    private View second;
    
    private SharedPreferences mPreference;
    ImageLoader mImageLoader;
    /**
     * Stays null until stored JSON parses. While it is null, tapping the weather strip does
     * nothing.
     */
    private QihooWeatherInfo mWeatherInfo;
    /**
     * Both animations are shared by the weather strip and the position label, which swap roles on
     * each tick.
     */
    TranslateAnimation showAnimation;
    TranslateAnimation dismissAnimation;

    public CardMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Forwards to both adapters. Nothing in this class calls it, so the owner of the view has to.
     */
    public void onDestroy() {
        if(navigationAdapter != null)
            navigationAdapter.onDestroy();
        if(navigationAdapter2 != null)
            navigationAdapter2.onDestroy();
    }
    
    public CardMainHeader(Context context) {
        super(context);
        initView();
    }

    /**
     * Field initializers run before any constructor body, so the receiver, the handler and the
     * runnable already exist here. The receiver is registered before the layout is inflated and is
     * marked so that onAttachedToWindow does not register it a second time.
     */
    private void initView() {
        getContext().registerReceiver(mWeatherJsonReceiver, new IntentFilter("brocast_weather_json"));
        mReceiverRegistered = true;
        // Inflation must come before every findViewById below, or they would return null.
        inflate(getContext(), R.layout.card_main_header, this);
        
        mMenuButton = (ImageView)findViewById(R.id.card_main_header_menu);
        
        weatherLayout = (LinearLayout)findViewById(R.id.card_main_header_weather_layout);
        weatherLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SearchWeather();
            }
        });
        mWeatherImg = (ImageView)findViewById(R.id.card_main_header_weather_img);
        try {
            // The integer alpha runs from 0 to 255, so 150 leaves the icon partly transparent. A
            // failure is only logged.
            mWeatherImg.setAlpha(150);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        mWeatherView = (TextView)findViewById(R.id.card_main_header_weather);
        mTempText = (TextView)findViewById(R.id.textview_temp);
        mPositionText = (TextView)findViewById(R.id.card_main_header_position);
        mPositionText.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SearchCalendar();            
            }
        });
        mVoiceButton = (ImageView)findViewById(R.id.card_main_header_voice);
        mSearchView = (TextView)findViewById(R.id.card_main_header_edit);     
        
        // initWeather writes to mPositionText and mTempText, so it must run after those views are
        // looked up.
        initNaviView();
        initWeather();
    }
    
    private void initNaviView(){
        mNaviGridView = (NoScrollGridView)findViewById(R.id.index_navi_grid);
        mNaviGridView2 = (NoScrollGridView)findViewById(R.id.index_navi_hide_grid);
        second = findViewById(R.id.second);
        // The first adapter gets false and the second gets true. The second one backs the grid
        // that stays hidden until "More" is tapped.
        navigationAdapter=new NavigationAdapter(getContext(), false);
        mNaviGridView.setAdapter(navigationAdapter);
        // The card selector is applied to both grids only when Wantu is not disabled.
        if(!navigationAdapter.isDisableWantu()){
            mNaviGridView.setSelector(R.drawable.card_header_selector);
            mNaviGridView2.setSelector(R.drawable.card_header_selector);
        }
        navigationAdapter2=new NavigationAdapter(getContext(), true);
        mNaviGridView2.setAdapter(navigationAdapter2);
        
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if(mNavivationTitles == null) {
                    mNavivationTitles = getResources().getStringArray(R.array.navigation_search_types);
                }
                
                // The tapped position is used directly as an index into the titles array, so the
                // array has to line up with the items of the grid.
                String action = mNavivationTitles[position];
                if(action.equals("Xueba")){
                    LocalBroadcastManager.getInstance(QihooApplication.getInstance()).
                                          sendBroadcast(new Intent("msearch_action_start_xueba"));
                    
                }else if(action.equalsIgnoreCase("Novel")){
                	// First tries to open an external app through a custom URI scheme. If
                	// startActivity throws, for example when no app handles the scheme, it falls
                	// back to a local broadcast.
                	String app_uri = "qnovel://home/from=onebox";
                    try {
                    	Uri uri = Uri.parse(app_uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                    	Intent intent = new Intent("msearch_action_start_novel");
                    	LocalBroadcastManager.getInstance(QihooApplication.getInstance()).
				              sendBroadcast(intent);
                    }
                }else if(action.equals("More")){
                    // Expands the hidden grid and flips the label to "Close", so the next tap on
                    // this cell collapses it and restores "More".
                    startGridViewAnimation(true);
                    startMoreButtonAnimation(view, true);
                    mNavivationTitles[position]="Close";
                }else if(action.equals("Close")){
                    startGridViewAnimation(false);
                    startMoreButtonAnimation(view, false);
                    mNavivationTitles[position]= "More";
                }else{
                	// Any other title is passed on unchanged as the search type.
                	startSearch(action);
                }
            }
        };
        
        AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                if(mNavivationTitles2 == null) {
                    // The array chosen here follows the same isDisableWantu flag that decided the
                    // selectors.
                    if(!navigationAdapter.isDisableWantu()) {
                        mNavivationTitles2 = getResources().getStringArray(
                             R.array.navigation_search_types2);
                    }else
                        mNavivationTitles2 = getResources().getStringArray(
                              R.array.navigation_search_types_low);
                }
                
                String action = mNavivationTitles2[position];
                
                if(action.equals("Wantu")){
                    if(!navigationAdapter.isDisableWantu()){
                        // Debounce: with taps at 10000 ms and 10600 ms, the second one gives 600 <
                        // 1000 and is dropped. A tap at 11000 ms would be accepted.
                        long curtime = System.currentTimeMillis();
                        // 防止一秒内重复点击
                        if (curtime - lastClickTime >= 1000){
                            lastClickTime = curtime;
                            LocalBroadcastManager.getInstance(QihooApplication.getInstance()).
                                sendBroadcast(new Intent("mearch_action_start_wantu_home"));
                            // Clears the Wantu "hot" flag and refreshes the first grid's adapter
                            // so that its items redraw.
                            Config.setWantuHotVisible(false);
                            navigationAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    startSearch(action);
                }
                
            }
            
        };       
        mNaviGridView2.setOnItemClickListener(onItemClickListener2);            
        mNaviGridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * The expanding branch grows second from 0 to 1.5 times the current height of the first grid
     * over 200 ms and fades the second grid in over 400 ms. The collapsing branch shrinks second
     * from its current height down to 0.
     */
    private void startGridViewAnimation(boolean show) {
        if(show){
            MyAnimator ma = new MyAnimator();
            ma.setDuration(200);
            ma.setListener(new MyAnimator.MyAnimatorListener() {
                int height;

                @Override
                public void onAnimationUpdate(float fraction) {
                    ViewGroup.LayoutParams layoutParams = second
                            .getLayoutParams();
                    layoutParams.height = (int) (height * fraction);
                    second.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationStart() {
                    // The height is measured when the animation starts, not when it is built. With
                    // a 200 px grid the target is 300 px, so at fraction 0.5 the height is 150 px.
                    height = (int) (mNaviGridView.getHeight() * 1.5);
                }

                @Override
                public void onAnimationEnd() {

                }
            });
            ma.start();
            
            Animation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(400);
            mNaviGridView2.startAnimation(alphaAnimation);
            
        }else{
            
            MyAnimator ma = new MyAnimator();
            ma.setDuration(200);
            ma.setListener(new MyAnimator.MyAnimatorListener() {
                int height;

                @Override
                public void onAnimationUpdate(float fraction) {
                    ViewGroup.LayoutParams layoutParams = second
                            .getLayoutParams();
                    // Uses 1 - fraction, so a 300 px container is 75 px tall at fraction 0.75 and
                    // 0 at the end.
                    layoutParams.height = (int) (height * (1 - fraction));
                    second.setLayoutParams(layoutParams);
                }

                @Override
                public void onAnimationStart() {
                    height = second.getHeight();
                }

                @Override
                public void onAnimationEnd() {
                                     
                }
            });
            ma.start();
        }
    }

    /**
     * Rotates the cell's icon about its centre, 0 to 180 degrees when expanding and back when
     * collapsing. It also swaps the cell's title between the shrink and more strings.
     */
    private void startMoreButtonAnimation(View view, boolean show) {
        if(show){
            final float offsetX = 0;
            final float offsetY = 180;
            RotateAnimation rAnimation = new RotateAnimation(offsetX, offsetY,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // setFillAfter keeps the icon in its final rotated pose after the 400 ms animation
            // ends.
            rAnimation.setFillAfter(true);
            rAnimation.setDuration(400);
            ImageView moreImage = (ImageView)view.findViewById(R.id.navi_grid_img);
            TextView moreText = (TextView)view.findViewById(R.id.navi_grid_title);
            moreText.setText(QihooApplication.getInstance().getText( R.string.shrink));
            moreImage.startAnimation(rAnimation);
        }else{
            final float offsetX = 180;
            final float offsetY = 0;
            RotateAnimation rAnimation = new RotateAnimation(offsetX, offsetY,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rAnimation.setFillAfter(true);
            rAnimation.setDuration(400);
            ImageView moreImage = (ImageView)view.findViewById(R.id.navi_grid_img);
            TextView moreText = (TextView)view.findViewById(R.id.navi_grid_title);
            moreText.setText(QihooApplication.getInstance().getText( R.string.more));
            moreImage.startAnimation(rAnimation);
                          
        }
    }
        
    /**
     * Sends the grid title as the search type with an empty URL. doSearch instead puts the query
     * text in the URL extra.
     */
    private void startSearch(String action) {
        Intent intent = new Intent("msearch_action_start_search");
        intent.putExtra("extra_search_type", action);
        intent.putExtra("extra_search_src", "mso_app");
        intent.putExtra("extra_search_url", "");
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).
               sendBroadcast(intent);
    }
    
    // 监听菜单按钮点击事件
    public void setMenuButtonClickListener(OnClickListener onClickListener) {
        mMenuButton.setOnClickListener(onClickListener);
    }
    
    // 监听语音点击事件
    public void setVoiceButtonClickListener(OnClickListener onClickListener) {
        mVoiceButton.setOnClickListener(onClickListener);
    }
    
    // 监听搜索框点击事件
    public void setSearchViewClickListener(OnClickListener onClickListener) {
        mSearchView.setOnClickListener(onClickListener);
    }
    
    /******************************************************************************/
    /************************ no-interactive methods below ************************/
    /******************************************************************************/
    private final int REFRESH_TIME = (1 * 60 * 60) * 1000;

    /**
     * Bound to the looper of the thread that constructs the view, so runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private boolean mReceiverRegistered;
    /**
     * Reposts itself every six seconds and keeps running until onDetachedFromWindow removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            updateWeatherLayout();
            handler.postDelayed(this, 6000);// 设置循环时间，此处是6秒
        }
    };
    
    private void initWeather() {
        mPreference = getContext().getSharedPreferences("WeatherAndNewsACard", Context.MODE_PRIVATE); // 私有数据
        mImageLoader = HttpManager.getInstance().getImageLoader();
        // The show animation slides a view up from 60 px below into place. The dismiss animation
        // moves it from 3 px to 60 px above.
        showAnimation = new TranslateAnimation(0, 0, 60, 0);
        showAnimation.setDuration(500);// 动画持续时间，单位是毫秒
        dismissAnimation = new TranslateAnimation(0, 0, -3, -60);
        dismissAnimation.setDuration(500);
        Calendar date = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM / dd", Locale.getDefault());
        mChinessDate = df.format(date.getTime());
        mPositionText .setText(mChinessDate);
        loadWeather();
        // When offline, the visible view is chosen from whether a temperature is already shown,
        // instead of waiting for a broadcast.
        if(!NetworkUtils.isNetworkConnected(getContext())){
            setDisplayWeather();
        }
        // The first swap happens six seconds after construction.
        handler.postDelayed(runnable, 6000);// 打开定时器，6秒后执行runnable操作
    }
    
    private void updateWeatherLayout(){
        if(weatherLayout != null && mPositionText !=null){
          // Nothing swaps until a temperature has been shown. isShown also requires every ancestor
          // to be visible.
          if(!mTempText.getText().equals("")){
              if(weatherLayout.isShown() || mPositionText.isShown()){
                  if(weatherLayout.getVisibility() == View.VISIBLE){
                      weatherLayout.setVisibility(View.GONE);
                      mPositionText.setVisibility(View.VISIBLE);
                      mPositionText.startAnimation(showAnimation);
                      weatherLayout.startAnimation(dismissAnimation);
                  }else{
                      weatherLayout.setVisibility(View.VISIBLE);
                      mPositionText.setVisibility(View.GONE);
                      weatherLayout.startAnimation(showAnimation);
                      mPositionText.startAnimation(dismissAnimation);
                  }
              }
          }
        } 
    }
    
    private void loadWeather(){
        // A missing key gives "", which decodes to "" and skips parsing. mWeatherInfo then keeps
        // its previous value.
        String value = mPreference.getString("WEATHER_JSON_NEW", "");
        try {
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(!value.equals("")){
            try {
                Gson gson = new Gson();
                mWeatherInfo = gson.fromJson(value,    
                        new TypeToken<QihooWeatherInfo>() {}.getType());
                // Reached only when parsing succeeds. A syntax error logs and resets mWeatherInfo
                // to null without touching the views.
                setWeatherRecord();
            } catch (JsonSyntaxException e) {
                LogUtils.e(e);
                mWeatherInfo = null;
            }
        }
    }
    
    /**
     * The broadcast is only a signal. The JSON itself is read again from preferences.
     */
    private BroadcastReceiver mWeatherJsonReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            loadWeather();
        }
    };
     
    private void setWeatherRecord() {
        if (mWeatherInfo == null) {
            setDisplayWeather();
        } else if (System.currentTimeMillis()
                - mPreference.getLong("WEATHER_JSON_TIME",
                        System.currentTimeMillis()) > REFRESH_TIME) {
            // 天气数据已过期
            setDisplayWeather();
        } else {
            boolean isday = TimeUtils.isDay();
            mPositionText.setText(mWeatherInfo.mPosition+ "   "+mChinessDate);
            if (!TextUtils.isEmpty(mWeatherInfo.mWeather)) {
                mWeatherView.setText(mWeatherInfo.mWeather);
                // Weather ending in the "sun" string gets "_day" or "_night" added to the image
                // name, which is then resolved as the drawable "ic_" plus that name. mImage is
                // changed in place, and each parse leads to one call here.
                if (mWeatherInfo.mWeather
                        .endsWith(getResources().getString(R.string.weather_sun))) {
                    if (isday)
                        mWeatherInfo.mImage = mWeatherInfo.mImage + "_day";
                    else
                        mWeatherInfo.mImage = mWeatherInfo.mImage + "_night";
                }
                int id = getResources().getIdentifier(
                        "ic_" + mWeatherInfo.mImage, "drawable",
                        getContext().getPackageName());
                mWeatherImg.setImageResource(id);
                
            } else {
                // With no general description, falls back to the day or night text according to
                // TimeUtils.isDay.
                String day_weather = null;
                if (isday) {
                    day_weather = mWeatherInfo.day_weather;
                } else {
                    day_weather = mWeatherInfo.night_weather;
                }
                if (!TextUtils.isEmpty(day_weather))
                    mWeatherView.setText(day_weather);
            }

            // Shown as "night° / day°", for example "12° / 20°", and only when both values are
            // present. This text is what updateWeatherLayout and setDisplayWeather test for
            // emptiness.
            if (!TextUtils.isEmpty(mWeatherInfo.night_temp)
                    && !TextUtils.isEmpty(mWeatherInfo.day_temp))
                mTempText.setText(mWeatherInfo.night_temp + "° / "
                        + mWeatherInfo.day_temp + "°");
        }
    }
    
    /**
     * With no temperature shown, the date label is displayed. Otherwise the weather strip is
     * displayed.
     */
    private void setDisplayWeather() {
        if(mTempText.getText().equals("")){
            weatherLayout.setVisibility(View.GONE);
            mPositionText.setVisibility(View.VISIBLE);
        }else{
            weatherLayout.setVisibility(View.VISIBLE);
            mPositionText.setVisibility(View.GONE);
        }
    }
    
    private void SearchWeather(){
        if(mWeatherInfo != null){          
            // The query is the position name followed by the weather suffix string.
            doSearch(mWeatherInfo.mPosition + getResources().getString(R.string.search_weather));

        }
    }
    
    private void SearchCalendar(){
        doSearch(getResources().getString(R.string.search_calendar));
    }
    
    /**
     * Always a web page search. The query text goes in the URL extra, tagged with the weather
     * source.
     */
    private void doSearch(String str){
        Intent intent = new Intent("msearch_action_start_search");
        intent.putExtra("extra_search_type", SearchType.WebPage.getName());
        intent.putExtra("extra_search_src", "msearch_app_index_weather");
        intent.putExtra("extra_search_url", str);
        LocalBroadcastManager.getInstance(QihooApplication.getInstance()).
                 sendBroadcast(intent);
    }
    
    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        // On the first attach initView has already registered the receiver, so this runs only
        // after a detach. Removing callbacks before posting prevents two copies of the timer from
        // running at once.
        if(!mReceiverRegistered){
            getContext().registerReceiver(mWeatherJsonReceiver, new IntentFilter("brocast_weather_json"));
            mReceiverRegistered = true;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 6000);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Balances the timer and the receiver registration made in initView or onAttachedToWindow.
        handler.removeCallbacks(runnable); // 关闭定时器
        if(mReceiverRegistered){
            getContext().unregisterReceiver(mWeatherJsonReceiver);
            mReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }
  
}
