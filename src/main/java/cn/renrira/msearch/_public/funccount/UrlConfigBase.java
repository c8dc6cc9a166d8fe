/*
 * Builds GET URLs for two kinds of statistics report: push arrival and function count. Both start
 * from a base address ending in `?` and add the same device parameters in the same order: version
 * name, version code, phone model and verify id. The push URL then adds an encoded query, a fixed
 * `arrived` state and an optional module. The function URL stops at an empty `&action=` for the
 * caller to fill in.
 */
package cn.renrira.msearch._public.funccount;

import android.net.Uri;
import android.text.TextUtils;

import cn.renrira.msearch._public.context.MSearchPublicContext;
import cn.renrira.msearch.util.DeviceUtil;

public class UrlConfigBase implements PreferenceKeys {

    public static final String PUSH_ARRIVED_COUNT_URL = "http://s.360.cn/mso_app/push.htm?";

    //Module name.
    public static final String HTTP_TAG_MODULE = "&module=";

    public static final String HTTP_TAG_QUERY = "&q=";

    //e.g. arrived
    public static final String HTTP_TAG_STATE = "&state=";

    public static String getPushArrivedUrl(String query, String module) {
        StringBuilder sb = new StringBuilder(PUSH_ARRIVED_COUNT_URL);
        // The version tag has no leading `&` because it comes straight after the `?` that ends the
        // base address.
        sb.append(HTTP_TAG_VERSION_NAME).append(MSearchPublicContext.getVersionName());
        sb.append(HTTP_TAG_VERSION_CODE).append(DeviceUtil.getVerCode());
        sb.append(HTTP_TAG_PHONE_TYPE).append(DeviceUtil.getModel());
        sb.append(HTTP_TAG_USER_ID).append(DeviceUtil.getVerifyId());
        // The query is URL-encoded, and a null query becomes the text "null".
        sb.append(HTTP_TAG_QUERY).append(Uri.encode(query));
        sb.append(HTTP_TAG_STATE).append("arrived");
        // Null or empty modules are left out, so the URL ends at `&state=arrived`.
        if(!TextUtils.isEmpty(module)) {
            sb.append(HTTP_TAG_MODULE).append(module);
        }
        return sb.toString();
    }

    // Not final: a test points it at a local server.
    public static String FUNCTION_COUNT_URL = "http://s.360.cn/mso_app/function.htm?";
    //version name.
    public static final String HTTP_TAG_VERSION_NAME = "version=";

    //version code.
    public static final String HTTP_TAG_VERSION_CODE = "&code_version=";

    //phone type
    public static final String HTTP_TAG_PHONE_TYPE = "&phone_type=";

    //user id.
    public static final String HTTP_TAG_USER_ID = "&userid=";

    public static final String HTTP_TAG_ACTION = "&action=";

    // The action value is appended by the caller.
    public static String getFunctionCountBaseUrl() {
        // Reads the non-final field at call time, so a reassignment affects every later call.
        StringBuilder sb = new StringBuilder(FUNCTION_COUNT_URL);
        sb.append(HTTP_TAG_VERSION_NAME).append(MSearchPublicContext.getVersionName());
        sb.append(HTTP_TAG_VERSION_CODE).append(DeviceUtil.getVerCode());
        sb.append(HTTP_TAG_PHONE_TYPE).append(DeviceUtil.getModel());
        sb.append(HTTP_TAG_USER_ID).append(DeviceUtil.getVerifyId());
        // Ends with `&action=`, so a caller appending `share` gets `...&userid=<id>&action=share`.
        sb.append(HTTP_TAG_ACTION);
        return sb.toString();
    }

}
