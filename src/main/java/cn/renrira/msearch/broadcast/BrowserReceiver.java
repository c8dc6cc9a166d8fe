/*
 * Opens BrowserActivity from a broadcast. A "url" extra is preferred, and a "query" extra is used
 * as the search term when there is no url. When both are empty or missing, nothing is started.
 */
package cn.renrira.msearch.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.util.ActivityBuilder;

/**接收一个BrowserReceiver广播后调到浏览画面进行访问
 * 
 *
 */
public class BrowserReceiver extends BroadcastReceiver {

    /**
     * intent 中的“url” 字段指明需要打开的url链接，没有url时使用“query” 字段作为搜索词
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 若接收广播的Context或者Intent 为空，则不做任何处理
        if (intent == null || context == null) {
            return;
        }

        // 从intent中获取url和搜索词
        final String url = intent.getStringExtra("url");
        final String searchValue = intent.getStringExtra("query");

        // The url wins when both extras are set; for example, an empty url with query "weather"
        // skips this branch and searches "weather".
        if (!TextUtils.isEmpty((CharSequence) url)) {
            // 通过ActivityBuilder 启动目标Activity，并加上FLAG_ACTIVITY_NEW_TASK，
            // 因为从非Activity的Context启动Activity需要该标志
                new ActivityBuilder(context).setTargetClass(BrowserActivity.class)
                                            .setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .addParam("url", url)
                                            .start();
            return;
            
        }else if (!TextUtils.isEmpty((CharSequence) searchValue))
        {
            // Same launch as the url branch, but the search term is passed under "query".
            new ActivityBuilder(context).setTargetClass(BrowserActivity.class)
            .setFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addParam("query", searchValue)
            .start();
            
        }
    }
}
