/*
 * Scans installed apps through PackageManager and leaves out the host package. It builds a JSON
 * object keyed by package name and wraps it in a javascript: assignment to
 * openinapp_packagename_list. initLocalInjectInfo does this on a new thread and stores the result
 * in LOCAL_APP_INJECT. It then notifies the single listener and, after that, every listener in the
 * list. queryFilterAppInfo sorts the installed list by display name and keeps entries according to
 * the filter constant and the ApplicationInfo flags.
 */
package cn.renrira.msearch.jump;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAppUtil {

    /**
     * Package-private so JavascriptInject can read it. It stays empty until the first background
     * scan finishes.
     */
    static String LOCAL_APP_INJECT = "";

    public static final int FILTER_ALL_APP = 0;
    //系统应用
    public static final int FILTER_SYSTEM_APP = 1;
    //第三方应用
    public static final int FILTER_THIRD_APP = 2;
    //安装在SDCard的应用
    public static final int FILTER_SDCARD_APP = 3;

    /**
     * 用于储存所有已安装程序的信息
     */
    private static ArrayList<OpenInAppBean> sAllAppBeansReference;


    public static ArrayList<OpenInAppBean> getInstallApps(Context context) {

        ArrayList<OpenInAppBean> allAppBeans;
        // A non-empty stored list is returned as is; otherwise the list is rebuilt from the
        // package manager.
        if (sAllAppBeansReference != null && sAllAppBeansReference.size() > 0) {
            allAppBeans = sAllAppBeansReference;
        } else {
            allAppBeans = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
			List<ApplicationInfo> packages = queryFilterAppInfo(context, FILTER_ALL_APP);
			
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo = packages.get(i);
                //注意：app_label是系统应用中的本地应用名称，可能不同于在应用市场下载安装的该应用的名称。
                String appLabel = packageInfo.loadLabel(context.getPackageManager()).toString();
                String pkgName = packageInfo.packageName;
                // Leaves out the host app's own package so the page only sees other installed
                // apps.
                if(!pkgName.equals(context.getPackageName())) {
                    OpenInAppBean openInAppBean = new OpenInAppBean();
                    openInAppBean.packageName = pkgName;
                    openInAppBean.appName = appLabel;
                    try {
                        // If this lookup throws, the bean is still added, with versionCode 0 and
                        // versionName null.
                        PackageInfo packageInfo1 = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                        openInAppBean.versionCode = packageInfo1.versionCode;
                        openInAppBean.versionName = packageInfo1.versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    allAppBeans.add(openInAppBean);
                }
            }

            sAllAppBeansReference = new ArrayList<>();
        }
        return allAppBeans;
    }

    public static void initLocalInjectInfo(final Context context) {
        // The scan runs off the caller's thread, and listeners are called on this new thread. The
        // single listener is called first. The list is then copied under the class lock, so
        // listeners added while the loop runs are not called this time.
        new Thread(){
            public void run() {
                // This assignment happens before any listener runs, so listeners that read
                // LOCAL_APP_INJECT see the new value.
                LOCAL_APP_INJECT = GetLocalAppInject(context);
                if (localAppInfoListener != null) {
                    localAppInfoListener.localAppCheckFinished();
                }
                List<ILocalAppInfoListener> listeners;
                synchronized (LocalAppUtil.class) {
                    listeners = new ArrayList<>(localAppInfoListenerList);
                }
                for (ILocalAppInfoListener listener : listeners) {
                    if (listener != null) {
                        listener.localAppCheckFinished();
                    }
                }
            };
        }.start();
    }

    public static String GetLocalAppInject(Context context) {
        // Clearing the stored list makes its size zero, which sends getInstallApps down the
        // rebuild branch for a fresh scan.
        if (sAllAppBeansReference != null) {
            sAllAppBeansReference.clear();
        }
        ArrayList<OpenInAppBean> appBeans = getInstallApps(context);
        if (appBeans == null) {
            return "";
        }

        final String openInAppToken = "javascript:var openinapp_packagename_list=";
        String injectString = "";
        try {
            JSONObject rootJsonObject = new JSONObject();
            for (OpenInAppBean bean : appBeans) {
                JSONObject packageJsonObject = new JSONObject();
                packageJsonObject.put("version_code", bean.versionCode);
                // org.json removes the key when the value is null, so a bean whose version lookup
                // failed has only version_code.
                packageJsonObject.put("version_name", bean.versionName);
                // Each package name becomes a key, giving for example javascript:var
                // openinapp_packagename_list={"com.example.app":{"version_code":3,"version_name":"1.2"}}.
                // A repeated name would replace the earlier entry.
                rootJsonObject.put(bean.packageName, packageJsonObject);
            }
            injectString = openInAppToken + rootJsonObject.toString();
        } catch (JSONException e) {
            // On a JSON failure the method returns "". JavascriptInject treats that as "not ready"
            // and starts another scan on its next call.
            e.printStackTrace();
        }

        return injectString;
    }

    private static List<ILocalAppInfoListener> localAppInfoListenerList = new ArrayList<>();
    private static ILocalAppInfoListener localAppInfoListener = null;

    public interface ILocalAppInfoListener {
        void localAppCheckFinished();
    }

    public static void addLocalAppInfoListener(ILocalAppInfoListener localAppInfoListener) {
        synchronized (LocalAppUtil.class) {
            // Guards against a null list before adding; the add happens under the same class lock
            // that initLocalInjectInfo uses for its copy.
            if (localAppInfoListenerList == null) {
                localAppInfoListenerList = new ArrayList<>();
            }
            localAppInfoListenerList.add(localAppInfoListener);
        }
    }

    /**
     * Only one single listener is kept, and a new call replaces the previous one. This is separate
     * from the list used by addLocalAppInfoListener.
     */
    public static void setLocalAppInfoListener(ILocalAppInfoListener localAppInfoListener) {
        LocalAppUtil.localAppInfoListener = localAppInfoListener;
    }

    /**
     * 查询已安装的App
     */
    public static List<ApplicationInfo> queryFilterAppInfo(Context context, int filter) {
        PackageManager pm = context.getPackageManager();
        // 查询所有已经安装的应用程序
        List<ApplicationInfo> listAppcations = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // The full list is sorted once by display name before filtering, so every filter returns
        // entries in label order.
        Collections.sort(listAppcations, new ApplicationInfo.DisplayNameComparator(pm));// 排序
        List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>(); // 保存过滤查到的AppInfo
        switch (filter) {
            case FILTER_SYSTEM_APP:
                // 通过调用ApplicationInfo相应的方法过滤数据
                appInfos.clear();
                for (ApplicationInfo app : listAppcations) {
                    // 是否系统应用
                    if ((app.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfos.add(app);
                    }
                }
                break;
            case FILTER_THIRD_APP:
                appInfos.clear();
                for (ApplicationInfo app : listAppcations) {
                    // 非系统应用
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        appInfos.add(app);
                    } else if ((app.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        // 升级的系统应用
                        appInfos.add(app);
                    }
                }
                break;
            case FILTER_SDCARD_APP:
                appInfos.clear();
                for (ApplicationInfo app : listAppcations) {
                    // 是否安装在SD卡
                    if ((app.flags & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        appInfos.add(app);
                    }
                }
                break;
            case FILTER_ALL_APP:
                appInfos.clear();
                for (ApplicationInfo app : listAppcations) {
                    appInfos.add(app);
                }
                break;
            default:
                // Any value other than the four filter constants returns null instead of a list.
                appInfos = null;
                break;
        }
        return appInfos;
    }

}
