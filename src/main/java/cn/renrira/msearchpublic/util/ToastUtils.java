/*
 * Shows a short toast with the given text in the given context.
 */
package cn.renrira.msearchpublic.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
