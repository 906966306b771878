/*
 * Process-wide entry point that forwards the preview setting, the feature check and order-and-pay
 * calls to the single j instance it builds.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

import com.xiaomi.mitv.osspay.sdk.b.j;

/**
 * 小米TV支付入口，所有请求交给 b.j 处理。
 */
public class ThirdPayProxy {
    private static ThirdPayProxy instance;
    private final j payer;

    private ThirdPayProxy(Context context) {
        this.payer = new j(context);
    }

    /**
     * Synchronized lazy singleton: only the first caller's application context is used, and later
     * context arguments are ignored. Keeping the application context holds no activity alive.
     */
    public static synchronized ThirdPayProxy instance(Context context) {
        if (instance == null) {
            instance = new ThirdPayProxy(context.getApplicationContext());
        }
        return instance;
    }

    public void setUsePreview(boolean usePreview) {
        this.payer.a(usePreview);
    }

    public boolean isSupportFeature() {
        return this.payer.a();
    }

    public void createOrderAndPay(long appId, String custOrderId, String productName, long price, String orderDesc, String extra, PayCallback callback) {
        this.payer.a(appId, custOrderId, productName, price, orderDesc, extra, callback);
    }
}
