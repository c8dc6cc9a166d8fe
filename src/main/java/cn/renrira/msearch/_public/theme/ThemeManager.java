/*
 * Singleton that picks theme-specific drawables by building a resource name from a base name plus
 * suffixes. Two files in the app's cache directory drive the suffix: the presence of isNight
 * selects night mode, and the contents of ThemeType give the theme type. Listeners are kept in a
 * list guarded by the same lock as the singleton.
 */
package cn.renrira.msearch._public.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.renrira.msearch.R;
import cn.renrira.msearchpublic.util.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 主題資源管理器，用於提取相應主題的資源
 */
public final class ThemeManager 
{
	/**
	 * Guards both the singleton creation and the listener list.
	 */
	private static final Object	LOCK		= new Object();
	private static ThemeManager	instance 	= null;

	private Context			context     = null;
	private Resources		resources   = null;
	private ArrayList<ThemeListener>	listeners   = null;
	
	/** 
	 * 获取实例 threadsafe
	 * @param context
	 * @return
	 */
	public static ThemeManager getInstance(Context context) 
	{
		synchronized (LOCK) 
		{
			if(instance == null)
			{
				instance = new ThemeManager(context);
			}
			
			return instance;
		}
	}
	
	private ThemeManager(Context context) 
	{
		// The application context is kept, so the singleton does not hold on to the context passed
		// by the first caller.
		this.context = context.getApplicationContext();
		this.resources = this.context.getResources();
	}
	
	/**
	 * 注册主题监听器
	 * @param listener 对象
	 */
	public final void registerListener(ThemeListener listener) 
	{
		if(listener == null)
		{
			Logger.logVerbose("register theme listener fail , cause the listener is null");
			return;
			
		}
		
		synchronized (LOCK) 
		{
			if(listeners == null)
			{
				listeners = new ArrayList<ThemeListener>();
			}
			
			// Duplicates, judged by equals, are logged and not added again.
			if(!listeners.contains(listener))
			{
				listeners.add(listener);
				
			}else 
			{
				Logger.logVerbose("this theme listener has already register here");
			}
		}
	}
	
	/**
	 * 反注册一个主题监听器
	 * @param listener 对象
	 */
	public final void unregisterListener(ThemeListener listener) 
	{
		if(listener == null || listeners == null || listeners.size() == 0)
		{
			Logger.logVerbose("register theme listener fail , cause the listener or listeners is null");
			return;
		}
		
		synchronized (LOCK) 
		{
			if(listeners.contains(listener))
			{
				listeners.remove(listener);
				
			}else 
			{
				Logger.logVerbose("unregister theme listener fail , cause this iThemeListener not register!");
			}
		}
	}
	
	public final void registerThemeListener(IThemeListener listener)
	{
		registerListener(listener);
	}

	public final void unRegisterThemeListener(IThemeListener listener)
	{
		unregisterListener(listener);
	}

	public final Drawable getDrawable(String filename, int defaultdraw)
	{
		return getThemeDrawable(filename, defaultdraw);
	}

	/** 
	 * 返回对应资源名称的图片,针对多模式情况处理
	 * @param filename <宜定义为模式下的主体key值 >
	 * @param defaultdraw 未使用
	 * @return drawable
	 */
	public final Drawable getThemeDrawable(String filename, int defaultdraw) 
	{
		// A null name goes straight to the divider drawable without reading either file.
		if (null == filename)
		{
			// 默认使用分割线图片
			int resid = R.drawable.divider;
			return resid != 0 ? resources.getDrawable(resid) : null;
		}
		
		// Both files are read again on every call, so a theme change takes effect on the next
		// lookup.
		String themetype = readThemeType();
		File cacheDir = context.getCacheDir();
		File isNightFile = new File(cacheDir, "isNight");
		boolean isNight = isNightFile.exists();
		
		// E.g. base bg with type blue gives bg_blue_night at night and bg_blue by day; with no
		// type file, it gives bg_night or plain bg.
		String propertyname = filename;
		if (null == themetype)
		{
			if (isNight)
			{
				// night
				propertyname += "_night";
			} 
			else
			{
				// default,normal，一般模式下，不需要加后缀
			}
			
		} 
		else
		{
			if (isNight)
			{
				propertyname += "_" + themetype + "_night";
			} 
			else
			{
				propertyname += "_" + themetype;
			}
		}

		// getIdentifier returns 0 when no drawable has that name.
		int resId = resources.getIdentifier(propertyname, "drawable",
				context.getPackageName());

		// 找不到时使用分割线图片
		int resid = resId;
		// Any miss falls back to the divider drawable.
		resid = resid != 0 ? resid : R.drawable.divider;
		return resid != 0 ? resources.getDrawable(resid) : null;
	}
	
	/**
	 * 读取当前主题类型
	 * @return 主题类型，文件不存在或读取失败时为null
	 */
	private String readThemeType() 
	{
		File fileDirs = context.getCacheDir();
		File fileStats = new File(fileDirs, "ThemeType");
		FileReader fr = null;
		String themetype = null;
		
		// A missing file yields null. The file's characters are used as is, with no trimming, and
		// an empty file gives an empty string, so the name ends with a lone underscore.
		if (fileStats.exists()) 
		{
			try 
			{
				fr = new FileReader(fileStats);
				int n;
				StringBuffer value = new StringBuffer();
				
				while ((n = fr.read()) != -1) 
				{
					value.append((char) n);
				}

				themetype = value.toString();

			} catch (Exception e) 
			{
				// A failed read leaves themetype null, since it is assigned only after the loop
				// completes.
				Logger.logException(e);
				
			} finally 
			{
				if (fr != null) 
				{
					try 
					{
						fr.close();
						
					} catch (IOException e) 
					{
						Logger.logException(e);
					}
				}
			}
		}

		return themetype;
	}
}
