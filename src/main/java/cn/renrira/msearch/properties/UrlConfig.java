/*
 * Holds the service addresses the app talks to and builds request URLs from them. Most addresses
 * are public static Strings, many of them String.format templates whose %s slots the builder
 * methods fill, and some are reassigned by tests. getHtmlSearchAddr picks a template by
 * SearchType, URL-encodes the query and appends the shared user-info suffix from getUserInfoParam;
 * for web search it also appends the encrypted network and location suffix from
 * getEncryptLocation. isInDomain and isInSearchResult sort a URL by prefix after URL-decoding it.
 * The lottery builders sign each request with an MD5 token made from the device id and a key.
 */
package cn.renrira.msearch.properties;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.UrlConfigBase;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.util.DeviceUtil;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.LogUtils;

import com.amap.api.location.AMapLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UrlConfig extends UrlConfigBase {

    /** Address the hot words are fetched from; a test points it at a local server. */
    public static String API_QIHOO_HOTWORDS_URL = "http://m.so.com/mhtml/app_index/app_news.json";
    public static final String API_QIHOO_NEWS_URL = "http://sh.qihoo.com/api/senews_new.json";
    public static String API_QIHOO_SEARCH_SUGESS_URL = "http://sug.so.360.cn/suggest/word?encodein=utf-8&encodeout=utf-8&format=sjson&word=";

    // A test points HTTP_LONG_2_SHORT_URL at a local server.
    public static String HTTP_LONG_2_SHORT_URL = "http://api.app.m.so.com/api/search/long2ShortUrl?longurl=%s"; //长短地址转换接口
    /**
     * Each tag except HTTP_TAG_WID starts with '&', so these can only follow a parameter that is
     * already there; HTTP_TAG_WID has no '&' and is placed straight after a base URL that ends in
     * '?'.
     */
    public final static String HTTP_TAG_MID = "&mid=";
    public final static String HTTP_TAG_TIME_STAMP = "&ts=";
    public final static String HTTP_TAG_TOKEN = "&tk=";
    public final static String HTTP_TAG_WID = "wid=";

    /**
     * LOTTERY_BASE_URL plus one of the tags below ends in '?', so LOTTERY_TAG_ACTIVE, which has no
     * '&', must come next, ahead of any HTTP_TAG_* part.
     */
    public static String LOTTERY_BASE_URL = "http://sehd.360.cn/turntable/playpic/";
    public final static String LOTTERY_TAG_ACTIVE = "active=bc6dfa";
    public final static String LOTTERY_TAG_CHECK = "getcurtimes?";
    public final static String LOTTERY_TAG_CHECK_PRIZE = "praiselist?";
    public final static String LOTTERY_TAG_DRAW = "draw?";

    public static final String LOTTERY_TAG_KEY = "YOUR_LOTTERY_KEY";
    public static final String LOTTERY_DRAW_URL = "http://api.app.m.so.com/mhtml/wantu_lottery_code.html?";
    public static final String LOTTERY_MY_PRIZE_URL = "http://api.app.m.so.com/mhtml/wantu_lottery.html?";
    public static final String LOTTERY_TAG_NOT_FIRST = "&isfirst=0";

    /**
     * SERVER_DO_MAIN and SERVER_DO_MAIN1 differ only by the trailing slash; IsInDomain accepts
     * either one exactly. Like most fields here they are non-final, so code can repoint them while
     * the app runs.
     */
    public static String SERVER_DO_MAIN = "http://m.so.com";
    public static String SERVER_DO_MAIN1 = "http://m.so.com/";
    public static String SERVER_PARAMS = "/s?q=%s&src=%s&mso_app=1";

    public static String WEBSITE_INDEX = "http://m.3600.com/?mso_app&mso_app=1";
    public static String NEWS_INDEX = "http://m.news.so.com/?src=%s&mso_app=1";
    public static String NEWS_SEARCH_RESULT = "http://m.news.so.com/ns?q=%s&pq=&src=%s";

    /**
     * MAP_SEARCH_RESULT already carries a query string, so MAP_SEARCH_RESULT_PARAMS starts with
     * '&'. PIC_SEARCH_RESULT and ASK_SEARCH_RESULT carry none, so their PARAMS start with '?'. In
     * all three pairs the src slot comes before the query slot.
     */
    public static String MAP_SEARCH_RESULT = "http://m.map.so.com/?ie=utf-8";
    public static String MAP_SEARCH_INDEX = "http://m.map.so.com/?src=%s#nearby&mso_app=1";
    public static String MAP_SEARCH_RESULT_PARAMS = "&t=map&src=%s&k=%s#poi";

    public static String MOVIE_SEARCH_INDEX = "http://m.video.so.com/?src=%s&mso_app=1&pv=1";
    public static String MOVIE_SEARCH_RESULT = "http://m.video.so.com/android/search/index.php?kw=%s&src=%s&mso_app=1&pv=1";
    public static String MOVIE_SEARCH_RESULT_PREFIX = "http://m.video.so.com/android/search/index.php?kw=";
    public static String MOVIE_SEARCH_RESULT_PREFIX2 = "http://m.video.so.com/android/search/mini.php?kw=";

    public static String PIC_INDEX = "http://m.image.so.com/index.html?src=%s&mso_app=1";
    public static String PIC_PREFIX = "http://m.image.so.com/z?";
    public static String PIC_SEARCH_RESULT = "http://m.image.so.com/i";
    public static String PIC_SEARCH_RESULT_PARAMS = "?src=%s&q=%s";

    public static String ASK_SEARCH_RESULT = "http://m.wenda.so.com/search/";
    public static String ASK_SEARCH_RESULT_PARAMS = "?src=%s&q=%s";
    public static String ASK_SEARCH_INDEX = "http://m.wenda.so.com/?src=%s&mso_app=1";

    public static String GAME_SEARCH_INDEX = "http://m.leidian.com/game/?src=%s&mso_app=1";
    public static String GAME_APP_SEARCH_RESULT = "http://m.leidian.com/s?q=%s&src=%s&t=SoftwareAndGame&mso_app=1";

    public static String APP_SEARCH_INDEX = "http://m.leidian.com/soft/?src=%s&mso_app=1";

    public static String WALLPAPER_PREFIX = "http://m.leidian.com/wallpaper";
    public static String WALLPAPER_CATEGORY = "http://m.leidian.com/wallpaper/category";
    public static String WALLPAPER_TOPLIST = "http://m.leidian.com/wallpaper/topiclist/";
    public static String WALLPAPER_SEARCH_INDEX = "http://m.leidian.com/wallpaper/?src=%s&mso_app=1";
    public static String WALLPAPER_SEARCH_RESULT = "http://m.leidian.com/s?q=%s&src=%s&t=wallpaper&mso_app=1";

    public static String RING_INDEX = "http://m.leidian.com/ring/?src=%s&mso_app=1";
    public static String RING_SEARCH_RESULT = "http://m.leidian.com/s?q=%s&t=Ringtone&src=%s&mso_app=1";

    public static String MUSIC_INDEX = "http://m.leidian.com/music/?src=%s&mso_app=1";
    public static String MUSIC_SEARCH_RESULT = "http://m.leidian.com/s?q=%s&t=Music&src=%s&mso_app=1";

    public static String NOVEL_INDEX = "http://m.leidian.com/ebook?src=%s&mso_app=1";
    public static String NOVEL_SEARCH_RESULT = "http://m.leidian.com/s?q=%s&t=Novel&src=%s&mso_app=1";

    public static String THEME_INDEX = "http://m.leidian.com/theme/?mso_app=1&src=%s";
    public static String THEME_SEARCH_RESTULT = "http://m.leidian.com/s?q=%s&t=Theme&src=%s&mso_app=1";

    public static String TICKETS_INDEX = "http://huochepiao.360.cn/?src=%s";

    public static final String SEARCH_URL_J_PREFIX = "http://j.www.so.com/?u=";
    public static String WEBVIEW_SHARE_URL = "http://m.so.com/s?q=%1s";
    public static String NEWS_SHARE_URL = "http://m.news.so.com/ns?q=%1s";
    public static String APP_SHARE_URL = "http://m.leidian.com/s?t=SoftwareAndGame&v=ms&q=%s";
    public static String MOVIE_SHARE_URL = "http://m.video.so.com/android/search/mini.php?kw=%s&om=1";
    public static String WALLPAPER_SHARE_URL = "http://m.leidian.com/s?q=%s&t=Wallpaper";
    public static String THEME_SHARE_URL = "http://m.leidian.com/s?q=%s&t=theme";
    public static String PIC_SHARE_URL = "http://m.image.so.com/i?&q=%s";
    public static String MUSIC_SHARE_URL = "http://m.music.so.com/s?q=%s";
    public static String MAP_SHARE_URL = "http://m.map.so.com/?t=map&k=%s";
    public static String WENDA_SHARE_URL = "http://m.wenda.so.com/search/?&q=%s";

    public static String HIDE_SEARCH_BOX_PARAM = "mso_app=2";
    public static final String NEWS_DOMAIN = "http://m.news.so.com";
    public static final String IMAGE_DOMAIN = "http://m.image.so.com";
    public static final String ASK_DOMEN = "http://m.wenda.so.com";
    public static final String VEDIO_DOMAIN = "http://m.video.so.com";
    public static final String LEIDIAN_HOME = "http://m.leidian.com";
    public static final String MAP_DOMEN = "http://m.map.so.com";

    public static String FUNCTION_INTRODUCE_URL = "http://m.so.com/app";
    public static String APP_VERSION_JSON = "http://m.so.com/mhtml/msearch_app_version.json?type=%s&channel=%s&version=%s&userid=%s&phone_type=%s&network_type=%s";
    public static String API_QIHOO_SUPER_SUGESSITEM_URL = "http://open.onebox.so.com/ui?d=mobile&osrc=sug&ua=Android&query=%s&squery=%s";
    public static String API_QIHOO_PUSH_URL = "http://m.so.com/mhtml/msearch_app_push.json";
    public static String API_QIHOO_CARD_NEWS_URL = "http://api.app.m.so.com/mhtml/news.json";
    public static String API_QIHOO_CARD_TUCAO_URL = "http://api.app.m.so.com/mhtml/hot_topics.json";
    public static String WEIBO_URL = "http://m.weibo.cn/u/1234567890";
    public static String BBS_URL = "http://bbs.360safe.com/forum-2146-1.html";
    /**
     * isInSearchResult checks decoded URLs against these prefixes. The array holds its own copy of
     * the literal, so reassigning SEARCH_URL_J_PREFIX would not change it.
     */
    public static String[] SEARCH_RESULT_LIST = {"http://j.www.so.com/?u="};
    /**
     * Array initializers copy the field values once, when the class loads. Reassigning
     * MOVIE_SEARCH_RESULT_PREFIX or SERVER_DO_MAIN later does not change these arrays.
     */
    public static String[] MOVIE_SEARCH_RESULT_LIST = {MOVIE_SEARCH_RESULT_PREFIX, MOVIE_SEARCH_RESULT_PREFIX2, MOVIE_SEARCH_RESULT};
    /**
     * isInDomain returns true on the first prefix that matches, so the order of entries does not
     * change the result.
     */
    public static String[] HIDE_SEARCH_BOX_LIST = {SERVER_DO_MAIN, "http://m.news.so.com", "http://m.wenda.so.com", "http://m.map.so.com",
            "http://m.image.so.com", "http://m.video.so.com", "http://m.leidian.com", "http://j.www.so.com/?u="};
    public static String SEARCH_TITLE_SUFFIX = "_360\u641c\u7d22";
    public static String NEWS_SEARCH_TITLE_SUFFIX = "_360\u65b0\u95fb\u641c\u7d22";
    public static String BAIKE_SEARCH_TITLE_SUFFIX = "-360\u767e\u79d1";
    public static String APP_WEATHER_DEFAULT_CITY = "\u5317\u4eac";
    public static String APP_INDEX_ASSET_URL = "file:///android_asset/index.html";
    public static String APP_FEEDBACK_ASSET_URL = "http://info.so.com/feedback.html?product=Msearch&src=soapp";
    /**
     * Used only by getAppDetailUrl. The first slot takes src and the second takes the app id.
     */
    private static String APP_NACTIV_DETAIL_URL = "http://api.app.m.so.com/api/search/appinfo?src=%s&q=%s";
    public static String APP_NET_CONFIG_URL = "http://api.app.m.so.com/mhtml/mso_net_config.json";

    /**
     * Caches the suffix that getUserInfoParam builds; it stays null until the first call.
     */
    private static String USER_INFO_PARAM;

    /**
     * Exact match, ignoring case, against the bare domain with or without its trailing slash. A
     * longer path such as the domain plus "/s" gives false, and so do null and "".
     */
    public static boolean IsInDomain(String data) {
        return (!TextUtils.isEmpty(data) && (data.equalsIgnoreCase(SERVER_DO_MAIN) || data.equalsIgnoreCase(SERVER_DO_MAIN1)));
    }

    /**
     * If decoding throws for a malformed % escape, the error is logged and the raw string is
     * checked as it is. A null dest reaches decode, which throws a NullPointerException that is
     * not caught here.
     */
    public static boolean isInSearchResult(String dest) {
        try {
            dest = URLDecoder.decode(dest, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        }
        // True as soon as the decoded URL starts with any entry of SEARCH_RESULT_LIST; an empty
        // list always gives false.
        for (int i = 0; i < SEARCH_RESULT_LIST.length; i++) {
            if (dest.startsWith(SEARCH_RESULT_LIST[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The checks run in order and the first rule that matches decides. That is why the specific
     * wallpaper pages are accepted before the general wallpaper and picture prefixes are rejected.
     */
    public static boolean isInDomain(String dest) {
        // cmpUrl keeps the raw dest if decoding fails, so a malformed URL is still sorted by its
        // raw prefix.
        String cmpUrl = dest;
        try {
            cmpUrl = URLDecoder.decode(dest, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        }
        if (TextUtils.isEmpty(cmpUrl)) {
            return false;
        }

        // News pages whose URL contains "transcode" are turned away before the
        // HIDE_SEARCH_BOX_LIST loop, which would otherwise accept them through NEWS_DOMAIN.
        if (cmpUrl.startsWith(NEWS_DOMAIN) && cmpUrl.contains("transcode")) {
            return false;
        }

        // WALLPAPER_CATEGORY and WALLPAPER_TOPLIST both start with WALLPAPER_PREFIX, so these
        // checks must run before the one that rejects that prefix. Example:
        // ".../wallpaper/category/x" gives true, while ".../wallpaper/123" gives false, although
        // LEIDIAN_HOME in the list would have matched it.
        if (cmpUrl.startsWith(WALLPAPER_CATEGORY)) {
            return true;
        }
        if (cmpUrl.startsWith(WALLPAPER_TOPLIST)) {
            return true;
        }
        // PIC_PREFIX begins with IMAGE_DOMAIN, which HIDE_SEARCH_BOX_LIST accepts, so this
        // rejection has to come before the loop.
        if (cmpUrl.startsWith(WALLPAPER_PREFIX) || cmpUrl.startsWith(PIC_PREFIX)) {
            return false;
        }

        for (int i = 0; i < HIDE_SEARCH_BOX_LIST.length; i++) {
            if (cmpUrl.startsWith(HIDE_SEARCH_BOX_LIST[i])) {
                return true;
            }
        }
        // the undecoded url is passed on, isInSearchResult decodes it itself
        return isInSearchResult(dest);
    }

    /**
     * Builds the suffix once from the version name, verify id and channel, then returns the cached
     * copy. Later changes to any of those values are not picked up while the process lives. The
     * leading '&' means the suffix must follow an existing query.
     */
    public static String getUserInfoParam() {
        String param = "&srcg=msearch_app&version=%s&category=internal&userid=%s&channel=%s";
        if (TextUtils.isEmpty(USER_INFO_PARAM)) {
            USER_INFO_PARAM = String.format(param, DeviceUtil.getVersionName(), DeviceUtil.getVerifyId(), Config.MSEARCH_CHANNEL);
        }
        return USER_INFO_PARAM;
    }

    /**
     * For each SearchType, an empty content gives that type's index page, and a non-empty content
     * gives a result URL with the query URL-encoded and the user-info suffix appended. An empty
     * searchWhere becomes "mso_app" and is used as the src value.
     */
    public static String getHtmlSearchAddr(String content, SearchType searchType, String searchWhere) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(searchWhere)) {
            searchWhere = "mso_app";
        }
        try {
            switch (searchType) {
                case News:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(NEWS_INDEX, searchWhere);
                    } else {
                        // URLEncoder uses form encoding, so a space becomes '+'. Example: content
                        // "a b" with searchWhere "x" gives NEWS_SEARCH_RESULT filled as q=a+b and
                        // src=x, followed by getUserInfoParam().
                        content = String.format(NEWS_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Map:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(MAP_SEARCH_INDEX, searchWhere);
                    } else {
                        // The map, image and ask templates are joined from two fields, and there
                        // the src slot comes first. So searchWhere is passed before the encoded
                        // query, the reverse of the other cases. Image with "a b" and "x" gives
                        // ".../i?src=x&q=a+b" plus the user-info suffix.
                        content = String.format(MAP_SEARCH_RESULT + MAP_SEARCH_RESULT_PARAMS, searchWhere, URLEncoder.encode(content, "utf-8")) + getUserInfoParam();
                    }
                    return content;
                case Movie:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(MOVIE_SEARCH_INDEX, searchWhere);
                    } else {
                        content = String.format(MOVIE_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Image:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(PIC_INDEX, searchWhere);
                    } else {
                        content = String.format(PIC_SEARCH_RESULT + PIC_SEARCH_RESULT_PARAMS, searchWhere, URLEncoder.encode(content, "utf-8")) + getUserInfoParam();
                    }
                    return content;
                case Ask:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(ASK_SEARCH_INDEX, searchWhere);
                    } else {
                        content = String.format(ASK_SEARCH_RESULT + ASK_SEARCH_RESULT_PARAMS, searchWhere, URLEncoder.encode(content, "utf-8")) + getUserInfoParam();
                    }
                    return content;
                case Game:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(GAME_SEARCH_INDEX, searchWhere);
                    } else {
                        content = String.format(GAME_APP_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case App:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(APP_SEARCH_INDEX, searchWhere);
                    } else {
                        // App results use the same combined software-and-game template as Game;
                        // only the empty-query index page differs.
                        content = String.format(GAME_APP_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Wallpaper:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(WALLPAPER_SEARCH_INDEX, searchWhere);
                    } else {
                        content = String.format(WALLPAPER_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Novel:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(NOVEL_INDEX, searchWhere);
                    } else {
                        content = String.format(NOVEL_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Music:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(MUSIC_INDEX, searchWhere);
                    } else {
                        content = String.format(MUSIC_SEARCH_RESULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                case Theme:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(THEME_INDEX, searchWhere);
                    } else {
                        content = String.format(THEME_SEARCH_RESTULT, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam();
                    }
                    return content;
                // Only an empty query has its own tickets page. A non-empty query falls through to
                // default and becomes an ordinary web search.
                case Tickets:
                    if (TextUtils.isEmpty(content)) {
                        return String.format(TICKETS_INDEX, searchWhere);
                    }
                default:
                    if (TextUtils.isEmpty(content)) {
                        content = String.format(WEBSITE_INDEX, searchWhere);
                    } else {
                        // getEncryptLocation reads Constant.LOCATION_INFO itself and adds
                        // coordinates only when it is set. Either way the result ends with the poi
                        // parameters, or with nothing if encryption failed.
                        if (Constant.LOCATION_INFO != null) {
                            content = String.format(SERVER_DO_MAIN + SERVER_PARAMS, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam() + getEncryptLocation();
                        } else {
                            content = String.format(SERVER_DO_MAIN + SERVER_PARAMS, URLEncoder.encode(content, "utf-8"), searchWhere) + getUserInfoParam() + getEncryptLocation();
                        }
                    }
                    return content;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return "http://m.so.com/s?q=" + content + "&src=" + searchWhere + getUserInfoParam();
        }
    }

    /**
     * The url must already contain a query string, because the added parameters start with '&'.
     */
    public static String getCardNewsItemUrl(String url) {
        String param = "&src=msearch_app_newscard";
        return url + param + getUserInfoParam();
    }

    /**
     * param[0] is the check type and fills the first slot. When it equals "first_install",
     * param[1] must also be there and be an integer string; otherwise parseInt throws a
     * NumberFormatException, which is not caught. A previous version of 0 adds no preversion
     * parameter.
     */
    public static String getUpdateUrl(String[] param) {
        String url = String.format(APP_VERSION_JSON, param[0], Config.MSEARCH_CHANNEL, DeviceUtil.getVersionName(), DeviceUtil.getVerifyId(),
                DeviceUtil.getModel(), NetworkUtils.getNetworkType(QihooApplication.getInstance()));
        url = url + "&device_software_version=" + DeviceUtil.getFingerPrint() + "&deviceid=" + DeviceUtil.getDeciceId();
        if (param[0].equals("first_install") && (Integer.parseInt(param[1])) != 0) {
            url = url + "&preversion=" + param[1];
        }
        return url;
    }

    public static String getAppDetailUrl(String id, String src) {
        return String.format(APP_NACTIV_DETAIL_URL, src, id);
    }

    /**
     * content is appended exactly as given, so the caller has to URL-encode it first.
     */
    public static String getSearchSugesstionUrl(String content) {
        return UrlConfig.API_QIHOO_SEARCH_SUGESS_URL + content;
    }

    public static String getHotwordsApiUrl() {
        return API_QIHOO_HOTWORDS_URL + "?src=msearch_app_index_hotwords" + getUserInfoParam();
    }

    /**
     * The token is the MD5 of the verify id joined to LOTTERY_TAG_KEY. The three lottery API
     * builders below differ only in the action tag placed after LOTTERY_BASE_URL.
     */
    public static String getLotteryCheckUrl() {
        String uid = DeviceUtil.getVerifyId();
        String param = LOTTERY_BASE_URL + LOTTERY_TAG_CHECK + LOTTERY_TAG_ACTIVE + HTTP_TAG_MID + uid + HTTP_TAG_TOKEN
                + DeviceUtil.md5(uid + LOTTERY_TAG_KEY);

        return param;
    }

    public static String getLotteryCheckPrizeUrl() {
        String uid = DeviceUtil.getVerifyId();
        String param = LOTTERY_BASE_URL + LOTTERY_TAG_CHECK_PRIZE + LOTTERY_TAG_ACTIVE + HTTP_TAG_MID + uid + HTTP_TAG_TOKEN
                + DeviceUtil.md5(uid + LOTTERY_TAG_KEY);
        return param;
    }

    public static String getLotteryDrawUrl() {
        String uid = DeviceUtil.getVerifyId();
        String param = LOTTERY_BASE_URL + LOTTERY_TAG_DRAW + LOTTERY_TAG_ACTIVE + HTTP_TAG_MID + uid + HTTP_TAG_TOKEN
                + DeviceUtil.md5(uid + LOTTERY_TAG_KEY);
        return param;
    }

    /**
     * Unlike the API URLs, this web page takes the id as wid=, not &mid=. It also gets a
     * millisecond timestamp, so each call returns a different string.
     */
    public static String getLotteryDrawWebUrl() {
        String uid = DeviceUtil.getVerifyId();
        String param = LOTTERY_DRAW_URL + HTTP_TAG_WID + uid + HTTP_TAG_TOKEN + DeviceUtil.md5(uid + LOTTERY_TAG_KEY)
                + HTTP_TAG_TIME_STAMP + String.valueOf(System.currentTimeMillis());
        return param;
    }

    /**
     * Same as getLotteryDrawWebUrl with isfirst=0 added, and it carries its own fresh timestamp.
     */
    public static String getLotteryPrizeUrl() {
        String param = getLotteryDrawWebUrl() + LOTTERY_TAG_NOT_FIRST;
        return param;
    }

    /**
     * The %d slot needs an integral value from UrlCount.getConfigId; any other type makes
     * String.format throw. The finished URL is also written to the debug log.
     */
    public static String getOnlineUrl(Context ctx) {
        final String ONLINE_COUNT_URL = "http://s.360.cn/mso_app/autostart.htm?userid=%s&version=%s&configuration=%d&channel=%s&phone_type=%s&network_type=%s";
        String urlString = String.format(ONLINE_COUNT_URL, DeviceUtil.getDeciceId(), DeviceUtil.getVersionName(), UrlCount.getConfigId(ctx),
                Config.MSEARCH_CHANNEL, DeviceUtil.getModel(), NetworkUtils.getNetworkType(QihooApplication.getInstance()));
        LogUtils.d(urlString);
        return urlString;
    }

    /**
     * IV and key for getEncryptLocation. The IV's bytes must be 16 long and the key's 16, 24 or
     * 32, or cipher.init throws and no poi parameters are added.
     */
    private final static String IV = "3dc84e75d3f795a6";
    private final static String PASSWORD = "YOUR_AES_KEY_16B";

    // network type and, if known, the location, AES encrypted and Base64 encoded as url parameters
    public static String getEncryptLocation() {
        // The plaintext is "n=" and the network type, then "&x=" with longitude and "&y=" with
        // latitude when a location is known. %f writes six decimals in the default locale.
        String info = String.format("n=%s", NetworkUtils.getNetworkType(QihooApplication.getInstance()));
        AMapLocation aMapLocation = Constant.LOCATION_INFO;
        if (aMapLocation != null) {
            double x = aMapLocation.getLongitude();
            double y = aMapLocation.getLatitude();
            info = info + String.format("&x=%f&y=%f", x, y);
        }

        try {
            // getBytes without a charset uses the platform default, which is UTF-8 on Android.
            byte[] rawKey = PASSWORD.getBytes();
            byte[] clear = info.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes and adds a
            // full block on an exact multiple. For example, 30 plaintext bytes give 32 ciphertext
            // bytes, and 32 give 48.
            byte[] encrypted = cipher.doFinal(clear, 0, clear.length);

            // poi_len carries the plaintext length before padding. URL_SAFE swaps '+' and '/' for
            // '-' and '_', and NO_WRAP keeps out line breaks; '=' padding can still appear.
            return "&poi_len=" + clear.length + "&poi=" + Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }
}
