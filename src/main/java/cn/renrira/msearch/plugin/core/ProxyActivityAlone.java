/*
 * Proxy whose mode 0 makes onCreate set it as default proxy.
 */
package cn.renrira.msearch.plugin.core;

public class ProxyActivityAlone extends ProxyActivity {

    public ProxyActivityAlone() {
        super();
        proxyMode = 0;
    }

}
