/*
 * Drives the Alipay pay and auth bridges and the encrypted storage, and checks through the Unity
 * message log what the game hears for each answer. Static setters on PayTask and AuthTask choose
 * those answers, so each test sets them before the call it checks.
 */
package com.sybeto.android;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.sybeto.android.crypto.AndroidEncryptedSharedPreferences;
import com.sybeto.android.crypto.AndroidSecurity;
import com.sybeto.android.pay.alipay.AndroidAlipayAuth;
import com.sybeto.android.pay.alipay.AndroidAlipayPay;
import com.sybeto.android.pay.alipay.PayResult;
import com.sybeto.android.utils.AndroidEncryptedSharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;

import java.util.Map;

public class AlipayAndSecurityTest extends UnityHostTest {
	private static final String ORDER = "partner=\"2088\"&out_trade_no=\"T-42\"&total_fee=\"0.01\"";

	/**
	 * Puts both statics back to unpaid and signed out after each test, so that one test's settings
	 * cannot leak into the next.
	 */
	@After
	public void unpaid() {
		PayTask.setResultStatus("6001");
		AuthTask.setSignedInUserId(null);
	}

	@Test
	public void payFailsUnpaidAndSucceedsWithTheOrderNumber() throws Exception {
		// Status decides what the game hears: 6001 gives PAY_FAIL with the status, and 8000 gives
		// PAY_VERIFY with the status. 9000 gives PAY_SUCCESS with out_trade_no stripped of its
		// quotes, here T-42.
		new AndroidAlipayPay().pay(ORDER);
		awaitMessage("AndroidAlipayPay-##-PAY_FAIL-##-6001", 5000);
		PayTask.setResultStatus("8000");
		new AndroidAlipayPay().pay(ORDER);
		awaitMessage("AndroidAlipayPay-##-PAY_VERIFY-##-8000", 5000);
		PayTask.setResultStatus("9000");
		new AndroidAlipayPay().pay(ORDER);
		awaitMessage("AndroidAlipayPay-##-PAY_SUCCESS-##-T-42", 5000);
	}

	@Test
	public void loginFailsUntilSignedIn() throws Exception {
		new AndroidAlipayAuth().login("app_id=1");
		awaitMessage("AndroidAlipayAuth-##-LOGIN_FAIL-##-6001", 5000);
		AuthTask.setSignedInUserId("2088001");
		new AndroidAlipayAuth().login("app_id=1");
		awaitMessage("AndroidAlipayAuth-##-LOGIN_SUCCESS-##-2088001", 5000);
	}

	@Test
	public void payResultParsesStatusResultAndParameters() {
		PayResult result = new PayResult("resultStatus={9000};memo={ok; done};result={a=\"1\"&b=x=y}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("a=\"1\"&b=x=y", result.getResult());
		Map<String, String> parameters = PayResult.getParameters(result.getResult());
		assertEquals("\"1\"", parameters.get("a"));
		assertEquals("x=y", parameters.get("b"));
		assertNull(new PayResult("garbage").getResultStatus());
	}

	@Test
	public void preferencesAreEncryptedAndKeyedByTheDevice() {
		// The device id keys the encryption. A second id reads the same file but gets the defaults
		// back, and the raw file holds neither plain value.
		AndroidEncryptedSharedPreferencesUtil prefs = new AndroidEncryptedSharedPreferencesUtil("device-0001-abcdef-xyz");
		prefs.putString("name", "secret value");
		prefs.putBoolean("flag", true);
		assertEquals("secret value", prefs.getString("name", "none"));
		assertTrue(prefs.getBoolean("flag", false));

		SharedPreferences file = AndroidEncryptedSharedPreferences.getDefaultSharedPreferences(activity);
		assertFalse(file.getAll().toString().contains("secret value"));
		assertFalse(file.getString("flag", "").contains("true"));

		AndroidEncryptedSharedPreferencesUtil other = new AndroidEncryptedSharedPreferencesUtil("device-0002-abcdef-xyz");
		assertEquals("none", other.getString("name", "none"));
		assertFalse(other.getBoolean("flag", false));
	}

	@Test
	public void purchasedFlagStaysFalseUntilSet() {
		AndroidSecurity security = new AndroidSecurity("0123456789abcdef");
		// This first check assumes each test starts with empty storage.
		assertFalse(security.getPurchased());
		security.setPurchased(true);
		// A fresh object with the same id reads true, so the flag is persisted rather than held in
		// memory.
		assertTrue(new AndroidSecurity("0123456789abcdef").getPurchased());
		assertFalse(new AndroidSecurity("fedcba9876543210").getPurchased());
	}
}
