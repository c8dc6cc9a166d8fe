/*
 * Holds one navigation channel as read from a channel element of the config, along with the time
 * of its last accepted click. Setters other than setStartTime are package-private, so only code in
 * this package, such as ConfigParser, sets the parsed values. startTime is the one value outside
 * code can update after parsing.
 */
package cn.renrira.msearch.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页导航中的一个频道，来自导航配置中的一个 channel 节点。
 */
public class ChannelInfo {

    private int index;
    private String channelName;
    private String channelType;
    private String action;
    private int isActivity;
    private String intentFlag;
    private String uri;
    private String url;
    private String icon;
    private int reactTime;
    private long startTime;
    /**
     * Starts empty, and getExtras returns the map itself, so ConfigParser adds extra entries
     * through the getter; a channel with no extra tags keeps an empty map, never null.
     */
    private Map<String, String> extras = new HashMap<String, String>();

    /** 在导航配置中的序号，导航规则按序号挑选频道 */
    public int getIndex() {
        return index;
    }

    /**
     * Package-private like the other parsed values, so only code in this package sets them.
     */
    void setIndex(int index) {
        this.index = index;
    }

    public String getChannelName() {
        return channelName;
    }

    void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /** 点击时发送的本地广播 action；"More" 表示展开/收起第二行 */
    public String getAction() {
        return action;
    }

    void setAction(String action) {
        this.action = action;
    }

    /** 1 表示 action 是要启动的 activity 类名，0 表示普通 action */
    public int isActivity() {
        // Returns the int as parsed: 0 when the attribute is missing or not a number, and any
        // other number is kept as given.
        return isActivity;
    }

    void setActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getIntentFlag() {
        return intentFlag;
    }

    void setIntentFlag(String intentFlag) {
        this.intentFlag = intentFlag;
    }

    /** 点击时打开的 scheme */
    public String getUri() {
        return uri;
    }

    void setUri(String uri) {
        this.uri = uri;
    }

    /** scheme 无法打开时改为打开的网页 */
    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /** 图标地址 */
    public String getIcon() {
        return icon;
    }

    void setIcon(String icon) {
        this.icon = icon;
    }

    /** 两次点击的最短间隔（毫秒），0 表示不限制 */
    public int getReactTime() {
        // 0 when the attribute is missing or unparsable, because ConfigParser reads it through
        // readInt with a default of 0.
        return reactTime;
    }

    void setReactTime(int reactTime) {
        this.reactTime = reactTime;
    }

    /** 上一次被接受的点击时间 */
    public long getStartTime() {
        return startTime;
    }

    /**
     * The only public setter, since the click time changes while the app runs rather than during
     * parsing.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** 随广播一起发送的附加参数 */
    public Map<String, String> getExtras() {
        return extras;
    }
}
