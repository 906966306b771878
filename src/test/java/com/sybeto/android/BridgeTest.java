/*
 * Checks the bridge's message format and the app-info, toast, JSON sorting, network and span
 * helpers. It reads what reached the game through unityMessages().
 */
package com.sybeto.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ralvonix.common.utils.AEJSONArraySort;
import com.ralvonix.common.utils.AENetUtils;
import com.ralvonix.common.utils.AESpannableUtils;
import com.sybeto.android.base.AndroidInterfaceBridge;
import com.sybeto.android.utils.AndroidToastUtil;
import com.sybeto.android.utils.AndroidUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class BridgeTest extends UnityHostTest {

	@Test
	public void messagesReachTheGameObjectInTheAgreedFormat() {
		AndroidUtil bridge = new AndroidUtil();
		// By default a message goes to AndroidBridgeObject.Bridge as name-##-state-##-value. The
		// setters then change the object, method and separator, and the two-argument send fills
		// the state with EMPYT.
		bridge.sendUnityMessage("AndroidUtil", "READY", "hello");
		bridge.setGameObjectName("Other");
		bridge.setCallbackMethodName("OnMessage");
		AndroidInterfaceBridge.setArgumentSeparator("|");
		bridge.sendUnityMessage("AndroidUtil", "no state");
		assertEquals(java.util.Arrays.asList("AndroidBridgeObject.Bridge: AndroidUtil-##-READY-##-hello",
				"Other.OnMessage: AndroidUtil|EMPYT|no state"), unityMessages());
	}

	@Test
	public void appFactsComeFromTheManifestAndWifi() {
		// The MAC comes from the Wi-Fi manager's connection info, so the shadow's info is set
		// first; package name and versions come from the app's package info.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("com.sybeto.magikidchinese", AndroidUtil.getPackageName());
		assertEquals(1, AndroidUtil.getVersionCode());
		assertEquals("1.0", AndroidUtil.getVersionName());
		assertEquals("12:34:56:78:9a:bc", AndroidUtil.getMacAddress());
	}

	@Test
	public void debugToastsShowOnlyInDebugMode() {
		// No toast appears before debug mode is on. Idling the main looper runs any queued toast
		// before the count is read.
		AndroidToastUtil.showToastDebug("hidden");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		new AndroidUtil().setDebugMode(true);
		AndroidToastUtil.showToastDebug("shown", AndroidToastUtil.Duration.LENGTH_LONG);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sortsObjectsByDateBothWays() throws Exception {
		JSONArray input = new JSONArray("[{\"d\":\"2020-02-01\"},{\"d\":\"2021-01-01\"},{\"d\":\"2019-12-31\"}]");
		// The dates 2020-02-01, 2021-01-01 and 2019-12-31 come out newest first from
		// sortJsonArrayByDate and oldest first from asceJsonArrayByDate. The input keeps its own
		// order, so neither sort works in place.
		JSONArray down = AEJSONArraySort.sortJsonArrayByDate(input, "d");
		JSONArray up = AEJSONArraySort.asceJsonArrayByDate(input, "d");
		assertEquals("2021-01-01", down.getJSONObject(0).getString("d"));
		assertEquals("2019-12-31", down.getJSONObject(2).getString("d"));
		assertEquals("2019-12-31", up.getJSONObject(0).getString("d"));
		assertEquals("2021-01-01", up.getJSONObject(2).getString("d"));
		assertEquals("2020-02-01", input.getJSONObject(0).getString("d"));
	}

	@Test
	public void networkStateWarnsWhenOfflineOrInAirplaneMode() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default shadow network is connected but not over Wi-Fi.
		assertTrue(AENetUtils.isNetConn(activity));
		assertFalse(AENetUtils.isWifiConned(activity));

		// With airplane mode on, isNetConn is false and shows a warning toast. If the active
		// network is also removed, the latest toast is the network one.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		assertTrue(AENetUtils.IsAirModeOn(activity));
		assertFalse(AENetUtils.isNetConn(activity));
		assertEquals("Please turn off Airplane mode", ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(AENetUtils.isNetConn(activity));
		assertEquals("Network is not available, Please check out", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spansColourAndSizeTheSameRange() {
		// Both spans cover characters 1 to 3 of "hello", which is "el", and the size is in dip.
		SpannableStringBuilder text = AESpannableUtils.setSpannableColorAndSize("hello", 1, 3, Color.RED, 20);
		ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
		assertEquals(Color.RED, colours[0].getForegroundColor());
		assertEquals(20, sizes[0].getSize());
		assertTrue(sizes[0].getDip());
		assertEquals(1, text.getSpanStart(sizes[0]));
		assertEquals(3, text.getSpanEnd(colours[0]));
	}
}
