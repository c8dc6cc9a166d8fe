/*
 * Builds the URLs the app requests: vertical search pages, version check, news, uninstall
 * callbacks and card APIs, along with a few checks that classify a URL. Templates are public
 * mutable statics filled by String.format, whose arguments are used in order, so each caller's
 * argument order must follow its template's placeholder order. Most search URLs end with the
 * user-info parameter from UrlCount. Map and web searches also add an AES-encrypted network and
 * location block built from AppConstants.LOCATION_INFO. Fields built from baseUrl are computed
 * once at class load, so reassigning baseUrl later does not update them.
 */
package cn.renrira.msearch.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch._public.funccount.PreferenceKeys;
import cn.renrira.msearch._public.funccount.UrlCount;
import cn.renrira.msearch.core.util.NetworkUtils;
import cn.renrira.msearch.view.searchview.SearchType;
import cn.renrira.msearchpublic.util.DeviceInfo;
import cn.renrira.msearchpublic.util.Logger;

import com.amap.api.location.AMapLocation;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 集中管理所有的Url地址
 */
public final class UrlBuilder implements PreferenceKeys {

    /**
     * Root of the derived fields below and of the web search URL; isHomeUrl compares against it
     * and the two variants after it.
     */
    public static String baseUrl = "http://m.search.example";
    public static String baseUrlWithSlash = baseUrl + "/";
    public static String baseQueryUrl = baseUrlWithSlash + "?";
    // 搜索
    public static String searchPathFormat = "/s?q=%s&src=%s&mso_app=1";
    /**
     * Contains no placeholder, so formatting it with source returns it unchanged; String.format
     * ignores extra arguments.
     */
    public static String defaultSearchUrl = "http://m.portal.example/?mso_app&mso_app=1";
    public static String newsUrlFormat ="http://m.news.search.example/?src=%s&mso_app=1";
    public static String newsSearchUrlFormat="http://m.news.search.example/ns?q=%s&pq=&src=%s";
    public static String mapBaseUrl="http://m.map.search.example/?ie=utf-8";
    public static String mapNearbyUrlFormat="http://m.map.search.example/?src=%s#nearby";
    /**
     * Appended to mapBaseUrl, whose "?ie=utf-8" already opens the query, so the suffix starts with
     * "&"; src comes first and q second.
     */
    public static String mapQuerySuffix="&t=map&src=%s&q=%s";
    public static String videoUrlFormat ="http://m.video.search.example/?src=%s&mso_app=1&pv=1";
    public static String videoSearchUrlFormat="http://m.video.search.example/android/search/index.php?kw=%s&src=%s&mso_app=1&pv=1";
    public static String videoSearchPrefix="http://m.video.search.example/android/search/index.php?kw=";
    public static String videoMiniPrefix="http://m.video.search.example/android/search/mini.php?kw=";
    public static String imageUrlFormat="http://m.image.search.example/index.html?src=%s&mso_app=1";
    public static String imageSearchPrefix = "http://m.image.search.example/z?";
    public static String imageBasePath="http://m.image.search.example/i";
    /**
     * Appended to imageBasePath; src comes first and q second, and buildSearchUrl passes them in
     * that order.
     */
    public static String imageQuerySuffix="?src=%s&q=%s";
    public static String askSearchPrefix="http://m.wenda.search.example/search/";
    public static String askQuerySuffix="?src=%s&q=%s";
    public static String askUrlFormat="http://m.wenda.search.example/?src=%s&mso_app=1";
    public static String gameUrlFormat="http://m.appstore.example/game/?src=%s&mso_app=1";
    public static String gameSearchUrlFormat="http://m.appstore.example/s?q=%s&src=%s&t=SoftwareAndGame&mso_app=1";
    public static String appUrlFormat="http://m.appstore.example/soft/?src=%s&mso_app=1";
    public static String wallpaperUrl="http://m.appstore.example/wallpaper";
    public static String wallpaperCategoryUrl="http://m.appstore.example/wallpaper/category";
    public static String wallpaperTopicListUrl="http://m.appstore.example/wallpaper/topiclist/";
    public static String wallpaperUrlFormat="http://m.appstore.example/wallpaper/?src=%s&mso_app=1";
    public static String wallpaperSearchUrlFormat="http://m.appstore.example/s?q=%s&src=%s&t=wallpaper&mso_app=1";
    /**
     * "%1s" is %s with a minimum width of 1, not an argument index, so an empty argument would
     * become a single space; buildSearchUrl uses this template only with a non-empty query and
     * source.
     */
    public static String apiWallpaperSearchUrl="http://api.app.m.search.example/web/search/wallpaper?q=%1s&src=%2s";
    public static String apiThemeSearchUrl="http://api.app.m.search.example/web/search/theme?q=%s&src=%s";
    public static String apiAppSearchUrl="http://api.app.m.search.example/web/search/app?q=%s&src=%s";
    public static String musicBaseUrl = "http://m.music.search.example";
    public static String ringUrlFormat = "http://m.appstore.example/ring/?src=%s&mso_app=1";
    public static String ringSearchUrlFormat = "http://m.appstore.example/s?q=%s&t=Ringtone&src=%s&mso_app=1";
    public static String musicUrlFormat="http://m.music.search.example/?src=%s&mso_app=1";
    public static String musicSearchUrlFormat="http://m.music.search.example/s?q=%s&src=%s&mso_app=1";
    public static String ebookUrlFormat = "http://m.appstore.example/ebook?src=%s&mso_app=1";
    public static String novelSearchUrlFormat="http://m.appstore.example/s?q=%s&t=Novel&src=%s&mso_app=1";
    public static String themeUrlFormat = "http://m.appstore.example/theme/?mso_app=1&src=%s";
    public static String themeSearchUrlFormat="http://m.appstore.example/s?q=%s&t=Theme&src=%s&mso_app=1";
    public static String ticketsUrlFormat="http://huochepiao.tickets.example/?src=%s";
    //搜索关键字模板
    public static String webSearchUrlFormat="http://m.search.example/s?q=%1s";
    /**
     * Also uses width-1 "%1s" placeholders, which behave like %s for any non-empty value.
     */
    public static String newsSearchUrl="http://m.news.search.example/ns?q=%1s";
    public static String softwareSearchUrlFormat="http://m.appstore.example/s?t=SoftwareAndGame&v=ms&q=%s";
    public static String videoMiniUrlFormat="http://m.video.search.example/android/search/mini.php?kw=%s&om=1";
    public static String wallpaperSearchUrl="http://m.appstore.example/s?q=%s&t=Wallpaper";
    public static String themeSearchUrl="http://m.appstore.example/s?q=%s&t=theme";
    public static String imageSearchUrlFormat="http://m.image.search.example/i?&q=%s";
    public static String musicSearchSimpleFormat="http://m.music.search.example/s?q=%s";
    public static String mapUrlFormat="http://m.map.search.example/?t=map&k=%s";
    public static String askSearchUrlFormat="http://m.wenda.search.example/search/?&q=%s";
    /**
     * Query fragment carrying the value 2 for the mso_app parameter.
     */
    public static String msoApp2Param = "mso_app=2";
    // app下载页
    public static String appPageUrl = baseUrl + "/app";
    // 版本更新接口
    public static String versionCheckUrlFormat = UrlBuilder.baseUrlWithSlash
            + "mhtml/msearch_app_version.json?type=%s&channel=%s&version=%s&userid=%s&phone_type=%s&network_type=%s";

