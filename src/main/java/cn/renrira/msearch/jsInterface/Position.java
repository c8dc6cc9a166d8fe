/*
 * Bridge exposed as position that returns the device location to pages as strings. It is one
 * shared instance that reads the global Constant.LOCATION_INFO. Each getter first blocks until
 * that value appears or the wait times out, and returns an empty string if it is still missing.
 */
package cn.renrira.msearch.jsInterface;

import android.webkit.JavascriptInterface;

import cn.renrira.msearch.properties.Config;
import cn.renrira.msearch.properties.Constant;
import cn.renrira.msearchpublic.util.LogUtils;

public class Position extends JsInterface {

	private static Position gInstance = new Position();

	private Position() {

	}

	public static Position GetInstace() {
		return gInstance;
	}

	public static boolean IsLocationValid() {
		return Constant.LOCATION_INFO != null;
	}

	/**
	 * Polls once a second. itime reaches 16 after sixteen sleeps, so the wait ends after about 16
	 * seconds, or at once on interrupt.
	 */
	public void WaitForData() {
		int itime = 0;
		while (Constant.LOCATION_INFO == null) {
			try {
				Thread.sleep(1000);
				itime++;
			} catch (InterruptedException e) {
				LogUtils.e(e);
				break;
			}
			// 等待超过15次(每次1秒)则退出等待
			if (itime > 15) {
				break;
			}
		}
	}

	@JavascriptInterface
	public String getLatitude() {
		// 开始等待数据
		WaitForData();
		if (Constant.LOCATION_INFO == null) {
			return "";
		} else {
			double Latitude = Constant.LOCATION_INFO.getLatitude();
			return String.valueOf(Latitude);
		}

	}

	@JavascriptInterface
	public String getLongitude() {

		WaitForData();
		if (Constant.LOCATION_INFO == null) {
			return "";
		} else {
			double Longitude = Constant.LOCATION_INFO.getLongitude();
			return String.valueOf(Longitude);
		}
	}

	// 获取定位信息的精度
	@JavascriptInterface
	public String getAccuracy() {
		WaitForData();
		if (Constant.LOCATION_INFO == null) {
			return "";
		} else {
			float Accuracy = Constant.LOCATION_INFO.getAccuracy();
			return String.valueOf(Accuracy);
		}
	}

	@JavascriptInterface
	public String getAltitude() {
		WaitForData();
		if (Constant.LOCATION_INFO == null) {

			return "";
		} else {
			double Altitude = Constant.LOCATION_INFO.getAltitude();
			return String.valueOf(Altitude);
		}

	}

	@Override
	public boolean canInject() {
		return Config.isShareLocation() && IsLocationValid();
	}

}
