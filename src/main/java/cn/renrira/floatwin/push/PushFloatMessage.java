package cn.renrira.floatwin.push;

/**
 * Body of a float-module push (PushResponseBase.PushResponse msg). Gson fills it from the
 * message JSON; the frame names the content page the float window shows.
 */
public class PushFloatMessage {

    private FloatFrame floatFrame;

    public FloatFrame getFloatFrame() {
        return floatFrame;
    }

    /**
     * Template 3 shows title as a message bubble and opens link on tap; other templates load
     * contenturl in a window cardwidth percent of the screen wide.
     */
    public static class FloatFrame {
        private int templateid;
        private int cardwidth;
        private String contenturl;
        private String title;
        private String snippet;
        private String link;

        public int getTemplateid() {
            return templateid;
        }

        public int getCardwidth() {
            return cardwidth;
        }

        public String getContenturl() {
            return contenturl;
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
    }
}