    // onebox sug
    public static String oneboxSuggestUrlFormat = "http://open.onebox.search.example/ui?d=mobile&osrc=sug&ua=Android&query=%s&squery=%s";
    
    /**
     * Built from baseUrlWithSlash at class load.
     */
    public static String pushConfigUrl = baseUrlWithSlash+"mhtml/msearch_app_push.json";

    public static String weiboUrl = "http://m.weibo.cn/u/1234567890";
    public static String forumUrl = "http://bbs.forum.example/forum-2486-1.html";
    
    /**
     * Prefixes checked by isJWwwUrl with a case-sensitive startsWith.
     */
    public static String[] jWwwUrls = new String[]{"http://j.www.search.example/"};

    /**
     * The array captures the three field values at class load; reassigning those fields later does
     * not change its contents.
     */
    public static String[] videoSearchUrlPrefixes = new String[]{videoSearchPrefix, videoMiniPrefix, videoSearchUrlFormat};

    /**
     * type_vername[0] is always read; [1] is parsed only when [0] is "first_install", and a
     * non-numeric value there throws NumberFormatException to the caller. Example:
     * {"first_install","5"} adds "&preversion=5", while {"first_install","0"} adds nothing.
     */
    public static String buildVersionCheckUrl(String[] type_vername) {
        String url = String.format(UrlBuilder.versionCheckUrlFormat, type_vername[0],
                AppPreferences.defaultChannel, DeviceInfo.getVersionName(), DeviceInfo.getUserId(QihooApplication.getInstance()), DeviceInfo.getPhoneType(),
                NetworkUtils.getNetworkType(QihooApplication.getInstance()));
        // 追加真实的系统版本
        url += "&device_software_version=" + DeviceInfo.getOsVersion();
        // 追加deviceid
        url += "&deviceid=" + DeviceInfo.getDeviceId(QihooApplication.getInstance());
        if (type_vername[0].equals("first_install") && Integer.parseInt(type_vername[1]) != 0) {
            return url + "&preversion=" + type_vername[1];
        }

        return url;
    }

