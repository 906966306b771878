/*
 * Static helpers for the Unity side: the package name, the Wi-Fi MAC address, and the version code
 * and name from the package manager. It is also where bridge messages are packed and passed to
 * UnityPlayer.UnitySendMessage. Every method except the sendUnityMessage pair reads
 * UnityPlayer.currentActivity, so that must be set before those calls.
 */
package com.sybeto.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidUtil extends AndroidInterfaceBridge {

	public static String getPackageName() {
		return UnityPlayer.currentActivity.getPackageName();
	}

	/**
	 * Returns the address from the current Wi-Fi connection info, as the platform reports it.
	 */
	public static String getMacAddress() {
		WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		return info.getMacAddress();
	}

	public static int getVersionCode() {
		PackageManager pManager = UnityPlayer.currentActivity.getPackageManager();
		String packageName = getPackageName();
		PackageInfo info = null;
		try {
			// Looks up this app's own package; flags 0 asks for no extra data.
			info = pManager.getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			// On lookup failure the error is shown as a toast only in debug mode, and the stack
			// trace is printed.
			AndroidToastUtil.showToastDebug(e.toString(), Toast.LENGTH_LONG);
			e.printStackTrace();
		}
		return info.versionCode;
	}

	public static String getVersionName() {
		PackageManager pManager = UnityPlayer.currentActivity.getPackageManager();
		String packageName = getPackageName();
		PackageInfo info = null;
		try {
			info = pManager.getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			AndroidToastUtil.showToastDebug(e.toString(), Toast.LENGTH_LONG);
			e.printStackTrace();
		}
		return info.versionName;
	}

	/**
	 * 向Unity发送消息。
	 * 
	 * @param className
	 *            Class 名字 以字符串形式显示
	 * @param gameobjectName
	 *            UnityScript中的
	 * @param methodName
	 *            UnityScript中的
	 * @param msg
	 *            信息
	 */
	public static void sendUnityMessage(String className, String gameobjectName, String methodName, String msg) {
		// Fills the state slot with EMPTY_STATE so every message carries the same three fields.
		sendUnityMessage(className, AndroidInterfaceBridge.EMPTY_STATE, gameobjectName, methodName, msg);
	}
	
	
	public static void sendUnityMessage(String className, String state, String gameobjectName, String methodName,
			String msg) {
		
		String split = AndroidInterfaceBridge.getArgumentSeparator();
		
		// With the default separator, className "AndroidAlipayPay", state "PAY_FAIL" and msg "abc"
		// produce "AndroidAlipayPay-##-PAY_FAIL-##-abc".
		String send = className + split + state + split + msg;

		// Unity invokes methodName on the game object named gameobjectName, with this string as
		// its single argument.
		UnityPlayer.UnitySendMessage(gameobjectName, methodName, send);

	}

}
