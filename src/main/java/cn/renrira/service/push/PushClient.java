package cn.renrira.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.msearch._public.push.PushConnectedListener;
import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.msearchpublic.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the push server. The server's host and port come from the "push_server"
 * preferences (keys "host" and "port"), or else from the system properties
 * "msearch.push.host" and "msearch.push.port"; without them no connection is made.
 * The server sends one JSON message per line (UTF-8). Each message is read as a
 * PushResponseBase and handed, with its JSON text, to the listener registered for its
 * module, on the main thread.
 */
public class PushClient {
    public static final String PREFS_NAME = "push_server";
    public static final String KEY_HOST = "host";
    public static final String KEY_PORT = "port";

    private final Context mContext;
    private final _IServiceSetting mSetting;
    private final Map<String, PushMessageListener> mListeners = new HashMap<String, PushMessageListener>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private PushConnectedListener mConnectedListener;
    private Socket mSocket;
    private Thread mReader;

    public PushClient(Context context, _IServiceSetting setting) {
        mContext = context;
        mSetting = setting;
    }

    public void setConnectedListener(PushConnectedListener listener) {
        mConnectedListener = listener;
    }

    /**
     * One listener per module name; a later registration for the same module replaces it.
     */
    public synchronized void RegPushMsgListener(String module, PushMessageListener listener) {
        mListeners.put(module, listener);
    }

    /**
     * Starts the connection on a background thread. Returns false when no server is set or a
     * connection is already open or opening.
     */
    public synchronized boolean ConnectToPushServer() {
        if (mReader != null) {
            return false;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        final String host = prefs.getString(KEY_HOST, System.getProperty("msearch.push.host"));
        final int port = prefs.getInt(KEY_PORT, Integer.getInteger("msearch.push.port", -1));
        if (TextUtils.isEmpty(host) || port <= 0) {
            return false;
        }
        mReader = new Thread("PushClient") {
            @Override
            public void run() {
                readMessages(this, host, port);
            }
        };
        mReader.start();
        return true;
    }

    public synchronized void DisConnectFromServer() {
        mReader = null;
        closeSocket(mSocket);
        mSocket = null;
    }

    private void readMessages(Thread self, String host, int port) {
        Socket socket = null;
        try {
            socket = new Socket(host, port);
            synchronized (this) {
                if (mReader != self) {
                    closeSocket(socket);
                    return;
                }
                mSocket = socket;
            }
            final PushConnectedListener connected = mConnectedListener;
            if (connected != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connected.onConnected();
                    }
                });
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                onMessage(line.trim());
            }
        } catch (IOException e) {
            LogUtils.e("push", e);
        } finally {
            closeSocket(socket);
            synchronized (this) {
                if (mReader == self) {
                    mReader = null;
                    mSocket = null;
                }
            }
        }
    }

    /**
     * Messages are dropped while push is switched off, and when they are not valid JSON, carry
     * no module, or no listener is registered for their module.
     */
    private void onMessage(String json) {
        if (TextUtils.isEmpty(json) || (mSetting != null && !mSetting.IsPushOpen())) {
            return;
        }
        PushResponseBase base;
        try {
            base = new Gson().fromJson(json, PushResponseBase.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e("push", e);
            return;
        }
        if (base == null || TextUtils.isEmpty(base.getModule())) {
            return;
        }
        PushMessageListener listener;
        synchronized (this) {
            listener = mListeners.get(base.getModule());
        }
        if (listener != null) {
            mMainHandler.post(new PushDeliveryTask(base, json, listener));
        }
    }

    private static void closeSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogUtils.e("push", e);
            }
        }
    }
}
