/*
 * Reports whether this app's own package currently holds the record-audio permission, by asking
 * the package manager of the current Unity activity. It only checks and never requests.
 */
package com.sybeto.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.unity3d.player.UnityPlayer;

public class AndroidPermissionUtil extends AndroidInterfaceBridge {
	public static boolean recordAudio(){
		return checkPermission(UnityPlayer.currentActivity, Manifest.permission.RECORD_AUDIO, AndroidUtil.getPackageName());
	}

	/**
	 * Only an exact PERMISSION_GRANTED returns true; any other result, including denied, returns
	 * false.
	 */
	private static boolean checkPermission(Context context,String permission,String packageName){
	    PackageManager pm = context.getPackageManager();
	    return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, packageName);
	}

}
