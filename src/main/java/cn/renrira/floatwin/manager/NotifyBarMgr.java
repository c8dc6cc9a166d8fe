/*
 * Manages the app's persistent search notification and turns incoming push messages into
 * notifications. ManagerNotifyBar shows or cancels the persistent notification and passes the
 * choice to the optional service setting, while _InitNofifyBar reads that choice and treats a
 * missing setting as on. As a push listener, OnMessage accepts only version-one messages for the
 * notification module with message type one, deserializes the JSON with Gson, picks a notification
 * layout from the template id and then reports arrival of the message link.
 */
package cn.renrira.floatwin.manager;

import android.content.Context;

import cn.renrira.floatwin.push.PushNotificationMessage;
import cn.renrira.msearch._public._interface._IServiceSetting;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch._public.push.PushMessage;
import cn.renrira.msearch._public.push.PushMessageListener;
import cn.renrira.msearch._public.push.PushResponseBase;
import cn.renrira.msearchpublic.util.LogUtils;
import cn.renrira.notify.notification.NotificationDefault;
import cn.renrira.notify.notification.NotificationModel1;
import cn.renrira.notify.notification.NotificationModel2;
import cn.renrira.notify.notification.NotificationModel3;
import cn.renrira.notify.notification.NotificationModel4;
import cn.renrira.notify.notification.NotificationMovie;
import cn.renrira.notify.notification.NotificationMsearch;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class NotifyBarMgr implements PushMessageListener {

    private NotificationMsearch notificationMsearch = null;
    private _IServiceSetting _InnerUISetting = null;
    private Context mContext;

    public NotifyBarMgr(Context c, _IServiceSetting settting) {
        notificationMsearch = new NotificationMsearch(c);
        _InnerUISetting = settting;
        this.mContext = c;
    }

    /**
     * Toggles the notification first and then hands the same flag to the setting when one was
     * given; without a setting only the notification changes.
     */
    public void ManagerNotifyBar(boolean bstart) {
        if (bstart) {
            notificationMsearch.notifyNocation();
        } else {
            notificationMsearch.cancleNocation();
        }

        if (_InnerUISetting != null) {
            _InnerUISetting.SetShowQuickSearchBar(bstart);
        }
    }

    /**
     * Only ever shows the notification: when the setting says off, nothing is cancelled, so one
     * already posted stays.
     */
    public void _InitNofifyBar() {
        boolean bstart = true;// 默认是打开的

        if (_InnerUISetting != null) {
            bstart = _InnerUISetting.IsShowQuickSearchBar();
        }

        if (bstart) {
            ManagerNotifyBar(bstart);
        }
    }

    @Override
    public void OnMessage(PushResponseBase base, String json) {
        // Filters in three steps, version, then module, then message type; a message failing any
        // step is ignored without logging.
        PushMessage.version ver = PushMessage.version.GetVersion(base.getVer());
        PushMessage.module moduleValue;
        PushMessage.SEARCH_MSG_TYPE type;
        if (ver == PushMessage.version.VER_ONE) {
            moduleValue = PushMessage.module.GetModule(base.getModule());
            if (moduleValue == PushMessage.module.MOD_MNOTIFY) {
                type = PushMessage.SEARCH_MSG_TYPE.GetMsgType(base
                        .getType());
                switch (type) {
                    case TYPE_ONE:
                        Gson gson = new Gson();
                        PushResponseBase.PushResponse<PushNotificationMessage> response = null;

                        // Only malformed JSON is caught and logged; a message without msg or
                        // notification content is skipped silently.
                        try {
                            Type listType = new TypeToken<PushResponseBase.PushResponse<PushNotificationMessage>>() {
                            }.getType();
                            response = gson.fromJson(json, listType);
                            PushNotificationMessage pushNotificationBar = response
                                    .getMsg();
                            if (pushNotificationBar != null) {
                                PushNotificationMessage.NotificationBarContent notificationBarContent = pushNotificationBar
                                        .getNotificationBarContent();
                                if (notificationBarContent != null) {
                                    // The notification is produced before the arrival count, and
                                    // the count is sent only when the content has a link, tagged
                                    // with the module name.
                                    sendPushNotification(notificationBarContent);
                                    String url = notificationBarContent.getLink();
                                    if (url != null) {
                                        UrlCount.sendPushArrived(url, moduleValue.getName());
                                    }
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            LogUtils.e(e);
                        }

                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Template ids 1 to 4 map to the numbered models, 5 to the movie layout and 6 to the default
     * layout; any other id produces nothing. Each object is built and dropped, so its whole effect
     * comes from its constructor.
     */
    private void sendPushNotification(PushNotificationMessage.NotificationBarContent notificationBarBean) {
        int templateid = notificationBarBean.getTemplateid();
        switch (templateid) {
            case 1:
                new NotificationModel1(
                        mContext, notificationBarBean);
                break;
            case 2:
                new NotificationModel2(
                        mContext, notificationBarBean);
                break;
            case 3:
                new NotificationModel3(
                        mContext, notificationBarBean);
                break;
            case 4:
                new NotificationModel4(
                        mContext, notificationBarBean);
                break;
            case 5:
                new NotificationMovie(
                        mContext, notificationBarBean);
                break;
            case 6:
                new NotificationDefault(
                        mContext, notificationBarBean);
                break;
        }
    }

}
