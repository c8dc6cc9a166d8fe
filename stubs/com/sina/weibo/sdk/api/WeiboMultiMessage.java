// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a share message holding text and a media
// object together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
