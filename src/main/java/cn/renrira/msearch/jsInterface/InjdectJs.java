/*
 * Registers the app's JavaScript bridge objects on a WebView under the names listed in JsNode.
 * Each node yields an object from GetObject, and only objects whose canInject returns true receive
 * the context and WebView and are added. ReInjectAll does the same on a QihooWebview, first
 * removing each name so the page sees the current object, and then triggers its ready callback.
 * CheckIsOurInterface tells whether a name belongs to this set.
 */
package cn.renrira.msearch.jsInterface;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.renrira.msearch.view.webview.QihooWebview;
import cn.renrira.msearchpublic.util.LogUtils;

import java.lang.reflect.Constructor;

public class InjdectJs {

	public static boolean InjectAllJsNode(Context p_context, WebView p_webview) {
		boolean rets = false;
		// Returns true whenever a WebView was given, even if no node was injected.
		if (p_webview != null) {
			rets = true;
			for (JsNode node : JsNode.values()) {
				JsInterface obj = node.GetObject();
				if (obj != null && obj.canInject()) {
					obj.setContext(p_context);
					obj.setWebview(p_webview);
					p_webview.addJavascriptInterface(obj, node.name);
				}
			}
		}
		return rets;
	}

	public static boolean ReInjectAll(Context p_context, WebView p_webview) {
		boolean rets = false;
		if (p_webview != null) {
			rets = true;
			try {
				// 需要转为QihooWebView,否则不能主动回调jsready方法。
				QihooWebview webview = (QihooWebview) p_webview;
				for (JsNode node : JsNode.values()) {
					JsInterface obj = node.GetObject();
					if (obj != null && obj.canInject()) {
						obj.setContext(p_context);
						obj.setWebview(p_webview);
						// 先移除当前网页的该jsInterface接口
						webview.removeJavascriptInterfaceCompat(node.name);
						// 再使用当前可能已经变换的对象注入js接口
						p_webview.addJavascriptInterface(obj, node.name);
					}
					// 注入jsready
					webview.ReIndectReady();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rets;
	}

	public static boolean CheckIsOurInterface(String name) {
		if (!TextUtils.isEmpty(name)) {
			for (JsNode node : JsNode.values()) {
				// The comparison ignores case, so "MSOHISTORY" matches the history node.
				if (name.equalsIgnoreCase(node.name)) {
					return true;
				}
			}
		}
		return false;
	}

	public enum JsNode {
		JS_LOCATION("position", Position.GetInstace(), null), JS_WANTU("bobo",
				null, Jsbobo.class), JS_HISTORY("msohistory", null,
				jsHistory.class), JS_LOTTERY_SHARE("lottery_share", null,
				JsLotteryShare.class), JS_VIDEO(JsVideo.JS_OBJ_NAME, null,
				JsVideo.class), JS_NOVEL("Androidnovel", null, JsNovel.class);

		private String name;
		private JsInterface mobj;
		private Class<? extends JsInterface> fclass;

		JsNode(String objName, JsInterface obj,
				Class<? extends JsInterface> fclass) {
			name = objName;
			mobj = obj;
			this.fclass = fclass;
		}

		/**
		 * Position is one shared instance. Every other node builds a fresh object through its
		 * public no-argument constructor on each call, and returns null if that fails.
		 */
		public JsInterface GetObject() {
			if (mobj != null)
				return mobj;
			if (fclass != null) {
				JsInterface obj = null;
				try {
					Constructor<? extends JsInterface> create;

					create = fclass.getConstructor();
					if (create != null)
						obj = create.newInstance();
				} catch (Exception e) {
					LogUtils.e(e);
				}
				return obj;
			} else {
				return null;
			}

		}

	}
}
