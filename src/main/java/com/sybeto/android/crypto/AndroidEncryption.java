/*
 * Encrypts strings with AES-GCM, using the UTF-8 bytes of the key string directly as the AES key,
 * so that string must encode to 16, 24 or 32 bytes or init throws. encrypt and decrypt each build
 * a fresh Cipher and share only the SecureRandom.
 */
package com.sybeto.android.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：每个值用一个随机 IV，结果为 Base64(IV + 密文)。GCM 校验密文，错误的密钥解不开。
 */
public class AndroidEncryption {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private final SecureRandom random = new SecureRandom();

	public static AndroidEncryption getDefaultCipher() {
		return new AndroidEncryption();
	}

	public String encrypt(String plain, String key) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// The layout is the IV, then the ciphertext with its 16-byte tag. Encrypting "true" gives
		// 12 + 4 + 16 = 32 bytes, which is 44 Base64 characters.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String decrypt(String encoded, String key) throws GeneralSecurityException {
		byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
		// A value no longer than the IV has nothing to decrypt. It is rejected as a
		// GeneralSecurityException so that callers handle it the same way as a wrong key.
		if (in.length <= IV_LENGTH) {
			throw new GeneralSecurityException("value too short");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
		return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec secretKey(String key) {
		return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}
}
