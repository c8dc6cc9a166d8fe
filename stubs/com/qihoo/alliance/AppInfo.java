// Stand-in for the Qihoo alliance SDK's AppInfo: one partner app that a wake-up reached (its
// package and the service that was started).
package com.qihoo.alliance;

public class AppInfo {
    public String packageName;
    public String serviceName;

    public AppInfo(String packageName, String serviceName) {
        this.packageName = packageName;
        this.serviceName = serviceName;
    }
}
