/*
 * Runs a LocationHelper from flag events: an enabled FlagHolder starts sampling and a disabled one
 * stops it. Every LocationHolder received posts a disabling flag on the default bus, which this
 * object also listens on, so sampling ends after a fix arrives. It stays registered on the default
 * bus and the BrowserActivity-named bus until an ActivityStartEvent.
 */
package cn.renrira.msearch.weather;

import android.content.Context;

import cn.renrira.msearch._public.model.FlagHolder;
import cn.renrira.msearch._public.model.LocationHolder;
import cn.renrira.msearch._public.eventbus.QEventBus;
import cn.renrira.msearch.activity.ActivityStartEvent;
import cn.renrira.msearch.activity.BrowserActivity;
import cn.renrira.msearch.core.util.LocationHelper;

/**
 * 用来定位采点,用来获取天气预报
 * 
 */
public final class LocationSampler {
    private LocationHelper sampler = null;
    private long lastTriggerTime = 0;
    private boolean foreground = true;
    private boolean hasStarted = false;
    private Context context = null;

    public LocationSampler(Context c) {
        context = c;

        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus(BrowserActivity.class.getName()).register(this);
    }

    public void onEventBackgroundThread(final FlagHolder flag) {

        // The helper is built on the first flag event, so the later stop() call never sees null.
        if (null == sampler) {
            sampler = new LocationHelper(context);
        }

        // An enable request within 60 seconds of lastTriggerTime is ignored. The first request
        // always passes and records lastTriggerTime.
        if (flag.enabled) {
            // 内存中判断
            long now = System.currentTimeMillis();
            if (now - lastTriggerTime < 60 * 1000) {
                return;
            }
            lastTriggerTime = now;
        }

        // Disable requests skip the 60-second check above, so a stop always takes effect.
        foreground = flag.enabled;
        if (foreground) {
            boolean hasStart = hasStarted;
            if (null != sampler) {
                // The first start polls every 1000 ms and passes true to start; later starts use
                // 5000 ms and pass false.
                final int interval = hasStart ? 5000 : 1000;
                sampler.setInterval(interval);
                sampler.setMinDistance(10);
                sampler.start(!hasStart);
            }
            if (!hasStarted) {
                hasStarted = true;
            }
        } else {
            sampler.stop();
        }
    }

    public void onEventBackgroundThread(final LocationHolder loc) {
        QEventBus.getEventBus().post(new FlagHolder(false));
    }

    public void onEventMainThread(final ActivityStartEvent evt) {
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus(BrowserActivity.class.getName())
                .unregister(this);
    }

}
