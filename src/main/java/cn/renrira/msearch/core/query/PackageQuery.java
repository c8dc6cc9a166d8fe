/*
 * Keeps a class-wide list of installed ApplicationInfo objects and a cache of AppBeans built from
 * it, searches those beans by pinyin or name, and publishes the installed versions as a JavaScript
 * assignment. queryAllApps or setAllApps fill the raw list. getInstallApps turns it into beans for
 * launchable apps other than this one and caches them until queryAllApps or setAllApps(null)
 * clears the cache. queryForApplication scores the cached beans and sorts them with
 * ApplicationComparator, and initLocalInjectInfo reads the same cache on a background thread.
 */
package cn.renrira.msearch.core.query;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.renrira.android.core.R;
import cn.renrira.msearch.core.query.bean.AppBean;
import cn.renrira.msearch.core.util.StringUtil;

import com.qihoo360.launcher.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageQuery {
	public static final int FILTER_ALL_APP = 0;
	/**
	 * Bean cache; when it holds beans, getInstallApps returns this very list object, so every
	 * caller shares it.
	 */
	private static ArrayList<AppBean> s_allAppBeans;
	
	/**
	 * Stays the empty string until the thread started by initLocalInjectInfo finishes.
	 */
	public static String LOCAL_APP_INJECT = ""; //本地应用注入js
	
	/**
	 * Raw installed-application list that the beans are built from; it is cleared and refilled in
	 * place rather than replaced.
	 */
	private static List<ApplicationInfo> s_ApplicationInfos = new ArrayList<ApplicationInfo>();
	
	/**
	 * Synchronized on the class together with queryAllApps. Returns the cache when it holds beans;
	 * otherwise it builds a new list, loading the raw list first if that is empty. The result is
	 * cached even when empty, in which case the next call builds again.
	 */
	public static synchronized ArrayList<AppBean> getInstallApps (Context context) { //获取已安装的应用程序
		ArrayList<AppBean> appItems;
		if (s_allAppBeans != null && s_allAppBeans.size() > 0) {
			appItems = s_allAppBeans;
		} else {
			appItems = new ArrayList<AppBean>();
			
			if (s_ApplicationInfos == null || s_ApplicationInfos.size() == 0) {
				queryAllApps(context);
			}
			PackageManager packageManager = context.getPackageManager();
			
			for (ApplicationInfo applicationInfo : s_ApplicationInfos) {
				String appLabel = applicationInfo
						.loadLabel(context.getPackageManager()).toString(); // 应用名称
				String pkgName = applicationInfo.packageName; // 包名
				// Blanks are removed before the empty test, so a label made only of blanks is
				// skipped.
				appLabel = StringUtil.removeAllBlank(appLabel);
				// 空则跳过
				if (TextUtils.isEmpty(appLabel)) {
					continue;
				}
				if (pkgName.equals(context.getPackageName())) { //跳过自己
					continue;
				}
				// Apps without a launch intent are left out, and a RuntimeException from the
				// lookup is treated the same way.
				try {	
					Intent intent = packageManager
							.getLaunchIntentForPackage(pkgName);
					if (intent == null) { // 获取不到入口则不加入
						continue;
					}
				} catch (RuntimeException e) {
					continue;
				}
				
				AppBean appBean = new AppBean();
				appBean.packageName = pkgName;
				// An icon that fails to load leaves the bean with a null icon instead of dropping
				// the app.
				try {
					appBean.appIcon = applicationInfo
							.loadIcon(context.getPackageManager());
				} catch (Exception e) {
					appBean.appIcon = null;
				}
				appBean.appName = appLabel;
				appBean.compareName = appLabel.toLowerCase();
				appBean.pinyin = PinyinUtil.toPinyin(context, appLabel);
				appBean.pinyin = appBean.pinyin.replace(" ", "");
				appBean.formmatPy = StringUtil.toFirstHanziPinyin(context, appLabel);
				// Version lookup failures are ignored, leaving versionCode and versionName at
				// whatever AppBean starts with.
				try {
					PackageInfo mPackageInfo=(PackageInfo) context.getPackageManager().getPackageInfo(pkgName,  
			                PackageManager.GET_UNINSTALLED_PACKAGES);
					appBean.versionCode = mPackageInfo.versionCode;
					appBean.versionName = mPackageInfo.versionName;
				} catch (Exception e) {
					
				}
				appItems.add(appBean);
			}
			s_allAppBeans = appItems;
		}
		return appItems;
	}
	
	//创建应用程序bean
	public static AppBean queryAppBeanByPkgName(Context context, String pkgname) {
		// Builds a single bean with the same filters as getInstallApps and returns null when any
		// filter fails or the package is unknown. It neither reads nor updates the cache, and only
		// plain spaces are removed from the label here.
		AppBean appBean = null;
		PackageManager packageManager = context.getPackageManager();
		
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgname, PackageManager.GET_INSTRUMENTATION);
			
			
			String appLabel = applicationInfo
					.loadLabel(context.getPackageManager()).toString(); // 应用名称
			String pkgName = applicationInfo.packageName; // 包名
			appLabel = appLabel.replace(" ", "");
			// 空则跳过
			if (TextUtils.isEmpty(appLabel)) {
					appBean = null;
			} else if(pkgName.equals(context.getPackageName())){
				appBean = null;
			} else {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				if (intent == null) {
					appBean = null;
				} else {
					appBean = new AppBean();
					appBean.packageName = pkgName;
					try {
						appBean.appIcon = applicationInfo.loadIcon(context.getPackageManager());
					} catch (Exception e) {
						appBean.appIcon = null;
					}
					appBean.appName = appLabel;
					appBean.compareName = appLabel.toLowerCase();
					appBean.pinyin = PinyinUtil.toPinyin(context, appLabel);
					appBean.pinyin = appBean.pinyin.replace(" ", "");
					appBean.formmatPy = StringUtil.toFirstHanziPinyin(context, appLabel);
					try {
						PackageInfo mPackageInfo=(PackageInfo) context.getPackageManager().getPackageInfo(pkgName,  
				                PackageManager.GET_UNINSTALLED_PACKAGES);
						appBean.versionCode = mPackageInfo.versionCode;
						appBean.versionName = mPackageInfo.versionName;
					} catch (Exception e) {
						
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			appBean = null;
		}
		return appBean;
	}
	
	/**从未安装的apk文件读取图标*/
	public static Drawable loadUninstallApkIcon(Context context, String archiveFilePath) {    
		// Pointing sourceDir and publicSourceDir at the archive makes loadIcon read resources from
		// the file. Any exception, including a null result from getPackageArchiveInfo for a file
		// it cannot parse, falls back to the bundled apk_icon drawable.
		Drawable mIcon = null;
		try {
            PackageManager pm = context.getPackageManager();    
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,PackageManager.GET_ACTIVITIES);    
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = archiveFilePath;
            appInfo.publicSourceDir = archiveFilePath;
            mIcon = appInfo.loadIcon(pm);
        } catch (Exception e) {     
        	mIcon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.apk_icon));
        }
		return mIcon;
	}
	
	/*
		设置所有应用
	*/
	public static void setAllApps(List<ApplicationInfo> applist) {
		// A null list clears both the raw list and the bean cache. A non-null list replaces the
		// raw list but leaves cached beans in place, so getInstallApps keeps returning them until
		// the cache is cleared.
		if (applist == null) {
			s_ApplicationInfos.clear();
			if(s_allAppBeans != null) {
				s_allAppBeans.clear();
			}
		} else {
			s_ApplicationInfos.clear();
			s_ApplicationInfos.addAll(applist);
		}
	}
	
	/*
	自注入js
	*/
	public static void initLocalInjectInfo(final Context context) {
		// Runs on its own thread, so LOCAL_APP_INJECT changes at some later moment. One app a.b
		// with versionCode 3 and versionName "1.2" gives javascript:var
		// openinapp_packagename_list={"a.b":{"version_code":3,"version_name":"1.2"}}.
		Thread thread = new Thread(){
			@Override
			public void run() {
				ArrayList<AppBean> s_localApps = getInstallApps(context); //获取本地app
				if (s_localApps != null) {
					String openInAppToken = "javascript:var openinapp_packagename_list=";
					JSONObject rootJsonObject = new JSONObject();
					
					for (AppBean bean : s_localApps) {
						try {
							JSONObject packageJsonObject = new JSONObject();
							packageJsonObject.put("version_code", bean.versionCode);
							packageJsonObject.put("version_name", bean.versionName);
							rootJsonObject.put(bean.packageName, packageJsonObject);
						} catch (JSONException e) {
						}
					}
					PackageQuery.LOCAL_APP_INJECT = openInAppToken 
							+ rootJsonObject.toString();
				}
			}
		};
		thread.start();
		
	}
	
	/**
	 * Unlike the contact search, digits are handled like letters. Empty content passes the
	 * character test and every string starts with "", so every cached app is returned with weight
	 * 3.
	 */
	public static List<AppBean> queryForApplication(Context context, String content) {
		List<AppBean> appBeans = new ArrayList<AppBean>();
		ArrayList<AppBean> tmpApps = getInstallApps(context);
		
		boolean isCharsOnly = content.matches("^[0-9a-zA-Z]*"); // 输入是否全是字符
		boolean isLengthOne = false;
		if (content.length() == 1) { // 输入是否单个字符
			isLengthOne = true;
		}
		
		for (AppBean bean : tmpApps) {
			boolean need2add = false;
			if (isCharsOnly) { //输入全是字符
				if (isLengthOne) { //单个字符
					if (bean.formmatPy.startsWith(content) || bean.pinyin.startsWith(content)) {
						need2add = true;
					}
					bean.sortWeight = 1;
				} else { //多个字符开头+包含
					// With several characters, a prefix hit in either pinyin form ranks weight 3
					// and is checked before any contains test.
					if (bean.formmatPy.startsWith(content) || bean.pinyin.startsWith(content)) { //判断拼音
						need2add = true;
						bean.sortWeight = 3;
					}
					else if (!bean.pinyin.contains(content) && !bean.formmatPy.contains(content)) {
						// When neither form contains the input, ch, sh and zh are collapsed to c,
						// s and z for one more try, with weight 2.
						if (bean.formmatPy.contains("ch") || bean.formmatPy.contains("sh")
								|| bean.formmatPy.contains("zh")) { 
							//需要把 ch sh zh 修改为 c s z 再匹配一次
							if (bean.formmatPy.replace("ch", "c").replace("sh", "s").replace("zh", "z").contains(content)) {
								need2add = true;
							}
							bean.sortWeight = 2;
						}
					} else if(( bean.formmatPy.indexOf(content) > 0)
							&& bean.formmatPy.charAt(bean.formmatPy.indexOf(content) - 1) == 'z'
							&& content.charAt(0) == 'h'){
						//zhao 匹配，如果也忽略 h ,就会匹配 朝阳区， 以z 结束 前面一个字符 为 z   则排除
					} else if( (bean.formmatPy.indexOf(content) > 0)
							&& bean.formmatPy.charAt(bean.formmatPy.indexOf(content) - 1) == 'c'
							&& content.charAt(0) == 'h'){
						//chao 匹配，如果也忽略 h ,就会匹配 夕阳区， 以c 结束 前面一个字符 为 c   则排除
					} else if( (bean.formmatPy.indexOf(content) > 0)
							&& bean.formmatPy.charAt(bean.formmatPy.indexOf(content) - 1) == 's'
							&& content.charAt(0) == 'h'){
						//shao 匹配，如果也忽略 h ,就会匹配 烧啊， 以s 结束 前面一个字符 为 s   则不匹配
					}else {
						// Any other contains hit in either pinyin form is added with weight 2.
						bean.sortWeight = 2;
						need2add = true;
					}
				}
			} else if (bean.compareName.contains(StringUtil.removeAllBlank(content).toLowerCase()) || bean.pinyin.contains(content) 
					|| bean.formmatPy.contains(content)) {
				// 特殊符号，特殊字母
				bean.sortWeight = 1;
				need2add = true;
			}
			// List.contains keeps the same bean from being added twice.
			if (need2add && !appBeans.contains(bean)) {
				appBeans.add(bean);
			}
		} //end apptype loop
		
		Collections.sort(appBeans, new ApplicationComparator(content));
		return appBeans;
	}
	
	/**
	 * query all app info, 并清空已缓存的应用bean
	 * @param context
	 * @return
	 */
	public static synchronized List<ApplicationInfo> queryAllApps(Context context) {
		// Clears and refills the shared raw list, skipping entries it already holds, and clears
		// the bean cache so the next getInstallApps rebuilds. The list returned is the shared one
		// itself.
		s_ApplicationInfos.clear();
		for (ApplicationInfo applicationInfo : context.getPackageManager().
				getInstalledApplications(PackageManager.GET_INSTRUMENTATION)) {
			//	全部应用
			if (!s_ApplicationInfos.contains(applicationInfo)) {
				s_ApplicationInfos.add(applicationInfo);
			}
		}
		if(s_allAppBeans != null) {
			s_allAppBeans.clear();
		}
		return s_ApplicationInfos;
	}
	
	
	
}
