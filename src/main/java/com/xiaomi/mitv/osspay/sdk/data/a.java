package com.xiaomi.mitv.osspay.sdk.data;

/**
 * 支付结果：a() 结果码（0 为成功），b() 信息，c() 数据。
 */
public class a {
    private final int a;
    private final String b;
    private final Object c;

    public a(int code, String message) {
        this(code, message, null);
    }

    public a(int code, String message, Object data) {
        this.a = code;
        this.b = message;
        this.c = data;
    }

    public int a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }

    public Object c() {
        return this.c;
    }
}
