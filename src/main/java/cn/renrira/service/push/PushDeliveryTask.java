/*
 * Runnable that hands one parsed push message and its raw JSON to a module listener. PushManager
 * posts it to the main-thread handler, so OnMessage runs on the UI thread.
 */
package cn.renrira.service.push;

import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;

// 推送消息投递任务
public final class PushDeliveryTask implements Runnable {
    private PushResponseBase message;
    private String rawMessage;
    private PushMessageListener listener;

    public PushDeliveryTask(PushResponseBase msg, String json,
            PushMessageListener l) {
        this.message = msg;
        this.rawMessage = json;
        this.listener = l;
    }

    public final void run() {
        if (this.listener != null) {
            this.listener.OnMessage(message, rawMessage);
        }
    }
}
