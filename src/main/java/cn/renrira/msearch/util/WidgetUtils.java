/*
 * Static view helpers. The keyboard-hiding, highlight, loading-dialog and status-bar calls pass
 * straight to UiUtils, while showing the keyboard, checking whether it is shown and creating a
 * launcher shortcut are done here with platform APIs.
 */
package cn.renrira.msearch.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.renrira.msearch.QihooApplication;

/**
 * 控件相关的工具方法；与 UiUtils 相同的功能交给 UiUtils 完成。
 */
public final class WidgetUtils {

    public static void hideSoftKeyboard(Context context) {
        UiUtils.hideKeyboard(context);
    }

    /** 让view获得焦点并弹出软键盘 */
    public static void showSoftKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            // After requestFocus the focus may land on a descendant, so findFocus picks that
            // descendant; the view itself is used when findFocus returns null.
            View focused = view.findFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 窗口可见区域比根视图矮四分之一以上时认为软键盘正在显示 */
    public static boolean isSoftKeyboardShowing(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        // Uses the integer quarter of the root height. For example, a root of 1920 and a visible
        // height of 1100 give 820 > 480, so true, while a gap of only 72 gives false.
        return rootHeight - visible.height() > rootHeight / 4;
    }

    public static void collapseStatusBar(Context context) {
        UiUtils.collapseStatusBar(context);
    }

    public static void HighLightWords(TextView view, String key, int color) {
        UiUtils.highlightText(view, key, color);
    }

    public static void showDialogLoading(Context context, int textResId) {
        // The text resource is resolved here with the caller's context, and UiUtils receives it as
        // a string.
        UiUtils.showLoading(context, context.getString(textResId));
    }

    /** 在桌面创建启动指定activity的快捷方式 */
    public static void createShortCut(String name, int iconResId, Class<?> target) {
        Context context = QihooApplication.getInstance();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClass(context, target);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Setting duplicate to false asks the launcher not to add a second icon for the same
        // shortcut.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconResId));
        context.sendBroadcast(shortcut);
    }
}
