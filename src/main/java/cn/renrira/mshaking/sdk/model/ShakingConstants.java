/*
 * Holds shared constants and builds the request URLs for the image API. Because isTestServer is
 * false, every builder except makeShareUrl and getConcatStaticUrl starts from PRODUCTION_HOST.
 * Most builders add the installation id as muid, plus the screen width and height as sw and sh.
 * makeShareUrl instead signs an image key with chained Base64 and MD5 steps, and it returns null
 * when its input is empty.
 */
package cn.renrira.mshaking.sdk.model;

import android.text.TextUtils;
import android.util.Base64;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.mshaking.sdk.opengl.sprite.InstallationId;
import cn.renrira.mshaking.sdk.tools.DisplayUtils;

import com.sina.weibo.sdk.utils.MD5;

public class ShakingConstants {
    public static final String WANTU_LIST_DICTORY = "WantuDownload";
    public static final String DOWNLOAD_DICTORY = "360WTPictures";

    /**
     * Constant false, so none of the TEST_HOST branches below can run.
     */
    private static final boolean isTestServer = false;
    private static final String TEST_HOST = "http://10.16.29.102:88/?";
    /**
     * Host every URL builder below starts from (ends in "?"); a test may point it at a local server.
     */
    public static String PRODUCTION_HOST = "http://api.image.so.com/?";

    public static final int PICTURE_COUNT_PER_LOAD = 20;
    public static final String FIRST_PLAY_SHARED_PREFFERENCE = "shaking_first_play_shared_prefference";

    /**
     * 分享渠道
     */
    public static final String SHARE_BY_COPY = "copy"; // 复制
    public static final String SHARE_TO_WEIBO = "weibo"; // 新浪微博
    public static final String SHARE_TO_WEIXIN_FRIENDS = "weixin_friends"; // 微信好友
    public static final String SHARE_TO_WEIXIN_TIMELINE = "weixin_timeline"; // 微信朋友圈
    public static final String SHARE_TO_DOUBAN = "douban"; // 豆瓣
    public static final String SHARE_TO_QQ_FRIENDS = "qq_friends"; // qq好友
    public static final String SHARE_TO_QQ_ZONE = "qq_zone"; // qq空间
    public static final String SHARE_TO_ELSE = "else"; // 其它

    public static final String DEFAULT_SLOGON = "要玩图！就来 360手机搜索！";

    public static final String USER_UPLOAD = "from_user"; // 用户上传的图片
    public static final String NOT_USER_UPLOAD = "not_user"; // 非用户上传的图片

