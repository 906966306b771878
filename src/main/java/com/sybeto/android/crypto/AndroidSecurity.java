/*
 * Stores a purchased flag in encrypted shared preferences under a key built from the app's package
 * name. The encryption key comes from the device identifier passed to the constructor.
 */
package com.sybeto.android.crypto;

import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidEncryptedSharedPreferencesUtil;
import com.sybeto.android.utils.AndroidUtil;

public class AndroidSecurity extends AndroidInterfaceBridge {
	private String _deviceUniqueIdentifier;
	private AndroidEncryptedSharedPreferencesUtil _encrypted;

	/**
	 * Evaluated once at class load, so UnityPlayer.currentActivity must already be set when this
	 * class is first used.
	 */
	private static final String PURCASE_KEY = AndroidUtil.getPackageName() + "-PURCASE_KEY";
	
	public AndroidSecurity(String deviceUniqueIdentifier) {
		_deviceUniqueIdentifier=deviceUniqueIdentifier;
		// The identifier needs at least 16 characters, because the helper takes its first 16 as
		// the key.
		_encrypted = new AndroidEncryptedSharedPreferencesUtil(_deviceUniqueIdentifier);
		
	}

	public boolean getPurchased() {
		return _encrypted.getBoolean(PURCASE_KEY, false);
	}

	public void setPurchased(boolean value) {
		_encrypted.putBoolean(PURCASE_KEY, value);
	}
	
}
