/*
 * Registers Java objects with a WebView as JavaScript interfaces. Each JsNode entry pairs an
 * interface name with either a fixed instance or a class to build through its public no-argument
 * constructor. InjectAllJsNode and ReInjectAll walk every entry, give each object that reports
 * canInject the context, and add it under the entry's name. ReInjectAll first removes the old
 * binding through FWebView. CheckIsOurInterface tells whether a name belongs to one of these
 * entries, ignoring case.
 */
package cn.renrira.floatwin.jsInterface;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.renrira.floatwin.view.FWebView;
import cn.renrira.msearchpublic.util.LogUtils;

import java.lang.reflect.Constructor;

public class InjdectJs {

    /**
     * Returns false only for a null WebView, otherwise true even if nothing was injected; an entry
     * without a fixed instance yields a new object on every call.
     */
    public static boolean InjectAllJsNode(Context pContext, WebView pWebview) {
        boolean breg = false;
        // The do/while(false) block lets break skip to the return with breg still false.
        do {
            if (pWebview == null) {
                break;
            }
            JsNode[] pnodes = JsNode.values();
            for (JsNode nodeT : pnodes) {
                JsFloatWindow pCurNode = nodeT.GetObject();
                if (pCurNode != null && pCurNode.canInject()) {
                    pCurNode.setContext(pContext);
                    pWebview.addJavascriptInterface(pCurNode, nodeT.name);
                }
            }
            breg = true;
        } while (false);

        return breg;
    }

    /**
     * A WebView that is not an FWebView makes the cast throw; the exception is logged and the
     * method still returns true.
     */
    public static boolean ReInjectAll(Context pContext, WebView pWebview) {
        boolean breg = false;
        do {
            if (pWebview == null) {
                break;
            }
            try {
                FWebView qihooWebview = (FWebView) pWebview;
                JsNode[] pnodes = JsNode.values();
                for (JsNode nodeT : pnodes) {
                    JsFloatWindow pCurNode = nodeT.GetObject();
                    if (pCurNode != null && pCurNode.canInject()) {
                        pCurNode.setContext(pContext);
                        // Removing first means the add replaces any object already bound under
                        // this name.
                        qihooWebview.removeJavascriptInterfaceCompat(nodeT.name);
                        pWebview.addJavascriptInterface(pCurNode, nodeT.name);
                    }
                    // Runs once per enum entry inside the loop, whether or not that entry was
                    // injected.
                    qihooWebview.ReIndectReady();
                }
            } catch (Exception pex) {
                LogUtils.e(pex);
            }
            breg = true;
        } while (false);

        return breg;
    }

    /**
     * Null or empty names return false; otherwise any case matches, e.g. "FLOAT_WIN" matches
     * "float_win".
     */
    public static boolean CheckIsOurInterface(String pInterfaceName) {
        boolean bfind = false;
        do {
            if (TextUtils.isEmpty(pInterfaceName)) {
                break;
            }
            for (JsNode nodeT : JsNode.values()) {
                if (pInterfaceName.equalsIgnoreCase(nodeT.name)) {
                    bfind = true;
                    break;
                }
            }
        } while (false);

        return bfind;
    }

    public enum JsNode {
        //定义各种js节点
        JS_FLOAT_WIN("float_win", null, JsFloatWindow.class);


        private String name;

        private JsFloatWindow mobj;
        private Class<? extends JsFloatWindow> fclass;

        JsNode(String pStr, JsFloatWindow pobj, Class<? extends JsFloatWindow> pFClass) {
            name = pStr;
            mobj = pobj;
            fclass = pFClass;
        }

        /**
         * A fixed instance wins; otherwise the class is built reflectively, and any failure is
         * logged and gives null, which both inject methods skip.
         */
        public JsFloatWindow GetObject() {
            JsFloatWindow pbase = null;
            do {
                if (mobj != null) {
                    pbase = mobj;
                    break;
                }
                if (fclass != null) {
                    try {
                        Constructor<? extends JsFloatWindow> pcon = fclass.getConstructor();
                        if (pcon != null) {
                            pbase = (JsFloatWindow) pcon.newInstance();
                        }
                    } catch (Exception pex) {
                        LogUtils.e(pex);
                    }
                }
            } while (false);

            return pbase;
        }
    }
}
