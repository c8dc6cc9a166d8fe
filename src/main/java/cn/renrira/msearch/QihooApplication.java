/*
 * Acts as the process-wide application object: it records itself in a static field, works out
 * which process it runs in, and on creation sets up the shared public context, version, channel,
 * crash handling, an exit broadcast receiver and storage directories. Binding to the background
 * service, data pulling, local config loading and idle-time startup happen only in the main
 * process. It also holds shared runtime state that other classes read and set through accessors:
 * the current activity, the network config and the home card config. Delayed jobs go to a
 * QihooHanlder created in onCreate, which initLocalInfo relies on.
 */
package cn.renrira.msearch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch.bean.MsoConfig;
import cn.renrira.msearch.broadcast.BroadCastWrapper;
import cn.renrira.msearch.config.AppPreferences;
import cn.renrira.msearch.core.query.PackageQuery;
import cn.renrira.msearch.crash.CrashHandler;
import cn.renrira.msearch.download.DownloadManager;
import cn.renrira.msearch.json.HomeCardConf;
import cn.renrira.msearch.jump.LocalAppUpdateManager;
import cn.renrira.msearch.jump.LocalAppUtil;
import cn.renrira.msearch.manager.LotteryManager;
import cn.renrira.msearch.manager.ServiceBinder;
import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.update.NetConfigMgr;
import cn.renrira.msearch.update.PullDataManager;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.service.PushService;
import cn.renrira.service.binder.IUISetting;

import java.io.File;

public class QihooApplication extends Application implements BroadCastWrapper.BindListener {
	/**
	 * Set in the constructor and again in onCreate, so getInstance returns non-null once the
	 * framework has constructed the application.
	 */
	private static QihooApplication s_application;

	public QihooApplication() {
		s_application = this;
	}

	public static QihooApplication getInstance() {
		return s_application;
	}

	private Activity currentActivity;
	private QihooHanlder mDelayHandler;
	private MsoConfig netConfig = null;
    private boolean mHasLocalInit = false;

	private String mProcessName = "";
	
	/**
	 * Returns an empty string when no application object exists yet, and also before onCreate has
	 * resolved the name.
	 */
	public static String GetProcessName(){
		return s_application == null? "": s_application.mProcessName;
	}
	
	/**
	 * Only a process named exactly "cn.renrira.msearch", ignoring case, counts as main; secondary
	 * processes carry other names.
	 */
	public boolean IsMainProcess(){
		if (TextUtils.isEmpty(mProcessName) == false 
				&& mProcessName.equalsIgnoreCase("cn.renrira.msearch"))
		{
			return true;
		}
		return false;
	}
	private ServiceBinder _Binder = null;
	/**
	 * Returns null while no binder exists, which is always the case outside the main process,
	 * since BindToService creates the binder only there.
	 */
	public IUISetting GetUiSetting(){
		return _Binder == null? null : _Binder.GetServiceSetting();
	}
	/**
	 * A null config clears the stored one and changes nothing else; a non-null one always updates
	 * the result pattern, while the lottery flag is applied only for configs fetched from the
	 * network that carry a Wantu section.
	 */
	public void SetNetConfig(MsoConfig config, boolean isfromnet){
		netConfig = config;
		if (netConfig != null)
		{
			SearchType.SetResultPattern(netConfig.getSearch_reault_pattern());
			if (isfromnet)
			{
				MsoConfig.Wantu wt = netConfig.getWantu();
				if (wt != null)
					LotteryManager.getInstance().enableLottery( wt.isWantu_lottery());
			}
		}
	}
	public MsoConfig GetNetCofig(){
		return netConfig;
	}

