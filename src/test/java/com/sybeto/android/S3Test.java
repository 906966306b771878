/*
 * Downloads keys from the local S3 server through S3Object and follows what the game hears:
 * DOWNLOAD_START, then DOWNLOAD_PROGRESS percentages, then DOWNLOAD_COMPLETED or DOWNLOAD_FAILED.
 * The server serves reads slowly, which gives pause and cancel time to act mid-transfer.
 */
package com.sybeto.android;

import static org.junit.Assert.*;

import com.sybeto.android.aws.S3Object;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

public class S3Test extends UnityHostTest {

	@Before
	public void server() throws Exception {
		LocalS3.start();
	}

	/** DOWNLOAD_START for the key reaches the game before any of its progress. */
	static void assertStartedFirst(String key) {
		String all = String.join("\n", unityMessages());
		int start = all.indexOf("S3Object-##-DOWNLOAD_START-##-" + key);
		// indexOf gives -1 when no progress was sent, so the check fails then too; the joined log
		// becomes the failure message.
		assertTrue(all, start >= 0 && start < all.indexOf("S3Object-##-DOWNLOAD_PROGRESS-##-" + key));
	}

	private void download(S3Object object, String key, byte[] expected) throws Exception {
		// Clearing the log stops messages from an earlier download of the same key from satisfying
		// the waits.
		ShadowLog.clear();
		File target = new File(activity.getFilesDir(), "copy-" + key);
		object.download(target.getPath());
		awaitMessage("S3Object-##-DOWNLOAD_PROGRESS-##-" + key + "-##-100", 20000);
		awaitMessage("S3Object-##-DOWNLOAD_COMPLETED-##-" + key, 20000);
		assertStartedFirst(key);
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void downloadsWithEveryConstructor() throws Exception {
		// Each constructor form fetches the same 200,000 bytes. The us-west-2 forms reach the
		// local server through the regions override.
		byte[] data = LocalS3.put("small.bin", 200_000);
		download(new S3Object("small.bin", activity), "small.bin", data);
		download(new S3Object("small.bin", LocalS3.BUCKET), "small.bin", data);
		download(new S3Object("small.bin", LocalS3.BUCKET, "us-west-2"), "small.bin", data);
		download(new S3Object("small.bin", LocalS3.BUCKET, "us-west-2", LocalS3.KEY, LocalS3.SECRET), "small.bin", data);
	}

	@Test
	public void missingKeyFailsAndTellsTheGame() throws Exception {
		new S3Object("missing.bin", activity).download(new File(activity.getFilesDir(), "missing.bin").getPath());
		awaitMessage("S3Object-##-DOWNLOAD_FAILED-##-missing.bin", 20000);
		assertFalse(unityMessages().toString().contains("DOWNLOAD_COMPLETED"));
	}

	@Test
	public void pauseResumeAndCancel() throws Exception {
		// 8 << 20 is 8,388,608 bytes, which takes some four seconds at about 2 MB/s, so 12 percent
		// arrives well before the end.
		byte[] data = LocalS3.put("big.bin", 8 << 20);
		File target = new File(activity.getFilesDir(), "copy-big.bin");
		S3Object object = new S3Object("big.bin", activity);
		object.download(target.getPath());
		awaitMessage("DOWNLOAD_PROGRESS-##-big.bin-##-12", 20000);
		assertStartedFirst("big.bin");
		object.pause();
		// One second lets in-flight writes stop, and idling runs any queued main-thread work. The
		// length must then hold for another second, above zero and below the full size.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		long paused = target.length();
		Thread.sleep(1000);
		assertTrue(paused > 0 && paused == target.length() && paused < data.length);
		object.resume();
		awaitMessage("S3Object-##-DOWNLOAD_COMPLETED-##-big.bin", 20000);
		assertArrayEquals(data, Files.readAllBytes(target.toPath()));

		ShadowLog.clear();
		S3Object cancelled = new S3Object("big.bin", activity);
		cancelled.download(target.getPath() + ".2");
		awaitMessage("DOWNLOAD_PROGRESS-##-big.bin-##-12", 20000);
		assertStartedFirst("big.bin");
		// After cancelling, the partial .2 file must be gone and no completion message may arrive.
		cancelled.cancel();
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertFalse(new File(target.getPath() + ".2").exists());
		assertFalse(unityMessages().toString().contains("DOWNLOAD_COMPLETED"));
	}
}
