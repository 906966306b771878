/*
 * Stand-in for the Xiaomi TV's pay service connection (a billing service, not rebuilt).
 * a() says whether this TV has the pay service (yes unless a test or run turns it off);
 * a(Bundle) gives the request d that the service answers. lastRequest keeps the latest
 * request's extras where a test can read them.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.content.Context;
import android.os.Bundle;

public class a {
    public static boolean payServiceAvailable = true;
    public static Bundle lastRequest;

    public a(Context context) {
    }

    public boolean a() {
        return payServiceAvailable;
    }

    public d a(Bundle extras) {
        lastRequest = extras;
        return new d(extras);
    }
}
