// Stand-in for the Qihoo alliance SDK's wake-up entry: awake looks up the services of other
// installed apps that answer the alliance action ACTION_AWAKE, starts each, and reports the ones
// started through the AwakeListener on the main thread (an empty list when there are none).
package com.qihoo.alliance;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AwakeManager {
    public static final String ACTION_AWAKE = "com.qihoo.alliance.action.AWAKE";

    public static void awake(final Context context, final AwakeListener listener) {
        final List<AppInfo> awoken = new ArrayList<AppInfo>();
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_AWAKE), 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo == null || context.getPackageName().equals(info.serviceInfo.packageName)) {
                    continue;
                }
                Intent intent = new Intent(ACTION_AWAKE);
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                try {
                    if (context.startService(intent) != null) {
                        awoken.add(new AppInfo(info.serviceInfo.packageName, info.serviceInfo.name));
                    }
                } catch (SecurityException e) {
                    // A partner that refuses the start is not counted as woken.
                }
            }
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAwakeFinished(new AwakeResult(awoken));
                }
            });
        }
    }
}
