/*
 * Event carrying the new Configuration after a configuration change, with a subclass host field
 * that hides the base one.
 */
package cn.renrira.msearch.activity;

import android.content.res.Configuration;

public final class ConfigChangedEvent extends ActivityEvent {
    final BaseActivity host;

    public ConfigChangedEvent(BaseActivity activity, Configuration config) {
        super(activity);
        host = activity;
        this.config = config;
    }

    public Configuration config;
}