    /** 应用首页新闻数据地址 */
    public static String buildAppIndexNewsUrl() {
        // Fixed JSON address with the hotwords src, followed by the user-info parameter.
        StringBuilder nBulder = new StringBuilder();
        nBulder.append("http://m.search.example/mhtml/app_index/app_news.json");
        nBulder.append("?src=" + AppConstants.SRC_INDEX_HOTWORDS);
        nBulder.append(UrlCount.getUserInfoParam(QihooApplication.getInstance()));
        return nBulder.toString();
    }

    private static String appInfoUrlFormat ="http://api.app.m.search.example/api/search/appinfo?src=%s&q=%s";

    public static String buildAppInfoUrl(String name, String src) {
        // The template takes src before q, so src is passed first even though the method takes
        // name first; neither value is URL-encoded here.
        return String.format(appInfoUrlFormat, src, name);
    }

    /**
     * 卸载回调地址
     */
    public static String[] buildUninstallUrls(Context context) {
        // The two %d slots, for the version code and the config id, need integral arguments, or
        // String.format throws IllegalFormatConversionException.
        String formatParam = "userid=%s&version_name=%s&code_version=%d&configuration=%d&channel=%s&phone_type=%s&network_type=%s";
        String param = String.format(formatParam, DeviceInfo.getUserId(QihooApplication.getInstance()),
                DeviceInfo.getVersionName(), DeviceInfo.getVersionCode(), UrlCount.getConfigId(context),
                AppPreferences.defaultChannel, DeviceInfo.getPhoneType(), NetworkUtils.getNetworkType(context));
        // The same parameter string goes to both callback endpoints, so the array always has
        // exactly two entries.
        String[] uninstUrls = new String[2];
        uninstUrls[0] = "http://info.search.example/?product=Msearchuninstall&src=soapp&" + param;
        uninstUrls[1] = "http://s.stats.example/mso_app/uni.htm?" + param;
        return uninstUrls;
    }

