/*
 * Answers connectivity questions using ConnectivityManager and TelephonyManager. getActiveNetwork
 * serves isConnected and isWifi, and the three alias methods simply delegate to isConnected,
 * isWifi and getNetworkType. getNetworkType works separately: it reports "WIFI" when the WiFi
 * network is connected, and otherwise names the telephony network type through a table built on
 * first use.
 */
package cn.renrira.msearch.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

public final class NetworkUtils {
	private static SparseArray<String> networkTypeNames=null;
	/**
	 * Set from the application context on the first getActiveNetwork call and kept in this static
	 * field, so any context passed in later is not used to obtain it.
	 */
	private static ConnectivityManager connectivityManager = null;
	
	private static NetworkInfo getActiveNetwork(final Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
					Context.CONNECTIVITY_SERVICE);
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		NetworkInfo GPRSInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// When there is no active network, this falls back to the mobile network's info, which may
		// be disconnected. isConnected therefore still checks isConnected(), and isWifi returns
		// false in this case.
		if (info == null) {
			if (GPRSInfo != null) {
				info = GPRSInfo;
			} else {
				info = null;
			}
		}
		return info;
	}

	public static boolean isConnected(final Context context) {
		final NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(final Context context) {
		return isConnected(context);
	}

	public static boolean isNetworkInWiFI(final Context context) {
		return isWifi(context);
	}

	public static String getNetWorkType(final Context context) {
		return getNetworkType(context);
	}

	public static boolean isWifi(final Context context) {
		final NetworkInfo info = getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	public static String getNetworkType(final Context context) {
		// Unlike getActiveNetwork, this gets a new manager from the given context on every call.
		ConnectivityManager newconnectivityManager= (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = newconnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return "WIFI";
        }
		// The table is built once, on the first call that does not return "WIFI". For example,
		// NETWORK_TYPE_LTE maps to "LTE", and a code missing from the table makes get return null.
		if(networkTypeNames==null){
			networkTypeNames=new SparseArray<String>();
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "UNKNOWN");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_GPRS, "GPRS");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_UMTS, "UMTS");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_CDMA, "CDMA");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "EVDO_0");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "EVDO_A");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSDPA, "HSDPA");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSUPA, "HSUPA");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_IDEN, "IDEN");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "EVDO_B");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EHRPD, "EHRPD");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
			networkTypeNames.put(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
		}		
		TelephonyManager telManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return networkTypeNames.get(telManager.getNetworkType());
	}  
}
