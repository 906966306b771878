/*
 * Checks network state through the system ConnectivityManager and the airplane-mode setting.
 * isNetConn returns true only when there is an active network, airplane mode is off and that
 * network reports itself available. In every other case it shows a short Toast and returns false,
 * so it must be called from a thread that can show Toasts.
 */
package com.ralvonix.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

public class AENetUtils {

    /**
     * 判断网络是否连接
     */
    public static boolean isNetConn(Context context) {
        boolean state = false;
        try {
            // A failure here or in the later steps lands in the catch below and yields false.
            ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
            // 检测网络是否连接
            if (networkInfo != null) {
                // 检测是否"飞行模式"
                if (!IsAirModeOn(context)) {
                    state = networkInfo.isAvailable();
                } else {
                    Toast.makeText(context, "Please turn off Airplane mode",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,
                        "Network is not available, Please check out",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Network is not available", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 是否是飞行模式
     */
    public static boolean IsAirModeOn(Context context) {
        // A missing setting reads as 0, which counts as airplane mode off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * 是否已连接Wifi
     */
    public static boolean isWifiConned(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); // 获取网络服务
        // Asks only about the Wi-Fi network type, not about whichever network is currently active.
        NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取WIFI网络连接状态
        if (null != wifiNetworkInfo) {
            // A link that is still connecting also counts, so true does not guarantee that traffic
            // can already flow.
            if (wifiNetworkInfo.isConnectedOrConnecting()) { // 判断WIFI网是否处于连接或正在连接状态
                return true;
            }
        }
        return false;
    }


}
