/*
 * Receives a payment's outcome: the paid order, or an error code and message.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public interface PayCallback {
    void onSuccess(PayOrder payOrder);

    void onError(int code, String msg);
}