    /**
     * 辅助方法&生成入口
     *
     * @param query  所搜词
     * @param type   搜索类型
     * @param source 入口
     */
    public static String buildSearchUrl(String query, SearchType type, String source) {
        // Replaces null with "", because URLEncoder.encode throws on null.
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        if (TextUtils.isEmpty(source))
            source = AppConstants.SRC_DEFAULT;
        
        String url = null;
        StringBuilder sb = new StringBuilder();
        // Computed before the try so the fallback in the catch block can append it too.
        String usInfo = UrlCount.getUserInfoParam(QihooApplication.getInstance());
        
        try {
            // The query is encoded before the switch, so the checks below see the encoded form; ""
            // stays "" and "a b" becomes "a+b".
            query = URLEncoder.encode(query, "utf-8");
            // A null type makes the switch throw NullPointerException, which the catch below turns
            // into the plain web search URL.
            switch (type) {
            case News://新闻
                // An empty query opens the vertical's landing page without user info; a non-empty
                // query gets the search template plus user info, and this pattern repeats in every
                // case below.
                if(TextUtils.isEmpty(query)){
                    url=String.format(newsUrlFormat,source);
                }else{
                    url=String.format(newsSearchUrlFormat, query, source);
                    url += usInfo;
                }
                break;

            case Map:
                if (TextUtils.isEmpty(query)) {
                    url=String.format(mapNearbyUrlFormat,source);
                } else {
                    // sb is empty here because only one case runs per call; after formatting, the
                    // URL carries source as src and the encoded query as q.
                    sb.append(mapBaseUrl).append(mapQuerySuffix);
                    url = String.format(sb.toString(),source,query);
                    // The location block is appended after the user info and holds the encrypted
                    // network type and coordinates.
                    url += usInfo;
                    // 追加位置信息
                    url += buildLocationParam();
                }
                break;
             
            case Movie:   //视频
                if (TextUtils.isEmpty(query)) {
                    url=String.format(videoUrlFormat,source);
                } else {
                    // The video template takes kw, the query, before src.
                    url=String.format(videoSearchUrlFormat,query,source);
                    url += usInfo;
                }
                break;
            case Image: //图片
                if (TextUtils.isEmpty(query)) {
                    url=String.format(imageUrlFormat,source);
                } else {
                    sb.append(imageBasePath).append(imageQuerySuffix);
                    // Image base path plus suffix, formatted with source first and query second.
                    url = String.format(sb.toString(),source,query);
                    url += usInfo;
                }
                break;
             
            case Ask:
                if (TextUtils.isEmpty(query)) {//问答
                    url=String.format(askUrlFormat,source);
                } else {
                    sb.append(askSearchPrefix).append(askQuerySuffix);
                    // Built like the image case: prefix plus suffix, with source first.
                    url = String.format(sb.toString(),source,query);
                    url += usInfo;
                }
                break;

            case Game:
                //游戏
                if (TextUtils.isEmpty(query)) {
                    url=String.format(gameUrlFormat,source);
                } else {
                    // A non-empty game query goes to the same app search API as the App case.
                    url=String.format(apiAppSearchUrl,query,source);
                    url += usInfo;
                }
                break;
            case App:
                //应用
                if (TextUtils.isEmpty(query)) {
                    url=String.format(appUrlFormat,source);
                } else {
                    url=String.format(apiAppSearchUrl,query,source);
                    url += usInfo;
                }
                break;
            case Wallpaper:
                //壁纸
                if(TextUtils.isEmpty(query)){
                    url=String.format(wallpaperUrlFormat,source);
                }else{
                    // Uses the width-1 wallpaper template; the query is non-empty in this branch.
                    url=String.format(apiWallpaperSearchUrl,query,source);
                    url += usInfo;
                }
                break;
            case Music:
                if (TextUtils.isEmpty(query)) {
                    url=String.format(musicUrlFormat,source);
                } else {
                    url=String.format(musicSearchUrlFormat,query,source);
                    url += usInfo;
                }
                break;
            case Theme://主题
                if (TextUtils.isEmpty(query)) {
                    url=String.format(themeUrlFormat,source);
                } else {
                    // A non-empty theme query goes to the theme search API, not to
                    // themeSearchUrlFormat.
                    url=String.format(apiThemeSearchUrl,query,source);
                    url += usInfo;
                }
                break;
            case Tickets:
                if (TextUtils.isEmpty(query)) {
                    // The break sits inside the if, so only the empty-query case stops here.
                    url=String.format(ticketsUrlFormat,source);
                    break;
                }
                // 目前入口尚未支持查询，有搜索词时按网页搜索处理
            default:
                if (TextUtils.isEmpty(query)) {
                    // defaultSearchUrl has no placeholder, so this yields the fixed portal URL.
                    url = String.format(defaultSearchUrl, source);
                } else {
                    // Both branches build the same URL; buildLocationParam checks LOCATION_INFO
                    // itself and adds only the network type when it is null.
                    if (AppConstants.LOCATION_INFO != null) {
                        sb.append(baseUrl).append(searchPathFormat);
                        url = String.format(sb.toString(), query, source);
                        url += usInfo;
                        url += buildLocationParam();
                    } else {
                        sb.append(baseUrl).append(searchPathFormat);
                        url = String.format(sb.toString(), query, source);
                        url += usInfo;
                        url += buildLocationParam();
                    }

                }
                break;
            }
        } catch (Exception e) {
            Logger.logException(e);
            // Fallback web search URL; if URLEncoder.encode was what threw, query here is still
            // unencoded.
            return "http://m.search.example/s?q=" + query + "&src=" + source + usInfo;
        }
        return url;
    }
  
    

