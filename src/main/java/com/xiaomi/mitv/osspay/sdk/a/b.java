/*
 * Checked exception carrying an int code, read with a(), beside its message.
 */
package com.xiaomi.mitv.osspay.sdk.a;

/**
 * 支付服务无法处理请求时抛出，a() 为错误码。
 */
public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return this.code;
    }
}
