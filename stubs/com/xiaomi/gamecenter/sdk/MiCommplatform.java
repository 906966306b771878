/*
 * Stand-in for the Xiaomi game center SDK (sign-in and billing services, not rebuilt).
 * Init makes the instance that getInstance returns. Each answer comes later, on another thread;
 * a call while one is still pending answers -18006 at once. Login answers -102 unless a test or
 * run has set an account with setAccount; pay answers unpaid (-18004) unless a test's own call to
 * setPayCode sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final int LOGIN_FAILED = -102;
    public static final int PAY_CANCELED = -18004;
    public static final int EXECUTING = -18006;
    /** How long the game center's own screens take to answer. */
    private static final long ANSWER_DELAY_MS = 200;

    private static MiCommplatform instance;
    private static volatile MiAccountInfo account;
    private static volatile int payCode = PAY_CANCELED;

    private boolean pending;

    private MiCommplatform() {
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void setAccount(MiAccountInfo signedIn) {
        account = signedIn;
    }

    public static void setPayCode(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!begin()) {
            listener.finishLoginProcess(EXECUTING, null);
            return;
        }
        later(new Runnable() {
            public void run() {
                MiAccountInfo info = account;
                listener.finishLoginProcess(info != null ? 0 : LOGIN_FAILED, info);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        if (!begin()) {
            listener.finishPayProcess(EXECUTING);
            return;
        }
        later(new Runnable() {
            public void run() {
                listener.finishPayProcess(payCode);
            }
        });
    }

    private synchronized boolean begin() {
        if (pending) {
            return false;
        }
        pending = true;
        return true;
    }

    private void later(final Runnable answer) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(ANSWER_DELAY_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                synchronized (MiCommplatform.this) {
                    pending = false;
                }
                answer.run();
            }
        }).start();
    }
}
