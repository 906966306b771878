package com.xiaomi.mitv.osspay.sdk.b;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class k extends AsyncTask {
    private final PayCallback c;
    private final d b;
    final j a;

    k(j requestador, d ejecutor, PayCallback callback) {
        this.a = requestador;
        this.b = ejecutor;
        this.c = callback;
    }

    /**
     * Runs off the main thread. A zero code builds a success result from the returned bundle. Any
     * other code keeps its code and message, and only the caught exception type is turned into an
     * error result.
     */
    protected com.xiaomi.mitv.osspay.sdk.data.a a(Void... voidArr) {
        try {
            com.xiaomi.mitv.osspay.sdk.data.a result = (com.xiaomi.mitv.osspay.sdk.data.a) this.b.a();
            if (result.a() == 0) {
                return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, this.a.a((Bundle) result.c()));
            }
            return new com.xiaomi.mitv.osspay.sdk.data.a(result.a(), result.b());
        } catch (com.xiaomi.mitv.osspay.sdk.a.b e) {
            return new com.xiaomi.mitv.osspay.sdk.data.a(e.a(), e.getMessage());
        }
    }

    /**
     * Runs on the main thread after the background step. With a null callback the result is
     * discarded.
     */
    protected void a(com.xiaomi.mitv.osspay.sdk.data.a payResult) {
        if (this.c != null) {
            if (payResult.a() == 0) {
                this.c.onSuccess((PayOrder) payResult.c());
            } else {
                this.c.onError(payResult.a(), payResult.b());
            }
        }
    }

    /**
     * The raw AsyncTask methods only forward to the typed a(...) overloads.
     */
    @Override
    protected Object doInBackground(Object[] objArr) {
        return a((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        a((com.xiaomi.mitv.osspay.sdk.data.a) obj);
    }
}
