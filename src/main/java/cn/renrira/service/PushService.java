/*
 * Runs a background Android service that builds one SettingsStore in onCreate and shares it with
 * the notify bar, the float window and the push client, so all of them read and write the same
 * settings. PushClient hands push messages, by module name, to NotifyBarMgr, FloatWindowMgr and
 * NovelMgr. Its connected callback runs a boot count, and when that count finishes it records
 * today's date in the store. Other components either bind with the UISETTING action to reach the
 * settings over Binder, or send start commands whose action names a Cmd_Action and whose "switch"
 * extra carries true or false. Android runs onCreate before onBind and onStartCommand, so
 * everything those two use already exists when they run.
 */
package cn.renrira.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import cn.renrira.floatwin.manager.FloatWindowMgr;
import cn.renrira.floatwin.manager.NotifyBarMgr;
import cn.renrira.floatwin.manager.NovelMgr;
import cn.renrira.floatwin.utils.CountUtil;
import cn.renrira.msearch._public._interface._ICountListener;
import cn.renrira.msearch._public.push.PushConnectedListener;
import cn.renrira.msearch._public.push.PushMessage;
import cn.renrira.msearchpublic.util.DateUtils;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.service.binder.Bind_UISetting;
import cn.renrira.service.binder.Interface_define;
import cn.renrira.service.uisetting.SettingsStore;
import cn.renrira.service.broadcast.DynamicReceiver;
import cn.renrira.service.floatconf.FloatConfManager;
import cn.renrira.service.push.PushClient;

import com.qihoo.alliance.AwakeManager;

public class PushService extends Service
{
	/**
	 * Shared settings store, created first in onCreate because the binder, the managers and the
	 * push client are all built from it.
	 */
	private SettingsStore mUISetting ;
	private Bind_UISetting _IUiSetting;
	private NotifyBarMgr _NofityBar;
	private FloatWindowMgr _FloatWinMgr;
	private NovelMgr novelMgr;
	private PushClient mPushclient;
	
	/**
	 * Screen on/off receiver, registered on the application context in registerReceiver and
	 * unregistered from that same context in onDestroy.
	 */
	DynamicReceiver mReceiver;

	/**
	 * Completion callback for the boot count. It stores today's date whether bsuccess is true or
	 * false, so the next connection passes that date to countBootByDate.
	 */
	private _ICountListener bootCount = new _ICountListener() {

        @Override
        public void OnFinished(String url, boolean bsuccess) {
            LogUtils.d("countBootByDate...done");
            String currentDate = DateUtils.currentDate();
            if (mUISetting != null) {
                mUISetting.setLastCountBootDate(currentDate);
            }
        }
    };

   /**
    * Runs on each push connection. It reads the date saved by bootCount, or keeps an empty string
    * when mUISetting is null, and hands it to CountUtil with bootCount as the listener.
    */
   private PushConnectedListener mPushConnected = new PushConnectedListener() {
        
        @Override
        public void onConnected() {
            String date = "";
            if (mUISetting != null) {
                date = mUISetting.getLastCountBootDate();
            } 
            new CountUtil(PushService.this).countBootByDate(date,
                    bootCount);

         
        }
    };

	/**
	 * Returns the settings Binder only when the intent's action matches UISETTING, ignoring case.
	 * A null intent, an empty action, an unknown action or the ACT_START action all fall through
	 * to null, so such a bind gets no interface.
	 */
	@Override
	public IBinder onBind(Intent intent){
		Bind_UISetting ret = null;
		if (intent != null){
			String actname = intent.getAction();
			if (!TextUtils.isEmpty(actname)){
				Interface_define.Binder_Action act = Interface_define.Binder_Action.GetAction(actname);
				if (act != null){
					switch (act) {
						case ACT_UISETTING:
							ret = _IUiSetting;
							break;
						default:
							break;
					}
					
				}
			}
		}
		return ret;
	}
	

	
	@Override
	public void onCreate() {
		// The store must exist before the Binder, the managers and the push client, because each
		// of them takes it in its constructor.
		mUISetting = new SettingsStore(this);
		_IUiSetting = new Bind_UISetting (mUISetting);
        _NofityBar = new NotifyBarMgr(this, mUISetting);
        novelMgr = new NovelMgr();
        _FloatWinMgr = new FloatWindowMgr(this, mUISetting);
		// Push setup sits in its own try block. If it throws, the exception is logged and the
		// init, receiver and awake steps below still run.
		try {
			mPushclient = new PushClient(getApplicationContext(),mUISetting);
            //设置连接建立的回调
            mPushclient.setConnectedListener(mPushConnected);
			// Each module name routes its push messages to one manager, and each manager receives
			// only its own module's messages.
			mPushclient.RegPushMsgListener(PushMessage.module.MOD_MNOTIFY.getName(), _NofityBar);
			mPushclient.RegPushMsgListener(PushMessage.module.MOD_MFLOAT.getName(), _FloatWinMgr);
            mPushclient.RegPushMsgListener(PushMessage.module.MOD_READER.getName(), novelMgr);
			// Connects at start only if push was left open in the settings. Otherwise the
			// connection waits for a SET_PUSH command with switch true.
			if(mUISetting!=null){
				boolean isPushOpen = mUISetting.IsPushOpen();
                if(isPushOpen){
                	mPushclient.ConnectToPushServer();
                }
			}
		} catch (Exception e) {
			LogUtils.e (e);
		}
		
		
		// Both managers were constructed above, so these inits run whether or not push setup
		// threw.
		if (_NofityBar != null)
			_NofityBar._InitNofifyBar();
		if (_FloatWinMgr != null)
			_FloatWinMgr._InitFloatWin();
		// Pulls the float window's cloud config, at most once a day; the answer reaches the float
		// window through getFloatWindowManager().
		FloatConfManager.getInstance().updateFloatConf(this, mUISetting);
		registerReceiver();
		// Wakes the alliance partners' services; ServicesAwakeListener counts the wake-up.
		AwakeManager.awake(this, new ServicesAwakeListener(this));
		super.onCreate();
	}
	
