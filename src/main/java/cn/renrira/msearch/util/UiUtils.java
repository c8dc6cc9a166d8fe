/*
 * Static UI helpers: hiding the soft keyboard, coloring the first case-insensitive match of a
 * keyword in a TextView, showing and dismissing one shared loading dialog, and collapsing the
 * status bar through reflection. showLoading and dismissLoading share the static loadingDialog
 * field between calls.
 */
package cn.renrira.msearch.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.renrira.msearch.view.dialog.LoadingDialog;
import cn.renrira.msearchpublic.util.Logger;

import java.lang.reflect.Method;

/**
 * UI相关的工具方法
 */
public final class UiUtils {

    public static void hideKeyboard(final Context context) {
        if (context != null) {
            // The context must be an Activity with a focused view. A failed cast or a null focus
            // throws, and the error is only logged.
            try {
                ((InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (final Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * 设置关键字搜索高亮
     * 
     * @param view 显示文本的textView
     * @param key 关键词
     * @param color 关键词高亮色
     */
    @SuppressLint("DefaultLocale")
    public static void highlightText(final TextView view, final String key, final int color) {
        String searchString = view.getText().toString();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(searchString)) {
            SpannableString styledText = new SpannableString(searchString);
            // Both strings are upper-cased for the search, and only the first occurrence is
            // colored.
            int start = searchString.toUpperCase().indexOf(key.toUpperCase());
            // 防止高亮范围超出文本长度
            if (start >= 0 && start + key.length() <= styledText.length()) {
                styledText.setSpan(new ForegroundColorSpan(color), start, start + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is replaced only when a match is found; otherwise the view stays
                // unchanged.
                view.setText(styledText);
            }
        }
    }

    /**
     * One shared dialog. It keeps its context until dismissLoading clears it; a call with another
     * context replaces it with a new dialog.
     */
    private static LoadingDialog loadingDialog;

    public static void showLoading(final Context context, final String loadText) {
        // A dialog built for a different context is dismissed and dropped, with dismiss errors
        // only logged, so a new one is created for the given context.
        if (loadingDialog != null && loadingDialog.getContext() != context) {
            try {
                loadingDialog.dismiss();
            } catch (final Exception e) {
                Logger.logException(e);
            }
            loadingDialog = null;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // Repeated calls with the same context reuse the dialog and only update its text.
        loadingDialog.setTipsText(loadText);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (null != loadingDialog) {
            // Unlike showLoading, exceptions from dismiss are not caught here.
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 收起状态栏、通知栏
     * 
     * @param context
     */
    public static void collapseStatusBar(final Context context) {
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        try {
            // The "statusbar" service and the StatusBarManager class are reached by name through
            // reflection, and any failure is only printed.
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarService != null) {
                Method collapse = null;
                // JELLY_BEAN and earlier use collapse, while later versions use collapsePanels.
                if (currentApiVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    collapse = statusBarManager.getMethod("collapse");
                } else {
                    collapse = statusBarManager.getMethod("collapsePanels");
                }
                // setAccessible lets the call go through even if the method is not public.
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