    /**
     * 获取画廊底图url
     */
    public static String getGalleryBaseUrl() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        // Indexed format arguments: 1 is the host ending in "?", 2 is the installation id taken
        // from the application context, and 3 and 4 are the screen width and height in pixels.
        return String.format("%1$sc=bobo&a=getZutuGroupInfoForApp&muid=%2$s&sw=%3$s&sh=%4$s", urlBase, InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()), String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取画廊底图url2
     */
    public static String getGalleryScrollBaseUrl() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        return String.format("%1$sc=bobo&a=getZutuScrollForApp&muid=%2$s&sw=%3$s&sh=%4$s", urlBase, InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()), String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取画廊中的图片分组id（gid）
     */
    public static String getOneboxUrlGetGroupByIndex() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        return String.format("%1$sc=bobo&a=getGroupidForApp&muid=%2$s&sw=%3$s&sh=%4$s", urlBase, InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()), String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取画廊中的图片的参数信息 -->根据groupid请求参数
     */
    public static String getOneboxUrlGetImageByGroupInfo() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        return String.format("%1$sc=bobo&a=getGroupInfoForApp&muid=%2$s&sw=%3$s&sh=%4$s", urlBase, InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()), String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取波波圈图片
     */
    public static String getZoneBaseUrl() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        // This is the same query shape as the indexed builders above. The muid is joined into the
        // request part here, so the format has only four slots.
        String requestApi = "c=bobo&a=getBobolist&muid=" + InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext());

        return String.format("%1$s%2$s&sw=%3$s&sh=%4$s", urlBase, requestApi, String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取波波圈刷新提示数字
     */
    public static String getZoneBaseUrlNewCount() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        String requestApi = "c=bobo&a=getBobolistCount&muid=" + InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext());

        return String.format("%1$s%2$s&sw=%3$s&sh=%4$s", urlBase, requestApi, String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取玩图列表推荐主题
     */
    public static String getWantuRecommentUrl() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;

        String requestApi = "c=bobo&a=getRecommandlist&muid=" + InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext());
        return String.format("%1$s%2$s&sw=%3$s&sh=%4$s", urlBase, requestApi, String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 制作gif接口
     */
    public static String getRequestMakeGifUrl(String dst, String imgSrc) {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;
        // Built by plain concatenation, so dst and imgSrc go into the query exactly as passed,
        // with no encoding added here.
        return urlBase + "c=Bobo&a=shareImg&muid=" + InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()) + "&sharesrc=" + dst + "&imgsrc=" + imgSrc + "&sw="
                + DisplayUtils.screenWidth() + "&sh=" + DisplayUtils.screenHeight();
    }

    /**
     * 上传图片接口
     */
    public static String getUploadImageUrl(String param) {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;
        // The upload URL carries only the caller's param and the screen size. It has no muid.
        return String.format("%1$sc=bobo&a=upload&param=%2$s&sw=%3$s&sh=%4$s", urlBase, param, String.valueOf(DisplayUtils.screenWidth()), String.valueOf(DisplayUtils.screenHeight()));
    }

    /**
     * 获取摇玩图列表分享提示文案
     */
    public static String getShareTitleUrl() {
        String urlBase = PRODUCTION_HOST;
        if (isTestServer)
            urlBase = TEST_HOST;
        return urlBase + "c=Bobo&a=getShareConfig" + "&muid=" + InstallationId.getInstallationId(MSearchPublicContext.getApplicationContext()) + "&sw=" + DisplayUtils.screenWidth() + "&sh="
                + DisplayUtils.screenHeight();
    }

    /**
     * 根据二维码imgkey获得分享的url
     *
     * @param imgkey 二维码imgkey
     * @param pos    位置
     * @return 分享url，参数为空或校验串无效时为null
     */
    public static String makeShareUrl(String imgkey, String pos) {
        String result = null;
        // If either argument is null or empty, the method returns null without hashing anything.
        if (TextUtils.isEmpty(imgkey) || TextUtils.isEmpty(pos)) {
            return result;
        }
        String tempMd5 = null;
        // The string to hash is imgkey and pos joined by "&". For example, "abc" and "1" become
        // "abc&1".
        tempMd5 = imgkey + "&" + pos;

        // The bytes use the platform default charset. NO_WRAP keeps the Base64 text on one line,
        // so no line breaks reach the digest.
        tempMd5 = Base64.encodeToString(tempMd5.getBytes(), Base64.NO_WRAP);

        // The key is the MD5 hex of the Base64 text. The token comes from a second digest of the
        // key with "360image" in front of it.
        String key = MYMD5(tempMd5);
        String tmp2 = MYMD5("360image" + key);
        // Only a null digest or one shorter than 30 characters is rejected.
        if (tmp2 == null || tmp2.length() < 30) {
            return result;
        } else {
            // Characters 8 to 15 of the second digest, eight characters in all.
            String token = tmp2.substring(8, 16);
            // This host is written out here and does not follow PRODUCTION_HOST.
            result = "http://api.image.so.com/?c=Bobo&a=imgbox&key=" + key + "&imgkey=" + imgkey + "&token=" + token;
        }
        return result;
    }

    /**
     * 获取普通的url
     */
    public static String getConcatStaticUrl(String imgkey) {
        // The static image address is just a fixed prefix followed by the key.
        return "http://p10.so.qhimg.com/dr/400__/" + imgkey;
    }

    public static String MYMD5(String src) {
        // Returns null for null or empty input instead of hashing it.
        return TextUtils.isEmpty(src) ? null : MD5.hexdigest(src);
    }


}
