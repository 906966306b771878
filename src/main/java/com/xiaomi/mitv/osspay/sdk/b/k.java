/*
 * Runs one prepared payment request off the main thread and reports the outcome to a PayCallback.
 * The background step turns the request's result or exception into a status, message and optional
 * PayOrder. onPostExecute then calls onSuccess for status 0 and onError otherwise.
 */
package com.xiaomi.mitv.osspay.sdk.b;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class k extends AsyncTask {
    private final PayCallback callback;
    private final d request;
    final j payer;

    k(j payer, d request, PayCallback callback) {
        this.payer = payer;
        this.request = request;
        this.callback = callback;
    }

    protected com.xiaomi.mitv.osspay.sdk.data.a a(Void... voidArr) {
        try {
            com.xiaomi.mitv.osspay.sdk.data.a result = this.request.a();
            // Status 0 is the only success case. Its Bundle payload is converted to a PayOrder
            // through the owning j.
            if (result.a() == 0) {
                return new com.xiaomi.mitv.osspay.sdk.data.a(0, null, this.payer.a((Bundle) result.c()));
            }
            return new com.xiaomi.mitv.osspay.sdk.data.a(result.a(), result.b());
        } catch (com.xiaomi.mitv.osspay.sdk.a.b e) {
            // The exception's code and message become an ordinary error result, so the callback
            // still hears about the failure.
            return new com.xiaomi.mitv.osspay.sdk.data.a(e.a(), e.getMessage());
        }
    }

    protected void a(com.xiaomi.mitv.osspay.sdk.data.a payResult) {
        // With a null callback the result is dropped silently.
        if (this.callback != null) {
            if (payResult.a() == 0) {
                this.callback.onSuccess((PayOrder) payResult.c());
            } else {
                this.callback.onError(payResult.a(), payResult.b());
            }
        }
    }

    /**
     * The raw AsyncTask overrides only cast and forward to the typed a methods.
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
