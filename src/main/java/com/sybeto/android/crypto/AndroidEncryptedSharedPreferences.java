/*
 * Wraps a SharedPreferences so that values pass through AndroidEncryption under one fixed key.
 * Editor encrypts on each put, and getString decrypts on each read. getBoolean reuses getString on
 * a stored "true" or "false" text. Names are stored as given, and only the values are encrypted.
 */
package com.sybeto.android.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.GeneralSecurityException;

/**
 * 加密的 SharedPreferences：值以密钥加密后保存，读取时解密；解不开的值按默认值返回。
 */
public class AndroidEncryptedSharedPreferences {
	private final AndroidEncryption cipher;
	private final SharedPreferences preferences;
	private final String key;

	public AndroidEncryptedSharedPreferences(AndroidEncryption cipher, SharedPreferences preferences, String key) {
		this.cipher = cipher;
		this.preferences = preferences;
		this.key = key;
	}

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getString(String name, String defValue) {
		String stored = preferences.getString(name, null);
		if (stored == null) {
			return defValue;
		}
		try {
			// A value that fails to decode or decrypt gives defValue instead of throwing. A value
			// written under another key fails GCM's check with a GeneralSecurityException, and bad
			// Base64 raises IllegalArgumentException.
			return cipher.decrypt(stored, key);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return defValue;
		}
	}

	public boolean getBoolean(String name, boolean defValue) {
		String value = getString(name, null);
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	public Editor edit() {
		return new Editor(preferences.edit());
	}

	public class Editor {
		private final SharedPreferences.Editor editor;

		Editor(SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public Editor putString(String name, String value) {
			try {
				// An encryption failure is rethrown unchecked so the fluent chain keeps its
				// signature; the exception comes before editor.putString, so nothing is written
				// for that name.
				editor.putString(name, cipher.encrypt(value, key));
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}

		public Editor putBoolean(String name, boolean value) {
			return putString(name, Boolean.toString(value));
		}

		public void apply() {
			editor.apply();
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
