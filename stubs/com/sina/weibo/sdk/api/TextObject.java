// Stand-in for the Sina Weibo SDK's TextObject: the text part of a Weibo share message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
