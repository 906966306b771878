/*
 * Immutable holder of a code, a message and an optional data object; the two-argument constructor
 * leaves data null, so c() then returns null.
 */
package com.xiaomi.mitv.osspay.sdk.data;

/**
 * 支付结果：a() 结果码（0 为成功），b() 信息，c() 数据。
 */
public class a {
    private final int code;
    private final String message;
    private final Object data;

    public a(int code, String message) {
        this(code, message, null);
    }

    public a(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int a() {
        return this.code;
    }

    public String b() {
        return this.message;
    }

    public Object c() {
        return this.data;
    }
}
