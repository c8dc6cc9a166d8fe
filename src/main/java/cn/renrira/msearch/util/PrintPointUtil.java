/*
 * Builds statistics URLs from device data and sends them with FinalHttp. It covers three cases: a
 * crash report from a Properties bundle, a channel ping to a given site, and an uninstall-report
 * URL that is returned rather than sent.
 */
package cn.renrira.msearch.util;

import cn.renrira.msearch.core.http.AjaxCallBack;
import cn.renrira.msearch.core.util.FinalHttp;
import cn.renrira.msearchpublic.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class PrintPointUtil {
	public static void crash(Properties crashInfo) {
		// Ten %s slots, filled in order by the format call below.
		String EXCEPTION_URL = "http://s.crash-stats.example/mso_app/crash.htm"
				+ "?userid=%s&dates=%s&deviceid=%s&device_software_version=%s&code_version=%s&version_name=%s&exception_message=%s&phone_type=%s&network_type=%s&process_name=%s";
		String exceptionInfo = crashInfo
				.getProperty("STACK_TRACE");
		String date = crashInfo.getProperty("STACK_DATE");
		String versionCode = crashInfo
				.getProperty("STACK_VERSION_CODE");
		String versionName = crashInfo
				.getProperty("STACK_VERSION_NAME");
		String processName = crashInfo
				.getProperty("STACK_PROCESS_NAME");

		LogUtils.e(exceptionInfo);
		try {
			// Only the stack trace is URL-encoded; spaces in the model become '+', and the other
			// values go in as they are.
			String url = String.format(EXCEPTION_URL,
					DeviceUtil.getVerifyId(), date,
					DeviceUtil.getDeciceId(),
					DeviceUtil.getFingerPrint(),
					versionCode, versionName,
					URLEncoder.encode(exceptionInfo, "utf-8"),
					DeviceUtil.getModel().replace(" ", "+"),
					DeviceUtil.getNetworkType(), processName);

			FinalHttp finalHttp = new FinalHttp();
			// The empty callback means the response is ignored.
			finalHttp.get(url, new AjaxCallBack<Object>() {

			});

		} catch (UnsupportedEncodingException e) {
			LogUtils.e(e);
		}
	}

	public static void indexChannel(String website) {
		FinalHttp finalHttp = new FinalHttp();
		// POST with null parameters, adding the fixed query to the given site.
		finalHttp
				.post(website
						+ "?mso_app=1&src=msearch_app_index",
						null);
	}
	
	public static String getUninstall(){
		// Both userid and deviceid receive the device id, phone_type receives the manufacturer,
		// and dates is the local time as yyyy-MM-dd:HH:mm:ss.
		String uninstall = String.format("http://s.uninstall-stats.example/mso_app/uni.htm"
				+ "?userid=%s&dates=%s&deviceid=%s&device_software_version=%s"
				+ "&code_version=%s&version_name=%s&phone_type=%s",DeviceUtil.getDeciceId(),
				new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss").format(new Date()),
				DeviceUtil.getDeciceId(), DeviceUtil.getFingerPrint(),
				DeviceUtil.getVerCode(), DeviceUtil.getVersionName(),
				DeviceUtil.getManufacturer());
		
		return uninstall;
	}
}
