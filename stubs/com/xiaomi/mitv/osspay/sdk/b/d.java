/*
 * Stand-in for one request to the Xiaomi TV's pay service (billing, not rebuilt).
 * a() answers unpaid (code 1 with a message) unless a test's own call to setPaid(true) made it
 * pay; then code 0 with a Bundle built from the request. It throws a.b when the request has no
 * customer order id.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.mitv.osspay.sdk.a.b;

import java.util.concurrent.atomic.AtomicLong;

public class d {
    public static final int CODE_UNPAID = 1;
    public static final int CODE_REJECTED = -1;

    private static final AtomicLong nextOrderId = new AtomicLong(1000);
    private static volatile boolean paid;

    private final Bundle extras;

    d(Bundle extras) {
        this.extras = extras;
    }

    /** Only a test's own call sets the service to answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public com.xiaomi.mitv.osspay.sdk.data.a a() throws b {
        String customerOrderId = extras.getString("extra_corderId");
        if (TextUtils.isEmpty(customerOrderId)) {
            throw new b(CODE_REJECTED, "pay service can't take this request");
        }
        if (!paid) {
            return new com.xiaomi.mitv.osspay.sdk.data.a(CODE_UNPAID, "payment not completed");
        }
        long now = System.currentTimeMillis();
        Bundle result = new Bundle();
        result.putString("mi_orderId", "MI" + nextOrderId.incrementAndGet());
        result.putString("customer_orderId", customerOrderId);
        result.putLong("paytime", now);
        result.putLong("payfee", extras.getLong("extra_price"));
        result.putLong("createtime", now);
        return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, result);
    }
}
