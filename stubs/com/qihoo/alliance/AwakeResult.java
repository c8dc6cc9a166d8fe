// Stand-in for the Qihoo alliance SDK's AwakeResult: the partner apps a wake-up reached.
package com.qihoo.alliance;

import java.util.List;

public class AwakeResult {
    public List<AppInfo> appInfos;

    public AwakeResult(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }
}
