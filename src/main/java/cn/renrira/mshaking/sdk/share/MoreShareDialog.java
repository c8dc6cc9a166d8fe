/*
 * Lists every installed activity that accepts a plain-text ACTION_SEND, minus a fixed exclusion
 * set, in a grid, and sends the chosen one a share link for the current bobo. The list is queried
 * once in the constructor and ShareTargetAdapter reads it directly. showShare must run before any
 * item is clicked, because buildShareUrl reads bobo. The back button returns to the activity's
 * rapid share dialog, and every click here dismisses this dialog.
 */
package cn.renrira.mshaking.sdk.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.a.a.IdRes;
import cn.renrira.a.a.LayoutRes;
import cn.renrira.mshaking.sdk.ShakingBaseActivity;
import cn.renrira.mshaking.sdk.ShakingStyleRes;
import cn.renrira.mshaking.sdk.log.LogHelper;
import cn.renrira.mshaking.sdk.model.Bobo;
import cn.renrira.mshaking.sdk.model.ShakingConstants;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import java.util.ArrayList;
import java.util.List;

public final class MoreShareDialog extends Dialog implements View.OnClickListener {
    private Bobo bobo;
    private GridView grid = null;
    ShareTargetAdapter adapter;
    List<ResolveInfo> shareTargets = null;
    ShakingBaseActivity activity = null;

    public MoreShareDialog(Context context) {
        super(context, ShakingStyleRes.DIALOG_TRANSPARENCY);
        // The context must be a ShakingBaseActivity, or this cast throws ClassCastException.
        activity = (ShakingBaseActivity) context;
        setContentView(LayoutRes.s_dialog_more);
        getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        grid = (GridView) findViewById(IdRes.s_dialog_more_xlist);
        // Assigned before setAdapter so that getCount sees the list; it is not queried again while
        // this dialog exists.
        shareTargets = queryShareTargets(context);
        adapter = new ShareTargetAdapter(this, context);
        grid.setAdapter(adapter);
        findViewById(IdRes.s_dialog_more_back).setOnClickListener(this);
        findViewById(IdRes.s_dialog_more_cancel).setOnClickListener(this);
    }


    public final void showShare(Bobo bobo) {
        this.bobo = bobo;
        if (!isShowing()) {
            super.show();
        }
    }

    private static List<ResolveInfo> queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        if (apps != null) {
            // Matches are collected here and removed after the loop, because removing inside the
            // for-each would throw ConcurrentModificationException. A null query result is
            // returned unchanged and shows as an empty grid.
            List<ResolveInfo> toRemove = new ArrayList<ResolveInfo>();
            for (ResolveInfo resolveInfo : apps) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (packageName.startsWith("com.tencent.mm")) {
                    toRemove.add(resolveInfo);
                }
                if (packageName.startsWith("com.sina")) {
                    toRemove.add(resolveInfo);
                }
                if (packageName.startsWith("com.douban")) {
                    toRemove.add(resolveInfo);
                }
                // 手机QQ
                if (resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {
                    toRemove.add(resolveInfo);
                }
                if (resolveInfo.activityInfo.name.equals("com.qihoo.appstore.activities.MainActivity")) {
                    toRemove.add(resolveInfo);
                }
            }
            apps.removeAll(toRemove);
        }
        return apps;
    }

    String buildShareUrl(String channel) {
        int[] state = {0};
        String result[] = {""};
        // Unlike the rapid dialog, the flag here comes from the activity and no title is sent.
        boolean alreadySent = activity.getImageSrc();
        NetworkClient.startMakeGif(bobo.getImgkey(), bobo.getParam(), null, alreadySent, channel, result, state);
        int count = 0;
        // startMakeGif fills result and state as out-parameters. The wait ends once state[0]
        // leaves 0, or after 30 sleeps of 100 ms, about 3 seconds, on the calling thread.
        while (state[0] == 0 && count < 30) {
            count++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.logError(e);
            }
        }
        LogHelper.logError("Bobo_Debug", "url:" + result[0]);
        String url = null;
        // A state other than 1, or an empty result, falls back. An empty param or a leading count
        // of 0 gives the static URL; otherwise makeShareUrl is used, and a null from it also gives
        // the static URL.
        if (state[0] != 1 || TextUtils.isEmpty(result[0])) {
            if (TextUtils.isEmpty(bobo.getParam()) || NetworkClient.parseLeadingCount(bobo.getParam()) == 0) {
                url = ShakingConstants.getConcatStaticUrl(bobo.getImgkey());
            } else {
                url = ShakingConstants.makeShareUrl(bobo.getImgkey(), bobo.getParam());
                if (url == null) {
                    url = ShakingConstants.getConcatStaticUrl(bobo.getImgkey());
                }
            }
        } else {
            url = result[0];
        }
        return url;
    }

    @Override
    public final void onClick(View view) {
        // Back reopens the rapid share dialog for the same bobo; cancel only dismisses.
        if (view.getId() == IdRes.s_dialog_more_back) {
            activity.showShareDialog(bobo);
        }
        dismiss();
    }
}
