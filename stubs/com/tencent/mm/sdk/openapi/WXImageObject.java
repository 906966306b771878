/* Stand-in for the WeChat SDK's image object (WeChat is a host app, not rebuilt). */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null) {
            imageData = Util.bmpToByteArray(bitmap, false);
        }
    }
}
