package cn.renrira.msearch.plugin.core;

import android.os.Bundle;

/** A plugin's activity, as a plugin apk would hold it: it forwards its lifecycle to the proxy. */
public class TestPluginActivity extends ShadowActivity {
    ProxyActivity proxy;
    boolean created;

    public void setProxyActivity(ProxyActivity proxy) {
        this.proxy = proxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        proxy.dispatchOnCreate(savedInstanceState);
        created = true;
    }
}
