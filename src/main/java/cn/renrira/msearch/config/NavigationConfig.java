/*
 * Holds the SdkItem list of the navigation element; it starts empty and is returned directly, so
 * ConfigParser appends to it.
 */
package cn.renrira.msearch.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航配置中的 navigation 节点：按系统版本区分的导航规则。
 */
public class NavigationConfig {

    private List<SdkItem> items = new ArrayList<SdkItem>();

    public List<SdkItem> getItems() {
        return items;
    }
}
