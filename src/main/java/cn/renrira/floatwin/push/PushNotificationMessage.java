package cn.renrira.floatwin.push;

/**
 * Body of a notify-module push (PushResponseBase.PushResponse msg). Gson fills it from the
 * message JSON; templateid picks the notification layout in NotifyBarMgr.
 */
public class PushNotificationMessage {

    private NotificationBarContent notificationBarContent;

    public NotificationBarContent getNotificationBarContent() {
        return notificationBarContent;
    }

    public static class NotificationBarContent {
        private int templateid;
        private String title;
        private String snippet;
        private String link;
        private String picurl;

        public int getTemplateid() {
            return templateid;
        }

        public String getTitle() {
            return title;
        }

        public String getSnippet() {
            return snippet;
        }

        public String getLink() {
            return link;
        }

        public String getPicurl() {
            return picurl;
        }
    }
}