    // 域名变化时，这里要相应更改
    public static String[] allowedHostUrls = new String[] {
            baseUrl, "http://m.news.search.example", "http://m.wenda.search.example", "http://m.map.search.example", "http://m.image.search.example",
            "http://m.video.search.example", "http://m.appstore.example",
            "http://j.www.search.example/"};

    /**
     * Title suffixes, the fallback city name and the offline page are fixed strings here; the
     * offline page is loaded from the app's assets through the file URL.
     */
    public static String searchTitleSuffix = "_示例搜索";
    public static String newsTitleSuffix = "_示例新闻搜索";
    public static String baikeTitleSuffix = "-示例百科";
    public static String fallbackLocation = "北京";
    public static String offlineIndexUrl = "file:///android_asset/index.html";
    public static String feedbackUrl = "http://info.search.example/feedback.html?product=Msearch&src=soapp";

    public static String testNetConfigUrl = "http://api.app.m.search.example/mhtml/test_mso_net_config.js";

    /**
     * Card endpoints end in "=", so the id is concatenated directly and then user parameters
     * follow; ids are not URL-encoded.
     */
    public static String cardDataUrl = "http://api.app.m.search.example/api/search/getCardData?card_ids=";
    public static String cardUrl = "http://api.app.m.search.example/web/search/card?id=";
    public static String cardDetailUrlFormat = "http://api.app.m.search.example/web/search/cardDetail?id=%s&status=%s";
    public static String cardInfoUrl = "http://api.app.m.search.example/api/search/getCardInfo?cardid=";

