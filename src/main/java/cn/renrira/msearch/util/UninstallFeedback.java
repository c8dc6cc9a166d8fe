/*
 * Passes the uninstall-report URL and the current user's serial number to a native observer from
 * the uninstalled_observer library.
 */
package cn.renrira.msearch.util;

import android.content.Context;
import android.os.Build;

import cn.renrira.msearchpublic.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 用于监听程序卸载
 */
public class UninstallFeedback {
	static {
        // Runs once when the class is first initialized; if loading fails, class initialization
        // throws an error.
        System.loadLibrary("uninstalled_observer");
    }
	
	private Context mContext = null;

	/**
	 * 构造函数
	 */
	public UninstallFeedback(Context context) {
		mContext = context;
	}

	/**
	 * 开启卸载监听
	 */
	public void startObserver() {
		String deviceInfoString = PrintPointUtil.getUninstall();

		// The user-serial lookup is used only from API 17 on; earlier releases pass null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			init(null, deviceInfoString);
		} else {
			String userSerial = getUserSerial();
			init(userSerial, deviceInfoString);
		}
	}

	/**
	 * Calls Process.myUserHandle and UserManager.getSerialNumberForUser through reflection; a
	 * missing service or any reflection failure yields null, which init then receives.
	 */
	private String getUserSerial() {
		Object userManager = mContext.getSystemService(Context.USER_SERVICE);
		if (null == userManager) {
			return null;
		}
		try {
			Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle",
					(Class<?>[]) null);
			// myUserHandle is static, so the receiver argument is ignored.
			Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class,
					(Object[]) null);
			Method getSerialNumberForUser = userManager.getClass().getMethod(
					"getSerialNumberForUser", myUserHandle.getClass());
			long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
			return String.valueOf(userSerial);
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	/**
	 * 开启监听
	 */
	private native void init(String userSerial, String deviceInfo);

}
