/*
 * Reads the navigation XML in one pull-parser pass, collecting every channel element and building
 * a NavigationConfig with one SdkItem per sdk element. The channel and sdk item currently open are
 * carried between events, so extra attributes go to that channel and text inside an sdk element
 * becomes that item's raw rule string. The rules are not split here; SdkItem.parseRules does that
 * later. parse must run before the getters, and a second call appends more channels. A parse or
 * read error is logged and stops the pass, keeping what was read so far.
 */
package cn.renrira.msearch.config;

import android.text.TextUtils;
import android.util.Xml;

import cn.renrira.msearchpublic.util.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析首页导航配置（navigation.xml）：
 * <pre>
 * &lt;config&gt;
 *   &lt;channel index="1" name="..." type="..." action="..." isActivity="0" intentFlag="..."
 *            uri="..." url="..." icon="..." reactTime="1000"&gt;
 *     &lt;extra key="..." value="..."/&gt;
 *   &lt;/channel&gt;
 *   &lt;navigation&gt;
 *     &lt;sdk minSdk="14" maxSdk="99"&gt;1,2,3,4,5;6,7,8,9,10&lt;/sdk&gt;
 *   &lt;/navigation&gt;
 * &lt;/config&gt;
 * </pre>
 * 没有 navigation 节点时 getNavigation() 为 null。
 */
public class ConfigParser {

    /**
     * Filled by parse and returned directly by getChannels, so callers see and share this same
     * list.
     */
    private final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    private NavigationConfig navigation;

    public void parse(InputStream inputStream) {
        // A null stream leaves channels empty and navigation null, and there is nothing to close.
        if (inputStream == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            // These point at the element currently open and are cleared on its end tag, so later
            // extras or text are not attached to a closed parent.
            ChannelInfo channel = null;
            SdkItem sdkItem = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, so tag is only compared on start and end tags.
                String tag = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("channel".equals(tag)) {
                        channel = readChannel(parser);
                        // Channels are kept in document order; nothing here checks that each index
                        // is used only once.
                        channels.add(channel);
                    } else if ("extra".equals(tag) && channel != null) {
                        String key = parser.getAttributeValue(null, "key");
                        if (!TextUtils.isEmpty(key)) {
                            channel.getExtras().put(key, parser.getAttributeValue(null, "value"));
                        }
                    } else if ("navigation".equals(tag)) {
                        // A second navigation element replaces the first, dropping the sdk items
                        // already read.
                        navigation = new NavigationConfig();
                    } else if ("sdk".equals(tag) && navigation != null) {
                        sdkItem = new SdkItem();
                        sdkItem.setMinSdk(readInt(parser, "minSdk", 0));
                        // A missing maxSdk gives Integer.MAX_VALUE, so the range has no upper
                        // bound; a missing minSdk gives 0.
                        sdkItem.setMaxSdk(readInt(parser, "maxSdk", Integer.MAX_VALUE));
                        navigation.getItems().add(sdkItem);
                    }
                } else if (eventType == XmlPullParser.TEXT && sdkItem != null) {
                    // Each text event inside the open sdk element replaces item with its trimmed
                    // text.
                    sdkItem.item = parser.getText().trim();
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("channel".equals(tag)) {
                        channel = null;
                    } else if ("sdk".equals(tag)) {
                        sdkItem = null;
                    }
                }
                // next() skips comments and processing instructions, so only start, end and text
                // events reach the branches above.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            // Closed in finally, so the stream is released after a full read and after any parse
            // or read error.
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    public NavigationConfig getNavigation() {
        return navigation;
    }

    private static ChannelInfo readChannel(XmlPullParser parser) {
        ChannelInfo channel = new ChannelInfo();
        // index, isActivity and reactTime go through readInt, so missing or bad numbers become 0;
        // missing string attributes are stored as null.
        channel.setIndex(readInt(parser, "index", 0));
        channel.setChannelName(parser.getAttributeValue(null, "name"));
        channel.setChannelType(parser.getAttributeValue(null, "type"));
        channel.setAction(parser.getAttributeValue(null, "action"));
        channel.setActivity(readInt(parser, "isActivity", 0));
        channel.setIntentFlag(parser.getAttributeValue(null, "intentFlag"));
        channel.setUri(parser.getAttributeValue(null, "uri"));
        channel.setUrl(parser.getAttributeValue(null, "url"));
        channel.setIcon(parser.getAttributeValue(null, "icon"));
        channel.setReactTime(readInt(parser, "reactTime", 0));
        return channel;
    }

    private static int readInt(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        // Example: reactTime=" 1000 " gives 1000 after the trim, "abc" logs the exception and
        // gives the default, and an empty attribute gives the default without logging.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Logger.logException(e);
            return defaultValue;
        }
    }
}
