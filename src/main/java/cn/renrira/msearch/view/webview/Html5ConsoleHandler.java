/*
 * Turns tagged console messages from pages into typed callbacks. onConsoleMessage trims the text,
 * ignores anything that does not start with the tag and strips the tag. It then matches the rest
 * against the known commands in a fixed order. On a match it calls the callback with the
 * Html5Method and, for Search and Website, the extracted argument; unmatched text is dropped.
 */
package cn.renrira.msearch.view.webview;

import cn.renrira.msearch.util.PrintPointUtil;

public class Html5ConsoleHandler {

    private static final String TAG_HEADER = "#MSearch#Function#";

    public static void onConsoleMessage(String message, CallBack callBack) {
        // 检查callBack合法性
        assert (null != callBack);
        // Java assertions are off unless enabled, so a null callBack only fails once a command
        // matches. A null message throws on this line.
        message = message.trim();
        if (message.startsWith(TAG_HEADER)) {
            // Every occurrence of the tag is removed, not just the leading one.
            message = message.replace(TAG_HEADER, "");
            // The endsWith checks run first, so a Search or Website text whose tail is one of
            // these command names takes that branch instead.
            if (message.endsWith("OpenSlideMenu")) {
                callBack.onMethodCall(Html5Method.OpenSlideMenu);
            } else if (message.endsWith("StartSpeech")) {
                callBack.onMethodCall(Html5Method.StartSpeech);
            } else if (message.endsWith("OpenSearchBox")) {
                callBack.onMethodCall(Html5Method.OpenSearchBox);
            } else if (message.startsWith("Search") && message.length() >= 10) {
                // This assumes the form Search("kw"): the 8 leading characters are Search(" and
                // the last 2 are "). For example, Search("abc") gives abc. Shorter text is
                // ignored.
                String keywords = message.substring(8, message.length() - 2);
                callBack.onMethodCall(Html5Method.Search, keywords);
            } else if (message.startsWith("Website") && message.length() >= 11) {
                // Website(" is 9 characters and the closing quote and parenthesis are 2, so
                // Website("abc") gives abc. The minimum length of 11 keeps the substring range
                // valid.
                String website = message.substring(9, message.length() - 2);
                PrintPointUtil.indexChannel(website);
                callBack.onMethodCall(Html5Method.Website, website);
            } else if (message.startsWith("Goback")) {
                callBack.onMethodCall(Html5Method.GoBack);
            }
        }
    }

    public interface CallBack {

        /**
         * Search and Website pass one argument, and the other methods pass none.
         */
        public void onMethodCall(Html5Method method, String... args);

    }

    public enum Html5Method {
        OpenSlideMenu,
        StartSpeech,
        OpenSearchBox,
        Search,
        Website,
        GoBack
    }

}
