/*
 * Handler base for asynchronous steps that run on the handler's thread and can be cancelled or
 * given a timeout. start stores an optional AsyncHandle and posts message -1; handleMessage passes
 * each message to onMsg until that handle's running flag is cleared, after which messages are
 * dropped. AsyncToken owns at most one live handle and clears the old one whenever a new one is
 * made, so starting a new flow through it cancels the previous flow. AsyncTimer turns a delay and
 * a message id into one delivery of that id to the enclosing flow, with getState telling whether
 * it came from finishing or from timing out.
 */
package cn.renrira.msearch.view.holder;

import android.os.Handler;
import android.os.Message;

/**
 * 异步工作流基类. 超时控制, <em>cancel</em>, <em>finish</em>
 * 
 */
public class AsyncWorkFlow extends Handler {
    /**
     * 异步工作流取消令牌. 用于取消需要显式控制的异步工作流
     */
    public static final class AsyncToken {
        private AsyncHandle mHandle = null;

        /**
         * @return 一个新的异步操作句柄
         */
        public AsyncHandle newHandle() {
            // Cancelling first stops any flow still holding the old handle once the new one
            // exists.
            cancel();
            mHandle = new AsyncHandle();
            return mHandle;
        }

        /** 取消异步操作 */
        public void cancel() {
            if (mHandle != null) {
                mHandle.mRunning = false;
            }

            mHandle = null;
        }
        
        /** 操作是否在运行 */
        public boolean isRunning() {
            return mHandle != null && mHandle.mRunning;
        }
    }

    /**
     * 异步操作句柄, 记录操作是否仍在运行
     */
    public static final class AsyncHandle {
        /**
         * Starts true; AsyncToken.cancel is the only code here that clears it, and nothing sets it
         * back.
         */
        boolean mRunning = true;
    }

    private AsyncHandle mHandle = null;

    /** 判断操作是否已经被取消掉 */
    public final boolean isCanceled() {
        // A null handle never counts as cancelled, so a flow started without a handle cannot be
        // stopped this way.
        return mHandle != null && !mHandle.mRunning;
    }

    /**
     * 开始一个异步调用
     * 
     * @param handle
     *            异步操作句柄, 可以为空
     */
    public final void start(AsyncHandle handle) {
        mHandle = handle;
        // -1 is the start message that subclasses, such as the timer's helper flow, watch for in
        // onMsg.
        sendEmptyMessage(-1);
    }

    /**
     * 等价于<code>start(null)</code>
     */
    public final void start() {
        start(null);
    }

    /** @return 异步操作句柄, 可以用于取消该异步工作流 */
    public final AsyncHandle getHandle() {
        return mHandle;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!isCanceled()) {
            onMsg(msg);
        }
    }

    /** 在主线程中同步调用一次 */
    public final void callSync(Runnable r) {
        class Local {
            boolean finished = false;
        }
        // The flag and the wait loop cover both a runnable that finishes before this thread starts
        // waiting and spurious wakeups; the caller blocks until the handler's thread has run r.
        final Local l = new Local();
        post(new Runnable() {
            public void run() {
                r.run();
                synchronized (l) {
                    l.finished = true;
                    l.notify();
                }
            }
        });
        synchronized (l) {
            while (!l.finished) {
                try {
                    l.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * 处理异步消息
     * 
     * @param msg
     *            消息
     */
    public void onMsg(Message msg) {
    }

    /**
     * 超时触发器基类
     * 
     */
    public class AsyncTimer {
        public static final int RUNNING = 0;
        public static final int FINISHED = 1;
        public static final int TIMEOUT = 2;

        /**
         * Starts at RUNNING and moves once to FINISHED or TIMEOUT; any later event sees a state
         * other than RUNNING and is ignored.
         */
        private int mState = 0;

        public int getState() {
            return mState;
        }

        /** 启动倒计时 */
        public AsyncWorkFlow start(final long delayed, final int msgId) {
            // Returns a helper flow: sending it msgId before the delay ends marks FINISHED and
            // forwards to the enclosing flow, while the delayed runnable marks TIMEOUT and sends
            // msgId itself. With a delay of 5000, msgId arriving at 2000 gives FINISHED and the
            // later timeout does nothing; no msgId gives TIMEOUT at 5000.
            AsyncWorkFlow async = new AsyncWorkFlow() {
                @Override
                public void onMsg(Message msg) {
                    if (msg.what == -1) {
                        postDelayed(new Runnable() {
                            public void run() {
                                if (!isCanceled() && mState == RUNNING) {
                                    mState = TIMEOUT;
                                    AsyncWorkFlow.this.sendEmptyMessage(msgId);
                                }
                            }
                        }, delayed);
                    } else if (msg.what == msgId && mState == RUNNING) {
                        mState = FINISHED;
                        // 正在分发的消息不能再次入队, 转发其副本
                        AsyncWorkFlow.this.sendMessage(Message.obtain(msg));
                    } 
                }
            };
            // Starting with no handle posts message -1, which schedules the countdown.
            async.start();
            return async;
        }
    }
}
