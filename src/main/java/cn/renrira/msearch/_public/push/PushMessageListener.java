package cn.renrira.msearch._public.push;

/**
 * 消息推送服务，收到的消息的监听器
 */
public interface PushMessageListener {

    /**
     * 收到一条消息的回调
     */
    public void OnMessage(PushResponseBase pushMessage, String reply);
}
