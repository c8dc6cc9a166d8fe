// Stand-in for the Sina Weibo SDK's WebpageObject: a web page shared to Weibo (actionUrl, title,
// description, thumbnail) with the text posted alongside it.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
