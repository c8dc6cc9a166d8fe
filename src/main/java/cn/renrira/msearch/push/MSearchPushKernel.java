/*
 * One worker thread per connection does all network work and listener calls; ConnectToPushServer
 * starts it and DisConnectToServer closes the socket to end it. The worker field marks the current
 * connection: a thread that finds itself replaced exits before publishing its socket, and on exit
 * a thread closes the socket only if it is still the published one.
 */
package cn.renrira.msearch.push;

import android.content.Context;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 推送连接：在后台线程中与推送服务器（host 形如 "主机" 或 "主机:端口"，默认端口 80）保持一条 TCP 连接。
 * 连接后先发送一行 "deviceId appId"，之后服务器每发来一行 "序号\t消息" 即回调一次 OnMessageArrived。
 */
public final class MSearchPushKernel {

    /** 推送消息回调，在连接线程上调用 */
    public interface PushMsgListener {
        void OnMessageArrived(long clswseq, String msg);

        void OnConnectedToServer();
    }

    private static final int DEFAULT_PORT = 80;
    private static final int CONNECT_TIMEOUT = 15 * 1000;

    private final Context context;
    private final PushMsgListener listener;
    private Socket socket;
    private Thread worker;

    public MSearchPushKernel(Context context, PushMsgListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 开始连接；已在连接时不重复连接。返回是否启动了连接。
     */
    public synchronized boolean ConnectToPushServer(final String deviceId, final String appId, final String host) {
        // An empty host or a live worker refuses the call; a worker that has ended allows a new
        // one.
        if (TextUtils.isEmpty(host) || (worker != null && worker.isAlive())) {
            return false;
        }
        worker = new Thread("MSearchPushKernel") {
            @Override
            public void run() {
                receive(deviceId, appId, host);
            }
        };
        worker.start();
        return true;
    }

    public synchronized void DisConnectToServer() {
        closeSocket();
        // Clearing worker makes an old thread that has not yet published its socket give up, since
        // it no longer matches.
        worker = null;
    }

    private void receive(String deviceId, String appId, String host) {
        String hostName = host;
        int port = DEFAULT_PORT;
        // Splits on the last colon, e.g. "h:8080" gives host "h" and port 8080; no colon or only a
        // leading one keeps the whole string as host with port 80, and a bad port ends the thread.
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            hostName = host.substring(0, colon);
            try {
                port = Integer.parseInt(host.substring(colon + 1));
            } catch (NumberFormatException e) {
                Logger.logException(e);
                return;
            }
        }
        Socket s = new Socket();
        synchronized (this) {
            // Published under the lock, so a concurrent disconnect either sees this socket and
            // closes it or has already cleared worker.
            if (worker != Thread.currentThread()) {
                return;
            }
            socket = s;
        }
        try {
            s.connect(new InetSocketAddress(hostName, port), CONNECT_TIMEOUT);
            Writer writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
            writer.write(deviceId + " " + appId + "\n");
            writer.flush();
            listener.OnConnectedToServer();

            BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                // Lines without a tab, or starting with one, are skipped; e.g. "42\thello"
                // delivers seq 42 with "hello".
                if (tab <= 0) {
                    continue;
                }
                long seq;
                try {
                    seq = Long.parseLong(line.substring(0, tab));
                } catch (NumberFormatException e) {
                    Logger.logException(e);
                    continue;
                }
                listener.OnMessageArrived(seq, line.substring(tab + 1));
            }
        } catch (IOException e) {
            // Closing the socket from DisConnectToServer also ends the read loop, usually by
            // throwing here.
            Logger.logException(e);
        } finally {
            synchronized (this) {
                // Closes only its own socket, so a worker finishing after a reconnect cannot close
                // the newer connection.
                if (socket == s) {
                    closeSocket();
                }
            }
        }
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
            socket = null;
        }
    }
}