    /**
     * Returns false for null or empty input; otherwise it checks a case-sensitive prefix match
     * against each entry of jWwwUrls.
     */
    public static boolean isJWwwUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < jWwwUrls.length; i++) {
                if(url.startsWith(jWwwUrls[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 判断链接是否是首页链接 */
    public static boolean isHomeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Exact match, ignoring case, against the three home forms; baseUrl + "/?" matches,
            // but anything after the "?" does not.
            return url.equalsIgnoreCase(baseUrl) || url.equalsIgnoreCase(baseUrlWithSlash) || url.equalsIgnoreCase(baseQueryUrl);
        }
        return false;
    }

    public static boolean isQihooTestUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A case-sensitive prefix check on the custom test scheme; null or empty input returns
        // false.
        if (url.startsWith("qihoo_test://")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为空白页链接
     */
    public static boolean isBlankUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Compares with the same value as AppConstants.BLANK_URL, ignoring case.
        if (url.equalsIgnoreCase("about:blank")) {
            return true;
        }
        return false;
    }

    /**
     * The plaintext is "n=<network type>", plus "&x=<longitude>&y=<latitude>" when a location is
     * known; %f writes six decimals using the default locale.
     */
    private static String buildLocationParam() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("n=%s", NetworkUtils.getNetworkType(QihooApplication.getInstance())));

        String loc = "";
        AMapLocation location = AppConstants.LOCATION_INFO;
        if (location != null) {
            loc = String.format("&x=%f&y=%f", location.getLongitude(), location.getLatitude());
        }

        sb.append(loc);
        String encryptedLoc = "";
        try {
            // getBytes uses the platform default charset.
            byte[] raw = sb.toString().getBytes();

            // 位置进行加密
            SecretKeySpec skeySpec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            // AES needs a key of 16, 24 or 32 bytes and a 16-byte IV; otherwise init throws, and
            // the catch returns "".
            IvParameterSpec iv = new IvParameterSpec("YOUR_AES_IV_16BY".getBytes());

            // PKCS5 padding always adds 1 to 16 bytes, so 30 plaintext bytes encrypt to 32 and 32
            // bytes encrypt to 48.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(raw, 0, raw.length);

            StringBuffer result = new StringBuffer();
            // poi_len carries the plaintext length, not the ciphertext length.
            result.append("&poi_len=").append(raw.length);
            result.append("&poi=");
            // URL_SAFE without NO_WRAP still adds "=" padding and a trailing newline, which trim
            // removes; 48 cipher bytes give 64 characters, under the 76-character wrap limit.
            String encoded = Base64.encodeToString(encrypted, Base64.URL_SAFE);
            if (encoded != null) {
                result.append(encoded.trim());
            }
            encryptedLoc = result.toString();

        } catch (Exception e) {
            // On any failure the method returns "", so neither the network type nor the location
            // reaches the URL.
            Logger.logException(e);
        }
        return encryptedLoc;
    }

    /**
     * Begins with "&", so callers append it after an existing query value.
     */
    private static String buildUserParam() {
        StringBuilder nBuilder = new StringBuilder();
        nBuilder.append("&userid=").append(DeviceInfo.getUserId(QihooApplication.getInstance()));
        nBuilder.append("&channel=").append(AppPreferences.defaultChannel);
        nBuilder.append("&version=").append(DeviceInfo.getVersionName());
        nBuilder.append("&from=").append("mso_app");
        return nBuilder.toString();
    }

    public static String buildCardDataUrl(String cardIds) {
        // The card ids come straight after "card_ids=" with no encoding, then the user parameters.
        return cardDataUrl + cardIds + buildUserParam();
    }

    /** 卡片数据地址，按需追加分页、全部卡片及更新次数参数 */
    public static String buildCardDataPageUrl(String cardIds, int allCard, int page, String updateTimes) {
        // Zero or negative page and allCard values, and an empty updateTimes, are left out;
        // ("1,2", 0, 2, "") gives cardDataUrl + "1,2&page=2" plus the user parameters.
        String pageParam = page > 0 ? "&page=" + page : "";
        String updateParam = TextUtils.isEmpty(updateTimes) ? "" : "&updatetimes=" + updateTimes;
        String allCardParam = allCard > 0 ? "&allcard=" + allCard : "";
        return cardDataUrl + cardIds + allCardParam + pageParam + updateParam + buildUserParam();
    }

    public static String buildCardInfoUrl(String cardId) {
        // The card id comes straight after "cardid=", followed by the user parameters.
        return cardInfoUrl + cardId + buildUserParam();
    }

    public static String buildCardUrl(String cardId) {
        // Same pattern, for the card page.
        return cardUrl + cardId + buildUserParam();
    }

    public static String buildCardDetailUrl(String id, String status) {
        // Formats id, then status, into the detail template and then appends the user parameters.
        return String.format(cardDetailUrlFormat, id, status) + buildUserParam();
    }


}
