/*
 * Stand-in for the Tencent XG push SDK (a push server, not rebuilt).
 * registerPush answers onSuccess with a token that stands for this device and app (the same each
 * time), or onFail when there is no network.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class XGPushManager {
    public static final int ERROR_NO_NETWORK = 10004;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.onFail("", ERROR_NO_NETWORK, "no network");
            return;
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = deviceId + "/" + context.getPackageName();
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onSuccess(token, 0);
    }
}
