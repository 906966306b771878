/*
 * Drives the Xiaomi TV wrappers for login, game pay, TV pay and statistics, and checks each
 * outcome through lines logged under the Unity or MiStat tag. The MiCommplatform stub answers on
 * its own thread after 200 ms and refuses a call while another is pending, so results are awaited
 * rather than read at once. The stubs keep their settings in static fields that outlive a single
 * test, so an @After method restores their defaults.
 */
package com.sybeto.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sybeto.android.xiaomi.AndroidMiTvAppApplication;
import com.sybeto.android.xiaomi.AndroidMiTvAppGamePay;
import com.sybeto.android.xiaomi.AndroidMiTvAppLogin;
import com.sybeto.android.xiaomi.AndroidMiTvAppPay;
import com.sybeto.android.xiaomi.AndroidMiTvAppStatistics;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.mitv.osspay.sdk.b.a;
import com.xiaomi.mitv.osspay.sdk.b.d;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class XiaomiTest extends UnityHostTest {

	/**
	 * Without this reset, an account or pay code set by one test would change the answers in the
	 * next test.
	 */
	@After
	public void unpaid() {
		MiCommplatform.setAccount(null);
		MiCommplatform.setPayCode(MiCommplatform.PAY_CANCELED);
		d.setPaid(false);
		a.payServiceAvailable = true;
	}

	@Test
	public void applicationStartsTheGameCenter() {
		// getInstance is non-null only after Init, so this shows that starting the application
		// called it.
		assertTrue(RuntimeEnvironment.getApplication() instanceof AndroidMiTvAppApplication);
		assertNotNull(AndroidMiTvAppApplication.appInfo);
		assertNotNull(MiCommplatform.getInstance());
	}

	@Test
	public void loginFailsSucceedsAndRefusesAPendingSecondCall() throws Exception {
		// The second call finds the first still pending and is answered -18006 at once, which is
		// reported as EXECUTED. The first call answers -102 after the delay, with no account,
		// which is reported as FAIL.
		new AndroidMiTvAppLogin().requestMiLogin();
		new AndroidMiTvAppLogin().requestMiLogin();
		awaitMessage("AndroidMiAppLogin-##-EXECUTED-##-", 5000);
		awaitMessage("AndroidMiAppLogin-##-FAIL-##-", 5000);
		// By now the pending flag is cleared, because the stub clears it before answering. The
		// stub then answers 0 with this account, and its id ends the SUCCESS message.
		MiCommplatform.setAccount(new MiAccountInfo(123456789L));
		new AndroidMiTvAppLogin().requestMiLogin();
		awaitMessage("AndroidMiAppLogin-##-SUCCESS-##-123456789", 5000);
		// Any other end of the login, such as a cancel, is a FAIL.
		ShadowLog.clear();
		// Clearing the log first means the awaited FAIL can only come from this direct call with
		// code -1 and no account.
		new AndroidMiTvAppLogin().finishLoginProcess(-1, null);
		awaitMessage("AndroidMiAppLogin-##-FAIL-##-", 5000);
	}

	@Test
	public void gamePayReportsEachOutcome() throws Exception {
		AndroidMiTvAppGamePay pay = new AndroidMiTvAppGamePay();
		pay.requestUnRepeatPayMiBuy("order-1", "coins");
		// With the default code -18004, the payment is reported as CANCEL.
		awaitMessage("AndroidMiAppGamePay-##-CANCEL-##-", 5000);
		// Codes are paired by index with their expected states: 0 gives SUCCESS, -18003 gives
		// FAILURE and -18005 gives REPEAT. Each awaited answer arrives after the pending flag is
		// cleared, so the next call in the loop is not refused.
		int[] codes = {0, -18003, -18005};
		String[] states = {"SUCCESS", "FAILURE", "REPEAT"};
		for (int i = 0; i < codes.length; i++) {
			MiCommplatform.setPayCode(codes[i]);
			pay.requestUnRepeatPayMiBuy("order-" + i, "coins");
			awaitMessage("AndroidMiAppGamePay-##-" + states[i] + "-##-", 5000);
		}
	}

	@Test
	public void tvPayReportsErrorSuccessAndNotSupported() throws Exception {
		AndroidMiTvAppPay pay = new AndroidMiTvAppPay();
		pay.createOrderAndPay(1L, "c-1", "coins", 600L, "600 coins", "");
		awaitMessage("AndroidMiAppPay-##-ERROR-##-payment not completed", 5000);
		assertEquals(false, a.lastRequest.getBoolean("extra_preview"));

		d.setPaid(true);
		// The preview setting must reach the extra_preview flag of the very next request.
		pay.setUserPreview(true);
		pay.createOrderAndPay(1L, "c-2", "coins", 600L, "600 coins", "");
		awaitMessage("AndroidMiAppPay-##-SUCCESS-##-MI", 5000);
		assertEquals(true, a.lastRequest.getBoolean("extra_preview"));

		// An empty order id must be refused with an ERROR rather than sent on as a payment.
		pay.createOrderAndPay(1L, "", "coins", 600L, "600 coins", "");
		awaitMessage("AndroidMiAppPay-##-ERROR-##-pay service can't take this request", 5000);

		a.payServiceAvailable = false;
		pay.createOrderAndPay(1L, "c-3", "coins", 600L, "600 coins", "");
		awaitMessage("AndroidMiAppPay-##-NOT_SUPPORT-##-", 5000);
	}

	@Test
	public void statisticsRecordEachEvent() {
		AndroidMiTvAppStatistics stats = new AndroidMiTvAppStatistics();
		// Neither this page start before initialisation nor the first page end after it may log
		// anything. In the expected list only the "home" start and end appear.
		stats.recordPageStart("before-init");
		// The one-argument form must log the placeholder app id YOUR_MI_APP_ID, and each
		// initialisation must be followed by "uploadPolicy: 0 0".
		stats.initializeMiStat("channel");
		stats.initializeMiStat("id", "key", "channel2");
		stats.recordPageEnd();
		stats.recordPageStart("home");
		stats.recordPageEnd();
		stats.recordCountEvent("UserAction", "Login");
		stats.recordCountEvent("UserAction", "Login", Collections.singletonMap("k", "v"));
		stats.recordCalculateEvent("Sale", "Book", 12L);
		stats.recordCalculateEvent("Sale", "Book", 13L, Collections.singletonMap("k", "v"));
		stats.recordStringPropertyEvent("user", "level", "5");
		stats.recordNumericPropertyEvent("user", "age", 7L);
		// Every MiStat line is compared in order, so an extra, missing or reordered call fails the
		// assertion.
		List<String> events = ShadowLog.getLogsForTag("MiStat").stream().map(item -> item.msg).collect(Collectors.toList());
		assertEquals(java.util.Arrays.asList("initialize: YOUR_MI_APP_ID channel", "uploadPolicy: 0 0",
				"initialize: id channel2", "uploadPolicy: 0 0", "pageStart: home", "pageEnd: home",
				"count: UserAction Login", "count: UserAction Login {k=v}", "calculate: Sale Book 12",
				"calculate: Sale Book 13 {k=v}", "property: user level=5", "property: user age=7"), events);

		// The toast must show the map's key, not its value. Idling the main looper first lets a
		// toast queued there appear.
		stats.testMap(Collections.singletonMap("key-shown", "value"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("key-shown", ShadowToast.getTextOfLatestToast());
	}
}
