/* Stand-in for the WeChat SDK's web page object (WeChat is a host app, not rebuilt). */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
