package cn.renrira.msearch._public.push;

/**
 * 消息推送服务，连接时的监听器
 */
public interface PushConnectedListener {

    /**
     * 消息推送服务连接上
     */
    public void onConnected();

}
