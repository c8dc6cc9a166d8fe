/*
 * Process-wide static store for app settings: the context, version name and code, channel and
 * partner IDs, and an enabled switch. Each getter returns the last value set, or the initial
 * default.
 */
package cn.renrira.msearch._public.config;

import android.content.Context;

public final class AppConfig
{
	/**
	 * Stays null until setContext is called, so getContext returns null before that.
	 */
	private static Context	context     = null;
	private static String	versionName	= "";
	private static int		versionCode	= 0;
	private static String	channelId	= "";
	private static String	partnerId	= "";
	/**
	 * Enabled unless setEnabled(false) has been called.
	 */
	private static boolean	enabled		= true;

	public static Context getContext()
	{
		return context;
	}

	public static void setContext(Context ctx)
	{
		context = ctx;
	}

	public static String getVersionName()
	{
		return versionName;
	}

	public static void setVersion(String versionName, int versionCode)
	{
		AppConfig.versionName = versionName;
		AppConfig.versionCode = versionCode;
	}

	public static int getVersionCode()
	{
		return versionCode;
	}

	public static void setChannelId(String channelId)
	{
		AppConfig.channelId = channelId;
	}

	public static void setPartnerId(String partnerId)
	{
		AppConfig.partnerId = partnerId;
	}

	public static String getPartnerId()
	{
		return partnerId;
	}
	
	public static String getChannelId()
	{
		return channelId;
	}
	
	public static void setEnabled(boolean enable)
	{
		enabled = enable;
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
}
