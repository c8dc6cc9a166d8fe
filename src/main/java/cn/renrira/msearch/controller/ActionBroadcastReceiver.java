/*
 * Turns local broadcasts from ActionReceiverManager into in-app actions. These are starting an
 * activity named by the action, posting search or URL events through the manager's static helpers,
 * opening the shaking screen, or picking a gallery image. The integer extra isActivity is checked
 * before the action string: 1 starts an activity by class name and 0 runs a search. Any other
 * value, including the -1 default when the extra is absent, falls through to matching the action
 * string. Every activity start uses the manager's context, so the receiver only works between
 * register and unregister.
 */
package cn.renrira.msearch.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renrira.msearch.R;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.config.UrlBuilder;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.mshaking.sdk.ShakingHomeActivity;

final class ActionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Owner whose context field supplies the Context for each startActivity call here; that field
     * is null after unregister.
     */
    final ActionReceiverManager manager;

    ActionBroadcastReceiver(ActionReceiverManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context broadcastContext, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.logInfo("onReceive action = " + action);
            int isActivity = intent.getIntExtra("isActivity", -1);
            String channelType = intent.getStringExtra("channel_type");
            if (isActivity == 1) {
                // The web-view action opens the ebook page rather than a bare activity; its URL
                // comes from a format string filled with a fixed app tag.
                if ("cn.renrira.msearch.activity.WebViewActivity".equals(action)) {
                    Intent realIntent = new Intent();
                    realIntent.setClassName("cn.renrira.msearch", action);
                    // 在这里修改小说的链接
                    String ebookUrl = "";
                    // If formatting throws, ebookUrl stays empty and the emptiness check below
                    // skips starting the activity altogether.
                    try {
                        ebookUrl = String.format(UrlBuilder.ebookUrlFormat, "mso_app");
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    if (!TextUtils.isEmpty(ebookUrl)) {
                        // A time parameter is appended with & to the formatted URL.
                        realIntent.putExtra("url", ebookUrl + "&time=1");
                        realIntent.putExtra("title", "小说");
                        realIntent.putExtra("useWebTitle", true);
                        realIntent.putExtra("webviewGoBack", true);
                        manager.context.startActivity(realIntent);
                    }
                } else {
                    // 用于支持外部应用直接跳到指定页面
                    try {
                        Intent realIntent = new Intent();
                        // Any other action is taken as a class name inside the app package, so an
                        // unknown name throws ActivityNotFoundException, which is only logged.
                        realIntent.setClassName("cn.renrira.msearch", action);
                        String flagString = intent.getStringExtra("intent_flag");
                        if (!TextUtils.isEmpty(flagString)) {
                            // intent_flag holds hex flags joined by |, for example 0x10|0x4, which
                            // parseFlags turns into 0x14.
                            realIntent.setFlags(ActionReceiverManager.parseFlags(flagString));
                        }
                        manager.context.startActivity(realIntent);
                        String click_short = intent.getStringExtra("extra_click");
                        // The click statistic is counted only when startActivity returned without
                        // throwing.
                        UrlCount.functionCount(click_short);
                    } catch (ActivityNotFoundException e1) {
                        Logger.logException(e1);
                    } catch (Exception e1) {
                        Logger.logException(e1);
                    }
                }
            } else if (isActivity == 0) {
                // isActivity 0 and the search action both take the same search path with
                // channel_type.
                ActionReceiverManager.handleSearchIntent(intent, channelType);
            } else if ("msearch_action_start_search".equals(action)) {
                ActionReceiverManager.handleSearchIntent(intent, channelType);
            } else if ("msearch_action_start_url".equals(action)) {
                Logger.logInfo("ACTION_START_LOAD_URL");
                String searchUrl = intent.getStringExtra("extra_load_url");
                try {
                    // Exceptions from posting the events are logged so one bad broadcast does not
                    // crash the receiver.
                    ActionReceiverManager.handleUrlIntent(searchUrl);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else if ("cn.renrira.mshaking.sdk.ShakingHomeActivity".equals(action)) {
                manager.context.startActivity(new Intent(manager.context, ShakingHomeActivity.class));
                UrlCount.functionCount(UrlCount.FunctionCount.WantuNavi);
            } else if ("mearch_action_start_wantu_preview".equals(action)) {
                // The incoming intent itself is redirected to the shaking screen so its extras
                // reach that activity.
                intent.setClass(manager.context, ShakingHomeActivity.class);
                manager.context.startActivity(intent);
                UrlCount.functionCount(UrlCount.FunctionCount.WantuCard);
            } else if ("msearch_action_start_open_album".equals(action)) {
                int requestCode = intent.getIntExtra("extra_open_album_request_code", -1);
                // Without a request code (the -1 default) no gallery is opened.
                if (requestCode != -1) {
                    try {
                        // The cast requires the manager's context to be an Activity, since
                        // startActivityForResult returns the picked image to it.
                        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        ((Activity) manager.context).startActivityForResult(getAlbum, requestCode);
                    } catch (ActivityNotFoundException e1) {
                        Logger.logException(e1);
                        // Reached when no installed app handles ACTION_PICK on external images.
                        Toast.makeText(manager.context, R.string.open_album_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