	private HomeCardConf homeCardConf = null;
	public HomeCardConf getHomeCardConf(){
		return homeCardConf;
	}
	public void setHomeCardConf(HomeCardConf conf){
		homeCardConf = conf;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		s_application = this;
		mDelayHandler = new QihooHanlder();
		// Must come before BindToService and every IsMainProcess check: mProcessName starts empty,
		// and IsMainProcess returns false on an empty name, so earlier calls would treat the main
		// process as secondary.
		mProcessName = getCurProcessName(s_application);
		BindToService();
		if (IsMainProcess()){
			PullDataManager.getInstance();
		}
		MSearchPublicContext.setApplicationContext(s_application);
		
		String verName = this.getString(R.string.app_version_name);
		// getVersionCode falls back to 0 if the package lookup fails, so the public context may
		// receive "0" as the code.
		String VerCode = String.valueOf(getVersionCode());
		MSearchPublicContext.setVersion(verName, VerCode);
		
		initChannel();

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.install(getApplicationContext());

		// Lets another component trigger a save of all downloads by broadcasting the EXIT_APP
		// action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXIT_APP");
		registerReceiver(exitAppbroadcastReceiver, filter);

		initPath();
		AppPreferences.createDataDirectories();

		LocalAppUtil.setLocalAppInfoListener(LocalAppUpdateManager
				.getInstance());

		// Only the main process loads the local config, starts PushService and, once its main
		// looper is idle, the plugins, so other processes never start them from here.
		if (IsMainProcess()){
			NetConfigMgr mgr = new NetConfigMgr();
			mgr.LoadLocalConfig();
			startService(new Intent(this, PushService.class));
			Looper.myQueue().addIdleHandler(new IdleStartupHandler(this));
		}
	}
	/**
	 * Creates the binder at most once and binds only when it is not already bound, so repeated
	 * calls don't open a second connection; this object is passed in as the BindListener.
	 */
	private void BindToService(){
		if (IsMainProcess())
		{
			if (_Binder == null){
				_Binder = new ServiceBinder(this, this);
			}
			if (_Binder != null && _Binder.IsBinded() == false){
				_Binder.BindToService();
			}
		}
	}
	/**
	 * A stored channel wins; otherwise the value comes from the MSEARCH_CHANNEL manifest
	 * meta-data, any exception during that lookup falls back to MSO_APP, and the finally block
	 * stores the result so later launches take the first path.
	 */
	private void initChannel()
	{
		Config.MSEARCH_CHANNEL = Config.getChannel();
		if (TextUtils.isEmpty(Config.getChannel()))
		{
			try {
				ApplicationInfo appInfo = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				Config.MSEARCH_CHANNEL = appInfo.metaData
						.getString("MSEARCH_CHANNEL");
			} catch (Exception e) {
				Config.MSEARCH_CHANNEL = "MSO_APP";
			} finally {
				Config.setChannel(Config.MSEARCH_CHANNEL);
			}
		}
		MSearchPublicContext.setChannel(Config.MSEARCH_CHANNEL);
	}

	private void registLocalAppUpdate() {
		LocalAppUtil.setLocalAppInfoListener(new LocalAppUtil.ILocalAppInfoListener() {

			@Override
			public void localAppCheckFinished() {

			}
		});
	}

	/**
	 * Must run after onCreate, which creates mDelayHandler, and on a thread with a Looper, because
	 * new Handler() binds to the calling thread. Queues the shortcut check after 2 s and crash
	 * reporting after 10 s; after 100 ms it loads local inject info on that thread, then scans
	 * installed apps on a new background thread.
	 */
	public void initLocalInfo() {
		mHasLocalInit = true;
		
		mDelayHandler.sendMessageDelayed(mDelayHandler
				.obtainMessage(mDelayHandler.EVENT_SEND_CRASH), 10 * 1000);
		mDelayHandler.sendMessageDelayed(mDelayHandler
				.obtainMessage(mDelayHandler.EVENT_CREATE_SHORTCUT), 2000);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LocalAppUtil.initLocalInjectInfo(getApplicationContext());

				Thread thread = new Thread() {
					@Override
					public void run() {
						PackageQuery.getInstallApps(getApplicationContext());
					}
				};
				thread.start();
			}
		}, 100);
	}
	/**
	 * True as soon as initLocalInfo has been called, even before its delayed work has run.
	 */
	public boolean getLocalInit() {
		return mHasLocalInit;
	}

	/**
	 * mkdir creates only the last path segment, so the parent of SAVE_FILE_PATH has to exist
	 * already.
	 */
	private void initPath() {
		File file = new File(Config.SAVE_FILE_PATH);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	@Override
	public void onTerminate() {
		unregisterReceiver(exitAppbroadcastReceiver);
		Config.setFirstSetupOpen(false);
		super.onTerminate();
	}

	private BroadcastReceiver exitAppbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager.getInstance().saveAll();
		}
	};

	/**
	 * Picks the running-process entry whose pid matches this process; returns an empty string for
	 * a null context or when nothing matches, which IsMainProcess then treats as a secondary
	 * process.
	 */
	public String getCurProcessName(Context context) {
		if (context != null) {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					return appProcess.processName;
				}
			}
		}
		return "";
	}

	@Override
	public void onsuccess() {
		BroadCastWrapper._PushServiceBindMessage sendmsg = new BroadCastWrapper().new _PushServiceBindMessage();
		if (sendmsg != null){
			sendmsg.broadcastBinderCallback(this);
		}
	}

	public Activity getCurrentContext() {
		return currentActivity;
	}

	public void setCurrentContext(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * Returns 0 when the package manager is missing or the lookup throws; the exception is logged.
	 */
	private int getVersionCode() {
		int verCode = 0;
		PackageManager pm = this.getPackageManager();
		if (pm != null) {
			try {
				PackageInfo pkgInfo = pm.getPackageInfo(this.getPackageName(),
						0);
				verCode = pkgInfo.versionCode;
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		return verCode;
	}
	
	public QihooHanlder getDelayHandler(){
		return mDelayHandler;
	}
}
