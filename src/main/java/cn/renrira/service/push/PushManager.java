/*
 * Owns the push connection and routes incoming messages to per-module listeners. The kernel calls
 * OnMessageArrived with raw JSON. The manager drops the message when it is empty or push is
 * switched off, parses it with Gson, and discards IDs already seen through PushMessageFilter. It
 * then reports arrival and hands the message to the listener registered under its module, sending
 * float-module messages to the notify module when the float window is hidden. Nothing is queued,
 * so listeners must be registered before messages arrive.
 */
package cn.renrira.service.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.push.PushConnectedListener;
import cn.renrira.msearch._public.push.PushMessage;
import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.msearch.push.MSearchPushKernel;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.service.uisetting.SettingsStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public final class PushManager implements MSearchPushKernel.PushMsgListener {
    /**
     * appId and host are sent with the device id on every connect.
     */
    private String appId = "PUSH_APP_ID";
    private String host = "push-server.example";
    private String deviceId = "";
    private MSearchPushKernel push = null;
    private Map<String, PushMessageListener> listenerMap = new HashMap<String, PushMessageListener>();
    private Handler mainHandler = null;
    private Context context = null;
    private SettingsStore settings = null;
    private PushConnectedListener connectedListener = null;
    private PushMessageFilter messageFilter;

    public PushManager(Context ctx, SettingsStore storeSettings) {
        // 实例化推送服务
        this.push = new MSearchPushKernel(ctx, this);
        // 实例化消息过滤器
        this.messageFilter = new PushMessageFilter(ctx);
        // 得到主线程Handler，用于推送消息投递
        // Listener callbacks are posted to this main-looper handler, so they run on the UI thread
        // whatever thread the kernel calls OnMessageArrived from.
        mainHandler = new Handler(Looper.getMainLooper());
        this.context = ctx;
        this.settings = storeSettings;
    }

    /**
     * Returns false without contacting the server when no device id can be obtained. A non-empty
     * id is cached and reused on later calls.
     */
    public final boolean connect() {
        boolean result = false;

        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = DeviceInfo.getDeviceId(this.context);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            // 连接到推送服务前重新加载消息过滤器
            messageFilter.load();
            // 主动连接到推送服务
            result = push.ConnectToPushServer(deviceId, appId, host);
        }
        return result;
    }

    public final void disconnect() {
        push.DisConnectToServer();
    }

    /**
     * The first listener registered for a module wins; a second one for the same id returns false
     * and leaves the first in place.
     */
    public final boolean registerListener(String moduleId,
            PushMessageListener l) {
        boolean registered = true;
        if (listenerMap.containsKey(moduleId)) {
            registered = false;
        } else {
            listenerMap.put(moduleId, l);
        }
        return registered;
    }

    // 消息到达后的回调接口
    @Override
    public final void OnMessageArrived(long clswseq, String msg) {
        // When settings is null, the push-open check is skipped and messages are processed.
        if (TextUtils.isEmpty(msg) || (settings != null && !settings.IsPushOpen())) {
            return;
        }

        // Json序列化
        Gson gson = new Gson();
        PushResponseBase base = null;
        try {
            base = gson.fromJson(msg, new PushResponseType().getType());
        } catch (JsonSyntaxException e) {
            Logger.logDebugWithTag("push", "push receive error!!!" + e.getMessage());
            return;
        }

        // 如果反序列化失败，则直接返回
        if (base == null) {
            return;
        }

        // 此处根据消息过滤器判断消息是否已收到过，如果不存在，就记录
        if (this.messageFilter.contains(base.getId())) {
            return;
        } else {
            Logger.logWithTag("push", "base=" + base.toString());
            // The ID is recorded before the module check and listener lookup, so a message with no
            // module or no listener is still marked as seen and is ignored if resent.
            this.messageFilter.add(base.getId(), this.deviceId);
        }

        // 取出module
        String moduleId = base.getModule();

        // 合法性判断
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }

        // 收到推送了
        UrlCount.sendPushArrived(base.getQuery(), moduleId, base.getPushid());

        // Example: a float-module message arrives while IsFloatWinShow is false, so moduleId
        // becomes the notify module's name and the listener registered there receives it.
        if (PushMessage.module.GetModule(base.getModule()) == PushMessage.module.MOD_MFLOAT) {
            // 检测浮窗是否打开，如果浮窗没有打开，则通知栏生效
            if (settings != null && !settings.IsFloatWinShow()) {
                moduleId = PushMessage.module.MOD_MNOTIFY.getName();
                Logger.logWithTag("push", "module->NOTIFY");
            }
        }

        PushMessageListener listener = listenerMap.get(moduleId);
        if (listener != null) {
            // 回调应该通过UI线程进行
            PushDeliveryTask task = new PushDeliveryTask(base,
                    msg,
                    listener);
            // 发送到UI线程去中转
            mainHandler.post(task);
        }

        return;
    }

    // 回调连接至服务器成功
    @Override
    public final void OnConnectedToServer() {
        // setConnectedListener replaces any earlier listener; with none set, the event is dropped.
        if (connectedListener != null) {
            connectedListener.onConnected();
        }
    }

    public final void setConnectedListener(PushConnectedListener listener) {
        this.connectedListener = listener;
    }
}
