/*
 * Builds a payment request from order fields. The request goes to the service created in the
 * constructor and runs in a k task on a background thread. A result Bundle is then turned into a
 * PayOrder. The usePreview flag set through a(boolean) is shared state, read each time an order is
 * sent.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

public class j {
    private boolean usePreview;
    private a service;

    public j(Context context) {
        this.usePreview = false;
        this.service = new a(context);
    }

    public void a(long appId, String custOrderId, String productName, long price, String orderDesc, String extra, PayCallback callback) {
        Bundle extras = new Bundle();
        // The flag is read when the order is built, so a(boolean) must be called before this
        // method for the change to apply.
        extras.putBoolean("extra_preview", this.usePreview);
        extras.putLong("extra_appid", appId);
        extras.putLong("extra_price", price);
        extras.putString("extra_data", extra);
        extras.putString("extra_corderId", custOrderId);
        extras.putString("extra_orderDesc", orderDesc);
        extras.putString("extra_productName", productName);
        d request = this.service.a(extras);
        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting in the default
        // serial AsyncTask queue.
        new k(this, request, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void a(boolean usePreview) {
        this.usePreview = usePreview;
    }

    public boolean a() {
        return this.service.a();
    }

    /**
     * A null Bundle gives null IDs and zero times and fee. A missing key falls back the same way:
     * with no "paytime" entry, getLong returns 0.
     */
    PayOrder a(Bundle result) {
        String miOrderId = result != null ? result.getString("mi_orderId") : null;
        String customerOrderId = result != null ? result.getString("customer_orderId") : null;
        long payTime = result != null?result.getLong("paytime"):0L;
        long payFee = result != null?result.getLong("payfee"):0L;
        long createTime = result != null?result.getLong("createtime"):0L;
        return new PayOrder(miOrderId, customerOrderId, payTime, createTime, payFee);
    }
}
