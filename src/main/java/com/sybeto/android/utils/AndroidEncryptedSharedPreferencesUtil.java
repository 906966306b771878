/*
 * Wraps an encrypted view of the app's default shared preferences, keyed by the first 16
 * characters of the device identifier. It exposes string and boolean get and put calls that write
 * through at once.
 */
package com.sybeto.android.utils;

import android.content.SharedPreferences;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.crypto.AndroidEncryptedSharedPreferences;
import com.sybeto.android.crypto.AndroidEncryption;
import com.unity3d.player.UnityPlayer;

public class AndroidEncryptedSharedPreferencesUtil extends AndroidInterfaceBridge {
	
	private AndroidEncryptedSharedPreferences encrypto;
	
	public AndroidEncryptedSharedPreferencesUtil(String deviceUniqueIdentifier){		
		// Throws StringIndexOutOfBoundsException when the identifier is shorter than 16
		// characters. A given identifier always yields the same key, so stored values stay
		// readable across launches.
		String encryptoKey = deviceUniqueIdentifier.substring(0, 16);
		// Reads through the current Unity activity, so that activity must be set before
		// construction.
		SharedPreferences share = AndroidEncryptedSharedPreferences.getDefaultSharedPreferences(UnityPlayer.currentActivity);
		encrypto =new AndroidEncryptedSharedPreferences(AndroidEncryption
            .getDefaultCipher(), share, encryptoKey);
		
	}

	public void putString(String key, String value) {
		encrypto.edit().putString(key, value).apply();
		encrypto.edit().commit();
	}
	
	public String getString(String key, String defValue){		
		return encrypto.getString(key, defValue);
	}
	
	public void putBoolean(String key, boolean value){
		encrypto.edit().putBoolean(key, value).apply();
		encrypto.edit().commit();
	}
	
	public boolean getBoolean(String key,boolean defValue) {
		return encrypto.getBoolean(key, defValue);
	}
}
