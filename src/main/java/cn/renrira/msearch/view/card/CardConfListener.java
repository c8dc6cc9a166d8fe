/*
 * Callback for a loaded HomeCardConf; DefaultCardListener implements it to request the default
 * cards.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.HomeCardConf;

//实现该接口即可接收到首页配置信息
public interface CardConfListener {
    void onConfLoaded(HomeCardConf conf);
}
