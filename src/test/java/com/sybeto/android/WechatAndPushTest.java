/*
 * Runs AndroidWechat's shares against the WeChat SDK stub, whose sendReq keeps the last accepted
 * request in WXAPIFactory.lastRequest for the checks to read. WeChat counts as installed only
 * after installWechat adds its package to Robolectric's package manager. Thumbnails are taken from
 * a file, from a packaged asset or from the expansion zip, and each source is told apart by the
 * decoded width. The push test counts Unity messages to show that a repeated registration resends
 * the same token and that an offline one sends nothing.
 */
package com.sybeto.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import com.sybeto.android.tencent.AndroidPush;
import com.sybeto.android.wechat.AndroidWechat;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WechatAndPushTest extends UnityHostTest {

	/**
	 * The WXAPIFactory stub treats WeChat as installed once getPackageInfo finds this package
	 * name, so sendReq returns false until this runs.
	 */
	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = WXAPIFactory.WECHAT_PACKAGE;
		shadowOf(activity.getPackageManager()).installPackage(wechat);
	}

	/**
	 * Encodes a blank bitmap of the given size as PNG bytes. The tests decode the width back out
	 * of thumbData to prove which image was used.
	 */
	private static byte[] png(int width, int height) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void sharesGoToWechatOnlyOnceSetUpAndInstalled() throws Exception {
		AndroidWechat wechat = new AndroidWechat();
		// Every share must return false before setAppCode, and isWXAppInstalled stays false until
		// the package is added.
		assertFalse(wechat.shareLink("t", "https://example.org", "/none.png", "moments"));
		assertFalse(wechat.shareMusic("t", "u", "d", "desc", "/none.png", "moments"));
		assertFalse(wechat.shareImage("t", "desc", "/none.png", "moments"));
		wechat.setAppCode("wx123");
		assertFalse(wechat.isWXAppInstalled());
		installWechat();
		assertTrue(wechat.isWXAppInstalled());

		File thumb = new File(activity.getFilesDir(), "thumb.png");
		try (FileOutputStream out = new FileOutputStream(thumb)) {
			out.write(png(20, 10));
		}
		assertTrue(wechat.shareLink("Link", "https://example.org/page", thumb.getPath(), "moments"));
		SendMessageToWX.Req req = WXAPIFactory.lastRequest;
		// The scene "moments" must map to WXSceneTimeline (1 in the stub) and "session" below to
		// WXSceneSession (0).
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(req.transaction.startsWith("webpage"));
		assertEquals("Link", req.message.title);
		assertEquals("https://example.org/page", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(20, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());

		// A path containing apk!/ is read as a packaged asset, so the thumbnail comes from the
		// asset thumb.png, which this check expects to be 40 pixels wide.
		assertTrue(wechat.shareMusic("Song", "https://m", "https://d", "desc", "/data/app/base.apk!/assets/thumb.png", "session"));
		req = WXAPIFactory.lastRequest;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("https://d", ((WXMusicObject) req.message.mediaObject).musicLowBandUrl);
		assertEquals(40, BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length).getWidth());
	}

	@Test
	public void imageThumbnailComesFromTheExpansionZipWhenNotInTheApk() throws Exception {
		ShadowEnvironment.addExternalDir("sdcard");
		// The name follows the main.<version>.<package>.obb pattern that the expansion stub opens,
		// here with main version 1.
		File obb = new File(activity.getObbDir(), "main.1.com.sybeto.magikidchinese.obb");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("assets/pictures/big.png"));
			zip.write(png(300, 200));
		}
		installWechat();
		AndroidWechat wechat = new AndroidWechat();
		wechat.setAppCode("wx123");
		// The asset is not in the package, so the 300-by-200 image must come from the zip entry
		// with the same path and be returned as a 100-by-100 thumbnail.
		assertTrue(wechat.shareImage("Pic", "desc", "x.apk!/assets/pictures/big.png", "moments"));
		SendMessageToWX.Req req = WXAPIFactory.lastRequest;
		assertTrue(req.transaction.startsWith("img"));
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(100, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		assertNotNull(AndroidWechat.getBitmapFromAsset("thumb.png"));
	}

	@Test
	public void pushRegistrationSendsTheSameTokenOrNothingOffline() throws Exception {
		AndroidPush push = new AndroidPush();
		// Both forms of register must send one message each, and the two must match. The
		// XGPushManager stub hashes the device id and package name into the same 32 hex digits
		// every time.
		push.register();
		push.register(activity);
		assertEquals(2, unityMessages().size());
		assertEquals(unityMessages().get(0), unityMessages().get(1));
		assertTrue(unityMessages().get(0).matches("AndroidBridgeObject.Bridge: AndroidPush-##-TOKEN-##-[0-9a-f]{32}"));
		// With no active network the stub calls onFail, so the count staying at 2 shows that a
		// failed registration tells the game nothing.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		push.register();
		assertEquals(2, unityMessages().size());
	}
}