	/**
	 * ACTION_SCREEN_ON and ACTION_SCREEN_OFF are delivered only to receivers registered at
	 * runtime, so this filter is registered here in code.
	 */
	private void registerReceiver() {
		mReceiver = new DynamicReceiver() ;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		getApplicationContext().registerReceiver(mReceiver, filter);
	}



	/**
	 * Decodes a command from the intent. The action picks a Cmd_Action, ignoring case, and the
	 * "switch" extra, parsed by BOOL_VALUE, gives its flag. A null intent, an empty or unknown
	 * action, or a switch that is missing or not true/false leaves the command as a no-op. Every
	 * path returns the superclass's default start mode.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null){
			return super.onStartCommand(intent, flags, startId);
		}

        String actname = intent.getAction();
		if (TextUtils.isEmpty(actname))	{
		    return super.onStartCommand(intent, flags, startId);
		}
		
		Interface_define.Cmd_Action act = Interface_define.Cmd_Action.GetAction(actname);
		if (act == null){
		    return super.onStartCommand(intent, flags, startId);
		}
		
		String switchvalue = intent.getStringExtra(Interface_define.intent_Param_Switch);
		Interface_define.BOOL_VALUE value ;

		switch (act) {
			case ACT_CMD_SETPUSH:
				if (TextUtils.isEmpty(switchvalue)){
					break;
				}
				value = Interface_define.BOOL_VALUE.GetAction(switchvalue);
				if (value == null)
					break;
                
				// Example: SET_PUSH with switch "TRUE" connects and then saves true, while "false"
				// disconnects and saves false. onCreate reads that saved flag on the next start.
				if(mPushclient != null && value.getValue()){
					mPushclient.ConnectToPushServer();
				}else if(mPushclient != null){
					mPushclient.DisConnectFromServer();
				}
				
				if (mUISetting!=null){
					mUISetting.SetPushOpen(value.getValue());
				}

				break;

			// Passes the flag to ManageFloatWindow. Unlike SET_PUSH, this case does not write
			// mUISetting itself.
			case ACT_CMD_SET_FLOAT_WIN_ON:
				if (TextUtils.isEmpty(switchvalue)){
					break;
				}
				value = Interface_define.BOOL_VALUE.GetAction(switchvalue);
				if (value == null)
					break;
				if (_FloatWinMgr != null){
					_FloatWinMgr.ManageFloatWindow(value.getValue());
				}
								
				break;	
			case ACT_CMD_SET_FLOAT_WIN_ONLY_DESK:
                if (TextUtils.isEmpty(switchvalue)){
                    break;
                }
                value = Interface_define.BOOL_VALUE.GetAction(switchvalue);
                if (value == null)
                    break;
                if (_FloatWinMgr != null){
                    _FloatWinMgr.SetIsShowOnlyInDesktop(value.getValue());
                }
                
                break;  
			// The only command that ignores the switch extra.
			case ACT_CMD_START_DOWNLOAD_APK:
				if (_FloatWinMgr != null){
					_FloatWinMgr.startDownload();
				}
				break;
			case ACT_CMD_SET_QUICK_SEARCH_BAR:
				if (TextUtils.isEmpty(switchvalue)){
					break;
				}
				value = Interface_define.BOOL_VALUE.GetAction(switchvalue);
				if (value == null)
					break;
				if (_NofityBar != null){
					_NofityBar.ManagerNotifyBar(value.getValue());
				}
				break;
			// True re-runs the same float window init that onCreate calls, and false dismisses the
			// float window.
			case ACT_CMD_RECEIVE_USER_PRESENT:
				if (TextUtils.isEmpty(switchvalue)){
					break;
				}
				value = Interface_define.BOOL_VALUE.GetAction(switchvalue);
				if (value == null)
					break;		
				if (value.getValue()){
					if (null != _FloatWinMgr) {
						_FloatWinMgr._InitFloatWin();
					}
				} else {
					if (null != _FloatWinMgr) {
						_FloatWinMgr.dismissFloat();
					}
				}
				break;
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/**
	 * Tears down in reverse order of setup: receiver, then float window, then push connection. It
	 * then asks the system to start this service again; that call is wrapped because startService
	 * can throw, and any exception is logged.
	 */
	@Override
	public void onDestroy() {

		if (mReceiver != null) {
			getApplicationContext().unregisterReceiver(mReceiver);
		}
		
		if (_FloatWinMgr != null) {
			_FloatWinMgr.onDestroy();
		}
		if (mPushclient != null) {
			mPushclient.DisConnectFromServer();
		}
		try {
			getApplication().startService(new Intent(getApplicationContext(), PushService.class));
		} catch (Exception e) {
			LogUtils.e (e);
		}
		super.onDestroy();
	}

	/**
	 * Returns the manager created in onCreate, or null if onCreate has not run yet.
	 */
	public FloatWindowMgr getFloatWindowManager() {
		return _FloatWinMgr;
	}
	
	public SettingsStore getUiSetting(){
		return mUISetting;
	}
}
