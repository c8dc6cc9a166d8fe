/*
 * Drives a floating window: a once-per-second FloatCheckTask asks isTopAppHome whether a launcher
 * or one of a few listed apps is in front, then posts show or hide codes to a FloatHandler on the
 * main looper. Enablement and the desktop-only flag come from _IServiceSetting, or from a server
 * config applied through FloatConfigHolder unless the user has set them. As a PushMessageListener
 * it turns float pushes into a title message or a content URL on the window, saves them in
 * settings and logs each into a content provider. destroy cancels the timer, unregisters the push
 * receiver and destroys the window.
 */
package cn.renrira.floatwin.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import cn.renrira.floatwin.db.MsgInfoProvider;
import cn.renrira.floatwin.push.PushFloatMessage;
import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.msearch._public.push.PushMessage;
import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.msearchpublic.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public final class FloatWinManager implements PushMessageListener {
    _IServiceSetting setting = null;
    HtmlSource floatWin;
    /**
     * Packages in which the window is hidden even when showOnlyInDesk is false; filled in the
     * constructor.
     */
    List<String> searchApps;
    ActivityManager activityManager;
    /**
     * Launcher package names, cached by isTopAppHome and re-queried whenever empty; a default
     * launcher sits first.
     */
    List<String> homePackages;
    private PackageManager packageManager;
    private Timer timer = null;
    //true:只有当桌面的时候才显示悬浮窗
    public boolean showOnlyInDesk = true;
    //判断是否处于特定的app中
    Boolean inSearchApp = false;

    /**
     * 消息推送接收器
     */
    private PushReceiver pushReceiver;

    Context context = null;
    private FloatConfigHolder holder;
    //handler向主线程发送消息
    FloatHandler handler = new FloatHandler(this, Looper.getMainLooper());
    /**
     * Age limit for logged push rows: 864000000 ms = 10 × 24 × 3600 × 1000, i.e. ten days.
     */
    private Long expireTime = 864000000L;

    /**
     * 是否处于桌面
     *
     * @return
     */
    boolean isTopAppHome() {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (activityManager != null) {
            ComponentName topActivity = null;
            // getRunningTasks(1) gives at most the front task, whose top activity's package is
            // compared; on an empty result pkgName stays null, so inSearchApp becomes false and
            // the method returns false.
            List<ActivityManager.RunningTaskInfo> runTaskInfo = activityManager.getRunningTasks(1);
            String pkgName = null;
            if (runTaskInfo != null && runTaskInfo.size() > 0) {
                topActivity = runTaskInfo.get(0).topActivity;
                pkgName = topActivity.getPackageName();
            }

            //特定的app
            if (searchApps != null) {
                if (searchApps.contains(pkgName)) {
                    inSearchApp = true;
                } else {
                    inSearchApp = false;
                }
            }
            //特定桌面
            if (pkgName != null) {
                if (homePackages == null || homePackages.size() <= 0) {
                    //桌面列表为空时重新查询一下
                    homePackages = queryHomePackages();
                }
                if (homePackages != null) {
                    // Linear scan; a match with any launcher package, default or not, counts as
                    // being on the desktop.
                    Iterator<String> it = homePackages.iterator();
                    while (it.hasNext()) {
                        String s = it.next();
                        if (s.equals(pkgName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public FloatWinManager(Context context, _IServiceSetting setting) {
        this.context = context;
        this.setting = setting;
        floatWin = HtmlSource.getInstance(context);
        if (floatWin != null)
            floatWin.setSetting(this.setting);
        holder = FloatConfigHolder.getInstance(context);

        // The receiver is only created here; startReceiver registers it and destroy unregisters
        // it.
        pushReceiver = new PushReceiver(this.context, this.setting, this);

        //特定的app
        searchApps = new ArrayList<String>();
        searchApps.add("cn.renrira.msearch");//搜索app
        searchApps.add("com.qihoo.browser");
        //如果push内容还存在，加载push的html
        String pushUrl = this.setting.GetPushFloatContentUrl();
        if (!TextUtils.isEmpty(pushUrl) && floatWin != null) {
            floatWin.showPushContent(pushUrl);
        }
    }

    public void setShowOnlyInDesk(boolean showOnlyInDesk) {
        this.showOnlyInDesk = showOnlyInDesk;
        if (setting != null) {
            setting.SetFloatWinShowOnlyInDesk(this.showOnlyInDesk);
        }
    }

    public void setFloatWinEnabled(boolean enabled) {
        // Starts true so that, without a setting, showOnlyInDesk is left unchanged.
        boolean onlyInDesk = true;
        if (enabled) {
            //从service 读取配置，可能发生改变，在这个时候需要刷新一下配置
            holder.refresh();
            //只要不是一直显示，就开始计时
            boolean isAlwayShow = holder.config.getmMode() == 3;
            // startTimer does nothing while a timer already runs, so enabling repeatedly never
            // stacks check tasks.
            if (!isAlwayShow) {
                startTimer();
            }
            if (setting != null) {
                onlyInDesk = setting.IsFloatWinShowOnlyInDesk();
            }
            // The field is only ever lowered here: a stored false clears it, a stored true keeps
            // the current value, so turning it back on needs setShowOnlyInDesk.
            if (!onlyInDesk) {
                showOnlyInDesk = onlyInDesk;
            }
        } else {
            // Disabling cancels the timer and releases the window but leaves the push receiver
            // registered.
            stop();
        }
        if (setting != null) {
            setting.SetFloatWinStatus(enabled);
        }
    }

    /**
     * 在重新启动程序之后，恢复float的状态
     */
    public void restore() {
        // A stored disabled state triggers nothing; only a stored enabled state replays
        // setFloatWinEnabled(true).
        boolean enabled = false;
        if (setting != null) {
            enabled = setting.IsFloatWinShow();
        }
        if (enabled) {
            setFloatWinEnabled(enabled);
        }
    }

    /**
     * 从参数加载上一次使用的配置文件，如果用户手动设置过，则不再改变，否则，加载用户配置并设置到_IServiceSetting
     *
     * @param jsonString
     */

    public void applyConfig(String jsonString) {
        holder.apply(jsonString);
        // Without a setting the config counts as user-overridden, so only the holder is updated.
        boolean isUserSetting = false;
        if (setting != null) {
            isUserSetting = setting.IsUserSetFloatWin();
        } else {
            isUserSetting = true;
        }
        if (!isUserSetting) {

            // Example: mTurnOn 1, mAlwayShow 1, mMode 2 gives enabled true and showOnlyInDesk
            // false, so the timer starts and the field is lowered; mTurnOn 0 just stores disabled.
            boolean enabled = holder.config.getmTurnOn() == 1 ? true : false;
            boolean showOnlyInDesk = holder.config.getmAlwayShow() == 0 ? true : false;
            if (setting != null) {
                setting._SetFloatWinStatus(enabled);
                setting._SetFloatWinShowOnlyInDesk(showOnlyInDesk);
            }

            if (enabled) {
                //只有模式1和2需要timer任务
                boolean isTimer = holder.config.getmMode() == 1 || holder.config.getmMode() == 2;
                if (isTimer) {
                    //检测是否在桌面，执行显示或者隐藏
                    startTimer();
                }
                // Like setFloatWinEnabled, this only lowers the field; the local showOnlyInDesk
                // shadows it, hence this.showOnlyInDesk.
                if (!showOnlyInDesk) {
                    this.showOnlyInDesk = showOnlyInDesk;
                }
            }
        }
    }

    /**
     * Checks start at once and repeat every 1000 ms at a fixed rate; stop and destroy reset timer
     * to null so a later call can start a new Timer.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new FloatCheckTask(this), 0, 1000);
        }
    }

    /**
     * 点了不显示后，退出的时候
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (floatWin != null) {
            floatWin.release();
        }
    }

    public void startReceiver() {
        if (pushReceiver != null) {
            pushReceiver.register();
        }
    }

    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pushReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, for example if startReceiver was never called; that case is only
                // logged.
                pushReceiver.context.unregisterReceiver(pushReceiver.receiver);
            } catch (IllegalArgumentException e) {
                Logger.logError(e);
            }
        }
        if (floatWin != null) {
            floatWin.destroy();
        }
    }

    /**
     * 得到系统的桌面包名
     */
    final ArrayList<String> queryHomePackages() {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> apps = null;
        try {
            apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            // A failed query yields an empty list; isTopAppHome then returns false and queries
            // again on its next call.
            apps = new ArrayList<ResolveInfo>(1);
        }
        ArrayList<String> homePackages = new ArrayList<String>();
        if (apps != null && apps.size() > 0) {
            for (ResolveInfo app : apps) {
                try {
                    String pkg = app.activityInfo.applicationInfo.packageName;
                    // The default launcher is inserted at index 0 and others are appended; entries
                    // with missing activity info are dropped by the empty catch.
                    if (app.isDefault) {
                        homePackages.add(0, pkg);
                    } else {
                        homePackages.add(pkg);
                    }
                } catch (Exception e) {
                }
            }
        }
        return homePackages;
    }

    @Override
    public void OnMessage(PushResponseBase responsebase, String json) {
        // Only version-one pushes for the float module are handled, and among them only TYPE_ONE;
        // everything else is dropped.
        if (PushMessage.version.GetVersion(responsebase.getVer()) == PushMessage.version.VER_ONE
                && PushMessage.module.GetModule(responsebase.getModule()) == PushMessage.module.MOD_MFLOAT) {
            switch (PushMessage.SEARCH_MSG_TYPE.GetMsgType(responsebase.getType())) {
            case TYPE_ONE: {
                Gson gson = new Gson();
                PushResponseBase.PushResponse<PushFloatMessage> response = null;
                try {
                    // The TypeToken subclass supplies the full generic type Gson needs to build
                    // the nested PushFloatMessage; malformed JSON is logged and ends handling.
                    response = gson.fromJson(
                            json,
                            new PushResponseTypeToken(this).getType());

                } catch (JsonSyntaxException e) {
                    Logger.logError(e);
                    break;
                }
                PushFloatMessage floatMsg = response.getMsg();
                if (floatMsg != null) {
                    PushFloatMessage.FloatFrame floatFrame = floatMsg.getFloatFrame();
                    // A frame applies only when the window is enabled in settings and the config
                    // is in mode 2; width, content URL and any non-zero template id then go into
                    // the config.
                    if (floatFrame != null && setting.IsFloatWinShow() && holder.config.getmMode() == 2) {
                        //用户必须开启过悬浮窗
                        holder.config.setWinWidth(floatFrame.getCardwidth());
                        holder.config.setContentUrl(floatFrame.getContenturl());
                        if (floatFrame.getTemplateid() != 0)
                            holder.config.setTemplateid(floatFrame.getTemplateid());
                        //消息
                        if (floatFrame.getTemplateid() == 3) {
                            //已经显示了消息，或者push的内容还存在，则不处理
                            if (setting.IsPushFloatShow() && !TextUtils.isEmpty(setting.getPushFloatShowMsg())
                                    || !TextUtils.isEmpty(setting.GetPushFloatContentUrl()))
                                return;
                            // The early return above groups as (push shown AND message non-empty)
                            // OR content URL non-empty, since && binds tighter than ||, and skips
                            // the database log. Otherwise the message replaces any content URL,
                            // the sent flag is cleared and the push is marked not yet shown.
                            setting.SetPushFloatLinkUrl(floatFrame.getLink());
                            setting.SetPushFloatContentUrl("");
                            //清理以前的记录
                            FloatConfigHolder.getInstance(context).config.setHasSendMessage(false);
                            setting.SetPushFloatShowMsg(floatFrame.getTitle());//保存
                            setting.SetPushFloatShow(false);
                            if (floatWin != null)
                                floatWin.showPushMessage(floatFrame.getTitle());//显示
                        } else {
                            if (!TextUtils.isEmpty(setting.GetPushFloatLinkUrl()))
                                return;
                            // A content push is ignored while a message link is pending; otherwise
                            // it clears the message fields and stores its URL, which the
                            // constructor reloads later.
                            setting.SetPushFloatContentUrl(floatFrame.getContenturl());
                            setting.SetPushFloatLinkUrl("");
                            setting.SetPushFloatShowMsg("");
                            setting.SetPushFloatShow(true);
                            if (floatWin != null)
                                floatWin.showPushContent(floatFrame.getContenturl());
                        }
                        //保存到数据库
                        ContentValues values = new ContentValues();
                        // Both templates reach this point and log one row; read starts false and
                        // date is the local receive time used for expiry.
                        values.put("idpush", responsebase.getId());
                        values.put("ver", responsebase.getVer());
                        values.put("frompush", responsebase.getFrom());
                        values.put("module", responsebase.getModule());
                        values.put("time", responsebase.getTime());
                        values.put("type", responsebase.getType());
                        values.put("query", responsebase.getQuery());
                        values.put("templateid", floatFrame.getTemplateid());
                        values.put("cardwidth", floatFrame.getCardwidth());
                        values.put("contenturl", floatFrame.getContenturl());
                        values.put("title", floatFrame.getTitle());
                        values.put("snippet", floatFrame.getSnippet());
                        values.put("link", floatFrame.getLink());
                        values.put("read", Boolean.FALSE);
                        values.put("date", System.currentTimeMillis());

                        try {
                            Uri uri = context.getContentResolver().insert(MsgInfoProvider.CONTENT_URI, values);
                            // Only after a successful insert are the row URI and icon flag saved
                            // and rows older than now minus expireTime deleted.
                            if (uri != null) {
                                SharedPreferences preferences = context.getSharedPreferences("urlconfig_name", Context.MODE_MULTI_PROCESS);
                                preferences.edit().putString("pref_push_url", uri.toString()).commit();
                                //提示 tell Float To show icon!
                                preferences.edit().putBoolean("msginfo_icon", true).commit();
                                //删除10天前的
                                context.getContentResolver().delete(MsgInfoProvider.CONTENT_URI, "date" + "<" + (System.currentTimeMillis() - expireTime), null);
                            }
                        } catch (Exception e) {
                            // Any provider or storage failure is only logged; the settings written
                            // above are kept.
                            Logger.logVerboseWithTag("yyy", "delete: disk io exception:" + e);
                        }
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

}
