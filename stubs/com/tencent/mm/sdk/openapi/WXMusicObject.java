/* Stand-in for the WeChat SDK's music object (WeChat is a host app, not rebuilt). */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicLowBandUrl;
}
