/* Stand-in for the Xiaomi game center SDK's pay callback (billing service, not rebuilt). */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
