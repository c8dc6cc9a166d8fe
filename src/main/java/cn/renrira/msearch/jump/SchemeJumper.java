/*
 * Carries out jumps requested by urls that contain the session token and start with a scheme
 * prefix: the JSON after "#{" gives an app url to open, or else a package to launch. openUrl
 * offers a url to each enabled handler in HandlerList order and, if none takes it, starts a plain
 * ACTION_VIEW intent. The web and leidian urls from the last parsed request are kept in fields and
 * handed to the fallback listener when a jump fails.
 */
package cn.renrira.msearch.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.renrira.msearchpublic.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转执行器
 */
public final class SchemeJumper {
	
	private Context context;
	
	private String webUrl;			// web链接
	private String leidianUrl;		// 雷电Url
	private String appUrl;			// appUrl
	private String pkgName;			// 应用包名
	
	private JumpFailListener fallbackListener;
	
	public final void handleSchemeUrl (Context context, String url) {
		// Urls without the token from TokenGenerator are ignored silently.
		if (!url.contains(TokenGenerator.getToken())) {
			return ;
		}
		String prefix = "$web_app#scheme_url:";
		boolean isSchemeUrl = url.startsWith(prefix);
		try {
			if (isSchemeUrl) {
				// 获取参数
				this.context = context;
				String[] parts = url.split("#\\{");
				if (parts.length == 2) {
					String val; 
					JSONObject obj ;
					val = "{" + parts[1]; //参数  appurl 应用链接
					// Malformed JSON is dropped without notifying the fallback listener.
					try {
						obj = new JSONObject(val);
						appUrl = obj.optString("app_url", "");				//url app链接
						webUrl = obj.optString("web_url", "");				//url web链接
						leidianUrl = obj.optString("leidian_url", ""); 						// 雷电链接
						pkgName = obj.optString("pkg_name", "");
						
						// app_url takes priority over pkg_name; when both are empty nothing
						// happens.
						if (!TextUtils.isEmpty(appUrl)) {
							openUrl(this.context, appUrl, null);
						} else if (!TextUtils.isEmpty(pkgName)) {
							launchPackage(pkgName);
						}
					} catch (JSONException e) {
						// 参数解析失败，忽略
					}
				}
			}
		} catch (Exception e) {
			// 记录异常并通知跳转失败
			Logger.logError(e);
			if (fallbackListener != null) {
				fallbackListener.onJumpFailed(webUrl, leidianUrl);
			}
		}
	}

	List<UrlHandler> handlers = new HandlerList(this);

	/**
	 * Synchronized so the handler list is walked by one caller at a time; the first enabled
	 * handler that returns true stops the search.
	 */
	private synchronized boolean tryHandlers (Context context, String url, HashMap<String, String> extras) {
		boolean ret=false;
		for (UrlHandler handler : handlers) {
			if (handler.getEnabled() && handler.handle(context, url, extras)) {
				ret=true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 *	 设置跳转失败监听器
	 * @param listener 监听器
	 */
	public final void setFallbackListener (JumpFailListener listener) {
		fallbackListener = listener;
	}
	
	/**
	 * 启动应用程序
	 * @param pkg	要启动的包名
	 */
	private void launchPackage (String pkg) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			context.startActivity(intent);
		} catch (Exception e) {
			if (fallbackListener != null) {
				fallbackListener.onJumpFailed(webUrl, leidianUrl);
			}
		}
	}
	
	/**
	 * 先交给处理器，否则使用系统默认方式打开链接
	 * @param context	上下文环境
	 * @param url		链接
	 * @param extras	附加数据
	 */
	public final boolean openUrl (Context context, String url, HashMap<String, String> extras) {
		if (tryHandlers(context, url, extras)) {
			return true;
		} else {
			try {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the intent start from a non-activity context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (extras != null) {
					try {
						for (Map.Entry<String, String> entry : extras.entrySet()) {
							i.putExtra(entry.getKey(), entry.getValue());
						}
					} catch (Exception e) {
						Logger.logError(e);
					}
				}
				context.startActivity(i);
				return true;
			} catch (Exception e) {
				if (fallbackListener != null) {
					fallbackListener.onJumpFailed(webUrl, leidianUrl);
				}
				return false;
			}
		}
	}
}
