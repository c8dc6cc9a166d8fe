package cn.renrira.floatwin.push;

/**
 * Body of a reader-module push (PushResponseBase.PushResponse msg); it carries the same
 * notification content as a notify-module push.
 */
public class NovelNotificationMessage {

    private PushNotificationMessage.NotificationBarContent notificationBarContent;

    public PushNotificationMessage.NotificationBarContent getNotificationBarContent() {
        return notificationBarContent;
    }
}
